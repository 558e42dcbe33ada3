/*
 * Keeps its own reference to the refresh listener as it is set, because setRefreshing(true) alone
 * does not call the listener. setRefreshEntry uses that reference to start a refresh from code
 * with the spinner showing.
 */
package com.zennovan.betterone.views.segmentcontrol;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can start a refresh when a screen opens.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener listener;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Both are needed: the parent uses the listener for pulls, and this field serves
        // setRefreshEntry.
        this.listener = listener;
    }

    /**
     * Shows the spinner and calls the refresh listener, as a pull does, so the listener's end of
     * the refresh also ends this one. Posted, so it is applied after the first layout.
     */
    public void setRefreshEntry() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                // With no listener set, only the spinner is turned on.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
