/*
 * Feeds a spinner from a list of PrimaryCategory objects. getCount reports the list size, or zero
 * when the list is null. getItem and getItemId index straight into the list. getView builds one
 * row per position showing that category's primary_category_name.
 */
package com.zennovan.betterone.adapters.donateAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.R;

import java.util.ArrayList;

public class SpinnerCategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<PrimaryCategory> primaryCategories;
    LayoutInflater inflater;

    public SpinnerCategoryAdapter(Context applicationContext, ArrayList<PrimaryCategory> primaryCategories) {
        this.primaryCategories = primaryCategories;
        this.context = applicationContext;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return primaryCategories == null ? 0 : primaryCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return primaryCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a category only while the list order
        // stays unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is overwritten, so every call inflates a new spinner_item
        // row with no parent attached.
        view = inflater.inflate(R.layout.spinner_item, null);
        if (view != null) {
            TextView names = (TextView) view.findViewById(R.id.textView32);
            names.setText(primaryCategories.get(i).primary_category_name);
        }
        return view;
    }
}
