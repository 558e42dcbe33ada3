/*
 * Fills the five view fields of ClothingAttentionActivity from its layout and clears them again.
 * bind looks up each view by resource id and casts it to the field's type, passing a field label
 * with each call. unbind sets the same fields back to null. Any change to the fields or ids in the
 * activity must be matched here.
 */
package com.zennovan.betterone.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;

public class ClothingAttentionActivity$$ViewBinder<T extends com.zennovan.betterone.activity.ClothingAttentionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes one required lookup and then a cast under the same id, so the layout must
   * hold a view of the right type for all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.atter_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.atter_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressActivity) finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.clothing_refresh_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = (PullToRefreshView) finder.castView(view, R.id.clothing_refresh_view, "field 'pullToRefreshView'");
  }
  /**
   * Nulls exactly the fields bind set, so the target keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progress = null;
    target.btnBack = null;
    target.tv_Title = null;
    target.pullToRefreshView = null;
  }
}
