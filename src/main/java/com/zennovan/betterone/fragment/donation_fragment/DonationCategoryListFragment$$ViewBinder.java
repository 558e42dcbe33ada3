/*
 * Binds the three views DonationCategoryListFragment uses: each is looked up by resource id in the
 * given source, cast to the field's type and assigned, and unbind nulls the same fields. Each
 * lookup is required, so a layout without one of these ids fails during bind, not later at first
 * use.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.stillteaser.KeywordsFlow;

public class DonationCategoryListFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.donation_fragment.DonationCategoryListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the failure message when the id is absent.
    view = finder.findRequiredView(source, R.id.lin_group, "field 'linGroup'");
    target.linGroup = finder.castView(view, R.id.lin_group, "field 'linGroup'");
    view = finder.findRequiredView(source, R.id.keywordsFlow, "field 'keywordsFlow'");
    target.keywordsFlow = finder.castView(view, R.id.keywordsFlow, "field 'keywordsFlow'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    target.linGroup = null;
    target.keywordsFlow = null;
    target.progress = null;
  }
}
