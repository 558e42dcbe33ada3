/*
 * Fills a list with one row per fit result, showing the value name, a first result message and an
 * optional second message. Each getView call inflates a fresh item_fit_details row and reads the
 * item at that position from the same list that was given to ArrayAdapter.
 */
package com.zennovan.betterone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.FitResponseCompressed;
import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.StringUtils;

import java.util.ArrayList;

public class FitAdapterCompressed extends ArrayAdapter<FitResponseCompressed>
{
    public boolean showAdv = true;
    private final Context context;
    private ArrayList<FitResponseCompressed> fits;

    public FitAdapterCompressed(Context context, ArrayList<FitResponseCompressed> fits) {
        super(context, R.layout.item_fit_details , fits);
        this.context = context;
        this.fits = fits;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are inflated without a parent and convertView is not reused, so every call builds a
        // new view.
        View rowView = inflater.inflate(R.layout.item_fit_details, null);
        TextView textName = (TextView)
                rowView.findViewById(R.id.fit_details_item_name);
        TextView textResult1 = (TextView)
                rowView.findViewById(R.id.fit_details_item_result1);
        TextView textResult2 = (TextView)
                rowView.findViewById(R.id.fit_details_item_result2);

        textName.setText(fits.get(position).value_name);
        textResult1.setText(fits.get(position).result_message1);
        // The second message row collapses with GONE when empty so it takes no space; its text is
        // set either way.
        if (StringUtils.isEmpty(fits.get(position).result_message2)) {
            textResult2.setVisibility(View.GONE);
        } else {
            textResult2.setVisibility(View.VISIBLE);
        }
        textResult2.setText(fits.get(position).result_message2);
        return rowView;
    }
}
