/*
 * Connects the view fields of AccurateScannerResultFragment to the views of an inflated layout,
 * and later detaches them. bind looks up each of six ids in the source through the ButterKnife
 * finder and casts each view to its field's type. unbind nulls the same six fields.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class AccurateScannerResultFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.scannerresult.AccurateScannerResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted description names
   * the field that was missing. castView then stores the view. As a result, every field the
   * fragment reads in onCreateView is set once this returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.size_tv, "field 'sizeTv'");
    target.sizeTv = finder.castView(view, R.id.size_tv, "field 'sizeTv'");
    view = finder.findRequiredView(source, R.id.outer_circle, "field 'outerCircle'");
    target.outerCircle = finder.castView(view, R.id.outer_circle, "field 'outerCircle'");
    view = finder.findRequiredView(source, R.id.name1, "field 'name1'");
    target.name1 = finder.castView(view, R.id.name1, "field 'name1'");
    view = finder.findRequiredView(source, R.id.name2, "field 'name2'");
    target.name2 = finder.castView(view, R.id.name2, "field 'name2'");
    view = finder.findRequiredView(source, R.id.listView, "field 'lv'");
    target.lv = finder.castView(view, R.id.listView, "field 'lv'");
    view = finder.findRequiredView(source, R.id.lin_info, "field 'linInfo'");
    target.linInfo = finder.castView(view, R.id.lin_info, "field 'linInfo'");
  }

  /**
   * Drops every view reference that bind set, so that the target no longer holds views from that
   * layout.
   */
  @Override public void unbind(T target) {
    target.sizeTv = null;
    target.outerCircle = null;
    target.name1 = null;
    target.name2 = null;
    target.lv = null;
    target.linInfo = null;
  }
}
