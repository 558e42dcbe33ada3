/*
 * The caller marks a choice with setCheckItem, which redraws the list; getView then colours each
 * row by comparing its position with the stored one.
 */
package com.zennovan.betterone.adapters.wardrobe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.ImageGalleryUtils;

import java.util.List;

/**
 * The choices of one drop-down menu tab; the checked choice is drawn in the theme colour.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * The first choice is checked until setCheckItem is called.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        // A position outside the list leaves no row highlighted.
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // 44 dp converted to pixels and set only on new rows; recycled rows keep it.
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageGalleryUtils.dp2px(context, 44)));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(14);
            text.setBackgroundColor(context.getResources().getColor(R.color.theme_white));
        }
        text.setText(list.get(position));
        // Set on every call, because a recycled row may still carry the colour of a previously
        // checked row.
        text.setTextColor(context.getResources().getColor(position == checkItemPosition ? R.color.theme_main : R.color.text_black));
        return text;
    }
}
