/*
 * Collects SubCategory keywords through feedKeyword. go2Show then creates one TextView per
 * keyword, stores its relative centre as the view's tag and can start a grow-and-fade animation
 * lasting duration. onLayout turns each stored fraction into pixels within the padded area and
 * clamps the view to stay inside. The fed list and the shown views are separate: rubKeywords
 * clears the list, rubAllViews removes the views, and go2Show adds views without removing earlier
 * ones.
 */
package com.zennovan.betterone.views.stillteaser;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Word cloud of categories: the keywords fed in are shown by go2Show as scattered texts of
 * varying size, two per row in alternating halves, at a random spot inside their cell. A tap on
 * one hands its SubCategory to the listener.
 */
public class KeywordsFlow extends FrameLayout {

    public interface onObjectSelectedListener {
        void onObjectSelected(Object o);
    }

    /** go2Show type: keywords grow and fade in. */
    public static final int ANIMATION_IN = 1;

    private final ArrayList<SubCategory> keywords = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Animation length in milliseconds for go2Show. It is 0 until setDuration is called.
     */
    private long duration;
    private onObjectSelectedListener listener;

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setOnObjectSelectedListener(onObjectSelectedListener listener) {
        this.listener = listener;
    }

    public boolean feedKeyword(SubCategory keyword) {
        return keywords.add(keyword);
    }

    /** Forgets the keywords fed so far. */
    public void rubKeywords() {
        keywords.clear();
    }

    /** Removes the shown keywords. */
    public void rubAllViews() {
        removeAllViews();
    }

    /** Shows the fed keywords; false when there are none. */
    public boolean go2Show(int animType) {
        // Two keywords per row, rounded up: five keywords give three rows.
        int rows = (keywords.size() + 1) / 2;
        for (int i = 0; i < keywords.size(); i++) {
            final SubCategory keyword = keywords.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(keyword.category_name);
            // Random size from 14 to 23 sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(10));
            // Every third keyword, starting with the first, gets the theme colour.
            tv.setTextColor(getResources().getColor(i % 3 == 0 ? R.color.theme_main : R.color.text_black));
            // centre: a random point in the middle of its cell (row, half), applied in onLayout
            tv.setTag(new float[]{(i % 2 + 0.25f + random.nextFloat() / 2) / 2, (i / 2 + 0.25f + random.nextFloat() / 2) / rows});
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onObjectSelected(keyword);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Views are added whatever animType is. Only the animation depends on it.
            if (animType == ANIMATION_IN) {
                AnimationSet in = new AnimationSet(true);
                in.addAnimation(new AlphaAnimation(0f, 1f));
                // Scaling from zero about the view's own centre makes the text grow out of its
                // placed spot.
                in.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
                in.setDuration(duration);
                tv.startAnimation(in);
            }
        }
        return !keywords.isEmpty();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes exclude padding, because the fractions are taken of the inner area.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is expected to carry the float[] tag set in go2Show.
            float[] place = (float[]) child.getTag();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Width 600, child 100 wide and fraction 0.9 give 540 - 50 = 490, within the 600 - 100
            // = 500 limit, so x = 490. Fraction 0.97 gives 532, clamped to 500 so the text ends at
            // the right edge. A negative start clamps to 0.
            int x = getPaddingLeft() + (int) Math.max(0, Math.min(place[0] * width - w / 2f, width - w));
            int y = getPaddingTop() + (int) Math.max(0, Math.min(place[1] * height - h / 2f, height - h));
            child.layout(x, y, x + w, y + h);
        }
    }
}
