/*
 * Binds the six view fields of DonateActivity: bind looks up each layout id in source, requires
 * that view to exist and casts it to the field's declared type, and unbind sets the same fields
 * back to null. bind therefore has to run after the layout is in place.
 */
package com.zennovan.betterone.activity.donate;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class DonateActivity$$ViewBinder<T extends DonateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id is what the error message names when that id is
   * absent or its view does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.rb_directdonation, "field 'rb_directdonation'");
    target.rb_directdonation = finder.castView(view, R.id.rb_directdonation, "field 'rb_directdonation'");
    view = finder.findRequiredView(source, R.id.rb_i_want_to_donate, "field 'rb_want_to_donate'");
    target.rb_want_to_donate = finder.castView(view, R.id.rb_i_want_to_donate, "field 'rb_want_to_donate'");
    view = finder.findRequiredView(source, R.id.rb_i_will_bring, "field 'rb_will_bring'");
    target.rb_will_bring = finder.castView(view, R.id.rb_i_will_bring, "field 'rb_will_bring'");
  }

  /**
   * Clears every reference that bind set, so the target holds no views after this call.
   */
  @Override public void unbind(T target) {
    target.tv_Title = null;
    target.btnBack = null;
    target.tv_right = null;
    target.rb_directdonation = null;
    target.rb_want_to_donate = null;
    target.rb_will_bring = null;
  }
}
