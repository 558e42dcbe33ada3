// Stand-in for Andreas Stuetz's PagerSlidingTabStrip, in the modified form the app calls (public
// tabsContainer, public addTextTab, clear): a HorizontalScrollView holding a row of text tabs. The
// app drives it without a ViewPager: a click on a tab selects it (its text turns to the theme's
// accent colour, the others to the default tab colour), scrolls it into view and reports the
// position to the page change listener's onPageSelected. After clear() the first tab added is
// the selected one.
package com.astuetz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip does not override onDraw, so it paints no indicator or underline under the selected
 * tab, unlike the library's strip, which draws both; here the selected tab is marked only by its
 * text colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public LinearLayout tabsContainer;

    private ViewPager.OnPageChangeListener delegatePageListener;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.BOLD;
    private int selectedPosition;
    private final int selectedColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        selectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.BLUE;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(typeface, style);
        }
    }

    public void clear() {
        tabsContainer.removeAllViews();
        selectedPosition = 0;
    }

    public void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setTypeface(tabTypeface, tabTypefaceStyle);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
                if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        select(selectedPosition);
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
    }
}
