/*
 * Binds the views of a WebViewActivity to its fields once its layout has been set, and releases
 * them again. bind looks up each id in the source, lets findRequiredView fail if the view is
 * missing, casts the view to the field's type and stores it on the target. unbind sets the same
 * fourteen fields back to null, so bind and unbind must stay in step.
 */
package com.zennovan.betterone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ExtendedWebView;
import com.wunderlist.slidinglayer.SlidingLayer;

public class WebViewActivity$$ViewBinder<T extends com.zennovan.betterone.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the target field, so a missing or wrongly
   * typed view is reported against that field. The lookups run in order and stop at the first
   * failure, which leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // Two fields differ from their ids: the id button goes into scanBtn and imageView4 goes into
    // imageView. Renaming a layout id therefore means changing both the lookup and the cast on
    // that pair of lines.
    view = finder.findRequiredView(source, R.id.button, "field 'scanBtn'");
    target.scanBtn = finder.castView(view, R.id.button, "field 'scanBtn'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.slidingLayer1, "field 'slidingLayer'");
    target.slidingLayer = finder.castView(view, R.id.slidingLayer1, "field 'slidingLayer'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.lin_btn_bar, "field 'linBtnBar'");
    target.linBtnBar = finder.castView(view, R.id.lin_btn_bar, "field 'linBtnBar'");
    view = finder.findRequiredView(source, R.id.btn_container, "field 'btnContainer'");
    target.btnContainer = finder.castView(view, R.id.btn_container, "field 'btnContainer'");
    view = finder.findRequiredView(source, R.id.lin_shake_help, "field 'linShakehelp'");
    target.linShakehelp = finder.castView(view, R.id.lin_shake_help, "field 'linShakehelp'");
    view = finder.findRequiredView(source, R.id.iv_shake, "field 'ivShake'");
    target.ivShake = finder.castView(view, R.id.iv_shake, "field 'ivShake'");
    view = finder.findRequiredView(source, R.id.imageView4, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView4, "field 'imageView'");
  }

  /**
   * Clears the same fields in the order bind filled them. Any field added to bind needs its null
   * here too, or the activity keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.webView = null;
    target.btnRight = null;
    target.scanBtn = null;
    target.progressBar = null;
    target.slidingLayer = null;
    target.listView = null;
    target.linBtnBar = null;
    target.btnContainer = null;
    target.linShakehelp = null;
    target.ivShake = null;
    target.imageView = null;
  }
}
