/*
 * getView builds each row as a plain TextView, styled once when created and refilled with a
 * measurement on every call. rowHeightDp and textSizeSp are read only when a row is created, so a
 * subclass has to set them in its constructor, before the list asks for rows.
 */
package com.zennovan.betterone.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per measurement of a blurred result: the measurement name and the smallest garment
 * size that fits it. Rows are 36 dp high; the result screen sizes its list by that height.
 */
public class BlurredResponseItemAdapter extends BaseAdapter {
    private final ArrayList<BlurredResponse.BlurredResponseItem> items;
    private final Activity activity;
    protected int rowHeightDp = 36;
    protected float textSizeSp = 15;

    public BlurredResponseItemAdapter(ArrayList<BlurredResponse.BlurredResponseItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for any row.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has its size and style, so only the text is set again.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(rowHeightDp)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Utils.dipToPixels(16), 0, Utils.dipToPixels(16), 0);
            row.setTextSize(textSizeSp);
            row.setTextColor(activity.getResources().getColor(R.color.text_black));
        }
        BlurredResponse.BlurredResponseItem item = items.get(position);
        // Locale.CHINA keeps a dot as the decimal mark; a minimum of 85.96 with the name 腰围 shows
        // as "腰围：不小于 86.0 cm".
        row.setText(String.format(Locale.CHINA, "%s：不小于 %.1f cm", item.measurement_name, item.measurement_min));
        return row;
    }
}
