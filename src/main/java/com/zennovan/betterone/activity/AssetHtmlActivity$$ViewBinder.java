/*
 * Connects an AssetHtmlActivity's four view fields to the views with matching ids, and clears them
 * again. bind looks up each id as a required view in source and casts it to the field's type.
 * unbind sets every one of those fields back to null, so the fields are usable only between the
 * two calls.
 */
package com.zennovan.betterone.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class AssetHtmlActivity$$ViewBinder<T extends com.zennovan.betterone.activity.AssetHtmlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The back button, title, web view and close button are assigned in that order, with the view
   * variable reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.wv1, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.wv1, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = (SafeButton) finder.castView(view, R.id.btn_close, "field 'btnClose'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.btnClose = null;
  }
}
