/*
 * Connects the eight views in MeasurementHelpActivity's layout to that activity's fields, and
 * clears them again. bind looks up each id in the source through the finder, casts the view to the
 * field's declared type and assigns it. unbind sets the same eight fields back to null. Both
 * methods mirror the @Bind fields in the activity, so adding or renaming a field there means
 * changing one lookup and one reset here.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class MeasurementHelpActivity$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.MeasurementHelpActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so binding fails with an error naming the field
   * when the layout lacks any of these ids. castView then fits the view to the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    target.titleContainer = finder.castView(view, R.id.title_container, "field 'titleContainer'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_min_max, "field 'tvMinMax'");
    target.tvMinMax = finder.castView(view, R.id.tv_min_max, "field 'tvMinMax'");
  }

  /**
   * Drops every view reference, so after unbinding the target no longer holds on to the view
   * hierarchy.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.titleContainer = null;
    target.tvName = null;
    target.image = null;
    target.tvDesc = null;
    target.tvMinMax = null;
  }
}
