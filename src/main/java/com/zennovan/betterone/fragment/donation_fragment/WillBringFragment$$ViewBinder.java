/*
 * Wires the four views of a WillBringFragment layout into its fields and clears them again: bind
 * looks up each view by resource id in source, casts it to the field's type and assigns it, and
 * unbind nulls the same four fields.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class WillBringFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.donation_fragment.WillBringFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure's message.
    view = finder.findRequiredView(source, R.id.gridview_will_bring, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview_will_bring, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_numbering, "field 'tv_numbering'");
    target.tv_numbering = finder.castView(view, R.id.tv_numbering, "field 'tv_numbering'");
    view = finder.findRequiredView(source, R.id.btn_group, "field 'btn_group'");
    target.btn_group = finder.castView(view, R.id.btn_group, "field 'btn_group'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq'");
    target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'");
  }

  /**
   * Must mirror bind field for field, so any view added to bind needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.tv_numbering = null;
    target.btn_group = null;
    target.tv_qq = null;
  }
}
