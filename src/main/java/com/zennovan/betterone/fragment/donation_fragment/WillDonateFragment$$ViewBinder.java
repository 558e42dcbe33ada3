/*
 * Connects the seven views of a WillDonateFragment layout to its fields: bind finds each by
 * resource id in source, casts it to the field's type and assigns it, and unbind nulls all seven.
 * Several field names differ from their ids, so etwill_1 feeds et_clothes_bust, etwill_2 feeds
 * et_trousers_hips, tv_donate_1 and tv_donate_2 feed the two labels, and will_donate_ok feeds
 * btn_ok.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class WillDonateFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.donation_fragment.WillDonateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the layout lacks the
    // id, so a renamed layout id surfaces at bind time.
    view = finder.findRequiredView(source, R.id.check_boy, "field 'check_boy'");
    target.check_boy = finder.castView(view, R.id.check_boy, "field 'check_boy'");
    view = finder.findRequiredView(source, R.id.check_girl, "field 'check_girl'");
    target.check_girl = finder.castView(view, R.id.check_girl, "field 'check_girl'");
    view = finder.findRequiredView(source, R.id.will_donate_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.will_donate_ok, "field 'btn_ok'");
    view = finder.findRequiredView(source, R.id.etwill_1, "field 'et_clothes_bust'");
    target.et_clothes_bust = finder.castView(view, R.id.etwill_1, "field 'et_clothes_bust'");
    view = finder.findRequiredView(source, R.id.etwill_2, "field 'et_trousers_hips'");
    target.et_trousers_hips = finder.castView(view, R.id.etwill_2, "field 'et_trousers_hips'");
    view = finder.findRequiredView(source, R.id.tv_donate_1, "field 'tv_clothes_bust'");
    target.tv_clothes_bust = finder.castView(view, R.id.tv_donate_1, "field 'tv_clothes_bust'");
    view = finder.findRequiredView(source, R.id.tv_donate_2, "field 'tv_trousers_hips'");
    target.tv_trousers_hips = finder.castView(view, R.id.tv_donate_2, "field 'tv_trousers_hips'");
  }

  /**
   * Clears the same seven fields bind set; any field added to bind needs a line here too.
   */
  @Override
  public void unbind(T target) {
    target.check_boy = null;
    target.check_girl = null;
    target.btn_ok = null;
    target.et_clothes_bust = null;
    target.et_trousers_hips = null;
    target.tv_clothes_bust = null;
    target.tv_trousers_hips = null;
  }
}
