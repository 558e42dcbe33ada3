/*
 * Looks up the four views the donation history screen uses by resource id, casts each to the type
 * of its field and stores it on the target activity, and unbind clears those same fields. Binding
 * must run after a layout containing all four ids has been set, since findRequiredView raises an
 * error for any id it cannot find.
 */
package com.zennovan.betterone.activity.donation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.PullToRefreshView;

/**
 * Butter Knife 生成的View绑定类
 */
public class DonationChildHistoryActivity$$ViewBinder<T extends com.zennovan.betterone.activity.donation.DonationChildHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the target field in the error raised when that view is
   * missing or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_history, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.history_refresh_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.history_refresh_view, "field 'pullToRefreshView'");
  }

  /**
   * Releases the activity's view references; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.tv_Title = null;
    target.btn_Back = null;
    target.pullToRefreshView = null;
  }
}
