package com.zennovan.betterone.views.segmentcontrol;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can show its spinner when a screen opens.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the spinner for the load a screen starts on entry, without calling the refresh
     * listener. Posted, so it is applied after the first layout.
     */
    public void setRefreshEntry() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }
}
