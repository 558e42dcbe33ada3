/*
 * Draws a stroked circle that fills the smaller side of its bounds. The paint starts fully
 * transparent, so nothing shows until setRingColor resolves a colour resource through App's
 * context and invalidates. The stroke width is recomputed from the current bounds on every draw.
 */
package com.zennovan.betterone.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zennovan.betterone.app.App;

/**
 * A ring inside the bounds, in the colour of the colour resource given to setRingColor (the
 * callers pass R.color ids); its stroke is a twelfth of the smaller side.
 */
public class RingDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        // Colour 0 is fully transparent black, so a ring whose colour was never set draws nothing
        // visible.
        paint.setColor(0);
    }

    public void setRingColor(int colorRes) {
        paint.setColor(App.getContext().getResources().getColor(colorRes));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius takes off half the stroke so the stroke's outer edge touches the bounds: a
        // 120x96 box gives stroke 8 and radius (96-8)/2 = 44, with the outer edge at 48.
        float stroke = Math.min(bounds.width(), bounds.height()) / 12f;
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                (Math.min(bounds.width(), bounds.height()) - stroke) / 2f, paint);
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
