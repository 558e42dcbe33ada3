/*
 * Connects PersonListActivity's five view fields to the views in its layout and later clears them.
 * bind finds each id in source through the Finder, which throws if the view is missing, then casts
 * it to the field's type; the quoted field name labels either failure. unbind sets the same five
 * fields to null so the activity stops holding its views.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class PersonListActivity$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.PersonListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The field named btnAdd is bound to the btn_right id, the title bar's right-hand button.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_right, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progressView, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressView, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnAdd = null;
    target.listView = null;
    target.progressActivity = null;
  }
}
