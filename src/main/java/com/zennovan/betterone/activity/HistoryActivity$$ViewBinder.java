/*
 * Fills the five view fields of HistoryActivity from its layout and clears them again. bind finds
 * each view by resource id and casts it to the field's type, passing a field label with each call.
 * unbind nulls the same five fields, so the target drops its view references.
 */
package com.zennovan.betterone.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class HistoryActivity$$ViewBinder<T extends com.zennovan.betterone.activity.HistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and is cast under the same id, so the layout must hold a matching view
   * for the list, empty label, title, right text and back button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
  }
  /**
   * Nulls every field bind assigned, in the same set of five.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.tvEmpty = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.btnBack = null;
  }
}
