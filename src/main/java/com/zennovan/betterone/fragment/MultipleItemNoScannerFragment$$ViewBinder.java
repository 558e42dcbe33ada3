/*
 * Copies the view with id listView out of the inflated layout into the fragment's listView field
 * on bind, failing if it is absent, and clears that field on unbind.
 */
package com.zennovan.betterone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

/**
 * Binds the match list of MultipleItemNoScannerFragment from fragment_multiple_item_no.
 */
public class MultipleItemNoScannerFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.MultipleItemNoScannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    // castView casts to the field's declared type, so this id must be a ListView.
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
