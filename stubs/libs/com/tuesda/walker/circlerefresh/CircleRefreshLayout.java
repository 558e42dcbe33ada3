// Stand-in for tuesda's CircleRefreshLayout, written from the app's calls: a FrameLayout around a
// scrolling child (e.g. a ListView). Pulling down while the child is scrolled to its top moves the
// child down and draws a growing circle above it; letting go past the threshold keeps a circle
// showing and calls refreshing(), letting go earlier springs back. finishRefreshing() puts the
// child back and calls completeRefresh().
package com.tuesda.walker.circlerefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CircleRefreshLayout extends FrameLayout {

    public interface OnCircleRefreshListener {
        void refreshing();

        void completeRefresh();
    }

    private OnCircleRefreshListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float headerHeight;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private float offset;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = 64 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#2196F3"));
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnCircleRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        setOffset(0);
        if (listener != null) listener.completeRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || getChildCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !getChildAt(0).canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, at most twice the header height.
                setOffset(Math.min(Math.max(0, (ev.getY() - downY) / 2), headerHeight * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight) {
                    refreshing = true;
                    setOffset(headerHeight);
                    if (listener != null) listener.refreshing();
                } else {
                    setOffset(0);
                }
                return true;
        }
        return false;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset > 0) {
            float radius = Math.min(offset, headerHeight) / 4;
            canvas.drawCircle(getWidth() / 2f, offset / 2, radius, paint);
        }
    }
}
