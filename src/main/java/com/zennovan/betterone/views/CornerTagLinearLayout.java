/*
 * The tag is a right triangle whose 16 dp legs run along the top and left edges, rebuilt in pixels
 * on every draw: at density 2 the legs are 32 px. It is painted after the children, so it lies
 * over them.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with a triangular tag over its top-left corner in the colour given to setColor
 * (a colour value, not a resource id); transparent hides it.
 */
public class CornerTagLinearLayout extends LinearLayout {

    private static final int TAG_DP = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tag = new Path();

    public CornerTagLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour 0 is fully transparent, so no tag shows until setColor is called.
        paint.setColor(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float size = TAG_DP * getResources().getDisplayMetrics().density;
        tag.reset();
        tag.moveTo(0, 0);
        tag.lineTo(size, 0);
        tag.lineTo(0, size);
        tag.close();
        canvas.drawPath(tag, paint);
    }
}
