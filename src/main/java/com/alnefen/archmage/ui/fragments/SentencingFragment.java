/*
 * Shows the sentencing home page: a rounded, auto-playing image banner at the top, a tappable
 * search box, and a four-column grid of common crimes. After the views are set up, two independent
 * POST requests fill the page, one giving the banner images and one giving the crime list, in
 * whatever order their responses arrive. The field imagePaths is shared by the banner success and
 * failure paths and is reused between calls. Tapping a crime first checks for a saved token, then
 * opens either the full charges list or the sentencing-facts screen for that crime. Banner
 * auto-play follows the fragment's resume and pause.
 */
package com.alnefen.archmage.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.app.AppFragment;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.json.CommonCrimeJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.request.GetCrimeApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.sentencing.AllChargesActivity;
import com.alnefen.archmage.ui.activitys.sentencing.SentencingFactActivity;
import com.alnefen.archmage.ui.activitys.sentencing.SentencingSearchActivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.alnefen.archmage.utils.DisplayUtil;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SentencingFragment extends AppFragment<HomeActivity> implements OnBannerListener {

    private Toolbar mSentencingToolbar;
    private RelativeLayout mSentencingSearch;
    private AppCompatImageView mSentencingBgImg;
    private AppCompatImageView mSentencingBarSeek;
    private AppCompatImageView mSentencingBarClear;
    /**
     * Assigned in initView and given an adapter only after the crime request succeeds with status
     * 1.
     */
    RecyclerView mSentencingRecyclerView;
    /**
     * Rebuilt on each successful crime response, and read again by the item click listener to
     * resolve the tapped position.
     */
    CommonCrimeAdapter commonCrimeAdapter;
    Banner mSentencingBanner;
    /**
     * Holds the banner URLs last handed to the banner; null until the first banner response or
     * failure.
     */
    List<String> imagePaths;

    public static SentencingFragment newInstance() {
        return new SentencingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sentencing;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of whatever the base fragment class returns.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        mSentencingToolbar = findViewById(R.id.sentencing_toolbar);
        mSentencingRecyclerView = findViewById(R.id.sentencing_rcv);
        mSentencingBanner = findViewById(R.id.sentencing_banner);
        mSentencingSearch = findViewById(R.id.sentencing_search);
        mSentencingBgImg = findViewById(R.id.sentencing_bg_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSentencingBgImg.getLayoutParams(); //取控件当前的布局参数
        // Fixes the header background height at 180 dp, converted to pixels for the attached
        // activity's screen density.
        layoutParams.height = DisplayUtil.dip2px(getAttachActivity(), 180f);
        mSentencingBgImg.setLayoutParams(layoutParams);
        // Four items per row, and the grid's own vertical scrolling is switched off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mSentencingRecyclerView.setLayoutManager(gridLayoutManager);
        // Passes the toolbar to ImmersionBar as the title bar, so it sits clear of the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), mSentencingToolbar);
        mSentencingBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current size with 8 dp corner radii;
                // together with clipToOutline it cuts the banner content to a rounded rectangle.
                outline.setRoundRect(0, 0, view.getWidth(),
                        view.getHeight(), DisplayUtil.dip2px(SentencingFragment.this.getAttachActivity(), 8));
            }
        });
        mSentencingBanner.setClipToOutline(true);
        // 设置轮播时间
        mSentencingBanner.setDelayTime(3000)
                .setOnBannerListener(this)
                //设置样式
                .setBannerStyle(1)
                //设置图片加载器
                .setImageLoader(new BannerImageLoader())
                //设置轮播的动画效果
                .setBannerAnimation(Transformer.Default)
                //设置指示器位置
                .setIndicatorGravity(6)
                //是否允许自动轮播
                .isAutoPlay(true);
        // Routes clicks on the search box to this fragment's onClick, which opens the search
        // screen.
        setOnClickListener(R.id.sentencing_search);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sentencing_search) {
            startActivity(SentencingSearchActivity.class);
        }
    }

    @Override
    protected void initData() {
        // Both requests start at once; neither waits for the other, and each fills only its own
        // part of the page.
        okBanner();
        okCommonCrime();
    }

    @CheckNet
    private void okBanner() {
        // Requests banners of type 3.
        EasyHttp.post(this)
                .api(new FindBannerByTypeApi().setType(3))
                .request(new HttpCallback<List<BannerJson>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(List<BannerJson> result) {
                        super.onSucceed(result);
                        if (result != null && result.size() > 0) {
                            imagePaths = new ArrayList<>();
                            for (BannerJson bannerJson : result) {
                                // An isLocal of "0" means a relative path that gets the TestServer
                                // host in front, e.g. "/img/b.png" becomes host + "/img/b.png";
                                // any other value uses the path as given.
                                if (bannerJson.getIsLocal().equals("0")) {
                                    imagePaths.add(new TestServer().getHost() + bannerJson.getImgPath());
                                } else {
                                    imagePaths.add("" + bannerJson.getImgPath());
                                }
                            }
                            mSentencingBanner.setImages(imagePaths).start();
                        } else {
                            // An empty or null list gets the same one-entry fallback as a failed
                            // request.
                            if (imagePaths == null) {
                                imagePaths = new ArrayList<>();
                            }
                            imagePaths.clear();
                            // The banner is given a single literal "null" entry, which the image
                            // loader receives as its path.
                            imagePaths.add("null");
                            mSentencingBanner.setImages(imagePaths).start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On a network or parse failure the banner is still started with the
                        // one-entry "null" list, so it is never left unset.
                        if (imagePaths == null) {
                            imagePaths = new ArrayList<>();
                        }
                        imagePaths.clear();
                        imagePaths.add("null");
                        mSentencingBanner.setImages(imagePaths).start();
                    }
                });
    }

    @CheckNet
    private void okCommonCrime() {
        EasyHttp.post(this)
                .api(new GetCrimeApi())
                .request(new HttpCallback<CommonCrimeJson>(getAttachActivity()) {

                    @Override
                    public void onSucceed(CommonCrimeJson result) {
                        super.onSucceed(result);
                        // Only status 1 builds the grid; any other status leaves the RecyclerView
                        // without an adapter and shows no message.
                        if (result.getStatus() == 1) {
                            commonCrimeAdapter = new CommonCrimeAdapter(getAttachActivity());
                            commonCrimeAdapter.setData(result.getData());
                            commonCrimeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                    // With no stored token, a tap on any crime opens the login
                                    // screen instead.
                                    if (AccountManager.getTokenInfo() == null) {
                                        startActivity(LoginMainActivity.class);
                                    } else {
                                        CommonCrimeJson.DataBean dataBean = commonCrimeAdapter.getItem(position);
                                        if (dataBean != null) {
                                            // An item with id 999 is the "more" entry: it logs the
                                            // AllCharges analytics event and opens the full
                                            // charges list.
                                            if (dataBean.getId() == 999) {
                                                //更多常见罪名
                                                MobclickAgent.onEvent(getAttachActivity(), "AllCharges");
                                                startActivity(AllChargesActivity.class);
                                            } else {
                                                //获取量刑
                                                Intent intent = new Intent(getAttachActivity(), SentencingFactActivity.class);
                                                // Both extras are passed as strings; the "" +
                                                // concatenation turns a null crime or crimeId into
                                                // "null".
                                                intent.putExtra("crime", "" + dataBean.getCrime());
                                                intent.putExtra("crimeId", "" + dataBean.getCrimeId());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            });
                            mSentencingRecyclerView.setAdapter(commonCrimeAdapter);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        try {
                            // The failure message is parsed as a JSON ResponseBean and its hint is
                            // shown; if parsing or reading the hint throws, the raw exception
                            // message is shown instead.
                            ResponseBean responseBean = new Gson().fromJson(e.getMessage(), ResponseBean.class);
                            toast(responseBean.getHint());
                        } catch (Exception x) {
                            x.printStackTrace();
                            toast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts each time the fragment resumes, matching the stop in onPause.
        mSentencingBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slide timer while the fragment is not in the foreground.
        mSentencingBanner.stopAutoPlay();
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * An inner class, so it can reach the fragment; it keeps its own context for Glide image
     * loads.
     */
    class CommonCrimeAdapter extends AppAdapter<CommonCrimeJson.DataBean> {
        Context context;

        protected CommonCrimeAdapter(Context mContext) {
            super(mContext);
            context = mContext;
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommonCrimeViewHolder(R.layout.commoncrime_item);
        }


        @Override
        public int getItemCount() {
            // Returns the base adapter's getCount.
            return getCount();
        }

        private class CommonCrimeViewHolder extends ViewHolder {
            private final AppCompatImageView commonCrimeImg;
            private final AppCompatTextView commonCrimeTv;

            public CommonCrimeViewHolder(int id) {
                // Passes the item layout id to the base ViewHolder; the two child views are looked
                // up only after this call.
                super(id);
                commonCrimeImg = findViewById(R.id.commoncrime_img);
                commonCrimeTv = findViewById(R.id.commoncrime_tv);
            }


            @Override
            public void onBindView(int position) {
                CommonCrimeJson.DataBean dataBean = getItem(position);
                if (dataBean != null) {
                    // A null crime name shows as the text "null" because of the concatenation.
                    commonCrimeTv.setText("" + dataBean.getCrime());
                    // Fits the logo inside the view without cropping, shows banner_load while
                    // loading and banner_fail on error.
                    RequestOptions options = RequestOptions.centerInsideTransform().placeholder(R.drawable.banner_load).error(R.drawable.banner_fail);
                    String logoUrl = dataBean.getLogoUrl();
                    // Drops the first character of the stored path before appending the host, so
                    // "/a.png" becomes "a.png" after the host. A missing or empty path loads
                    // nothing, and the image shows banner_fail.
                    logoUrl = TextUtils.isEmpty(logoUrl) ? null : new TestServer().getHost() + logoUrl.substring(1, logoUrl.length());
                    GlideApp.with(context).load(logoUrl).apply(options).into(commonCrimeImg);
                }
            }
        }
    }
}
