/*
 * Connects each view field of the wardrobe add/edit activity to its layout view, and later
 * releases them. bind looks up every id in the source, casts the view to the field's type and
 * assigns it. unbind sets the same twelve fields back to null. The activity's ButterKnife.bind
 * call drives bind and ButterKnife.unbind in its onDestroy drives unbind, so the fields hold views
 * only between those two calls.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddingWardrobeActivity$$ViewBinder<T extends AddingWardrobeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description if the layout
   * lacks that id, so every field is non-null once bind returns. castView then checks that the
   * view has the field's type, for example TagFlowLayout for the three flow layouts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The layout's right-hand text view R.id.tv_right is stored in the field tv_cancel; the
    // activity uses it as its cancel or delete control.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_cancel'");
    target.tv_cancel = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.image_add_wardrobe, "field 'image_add'");
    target.image_add = (ImageView) finder.castView(view, R.id.image_add_wardrobe, "field 'image_add'");
    view = finder.findRequiredView(source, R.id.flowlayout_style, "field 'flowLayout_style'");
    target.flowLayout_style = (TagFlowLayout) finder.castView(view, R.id.flowlayout_style, "field 'flowLayout_style'");
    view = finder.findRequiredView(source, R.id.flowlayout_occasion, "field 'flowLayout_occasion'");
    target.flowLayout_occasion = (TagFlowLayout) finder.castView(view, R.id.flowlayout_occasion, "field 'flowLayout_occasion'");
    view = finder.findRequiredView(source, R.id.flowlayout_propertie, "field 'flowLayout_propertie'");
    target.flowLayout_propertie = (TagFlowLayout) finder.castView(view, R.id.flowlayout_propertie, "field 'flowLayout_propertie'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = (TextView) finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_occasion, "field 'tv_occasion'");
    target.tv_occasion = (TextView) finder.castView(view, R.id.tv_occasion, "field 'tv_occasion'");
    view = finder.findRequiredView(source, R.id.tv_propertie, "field 'tv_propertie'");
    target.tv_propertie = (TextView) finder.castView(view, R.id.tv_propertie, "field 'tv_propertie'");
    view = finder.findRequiredView(source, R.id.progress__add_wardrobe, "field 'progress'");
    target.progress = (ProgressActivity) finder.castView(view, R.id.progress__add_wardrobe, "field 'progress'");
    view = finder.findRequiredView(source, R.id.btn_add_wardrobe, "field 'btn_add_wardorbe'");
    target.btn_add_wardorbe = (Button) finder.castView(view, R.id.btn_add_wardrobe, "field 'btn_add_wardorbe'");
  }

  /**
   * Clears every field that bind filled, in the same order, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn_back = null;
    target.tv_cancel = null;
    target.image_add = null;
    target.flowLayout_style = null;
    target.flowLayout_occasion = null;
    target.flowLayout_propertie = null;
    target.tv_style = null;
    target.tv_occasion = null;
    target.tv_propertie = null;
    target.progress = null;
    target.btn_add_wardorbe = null;
  }
}
