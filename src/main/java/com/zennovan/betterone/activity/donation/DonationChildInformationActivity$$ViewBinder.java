/*
 * Binds the activity's view fields to their layout views, attaches the confirm button's click
 * handler, and clears the fields again on unbind. bind finds each view by id in the given source,
 * casts it to the field's type and stores it on the target; unbind nulls the same eight fields so
 * the activity no longer holds its views.
 */
package com.zennovan.betterone.activity.donation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.betterone.R;

public class DonationChildInformationActivity$$ViewBinder<T extends DonationChildInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source layout, so every id below must
   * exist there; the quoted text only names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.btn_chid_ok, "field 'ok' and method 'ok'");
    target.ok = finder.castView(view, R.id.btn_chid_ok, "field 'ok'");
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // quick double tap calls ok() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ok(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.inf_tv1, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.inf_tv1, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.inf_tv2, "field 'tv_gender'");
    target.tv_gender = finder.castView(view, R.id.inf_tv2, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.inf_tv4, "field 'tv_zip_code'");
    target.tv_zip_code = finder.castView(view, R.id.inf_tv4, "field 'tv_zip_code'");
    view = finder.findRequiredView(source, R.id.inf_tv5, "field 'tv_contact'");
    target.tv_contact = finder.castView(view, R.id.inf_tv5, "field 'tv_contact'");
    view = finder.findRequiredView(source, R.id.inf_tv6, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.inf_tv6, "field 'tv_address'");
  }

  /**
   * Only the fields are cleared here; the click listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.tv_Title = null;
    target.btn_Back = null;
    target.ok = null;
    target.tv_name = null;
    target.tv_gender = null;
    target.tv_zip_code = null;
    target.tv_contact = null;
    target.tv_address = null;
  }
}
