/*
 * Looks up the required listView id in the source and assigns it to BlurredScannerResultFragment's
 * listView field. unbind clears that field again.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class BlurredScannerResultFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.scannerresult.BlurredScannerResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
