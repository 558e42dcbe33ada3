/*
 * Supplies the rows of ItemNoSearchResultActivity's list, one per GetIdFromGoodListItem, each
 * showing the item's brand_name. The same list is passed to ArrayAdapter and kept in the items
 * field. ItemNoSearchItemClickListener reads that field to map a tapped position to an item_id.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodListItem;
import com.zennovan.betterone.R;

import java.util.ArrayList;

public class ItemNoSearchAdapter extends ArrayAdapter<GetIdFromGoodListItem> {

    private final Context context;


    final ItemNoSearchResultActivity activity;
    /**
     * Read by position both in getView and by the click listener.
     */
    ArrayList<GetIdFromGoodListItem> items;

    public ItemNoSearchAdapter(ItemNoSearchResultActivity activity, Context context, ArrayList items) {
        super(context, R.layout.item_no_search_result_item, items);
        this.activity = activity;
        this.items = items;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, with no parent.
        View rowView = inflater.inflate(R.layout.item_no_search_result_item, null);
        TextView tvName = (TextView) rowView.findViewById(R.id.tv_name);
        // For a position outside items, the stack trace is printed and the row is returned with
        // its name text as laid out.
        try {
            tvName.setText(items.get(position).brand_name);
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        return rowView;
    }

}
