/*
 * Connects ReportActivity's four view fields to the views in its layout and clears them again.
 * bind looks each id up in source, failing if a view is missing, and casts it to the field's type;
 * unbind sets all four fields to null.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class ReportActivity$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.report_text, "field 'reportText'");
    target.reportText = finder.castView(view, R.id.report_text, "field 'reportText'");
    // The view is cast to the field's SafeButton type; a view of another class at report_send
    // makes the cast fail.
    view = finder.findRequiredView(source, R.id.report_send, "field 'reportSend'");
    target.reportSend = finder.castView(view, R.id.report_send, "field 'reportSend'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.reportText = null;
    target.reportSend = null;
  }
}
