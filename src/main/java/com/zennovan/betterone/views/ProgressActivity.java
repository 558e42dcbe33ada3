/*
 * Every public method ends in setState. setState keeps at most one state view, stateView, added as
 * the last child. It records each content child's visibility in hidden the first time that child
 * is hidden. Because only the first hide is recorded, going from loading to error to content
 * restores the original visibilities, not GONE. showError builds on stateBox and adds a retry
 * button.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the content views of a layout and switches between them and a loading, empty or error
 * state shown in the centre. Content children are hidden while a state is shown and get their
 * former visibility back on showContent.
 */
public class ProgressActivity extends RelativeLayout {

    private View stateView;
    /**
     * Maps each content child to its visibility before the first state; the map is empty while the
     * content is shown.
     */
    private final Map<View, Integer> hidden = new HashMap<>();

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        setState(null);
    }

    public void showLoading() {
        setState(new ProgressBar(getContext()));
    }

    public void showEmpty(Drawable icon, String title, String desc) {
        setState(stateBox(icon, title, desc));
    }

    /** Like showEmpty plus a button with buttonText that calls retry. */
    public void showError(Drawable icon, String title, String desc, String buttonText, OnClickListener retry) {
        LinearLayout box = stateBox(icon, title, desc);
        Button button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(retry);
        box.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(box);
    }

    private LinearLayout stateBox(Drawable icon, String title, String desc) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // The image view is added even for a null icon, so the box always starts with it.
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(icon);
        box.addView(image);
        for (String text : new String[]{title, desc}) {
            // A null or empty title or description adds no text line.
            if (!TextUtils.isEmpty(text)) {
                TextView tv = new TextView(getContext());
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                box.addView(tv);
            }
        }
        return box;
    }

    /** null shows the content again. */
    private void setState(View state) {
        // The old state view is removed before the loop, so it is never hidden or recorded as
        // content.
        if (stateView != null)
            removeView(stateView);
        stateView = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (state == null) {
                // Children added while a state was shown have no entry, so they keep their
                // visibility.
                Integer visibility = hidden.remove(child);
                if (visibility != null)
                    child.setVisibility(visibility);
            } else if (!hidden.containsKey(child)) {
                hidden.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        if (state != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            // Added after the loop, so the new state view itself is not hidden; the rule centres
            // it.
            addView(state, params);
        }
    }
}
