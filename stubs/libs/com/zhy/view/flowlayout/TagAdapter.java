// Stand-in for hongyang's (zhy) FlowLayout library TagAdapter, written from the app's calls: the
// tags' data, the view made for each tag (getView, written by the app) and the positions that
// start selected. setSelectedList replaces those positions and shows them at once in the
// TagFlowLayout the adapter is set on.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... poses) {
        selected.clear();
        for (int pos : poses) selected.add(pos);
        if (layout != null) layout.showAdapter();
    }

    public void setSelectedList(Set<Integer> poses) {
        selected.clear();
        selected.addAll(poses);
        if (layout != null) layout.showAdapter();
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
