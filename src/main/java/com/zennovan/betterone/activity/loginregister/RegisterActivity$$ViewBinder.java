/*
 * Connects three buttons of a RegisterActivity to its register, sendCode and onBackPressed
 * methods, looking up each view in the given source through the ButterKnife finder. Each listener
 * is a DebouncingOnClickListener, so a second tap arriving right after the first is dropped before
 * it reaches the activity. unbind does nothing because no view references are stored on the
 * target.
 */
package com.zennovan.betterone.activity.loginregister;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;

public class RegisterActivity$$ViewBinder<T extends com.zennovan.betterone.activity.loginregister.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names this method description if the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_code, "method 'sendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.sendCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  @Override
  public void unbind(T target) {
  }
}
