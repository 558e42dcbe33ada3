/*
 * Connects the view fields of AdvertisingFragment to the views of its inflated layout, and
 * releases them again. ButterKnife.bind(this, view) in the fragment's onCreateView reaches bind
 * with the fragment and its root view. bind looks up six views by resource id and casts each one
 * to the declared type of its field. unbind sets the same six fields back to null. The binder
 * writes the fields directly, so they must stay non-private and in this package.
 */
package com.zennovan.betterone.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;

public class AdvertisingFragment$$ViewBinder<T extends AdvertisingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when an id is missing from the
        // layout, so the layout and this field list must change together.
        View view;
        view = finder.findRequiredView(source, R.id.list_adv, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.list_adv, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.imageBtn_sao, "field 'btn_sao'");
        target.btn_sao = (ImageButton) finder.castView(view, R.id.imageBtn_sao, "field 'btn_sao'");
        view = finder.findRequiredView(source, R.id.imageBtn_huohao, "field 'btn_huohao'");
        target.btn_huohao = (ImageButton) finder.castView(view, R.id.imageBtn_huohao, "field 'btn_huohao'");
        view = finder.findRequiredView(source, R.id.imageBtn_wuma, "field 'btn_wuma'");
        target.btn_wuma = (ImageButton) finder.castView(view, R.id.imageBtn_wuma, "field 'btn_wuma'");
        view = finder.findRequiredView(source, R.id.progressView, "field 'listLin'");
        target.listLin = (ProgressActivity) finder.castView(view, R.id.progressView, "field 'listLin'");
        view = finder.findRequiredView(source, R.id.adv_pull_refresh_view, "field 'pullToRefreshView'");
        target.pullToRefreshView = (PullToRefreshView) finder.castView(view, R.id.adv_pull_refresh_view, "field 'pullToRefreshView'");
    }

    /**
     * Reached through ButterKnife.unbind. The retained fragment outlives its views, so dropping
     * these references stops it from holding a destroyed view tree.
     */
    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.btn_sao = null;
        target.btn_huohao = null;
        target.btn_wuma = null;
        target.listLin = null;
        target.pullToRefreshView = null;
    }
}
