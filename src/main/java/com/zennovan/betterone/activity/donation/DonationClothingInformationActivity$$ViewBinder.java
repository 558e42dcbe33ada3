/*
 * Connects the donation clothing form activity's fields to the views of its inflated layout and
 * releases them again. bind looks up each view by resource id, casts it to the declared field type
 * and stores it on the target. It also wires the confirm button to the activity's ok() method.
 * unbind clears every field, so a caller binds before touching the fields and unbinds once the
 * views are no longer needed.
 */
package com.zennovan.betterone.activity.donation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;

public class DonationClothingInformationActivity$$ViewBinder<T extends com.zennovan.betterone.activity.donation.DonationClothingInformationActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Runs during ButterKnife.bind(this) in the activity's onCreate, so every bound field is null
   * until this returns. The description string passed with each lookup is only used to word the
   * error if the view cannot be found or cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception instead of returning null, so a layout missing any
    // of these ids stops the activity at bind time rather than later at first use.
    view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
    view = finder.findRequiredView(source, R.id.et_4, "field 'et_4'");
    target.et_4 = finder.castView(view, R.id.et_4, "field 'et_4'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
    view = finder.findRequiredView(source, R.id.et_3, "field 'et_3'");
    target.et_3 = finder.castView(view, R.id.et_3, "field 'et_3'");
    view = finder.findRequiredView(source, R.id.et_5, "field 'et_5'");
    target.et_5 = finder.castView(view, R.id.et_5, "field 'et_5'");
    view = finder.findRequiredView(source, R.id.et_6, "field 'et_6'");
    target.et_6 = finder.castView(view, R.id.et_6, "field 'et_6'");
    view = finder.findRequiredView(source, R.id.lin_5, "field 'lin_5'");
    target.lin_5 = finder.castView(view, R.id.lin_5, "field 'lin_5'");
    view = finder.findRequiredView(source, R.id.lin_4, "field 'lin_4'");
    target.lin_4 = finder.castView(view, R.id.lin_4, "field 'lin_4'");
    view = finder.findRequiredView(source, R.id.lin_1, "field 'lin_1'");
    target.lin_1 = finder.castView(view, R.id.lin_1, "field 'lin_1'");
    view = finder.findRequiredView(source, R.id.lin_3, "field 'lin_3'");
    target.lin_3 = finder.castView(view, R.id.lin_3, "field 'lin_3'");
    view = finder.findRequiredView(source, R.id.lin_2, "field 'lin_2'");
    target.lin_2 = finder.castView(view, R.id.lin_2, "field 'lin_2'");
    // Resource ids and field names differ here and below, for example tv_title fills tv_Title and
    // radio_basic fills segmentControl, so a renamed id must be changed in both places.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.image_basic, "field 'imageBasic'");
    target.imageBasic = finder.castView(view, R.id.image_basic, "field 'imageBasic'");
    // These five divider fields are declared as plain View, so the found view is assigned directly
    // and needs no cast.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view5 = view;
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
    target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
    target.tv_5 = finder.castView(view, R.id.tv_5, "field 'tv_5'");
    view = finder.findRequiredView(source, R.id.radio_basic, "field 'segmentControl'");
    target.segmentControl = finder.castView(view, R.id.radio_basic, "field 'segmentControl'");
    // This one view serves both the button field and the click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'button' and method 'ok'");
    target.button = finder.castView(view, R.id.btn_ok, "field 'button'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so fast repeated
    // taps start only one ok() request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ok();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_perove, "field 'tv_perove'");
    target.tv_perove = finder.castView(view, R.id.tv_perove, "field 'tv_perove'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.relat_prov, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relat_prov, "field 'relativeLayout'");
  }

  /**
   * Nulls the same fields that bind filled; the click listener set on btn_ok is not removed here.
   */
  @Override public void unbind(T target) {
    target.et_1 = null;
    target.et_4 = null;
    target.et_2 = null;
    target.et_3 = null;
    target.et_5 = null;
    target.et_6 = null;
    target.lin_5 = null;
    target.lin_4 = null;
    target.lin_1 = null;
    target.lin_3 = null;
    target.lin_2 = null;
    target.tv_Title = null;
    target.btn_Back = null;
    target.imageBasic = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.tv_3 = null;
    target.tv1 = null;
    target.tv_2 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.segmentControl = null;
    target.button = null;
    target.tv_perove = null;
    target.tv_city = null;
    target.relativeLayout = null;
  }
}
