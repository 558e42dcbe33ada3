/*
 * Binds the change-password screen's views to the activity's fields and wires its two clickable
 * views: the back button to onBackPressed and the OK button to save. bind looks up each required
 * view by id, casts it to the field's type and, for the buttons, attaches a
 * DebouncingOnClickListener so quick repeated taps do not fire twice. unbind clears the same five
 * fields so the activity stops holding the views.
 */
package com.zennovan.betterone.activity.loginregister;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same looked-up view serves both the field and the click handler, so the cast and the
    // listener reuse one lookup; the description string names both in the error raised if the id
    // is missing.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackPressed'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_original, "field 'tvOriginal'");
    target.tvOriginal = finder.castView(view, R.id.tv_original, "field 'tvOriginal'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tvNew'");
    target.tvNew = finder.castView(view, R.id.tv_new, "field 'tvNew'");
    // The OK button is bound to btnOk and also calls save, which runs the password checks before
    // any request.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'save'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.tvOriginal = null;
    target.tvNew = null;
    target.btnOk = null;
  }
}
