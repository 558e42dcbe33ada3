/*
 * Measures twice: first with the height spec used for both sides, then with exact specs of the
 * resulting height.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose width is its height.
 */
public class SquareLayoutHeight extends RelativeLayout {

    public SquareLayoutHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        // The second pass forces both sides to the measured height, so children lay out in a true
        // square: a 200 px height gives 200x200.
        int side = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(side, side);
    }
}
