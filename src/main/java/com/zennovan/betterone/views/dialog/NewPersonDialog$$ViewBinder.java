/*
 * Binds NewPersonDialog's six view fields to the views with the matching ids and clears them on
 * unbind. findRequiredView fails when an id is missing, and the quoted field name identifies which
 * one. castView converts each view to its field's type.
 */
package com.zennovan.betterone.views.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class NewPersonDialog$$ViewBinder<T extends NewPersonDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tvMale'");
    target.tvMale = finder.castView(view, R.id.tv_male, "field 'tvMale'");
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tvFemale'");
    target.tvFemale = finder.castView(view, R.id.tv_female, "field 'tvFemale'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.tv_dob, "field 'tvDob'");
    target.tvDob = finder.castView(view, R.id.tv_dob, "field 'tvDob'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
  }

  /**
   * After this the dialog holds no views, so bind must run again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.btnSave = null;
    target.tvDob = null;
    target.btnCancel = null;
  }
}
