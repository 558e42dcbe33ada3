package com.zennovan.betterone.activity.loginregister;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class LoginSelectMainActivity$$ViewBinder<T extends LoginSelectMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login1, "field 'reight'");
    target.reight = finder.<Button>castView(view, R.id.btn_login1, "field 'reight'");
    view = finder.findRequiredView(source, R.id.buttn_login1, "field 'login'");
    target.login = finder.<Button>castView(view, R.id.buttn_login1, "field 'login'");
    view = finder.findRequiredView(source, R.id.tv4_login1, "field 'tv1'");
    target.tv1 = finder.<TextView>castView(view, R.id.tv4_login1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv6_login1, "field 'tv2'");
    target.tv2 = finder.<TextView>castView(view, R.id.tv6_login1, "field 'tv2'");
  }

  @Override public void unbind(T target) {
    target.reight = null;
    target.login = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
