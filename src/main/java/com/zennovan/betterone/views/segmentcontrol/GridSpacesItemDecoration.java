/*
 * Derives each item's offsets from its adapter position, with its column taken as position mod
 * columns.
 */
package com.zennovan.betterone.views.segmentcontrol;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces items laid out in rows of the given number of columns: space between neighbours and at
 * the outer edges, split so that every column loses the same width.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int columns;

    public GridSpacesItemDecoration(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // With space 12 and 3 columns, columns 0, 1 and 2 get left 12, 8, 4 and right 4, 8, 12.
        // Each gap between neighbours is then 12, and every item gives up 16 px.
        outRect.left = space - column * space / columns;
        outRect.right = (column + 1) * space / columns;
        // Only the first row gets top space. Every row gets bottom space, so rows end up space
        // apart.
        outRect.top = position < columns ? space : 0;
        outRect.bottom = space;
    }
}
