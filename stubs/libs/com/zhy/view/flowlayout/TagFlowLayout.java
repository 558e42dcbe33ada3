// Stand-in for hongyang's (zhy) FlowLayout library TagFlowLayout, written from the app's calls: a
// FlowLayout whose children are the tag views made by a TagAdapter. A click toggles the tag's
// selection, marks the tag view selected (and checked, if it is Checkable) so a state selector
// shows it, and passes every selected position to the OnSelectListener. The layout attribute
// max_select limits how many tags may be selected (default -1: any); with 1, a click on another
// tag moves the selection to it.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new TreeSet<>();
    private int maxSelect = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("max_select".equals(attrs.getAttributeName(i))) maxSelect = attrs.getAttributeIntValue(i, -1);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showAdapter();
    }

    @SuppressWarnings("unchecked")
    void showAdapter() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.selected);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.remove(position)) {
                        if (maxSelect == 1) selected.clear();
                        else if (maxSelect > 0 && selected.size() >= maxSelect) return;
                        selected.add(position);
                    }
                    for (int c = 0; c < getChildCount(); c++) mark(getChildAt(c), selected.contains(c));
                    if (onSelectListener != null) onSelectListener.onSelected(new TreeSet<>(selected));
                }
            });
            addView(tag);
            mark(tag, selected.contains(i));
        }
    }

    private static void mark(View tag, boolean on) {
        tag.setSelected(on);
        if (tag instanceof Checkable) ((Checkable) tag).setChecked(on);
    }
}
