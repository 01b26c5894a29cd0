// Stand-in for Banner 1.4 (com.youth.banner), whose API no registry serves: written from the app's callers.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images loaded through the ImageLoader, cycling every delay while auto play is on, with
 * a row of dots (style 1) under it and clicks reported with the page's position. Indicator gravity:
 * 5 left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private int mBannerStyle = 1;
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mAutoTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                // Auto play steps from the last page straight back to the first in this stub,
                // unlike Banner 1.4, which keeps looping so the last page slides on into the
                // first.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = dp(10);
        addView(mIndicator, params);
        setIndicatorGravity(6);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 0 shows no indicator, 1 the row of dots.
     */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            // A transformer that cannot be made throws here, unlike Banner 1.4, which only logs an
            // error and goes on.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mIndicator.setGravity(gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /**
     * Takes a copy: the list may be changed and handed in again.
     */
    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    /**
     * Builds the pages from the images, shows the first one and starts cycling.
     */
    public Banner start() {
        stopAutoPlay();
        List<View> pages = new ArrayList<>();
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView imageView = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
            int position = i;
            imageView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            pages.add(imageView);
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot, params);
        }
        // Any style but 1 shows no indicator in this stub, unlike Banner 1.4, where other styles
        // such as 2 show the page number.
        mIndicator.setVisibility(mBannerStyle == 1 && pages.size() > 1 ? VISIBLE : GONE);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        onPageSelected(0);
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Nothing in this stub pauses auto play while the banner is touched, unlike Banner 1.4, which
     * stops it on a press and starts it again on release.
     */
    public void startAutoPlay() {
        removeCallbacks(mAutoTask);
        postDelayed(mAutoTask, mDelayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoTask);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
