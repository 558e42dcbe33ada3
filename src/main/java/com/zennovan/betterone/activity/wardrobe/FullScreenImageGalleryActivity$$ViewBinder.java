/*
 * Looks up five views of the gallery activity by id in the given source and stores each, cast to
 * its field's type, in the matching field of the target. Unbind later clears the same five fields.
 * The text passed with each lookup names the field, so a missing view can be reported against it.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class FullScreenImageGalleryActivity$$ViewBinder<T extends com.zennovan.betterone.activity.wardrobe.FullScreenImageGalleryActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched as required, so bind fails on the first id the layout lacks rather than
     * leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
        // The view with id tv_right is stored in the field named tv_edit; the id and the field
        // name differ on purpose in the binding.
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_edit'");
        target.tv_edit = finder.castView(view, R.id.tv_right, "field 'tv_edit'");
        view = finder.findRequiredView(source, R.id.ll_image_full, "field 'dotsLayout'");
        target.dotsLayout = finder.castView(view, R.id.ll_image_full, "field 'dotsLayout'");
    }

    /**
     * Nulls every field that bind set, which releases the views; the activity's null check on
     * mViewPager relies on this.
     */
    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.tv_title = null;
        target.btn_back = null;
        target.tv_edit = null;
        target.dotsLayout = null;
    }
}
