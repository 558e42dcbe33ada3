/*
 * Binds the donation web page activity's single web view field by id, and clears it again on
 * unbind.
 */
package com.zennovan.betterone.activity.donation;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class DonationWebViewActivity$$ViewBinder<T extends com.zennovan.betterone.activity.donation.DonationWebViewActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView_donation, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView_donation, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
