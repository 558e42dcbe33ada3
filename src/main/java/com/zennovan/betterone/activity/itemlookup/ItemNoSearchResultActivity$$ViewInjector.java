/*
 * Fills ItemNoSearchResultActivity's three ButterKnife view fields from a view source, then clears
 * them again. inject finds each required id through the Finder and casts it to the field's type,
 * and reset sets the same fields back to null.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zennovan.betterone.R;

public class ItemNoSearchResultActivity$$ViewInjector {
    /**
     * If a view is missing from the layout, findRequiredView fails, and its quoted text names the
     * field in that error.
     */
    public static void inject(Finder finder,  final ItemNoSearchResultActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = (ImageButton) view;
    }

    public static void reset(ItemNoSearchResultActivity target) {
        target.btnBack = null;
        target.tvTitle = null;
        target.btnRight = null;
    }

}
