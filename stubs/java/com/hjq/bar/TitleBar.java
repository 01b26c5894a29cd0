// Stand-in for TitleBar (com.hjq.bar), which no registry serves: written from the app's callers.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.initializer.LightBarInitializer;

/**
 * A title bar: a back icon on the left, the title in the middle and a text on the right, built by
 * the default initializer. XML attributes: bar_title, bar_rightTitle, bar_backButton (default true).
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarInitializer sInitializer = new LightBarInitializer();

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void setDefaultInitializer(ITitleBarInitializer initializer) {
        sInitializer = initializer;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        CharSequence title = array.getText(R.styleable.TitleBar_bar_title);
        CharSequence rightTitle = array.getText(R.styleable.TitleBar_bar_rightTitle);
        boolean backButton = array.getBoolean(R.styleable.TitleBar_bar_backButton, true);
        array.recycle();

        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackground(sInitializer.getBackgroundDrawable(context));
        }
        mTitleView = sInitializer.getTitleView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mLeftView = addSideView(context, Gravity.START);
        mRightView = addSideView(context, Gravity.END);
        mTitleView.setOnClickListener(this);
        setTitle(title);
        mRightView.setText(rightTitle);
        mRightView.setVisibility(TextUtils.isEmpty(rightTitle) ? GONE : VISIBLE);
        setLeftIcon(backButton ? sInitializer.getBackIcon(context) : null);
    }

    private TextView addSideView(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setTextColor(0xFF666666);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    /**
     * Sets the back icon; null removes the back part.
     */
    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        mLeftView.setVisibility(drawable != null ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else {
            mListener.onRightClick(v);
        }
    }
}
