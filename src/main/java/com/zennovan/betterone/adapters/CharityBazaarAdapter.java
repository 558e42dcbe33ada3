/*
 * Inherits the data list, header and click handling from BaseRecyclerAdapter and only inflates
 * item_card_view and fills it, so item positions and clicks follow the base class rules.
 */
package com.zennovan.betterone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.wardrobe.CharityBazaar;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cards of the charity bazaar grid: the item picture with its name under it, in the same card
 * layout as the home list.
 */
public class CharityBazaarAdapter extends BaseRecyclerAdapter<CharityBazaar> {

    /**
     * Looks up the name and picture views once per inflated card, so binding only sets their
     * content.
     */
    class CharityHolder extends Holder {
        TextView text;
        ImageView imageView;

        public CharityHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.pic);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only for the layout parameters.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
        return new CharityHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CharityBazaar data) {
        if (viewHolder instanceof CharityHolder) {
            ((CharityHolder) viewHolder).text.setText(data.name);
            // The picture loads asynchronously from data.ImageUrl with
            // App.advertisingInsideOptions, while the name is shown at once.
            ImageLoader.getInstance().displayImage(data.ImageUrl, ((CharityHolder) viewHolder).imageView, App.advertisingInsideOptions);
        }
    }
}
