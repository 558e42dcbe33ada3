/*
 * Copies three views from the inflated home layout into HomeFragment's annotated fields, and sets
 * those fields back to null on unbind.
 */
package com.zennovan.betterone.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.segmentcontrol.MySwipeRefreshLayout;

public class HomeFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this, view) in HomeFragment reaches this with the inflated layout as source.
   * Each id is looked up and then cast to its field's type; the quoted text names that field in
   * the error raised when the view is absent or of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressView_home, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressView_home, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh, "field 'swipeRefreshLayout'");
  }

  /**
   * Runs from ButterKnife.unbind, after which all three fields are null; HomeFragment's delayed
   * refresh tests swipeRefreshLayout for that.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
