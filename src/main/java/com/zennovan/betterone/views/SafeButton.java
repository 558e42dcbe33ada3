/*
 * Throttles performClick by remembering the elapsed-realtime time of the last click it passed on.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that ignores a click coming less than MIN_INTERVAL_MS after the last one it passed on,
 * so a double tap does not send a request twice.
 */
public class SafeButton extends Button {

    private static final long MIN_INTERVAL_MS = 1000;
    private long lastClick;

    public SafeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClick 0 means no click has passed yet. A dropped click does not move lastClick, so
        // taps 600 and 1100 ms after a passed one are dropped and passed in turn.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS)
            return false;
        lastClick = now;
        return super.performClick();
    }
}
