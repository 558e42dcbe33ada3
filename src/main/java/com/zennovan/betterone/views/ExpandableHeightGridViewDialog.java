/*
 * setExpanded stores the flag and requests layout, so the next measure pass uses it.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, when expanded, is as tall as all its rows instead of scrolling, so it can sit
 * inside a dialog's scrolling content.
 */
public class ExpandableHeightGridViewDialog extends GridView {

    private boolean expanded;

    public ExpandableHeightGridViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE) >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
