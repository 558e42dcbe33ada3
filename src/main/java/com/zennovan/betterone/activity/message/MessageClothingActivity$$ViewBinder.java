/*
 * Connects the seven view fields of MessageClothingActivity to views in its inflated layout, and
 * clears them again. ButterKnife calls bind when the activity runs ButterKnife.bind(this) after
 * setContentView, so every id looked up here must already exist in that layout. unbind sets the
 * same seven fields back to null.
 */
package com.zennovan.betterone.activity.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.adapters.ClothingGridView;

public class MessageClothingActivity$$ViewBinder<T extends com.zennovan.betterone.activity.message.MessageClothingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. findRequiredView fails with the quoted field
    // description when the id is missing from the layout. castView then assigns the found view to
    // the field's declared type, so the layout view must be of that type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
    view = finder.findRequiredView(source, R.id.asset_grid, "field 'assetGrid'");
    target.assetGrid = finder.castView(view, R.id.asset_grid, "field 'assetGrid'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so the activity keeps no view references after
    // unbinding.
    target.ivLogo = null;
    target.btnFollow = null;
    target.assetGrid = null;
    target.btn_Back = null;
    target.tv_follow = null;
    target.tv_biaoti = null;
    target.tv_Title = null;
  }
}
