/*
 * Looks up the donation form's required views by id and assigns them to the fragment's
 * package-visible fields: the region label, school field, type and category spinners, size fields,
 * photo slots and commit button. Unbind nulls the same fields again.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

/**
 * Binds the form views of IWantToDonateFragment from fragment_i_want_to_donate.
 */
public class IWantToDonateFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.donation_fragment.IWantToDonateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds a view by id, failing with the quoted field name if it is absent,
    // then casts it to the field's type. A layout missing any of these ids stops binding at that
    // view.
    view = finder.findRequiredView(source, R.id.tv_donate_region, "field 'tv_region'");
    target.tv_region = finder.castView(view, R.id.tv_donate_region, "field 'tv_region'");
    view = finder.findRequiredView(source, R.id.et_donate_school, "field 'et_school'");
    target.et_school = finder.castView(view, R.id.et_donate_school, "field 'et_school'");
    // The fragment fills sp_category whenever sp_type's selection changes, so the two spinners are
    // only useful together.
    view = finder.findRequiredView(source, R.id.sp_donate_type, "field 'sp_type'");
    target.sp_type = finder.castView(view, R.id.sp_donate_type, "field 'sp_type'");
    view = finder.findRequiredView(source, R.id.sp_donate_category, "field 'sp_category'");
    target.sp_category = finder.castView(view, R.id.sp_donate_category, "field 'sp_category'");
    // The ids and the field names are worded differently here, as et_donate_bust binds
    // et_clothes_bust. The quoted text in each call names the field, not the id, so search for the
    // field when a bind error appears.
    view = finder.findRequiredView(source, R.id.et_donate_bust, "field 'et_clothes_bust'");
    target.et_clothes_bust = finder.castView(view, R.id.et_donate_bust, "field 'et_clothes_bust'");
    view = finder.findRequiredView(source, R.id.et_donate_sleeve, "field 'et_clothes_sleeve_length'");
    target.et_clothes_sleeve_length = finder.castView(view, R.id.et_donate_sleeve, "field 'et_clothes_sleeve_length'");
    view = finder.findRequiredView(source, R.id.et_donate_length, "field 'et_clothes_length'");
    target.et_clothes_length = finder.castView(view, R.id.et_donate_length, "field 'et_clothes_length'");
    view = finder.findRequiredView(source, R.id.et_donate_hips, "field 'et_trousers_hips'");
    target.et_trousers_hips = finder.castView(view, R.id.et_donate_hips, "field 'et_trousers_hips'");
    view = finder.findRequiredView(source, R.id.et_donate_trousers_length, "field 'et_trousers_length'");
    target.et_trousers_length = finder.castView(view, R.id.et_donate_trousers_length, "field 'et_trousers_length'");
    // The fragment later puts the three slots in an array in the order photo1, photo2, photo3, and
    // that order is the slot index used as the request code.
    view = finder.findRequiredView(source, R.id.iv_donate_photo1, "field 'iv_photo1'");
    target.iv_photo1 = finder.castView(view, R.id.iv_donate_photo1, "field 'iv_photo1'");
    view = finder.findRequiredView(source, R.id.iv_donate_photo2, "field 'iv_photo2'");
    target.iv_photo2 = finder.castView(view, R.id.iv_donate_photo2, "field 'iv_photo2'");
    view = finder.findRequiredView(source, R.id.iv_donate_photo3, "field 'iv_photo3'");
    target.iv_photo3 = finder.castView(view, R.id.iv_donate_photo3, "field 'iv_photo3'");
    view = finder.findRequiredView(source, R.id.btn_donate_commit, "field 'btn_commit'");
    target.btn_commit = finder.castView(view, R.id.btn_donate_commit, "field 'btn_commit'");
  }

  @Override
  public void unbind(T target) {
    // Unbind mirrors bind field for field, so a field added to bind must also be cleared here or
    // the fragment keeps the old view after onDestroyView.
    target.tv_region = null;
    target.et_school = null;
    target.sp_type = null;
    target.sp_category = null;
    target.et_clothes_bust = null;
    target.et_clothes_sleeve_length = null;
    target.et_clothes_length = null;
    target.et_trousers_hips = null;
    target.et_trousers_length = null;
    target.iv_photo1 = null;
    target.iv_photo2 = null;
    target.iv_photo3 = null;
    target.btn_commit = null;
  }
}
