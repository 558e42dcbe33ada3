/*
 * Binds the five widget fields of a NewPersonDialog to views looked up by resource id in a source,
 * and clears them again. inject casts each view to its field's widget type; reset nulls the same
 * five fields.
 */
package com.zennovan.betterone.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zennovan.betterone.R;

public class NewPersonDialog$$ViewInjector {
  public static void inject(Finder finder, final com.zennovan.betterone.views.NewPersonDialog target, Object source) {
    View view;
    // The description names the target field, so a lookup that finds no view is reported against
    // that field.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tvMale'");
    target.tvMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tvFemale'");
    target.tvFemale = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_dob, "field 'tvDob'");
    target.tvDob = (TextView) view;
  }

  public static void reset(com.zennovan.betterone.views.NewPersonDialog target) {
    target.etName = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.btnSave = null;
    target.tvDob = null;
  }
}
