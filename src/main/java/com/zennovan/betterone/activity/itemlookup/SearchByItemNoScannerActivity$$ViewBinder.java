/*
 * Binds the title, back button and item-number field of a SearchByItemNoScannerActivity, and
 * attaches click handlers. The back button calls onBackPressed and the search button calls search.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;

public class SearchByItemNoScannerActivity$$ViewBinder<T extends com.zennovan.betterone.activity.itemlookup.SearchByItemNoScannerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackPressed'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_url, "field 'etItemNo'");
    target.etItemNo = finder.castView(view, R.id.tv_url, "field 'etItemNo'");
    // The search button is looked up only to attach its listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.search();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.btnBack = null;
    // Only the three field references are cleared; the listeners stay on their views.
    target.etItemNo = null;
  }
}
