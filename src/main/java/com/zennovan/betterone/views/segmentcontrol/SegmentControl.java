/*
 * The constructor builds segments from the text attribute. Once inflation has added any child
 * views, every child gets a click listener and the first is selected. Selection is only visual:
 * the chosen child gets the theme colour as background and white text, and the others a
 * transparent background with theme-coloured text, all inside a rounded border of that same
 * colour.
 */
package com.zennovan.betterone.views.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.betterone.R;

/**
 * A row of equal segments, one of them selected (the first at start). The segments are the
 * texts of the layout's android:text split at "|" (e.g. "系统|衣物|折扣"), followed by any
 * TextView children the layout puts inside. A tap selects a segment and reports its index.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private final int color;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        color = getResources().getColor(R.color.theme_main);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        // Border stroke of one dp and corners of 4 dp, converted to pixels with the display
        // density.
        border.setStroke((int) density, color);
        border.setCornerRadius(4 * density);
        setBackground(border);
        // Reads android:text from the layout's attributes. The TypedArray is recycled once the
        // value is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence texts = a.getText(0);
        a.recycle();
        if (!TextUtils.isEmpty(texts)) {
            // split takes a regex, so the bar is escaped. "A||B" yields an empty middle segment.
            for (String text : texts.toString().split("\\|")) {
                TextView tv = new TextView(context);
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                int pad = (int) (6 * density);
                tv.setPadding(pad, pad, pad, pad);
                // Zero width with weight 1 shares the row equally among all children.
                addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached here rather than in the constructor because children declared in
        // the layout are added after it. Views added to this layout later get no listener.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The segment is highlighted before the listener runs. A tap on the already
                    // selected segment still reports its index.
                    select(index);
                    if (listener != null)
                        listener.onSegmentControlClick(index);
                }
            });
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setBackgroundColor(i == index ? color : Color.TRANSPARENT);
            // Children that are not TextViews only get the background change.
            if (child instanceof TextView)
                ((TextView) child).setTextColor(i == index ? Color.WHITE : color);
        }
    }
}
