package com.zennovan.betterone.activity.donation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.stillteaser.KeywordsFlow;

public class DonationCategoryListActivity$$ViewBinder<T extends DonationCategoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.lin_group, "field 'linGroup'");
    target.linGroup = finder.castView(view, R.id.lin_group, "field 'linGroup'");
    view = finder.findRequiredView(source, R.id.keywordsFlow, "field 'keywordsFlow'");
    target.keywordsFlow = finder.castView(view, R.id.keywordsFlow, "field 'keywordsFlow'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. It nulls every bound view so the destroyed
   * activity no longer refers to them.
   */
  @Override public void unbind(T target) {
    target.tv_Title = null;
    target.btn_Back = null;
    target.tv_right = null;
    target.linGroup = null;
    target.keywordsFlow = null;
    target.progress = null;
  }
}
