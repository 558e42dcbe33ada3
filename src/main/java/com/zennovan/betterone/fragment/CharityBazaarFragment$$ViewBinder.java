/*
 * Copies three views from the inflated fragment layout into the fragment's fields, and clears them
 * again. bind looks up each id through the finder, which requires the view to exist, then casts it
 * to the field's type. unbind sets the same three fields to null so the fragment stops holding
 * them.
 */
package com.zennovan.betterone.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;

public class CharityBazaarFragment$$ViewBinder<T extends CharityBazaarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_charity, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_charity, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressView_charity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressView_charity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.refresh_charity, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_charity, "field 'swipeRefreshLayout'");
  }

  /**
   * This must mirror bind: each field assigned there is set to null here.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressActivity = null;
    target.swipeRefreshLayout = null;
  }
}
