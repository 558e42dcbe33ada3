/*
 * Runs when EditPersonActivity binds itself: each field is looked up by id in the given source,
 * cast to the field's type and stored, and unbind clears the same fields. A bound field added to
 * or removed from the activity needs a matching pair of lines in bind and a null assignment in
 * unbind, or the two fall out of step.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

/**
 * Fills the bound fields of EditPersonActivity. findRequiredView throws if the layout lacks one of
 * these ids, so activity_edit_person must keep all nineteen views.
 */
public class EditPersonActivity$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.EditPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view only until castView has stored it in its field.
    View view;
    // The quoted text names the field in the error raised when an id is missing or its view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_dob, "field 'tvDob'");
    target.tvDob = finder.castView(view, R.id.tv_dob, "field 'tvDob'");
    // The field names follow the views' role, not their ids: tvOk is the view with id tv_right,
    // and tvCancel below is the view with id tv_left.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_right, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_left, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    // textView, textView2, textView3 and textView6 are bound under their plain layout ids, which
    // carry no role; the activity holds them as fields like the others.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tvMale'");
    target.tvMale = finder.castView(view, R.id.tv_male, "field 'tvMale'");
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tvFemale'");
    target.tvFemale = finder.castView(view, R.id.tv_female, "field 'tvFemale'");
    view = finder.findRequiredView(source, R.id.lin_gender, "field 'linGender'");
    target.linGender = finder.castView(view, R.id.lin_gender, "field 'linGender'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.lin_name, "field 'linName'");
    target.linName = finder.castView(view, R.id.lin_name, "field 'linName'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.textView6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tvUp'");
    target.tvUp = finder.castView(view, R.id.tv_up, "field 'tvUp'");
    view = finder.findRequiredView(source, R.id.tv_down, "field 'tvDown'");
    target.tvDown = finder.castView(view, R.id.tv_down, "field 'tvDown'");
    // Binding stops at the first missing view, leaving the fields before it set and those after it
    // null.
    view = finder.findRequiredView(source, R.id.lin_measurement_container, "field 'linMeasurementContainer'");
    target.linMeasurementContainer = finder.castView(view, R.id.lin_measurement_container, "field 'linMeasurementContainer'");
  }

  /**
   * Sets every bound field back to null so the activity no longer refers to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.tvDob = null;
    target.tvOk = null;
    target.tvCancel = null;
    target.etName = null;
    target.headImage = null;
    target.textView = null;
    target.textView2 = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.linGender = null;
    target.textView3 = null;
    target.linName = null;
    target.textView6 = null;
    target.tvDelete = null;
    target.tvUp = null;
    target.tvDown = null;
    target.linMeasurementContainer = null;
  }
}
