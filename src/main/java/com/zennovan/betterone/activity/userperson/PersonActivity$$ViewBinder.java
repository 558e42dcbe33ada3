/*
 * Assigns the thirteen views in PersonActivity's layout to that activity's fields, and later
 * clears them. bind resolves each id from the source through the finder and casts the view to the
 * field's declared type, such as RoundImageView for the head image. unbind nulls the same thirteen
 * fields. Both methods mirror the @Bind fields in PersonActivity, so the ids and field names here
 * have to change together with those fields.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.RoundImageView;

public class PersonActivity$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.PersonActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids stops binding with an
   * error that names the field. castView then fits each view to the type of its field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The edit button is the shared btn_right id from the title bar.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btn_right, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_dob, "field 'tvDob'");
    target.tvDob = finder.castView(view, R.id.tv_dob, "field 'tvDob'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tvUp'");
    target.tvUp = finder.castView(view, R.id.tv_up, "field 'tvUp'");
    view = finder.findRequiredView(source, R.id.tv_down, "field 'tvDown'");
    target.tvDown = finder.castView(view, R.id.tv_down, "field 'tvDown'");
    view = finder.findRequiredView(source, R.id.img_gender, "field 'imgGender'");
    target.imgGender = finder.castView(view, R.id.img_gender, "field 'imgGender'");
    // lin_data_container is the parent that buildBodydataViews empties and then refills with one
    // row per measurement.
    view = finder.findRequiredView(source, R.id.lin_data_container, "field 'linDataContainer'");
    target.linDataContainer = finder.castView(view, R.id.lin_data_container, "field 'linDataContainer'");
    // The background layout rea_background receives the blurred photo.
    view = finder.findRequiredView(source, R.id.rea_background, "field 'reaBackground'");
    target.reaBackground = finder.castView(view, R.id.rea_background, "field 'reaBackground'");
  }

  /**
   * Clears the same thirteen references that bind set. Any read of these fields after unbinding
   * sees null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnEdit = null;
    target.tvTitle = null;
    target.headImage = null;
    target.tvName = null;
    target.tvDob = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvUp = null;
    target.tvDown = null;
    target.imgGender = null;
    target.linDataContainer = null;
    target.reaBackground = null;
  }
}
