/*
 * Binds the eleven view fields of a ScannerResultLazyActivity to the views with the matching ids
 * in its layout and nulls them again on reset. These cover the title bar controls, the ring
 * container, the round avatar image, the add-measurements button and the two message lines. inject
 * has to run after the layout is set.
 */
package com.zennovan.betterone.activity.ItemLookup;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class ScannerResultLazyActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView and is cast to the field's declared type. The id
   * must therefore name a view of that type: a RelativeLayout for title_container, a SquareLayout
   * for circle_container and a RoundImageView for head_img. The quoted label only names the field
   * in the error raised when a view is missing.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final com.zennovan.betterone.activity.ItemLookup.ScannerResultLazyActivity target, Object source) {
    target.btnBack = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.btnRight = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvLeft = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.titleContainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    target.circleContainer = (com.zennovan.betterone.views.SquareLayout) finder.findRequiredView(source, R.id.circle_container, "field 'circleContainer'");
    target.headImg = (com.zennovan.betterone.views.RoundImageView) finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.btnAddMeasurements = (SafeButton) finder.findRequiredView(source, R.id.btn_add_measurements, "field 'btnAddMeasurements'");
    target.tvTop = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.tvBottom = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
  }

  /**
   * Clears every field that inject set, one for one, so the activity holds no view references
   * afterwards.
   */
  public static void reset(com.zennovan.betterone.activity.ItemLookup.ScannerResultLazyActivity target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.tvRight = null;
    target.tvLeft = null;
    target.titleContainer = null;
    target.circleContainer = null;
    target.headImg = null;
    target.btnAddMeasurements = null;
    target.tvTop = null;
    target.tvBottom = null;
  }
}
