/*
 * Fills FavFragment's six bound view fields from its inflated layout and clears them again. bind
 * runs when FavFragment calls ButterKnife.bind with its root view: each field is found by resource
 * id and cast to the field's declared type, and the quoted field name labels any failure. unbind
 * is the matching step run from ButterKnife.unbind in onDestroyView, after which those fields stay
 * null until the next bind.
 */
package com.zennovan.betterone.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.zennovan.betterone.R;
import com.zennovan.betterone.adapters.ClothingGridView;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;

public class FavFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.FavFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes binding fail instead of
   * leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.header_container_lin, "field 'headerContainerLin'");
    target.headerContainerLin = finder.castView(view, R.id.header_container_lin, "field 'headerContainerLin'");
    view = finder.findRequiredView(source, R.id.asset_grid1, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.asset_grid1, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.list_lin, "field 'listLin'");
    target.listLin = finder.castView(view, R.id.list_lin, "field 'listLin'");
    view = finder.findRequiredView(source, R.id.lin_group, "field 'linGroup'");
    target.linGroup = finder.castView(view, R.id.lin_group, "field 'linGroup'");
    view = finder.findRequiredView(source, R.id.main_pull_refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.main_pull_refresh_view, "field 'mPullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.headerContainerLin = null;
    target.mGridView = null;
    target.listLin = null;
    target.linGroup = null;
    target.mPullToRefreshView = null;
  }
}
