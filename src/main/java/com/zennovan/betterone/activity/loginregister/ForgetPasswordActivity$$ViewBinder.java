/*
 * Wires the forgot-password screen's three buttons to the activity through debouncing listeners:
 * btn_ok to sendNewPass, btn_send_code to sendCode, and btn_back to onBackPressed. No fields are
 * bound, so unbind has nothing to clear.
 */
package com.zennovan.betterone.activity.loginregister;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'sendNewPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendNewPass();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_code, "method 'sendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode();
      }
    });
    // The activity's findView, run after bind, sets its own listener on this view, replacing this
    // one; both end in finish.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
