/*
 * Connects a BrandAttentionActivity's list, progress view, back button, title and pull-to-refresh
 * view fields to the views with matching ids. bind fetches each one as a required view from source
 * and casts it to the field's type. unbind nulls all five fields, so the activity must not use
 * them after that call.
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

public class BrandAttentionActivity$$ViewBinder<T extends com.zennovan.betterone.activity.BrandAttentionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order (list, progress view, back button, title, refresh view), and each
   * result is cast before it is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.atter_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.atter_list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressActivity) finder.castView(view, R.id.progress, "field 'progress'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = (View) finder.findRequiredView(source, R.id.brand_refresh_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = (PullToRefreshView) finder.castView(view, R.id.brand_refresh_view, "field 'pullToRefreshView'");
  }

  /**
   * Clears the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progress = null;
    target.btnBack = null;
    target.tv_Title = null;
    target.pullToRefreshView = null;
  }
}
