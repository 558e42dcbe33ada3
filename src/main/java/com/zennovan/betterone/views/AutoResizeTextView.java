/*
 * maxTextSize is read once from the inflated attributes, and every fit starts from it, so the text
 * can grow back after it has shrunk. fitText runs after every size and text change. It measures
 * the text at that size with a copied Paint and scales the size by the tighter of the width and
 * height ratios. Example: text 400 px wide at size 40 px in a view 200 px wide gives scale 0.5, so
 * the size becomes 20 px.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text, from the size set in the layout down, until the
 * text fits the view's width and height.
 */
public class AutoResizeTextView extends TextView {

    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before layout the view has no size, so nothing is fitted; empty text is still fitted to
        // the height.
        if (maxTextSize == 0 || width <= 0 || height <= 0)
            return;
        Paint paint = new Paint(getPaint());
        paint.setTextSize(maxTextSize);
        // width and height of text grow in proportion to its size
        float textWidth = paint.measureText(getText().toString());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float scale = Math.min(1f, height / (metrics.descent - metrics.ascent));
        if (textWidth > 0)
            scale = Math.min(scale, width / textWidth);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize * scale);
    }
}
