/*
 * Runs when the activity calls ButterKnife.bind(this): each field is looked up by id in the
 * content view and cast to its field type. unbind, called from onDestroy, sets the fields back to
 * null.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

/**
 * Binds the title bar, the capture and the item number buttons of CaptureScannerActivity from
 * activity_capture_scanner.
 */
public class CaptureScannerActivity$$ViewBinder<T extends com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_capture, "field 'btnCapture'");
    target.btnCapture = finder.castView(view, R.id.btn_capture, "field 'btnCapture'");
    view = finder.findRequiredView(source, R.id.btn_item_no, "field 'btnItemNo'");
    target.btnItemNo = finder.castView(view, R.id.btn_item_no, "field 'btnItemNo'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields keeps the finished activity from holding on to its views.
    target.btnBack = null;
    target.tvTitle = null;
    target.btnCapture = null;
    target.btnItemNo = null;
  }
}
