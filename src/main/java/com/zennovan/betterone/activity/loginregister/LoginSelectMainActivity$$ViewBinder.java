/*
 * ButterKnife's binder for LoginSelectMainActivity: bind looks up each annotated view by id, casts
 * it and assigns it to the matching field, and unbind clears those fields again.
 */
package com.zennovan.betterone.activity.loginregister;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class LoginSelectMainActivity$$ViewBinder<T extends LoginSelectMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so a
    // renamed id shows up as soon as the screen binds.
    view = finder.findRequiredView(source, R.id.btn_login1, "field 'register'");
    target.register = finder.<Button>castView(view, R.id.btn_login1, "field 'register'");
    view = finder.findRequiredView(source, R.id.buttn_login1, "field 'login'");
    target.login = finder.<Button>castView(view, R.id.buttn_login1, "field 'login'");
    view = finder.findRequiredView(source, R.id.tv4_login1, "field 'tvTerms'");
    target.tvTerms = finder.<TextView>castView(view, R.id.tv4_login1, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.tv6_login1, "field 'tvPrivacy'");
    target.tvPrivacy = finder.<TextView>castView(view, R.id.tv6_login1, "field 'tvPrivacy'");
  }

  /**
   * Clearing the fields drops the references to the views so they are not kept after unbinding.
   */
  @Override public void unbind(T target) {
    target.register = null;
    target.login = null;
    target.tvTerms = null;
    target.tvPrivacy = null;
  }
}
