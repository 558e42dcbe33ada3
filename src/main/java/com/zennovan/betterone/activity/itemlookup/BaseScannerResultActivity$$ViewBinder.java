/*
 * Connects the nine view fields of a BaseScannerResultActivity, or a subclass, to views in the
 * given source, and clears them again. bind looks up each id with findRequiredView, which fails if
 * that view is missing. It then uses castView to cast the view to the field's type before
 * assigning it. unbind sets the same nine fields back to null, so the activity stops holding its
 * views once it is torn down.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class BaseScannerResultActivity$$ViewBinder<T extends com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The quoted string names the field and is the
    // description reported if its id is absent or the view has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.lin_btns, "field 'linBtns'");
    target.linBtns = finder.castView(view, R.id.lin_btns, "field 'linBtns'");
    view = finder.findRequiredView(source, R.id.btn_jump, "field 'btnJump'");
    target.btnJump = finder.castView(view, R.id.btn_jump, "field 'btnJump'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here.
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvLeft = null;
    target.fragmentContainer = null;
    target.btnOk = null;
    target.linBtns = null;
    target.btnJump = null;
  }
}
