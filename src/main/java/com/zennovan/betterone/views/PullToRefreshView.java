/*
 * Touch goes first through onInterceptTouchEvent, which records downY and asks startPull on each
 * move. Once startPull says yes, the gesture is taken from the child and the later events reach
 * onTouchEvent. There the view scrolls by half the finger travel. On release it either locks open
 * at barHeight and calls the listener or scrolls back. refreshing blocks new pulls until
 * onHeaderRefreshComplete or onFooterRefreshComplete calls reset, and dispatchDraw paints the
 * state text in the band the scroll opens.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Wraps a list (or any view holding one). Pulling down while the list is at its top calls the
 * header listener, pulling up at its end calls the footer listener (when load-more is enabled).
 * The whole view scrolls by half the finger travel; the header and footer texts are drawn in the
 * space this opens. A pull of at least BAR_DP starts the refresh, which stays open until the
 * matching on...RefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int BAR_DP = 50;
    private static final int NONE = 0, HEADER = 1, FOOTER = 2;

    /**
     * BAR_DP in pixels, for example 150 at density 3; it is both the release threshold and the
     * height the view stays open at while refreshing.
     */
    private final int barHeight;
    /**
     * Finger travel below this is not a pull, so taps and small moves stay with the child.
     */
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean enablePullLoadMore = true;
    /** Which end is being pulled or refreshing. */
    private int pulling = NONE;
    /**
     * True from a release past the threshold until reset; moves are ignored meanwhile.
     */
    private boolean refreshing;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (BAR_DP * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMore = enable;
    }

    public boolean isEnablePullLoadMoreDataStatus() {
        return enablePullLoadMore;
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    private void reset() {
        refreshing = false;
        pulling = NONE;
        // Scroll 0 closes the header or footer band.
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is only recorded and not intercepted, so the child still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        else if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return startPull(ev.getY() - downY);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed while refreshing, and also before a pull has begun, unless
                // startPull starts one now.
                if (refreshing || (pulling == NONE && !startPull(dy)))
                    return true;
                // A header pull of 120 px gives scrollY -60, so opening the full 150 px needs 300
                // px of travel; a footer dy of -200 gives 100. The max with 0 stops at closed when
                // the finger moves back past its start.
                scrollTo(0, pulling == HEADER ? -(int) Math.max(0, dy / 2) : (int) Math.max(0, -dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != NONE && !refreshing) {
                    // The pull counts only if half the travel reached barHeight.
                    if (Math.abs(getScrollY()) >= barHeight) {
                        refreshing = true;
                        if (pulling == HEADER) {
                            scrollTo(0, -barHeight);
                            // startPull picks HEADER only when headerListener was set, so the
                            // listener is there at the start of the pull.
                            headerListener.onHeaderRefresh(this);
                        } else {
                            scrollTo(0, barHeight);
                            footerListener.onFooterRefresh(this);
                        }
                    } else {
                        // A short pull scrolls back and ends the pull.
                        reset();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Decides from the finger travel whether a header or footer pull begins. */
    private boolean startPull(float dy) {
        if (refreshing)
            return false;
        View list = findList(this);
        // canScrollVertically(-1) returning false means the list is at its top; with no list
        // found, any downward pull past the slop starts a header pull.
        if (dy > touchSlop && headerListener != null && (list == null || !list.canScrollVertically(-1)))
            pulling = HEADER;
        else if (dy < -touchSlop && footerListener != null && enablePullLoadMore
                && (list == null || !list.canScrollVertically(1)))
            pulling = FOOTER;
        else
            return false;
        return true;
    }

    /** The first visible list or scroll view inside, or null. */
    private static View findList(View view) {
        // Searches depth first through visible children; the first AbsListView or ScrollView found
        // is the one tested for top and end.
        if (view instanceof AbsListView || view instanceof ScrollView)
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = group.getChildAt(i).getVisibility() == VISIBLE ? findList(group.getChildAt(i)) : null;
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int scrollY = getScrollY();
        if (scrollY < 0) {
            String text = refreshing ? "正在刷新..." : -scrollY >= barHeight ? "松开刷新" : "下拉刷新";
            // The header band runs from scrollY to 0, so scrollY / 2 is its middle, and
            // subtracting half of ascent plus descent centres the text there: scrollY -150 puts it
            // at -75. The text names the refreshing, release or pull state.
            canvas.drawText(text, getWidth() / 2f, scrollY / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        } else if (scrollY > 0) {
            String text = refreshing ? "正在加载..." : scrollY >= barHeight ? "松开加载更多" : "上拉加载更多";
            // The footer band runs from getHeight() to getHeight() + scrollY, so the text is
            // centred at getHeight() + scrollY / 2.
            canvas.drawText(text, getWidth() / 2f, getHeight() + scrollY / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
