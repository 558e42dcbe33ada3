// Stand-in for Simon Vig Therkildsen's NumberPicker backport, in the modified form the app calls
// (public showMarker field, setSelectorWheelItemCount). It is the platform's own NumberPicker (a
// scrollable wheel of values or displayed names; child 0 is its input field) with the app's
// listener type and the marker: when showMarker is true, a small triangle at the left edge points
// at the selected row. The platform wheel always shows three rows, so setSelectorWheelItemCount
// has no effect.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public boolean showMarker;

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();

    /**
     * Unlike the library's NumberPicker, which also has (Context, AttributeSet) constructors, this
     * one has only this constructor, so it can be created in code but not inflated from a layout.
     */
    public NumberPicker(Context context) {
        super(context);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setSelectorWheelItemCount(int count) {
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMarker) {
            float middle = getHeight() / 2f;
            float size = getHeight() / 24f;
            marker.reset();
            marker.moveTo(0, middle - size);
            marker.lineTo(size * 1.5f, middle);
            marker.lineTo(0, middle + size);
            marker.close();
            canvas.drawPath(marker, markerPaint);
        }
    }
}
