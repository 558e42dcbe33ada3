/*
 * Butter Knife binder for MessageActivity. bind looks up each annotated view by resource id, casts
 * it to its field's type and stores it in the activity. unbind nulls the same fields.
 */
package com.zennovan.betterone.activity.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.segmentcontrol.SegmentControl;

// Generated code from Butter Knife. Do not modify!
public class MessageActivity$$ViewBinder<T extends com.zennovan.betterone.activity.message.MessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain all eleven ids before bind runs. castView then converts the found view to the
   * declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Ids and field names need not match: asset_grid1 feeds listView, and list_lin feeds listLin.
    view = finder.findRequiredView(source, R.id.asset_grid1, "field 'listView'");
    target.listView = finder.castView(view, R.id.asset_grid1, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_pingtai, "field 'tvPingtai'");
    target.tvPingtai = finder.castView(view, R.id.tv_pingtai, "field 'tvPingtai'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_head, "field 'btnHead'");
    target.btnHead = finder.castView(view, R.id.btn_head, "field 'btnHead'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    target.titleContainer = finder.castView(view, R.id.title_container, "field 'titleContainer'");
    view = finder.findRequiredView(source, R.id.list_lin, "field 'listLin'");
    target.listLin = finder.castView(view, R.id.list_lin, "field 'listLin'");
    view = finder.findRequiredView(source, R.id.segment_control, "field 'segmentControl'");
    target.segmentControl = finder.castView(view, R.id.segment_control, "field 'segmentControl'");
  }

  /**
   * Clears every field that bind sets, so the target keeps no references to its views after
   * unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.btnBack = null;
    target.tvPingtai = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.btnHead = null;
    target.tvRight = null;
    target.tvLeft = null;
    target.titleContainer = null;
    target.listLin = null;
    target.segmentControl = null;
  }
}
