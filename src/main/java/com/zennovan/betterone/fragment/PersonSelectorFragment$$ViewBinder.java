/*
 * Copies the person grid, the confirm text view and the progress bar from PersonSelectorFragment's
 * inflated layout into its annotated fields, and clears them on unbind.
 */
package com.zennovan.betterone.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ExpandableHeightGridViewDialog;

public class PersonSelectorFragment$$ViewBinder<T extends PersonSelectorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.lin_ok, "field 'linOk'");
        target.linOk = finder.castView(view, R.id.lin_ok, "field 'linOk'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.linOk = null;
        target.progressBar = null;
    }
}
