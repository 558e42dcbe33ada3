/*
 * Binds each view field of the activity to the view with the matching id in its layout, and later
 * clears those fields. inject must run after the layout is set, since every lookup is required,
 * and reset undoes exactly the same eleven fields.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class BlurredPolicyActivityWheel$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which throws with the quoted field description if
   * the id is absent, so one missing view stops the whole injection. The casts assume the layout's
   * view types match the field types.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennovan.betterone.activity.ItemLookup.BlurredPolicyActivityWheel target, Object source) {
    target.btnBack = (ImageButton) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.btnRight = (ImageButton) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.tvMain = (TextView) finder.findRequiredView(source, R.id.main, "field 'tvMain'");
    target.tvType = (TextView) finder.findRequiredView(source, R.id.type, "field 'tvType'");
    target.tvElasticity = (TextView) finder.findRequiredView(source, R.id.elasticity, "field 'tvElasticity'");
    target.linWV = (LinearLayout) finder.findRequiredView(source, R.id.wv_container, "field 'linWV'");
    target.btnOk = (Button) finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.tvMessage = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvLeft = (TextView) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
  }

  /**
   * Nulls the same fields inject sets, so the activity stops holding references to its views.
   */
  public static void reset(com.zennovan.betterone.activity.ItemLookup.BlurredPolicyActivityWheel target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.tvMain = null;
    target.tvType = null;
    target.tvElasticity = null;
    target.linWV = null;
    target.btnOk = null;
    target.tvMessage = null;
    target.tvRight = null;
    target.tvLeft = null;
  }
}
