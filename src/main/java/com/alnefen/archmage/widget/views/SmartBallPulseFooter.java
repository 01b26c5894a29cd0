package com.alnefen.archmage.widget.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.BallPulseFooter;

/**
 * The app's load-more footer: SmartRefreshLayout's pulsing balls.
 */
public class SmartBallPulseFooter extends BallPulseFooter {

    public SmartBallPulseFooter(Context context) {
        this(context, null);
    }

    public SmartBallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lists call setNoMoreData(true) at their last page, which SmartRefreshLayout refuses
     * (throws) for a footer that does not take it: the balls stay as the end mark.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }
}
