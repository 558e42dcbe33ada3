/*
 * Connects the twelve view fields of MyWardrobeActivity to the views in its layout, and releases
 * them again. ButterKnife calls bind with a finder and a source, and each field is looked up there
 * by resource id and cast to the field's type. unbind mirrors bind, clearing each field that bind
 * set, so the activity's null checks on these fields hold after teardown.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SortListView.DropDownMenu;

public class MyWardrobeActivity$$ViewBinder<T extends com.zennovan.betterone.activity.wardrobe.MyWardrobeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here with an
   * exception naming the field from the quoted description, instead of leaving a null. Some fields
   * read ids with other names: btn_add reads btn_right1, emptyLayout reads ra_wardr, tv_city reads
   * tv_wardrobe_area and mDropDownMenu reads lin_rab_wardr. castView fails if the found view is
   * not of the field's class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_rab_wardr, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) finder.castView(view, R.id.lin_rab_wardr, "field 'mDropDownMenu'");
    view = finder.findRequiredView(source, R.id.listview_wardobe, "field 'listView_wardobe'");
    target.listView_wardobe = (ListView) finder.castView(view, R.id.listview_wardobe, "field 'listView_wardobe'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.btn_right1, "field 'btn_add'");
    target.btn_add = (ImageButton) finder.castView(view, R.id.btn_right1, "field 'btn_add'");
    view = finder.findRequiredView(source, R.id.ra_photo, "field 'ra_photo'");
    target.ra_photo = (LinearLayout) finder.castView(view, R.id.ra_photo, "field 'ra_photo'");
    view = finder.findRequiredView(source, R.id.ra_right, "field 'ra_right'");
    target.ra_right = (RelativeLayout) finder.castView(view, R.id.ra_right, "field 'ra_right'");
    view = finder.findRequiredView(source, R.id.ra_wardr, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.ra_wardr, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_wardrobe_area, "field 'tv_city'");
    target.tv_city = (TextView) finder.castView(view, R.id.tv_wardrobe_area, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature'");
    target.tv_temperature = (TextView) finder.castView(view, R.id.tv_temperature, "field 'tv_temperature'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tv_weather'");
    target.tv_weather = (TextView) finder.castView(view, R.id.tv_weather, "field 'tv_weather'");
    view = finder.findRequiredView(source, R.id.image_weather, "field 'imageView_weather'");
    target.imageView_weather = (ImageView) finder.castView(view, R.id.image_weather, "field 'imageView_weather'");
  }

  /**
   * Clears the same twelve fields that bind set, so the views are not held after the activity goes
   * away. MyWardrobeActivity reaches this through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mDropDownMenu = null;
    target.listView_wardobe = null;
    target.tv_title = null;
    target.btn_back = null;
    target.btn_add = null;
    target.ra_photo = null;
    target.ra_right = null;
    target.emptyLayout = null;
    target.tv_city = null;
    target.tv_temperature = null;
    target.tv_weather = null;
    target.imageView_weather = null;
  }
}
