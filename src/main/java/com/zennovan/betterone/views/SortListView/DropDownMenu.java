/*
 * Builds a vertical layout of a tab row above a frame that stacks the content view, a
 * half-transparent mask and the popup frame, in that order. The popup therefore draws over the
 * mask, and the mask over the content. setDropDownMenu fills tabs and popups and must run before
 * any tab is tapped. open shows one popup child and colours its tab; closeMenu hides the popup
 * frame and the mask. Whether the menu is open is read from the popup frame's visibility, while
 * currentTab records which tab it was.
 */
package com.zennovan.betterone.views.SortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.betterone.R;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping tab i opens popup view i under the row, over the
 * content and a dimmed mask; tapping the same tab or the mask, or closeMenu, closes it.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout popups;
    private final View mask;
    private final FrameLayout container;
    /** Index of the open tab, or the last one opened once closed; -1 before any. */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(getResources().getColor(R.color.theme_white));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        // Grey at about half alpha. While visible it covers the content and takes its taps, which
        // close the menu.
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popups = new FrameLayout(context);
        popups.setVisibility(GONE);
    }

    /** Tab i of tabTexts opens popupViews[i]. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // All three containers are emptied so a repeated call replaces the whole menu. The mask
        // and popup frame are added back below.
        tabs.removeAllViews();
        popups.removeAllViews();
        container.removeAllViews();
        // 12 dp in pixels, for example 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The loop runs over tabTexts, so popupViews needs at least as many entries, and tab i
        // pairs with popup i.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(getResources().getColor(R.color.text_black));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab closes it. Any other tab switches popups directly,
                    // without closing first.
                    if (isShowing() && currentTab == index)
                        closeMenu();
                    else
                        open(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View popup = popupViews.get(i);
            // A view can have only one parent, so a popup still attached elsewhere, for example
            // from an earlier call, is detached first.
            if (popup.getParent() != null)
                ((ViewGroup) popup.getParent()).removeView(popup);
            popup.setVisibility(GONE);
            popups.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(popups, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Reset so setTabText does nothing until a tab is opened again.
        currentTab = -1;
    }

    private void open(int index) {
        // Tab and popup children are walked together by index, which relies on both having the
        // same count.
        for (int i = 0; i < popups.getChildCount(); i++) {
            popups.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.theme_main : R.color.text_black));
        }
        currentTab = index;
        popups.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    /** Sets the text of the tab opened last. */
    public void setTabText(String text) {
        if (currentTab != -1)
            ((TextView) tabs.getChildAt(currentTab)).setText(text);
    }

    public void closeMenu() {
        // Only the last tab's text colour is reset. currentTab is kept, so setTabText after
        // closing still relabels that tab.
        if (currentTab != -1)
            ((TextView) tabs.getChildAt(currentTab)).setTextColor(getResources().getColor(R.color.text_black));
        popups.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    public boolean isShowing() {
        return popups.getVisibility() == VISIBLE;
    }
}
