/*
 * Wires the brand screen's views into a BrandFragment. bind looks up eight views by resource id
 * inside source, casts each one to its field's type and stores it. unbind sets the same eight
 * fields back to null. The fragment calls bind when its view is created and unbind when that view
 * is destroyed.
 */
package com.zennovan.betterone.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.SortListView.ClearEditText;
import com.zennovan.betterone.views.SortListView.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BrandFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.BrandFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id or a wrong type aborts with an error naming the
   * field. Field names need not match their ids: R.id.sidrbar fills sideBar, R.id.list fills
   * listView and R.id.progressView fills progressActivity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = (ClearEditText) finder.castView(view, R.id.filter_edit, "field 'filterEdit'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (StickyListHeadersListView) finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
    target.sideBar = (SideBar) finder.castView(view, R.id.sidrbar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.lin_search, "field 'linSearch'");
    target.linSearch = (LinearLayout) finder.castView(view, R.id.lin_search, "field 'linSearch'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
    target.btnClear = (ImageButton) finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.progressView, "field 'progressActivity'");
    target.progressActivity = (ProgressActivity) finder.castView(view, R.id.progressView, "field 'progressActivity'");
  }

  /**
   * After this, the fragment's view fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.filterEdit = null;
    target.listView = null;
    target.dialog = null;
    target.sideBar = null;
    target.ivSearch = null;
    target.linSearch = null;
    target.btnClear = null;
    target.progressActivity = null;
  }
}
