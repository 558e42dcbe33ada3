/*
 * Wires the advertising screen's views into the fields of an AdvertisingInsideActivity. bind looks
 * up nine views by resource id in the given source, casts each one to its field's type and stores
 * it. unbind clears the same nine fields. bind must run after the layout holding these ids is set,
 * and the fields are usable only between bind and unbind.
 */
package com.zennovan.betterone.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.tuesda.walker.circlerefresh.CircleRefreshLayout;

public class AdvertisingInsideActivity$$ViewBinder<T extends com.zennovan.betterone.fragment.AdvertisingInsideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id or a view of another type stops binding with an error
   * whose text names the field, as in "field 'listAdv'"; fields assigned before that point stay
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_adv, "field 'listAdv'");
    target.listAdv = (ListView) finder.castView(view, R.id.list_adv, "field 'listAdv'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tvLoading'");
    target.tvLoading = (TextView) finder.castView(view, R.id.tv_loading, "field 'tvLoading'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
    target.tvRefresh = (TextView) finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (ImageButton) finder.castView(view, R.id.refresh_btn, "field 'refreshBtn'");
    view = finder.findRequiredView(source, R.id.refresh_lin, "field 'refreshLin'");
    target.refreshLin = (LinearLayout) finder.castView(view, R.id.refresh_lin, "field 'refreshLin'");
    view = finder.findRequiredView(source, R.id.ref, "field 'ref'");
    target.ref = (CircleRefreshLayout) finder.castView(view, R.id.ref, "field 'ref'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulling the fields drops the target's references to the views until the next bind.
   */
  @Override public void unbind(T target) {
    target.listAdv = null;
    target.progressBar = null;
    target.tvLoading = null;
    target.tvRefresh = null;
    target.refreshBtn = null;
    target.refreshLin = null;
    target.ref = null;
    target.btnBack = null;
    target.tvTitle = null;
  }
}
