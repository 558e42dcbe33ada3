/*
 * Assigns the four view fields of PersonNoDataScannerResultFragment from the inflated lazy-result
 * layout. Each is required and cast to its field's type (SquareLayout, RoundImageView or
 * TextView), and unbind clears them again.
 */
package com.zennovan.betterone.fragment.scannerresult;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.SquareLayout;

/**
 * Binds the ring container, photo and two text views of the lazy result layout by id.
 */
public class PersonNoDataScannerResultFragment$$ViewBinder<T extends com.zennovan.betterone.fragment.scannerresult.PersonNoDataScannerResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // circle_container must be the SquareLayout that the fragment gives its ring background; a
    // view of another class at this id fails in castView.
    view = finder.findRequiredView(source, R.id.circle_container, "field 'circleContainer'");
    target.circleContainer = finder.castView(view, R.id.circle_container, "field 'circleContainer'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.tvTop = finder.castView(view, R.id.tv_top, "field 'tvTop'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
  }

  @Override public void unbind(T target) {
    // unbind runs from the fragment's onDestroyView, and the fields stay null until the next bind.
    target.circleContainer = null;
    target.headImg = null;
    target.tvTop = null;
    target.tvBottom = null;
  }
}
