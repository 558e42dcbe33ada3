/*
 * Each onScroll does four things in order: it reports the direction by comparing the first visible
 * row and its top with the last call, resets after a shrink, marks an arrival, and then triggers
 * loading at the end. Trace with currentPage set to 1: a first page of 20 rows ends loading with
 * previousTotal 20 and currentPage 2. Scrolling until rows 15 to 19 show then calls onLoadMore(2,
 * 20).
 */
package com.zennovan.betterone.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Paging and scroll-direction listener for a list; it installs itself on the list it is given.
 * currentPage is the page to ask for next once a page is in: it starts where the caller sets it,
 * and each time rows arrive while loading, loading ends and currentPage goes up by one. When the
 * last row comes into view and nothing is loading, onLoadMore is called and loading is set.
 * A list that shrinks (was reset) counts its next rows as a first page again.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    public interface ScrollDirectionListener {
        void scrollUp();

        void scrollDown();
    }

    public int currentPage;
    public boolean loading = true;
    private int previousTotal;
    private final ScrollDirectionListener directionListener;
    private int lastFirst;
    private int lastTop;

    public EndlessScrollListener(AbsListView listView, ScrollDirectionListener directionListener) {
        this.directionListener = directionListener;
        // Installing itself replaces any scroll listener the list had.
        listView.setOnScrollListener(this);
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // direction: toward the start of the list is "up", toward its end "down"
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        // The same first row with a larger top means the content moved down, which counts as
        // scrolling up. directionListener is called with no null check, so it must not be null.
        if (firstVisibleItem < lastFirst || (firstVisibleItem == lastFirst && top > lastTop))
            directionListener.scrollUp();
        else if (firstVisibleItem > lastFirst || (firstVisibleItem == lastFirst && top < lastTop))
            directionListener.scrollDown();
        lastFirst = firstVisibleItem;
        lastTop = top;

        // totalItemCount can fall when the adapter is cleared; setting loading makes the refilled
        // rows count as an arrival.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            loading = true;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // The zero check keeps an empty list from asking for pages.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
