/*
 * Binds ToBringFragment's grid and progress fields by resource id, each lookup required and cast
 * to the field's type. Unbind nulls both fields.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;

public class ToBringFragment$$ViewBinder<T extends ToBringFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview_bring, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview_bring, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.progress_bring, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_bring, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.progress = null;
  }
}
