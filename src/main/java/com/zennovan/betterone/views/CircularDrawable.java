/*
 * Draws with one anti-aliased white Paint, so setAlpha and setColorFilter only change that paint.
 * The radius is half the smaller side of the bounds: bounds of 100 by 60 give a circle of radius
 * 30 centred at (50, 30). getOpacity reports TRANSLUCENT because the corners outside the circle
 * stay transparent.
 */
package com.zennovan.betterone.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A white filled circle as large as the bounds allow, centred (the background of the suggested
 * size on the theme-coloured bar).
 */
public class CircularDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularDrawable() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
