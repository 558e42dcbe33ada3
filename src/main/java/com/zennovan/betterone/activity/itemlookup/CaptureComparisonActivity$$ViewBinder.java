/*
 * Assigns the title, back button and two image buttons of a CaptureComparisonActivity from the
 * source by id, failing on any missing view. unbind nulls the same four fields.
 */
package com.zennovan.betterone.activity.itemlookup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class CaptureComparisonActivity$$ViewBinder<T extends com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.imageBtn_wuma, "field 'imageButton_wuma'");
    target.imageButton_wuma = finder.castView(view, R.id.imageBtn_wuma, "field 'imageButton_wuma'");
    view = finder.findRequiredView(source, R.id.imageBtn_sao, "field 'imageButton_sao'");
    target.imageButton_sao = finder.castView(view, R.id.imageBtn_sao, "field 'imageButton_sao'");
  }

  @Override
  public void unbind(T target) {
    // All four fields bound above are released here.
    target.tv_Title = null;
    target.btn_Back = null;
    target.imageButton_wuma = null;
    target.imageButton_sao = null;
  }
}
