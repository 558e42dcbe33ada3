/*
 * Backs a vertical list where each row shows a WardrobeClothing name above a horizontal strip of
 * its style images. getView reuses row views through a ViewHolder kept as the view's tag. On every
 * bind it rebuilds, from the item's styleMap, a URL list and a matching clothing-id list. It then
 * gives the row's RecyclerView a fresh horizontal layout manager, a spacing decoration and an
 * ImageGalleryAdapter. Image taps are forwarded to the optional listener with the tapped index and
 * both lists.
 */
package com.zennovan.betterone.adapters.wardrobe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.wardrobe.StyleMap;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothing;
import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.ImageGalleryUtils;
import com.zennovan.betterone.views.segmentcontrol.GridSpacesItemDecoration;

import java.util.ArrayList;

public class ListviewWardrobeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<WardrobeClothing> clothingArrayList;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public ListviewWardrobeAdapter(Context context,ArrayList<WardrobeClothing> clothingArrayList){
        this.context=context;
        this.clothingArrayList=clothingArrayList;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return clothingArrayList ==null ? 0 : clothingArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return clothingArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views. A recycled row gets its holder back from
        // the tag set here, so the tag must be set before the view is first returned.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_wardrobe_item, parent, false);
            holder = new ViewHolder();
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recy_list);
            holder.tv_Title=(TextView)convertView.findViewById(R.id.tv_list_waredr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Title.setText(clothingArrayList.get(position).name);
        // This column count goes only to the spacing decoration: 4 in landscape, 3 otherwise. The
        // strip itself always scrolls as a single horizontal line.
        int numOfColumns;
        if(ImageGalleryUtils.isInLandscapeMode(context))
        {
            numOfColumns=4;
        }else {
            numOfColumns=3;
        }
        // Both lists are filled in the same loop, so index k of each refers to the same StyleMap
        // entry. They are final so the tap callback below can capture them.
        final ArrayList<String> arrayList=new ArrayList<String>();
        final ArrayList<String> arrayWardrobeClothingId=new ArrayList<String>();
        ArrayList<StyleMap> styleMap=clothingArrayList.get(position).styleMap;

        for(StyleMap styleMapItem:styleMap){
            arrayList.add(styleMapItem.url);
            arrayWardrobeClothingId.add(styleMapItem.wardrebe_clothing_id);
        }

        // A new manager is made on every bind and replaces whatever manager the recycled row held.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(arrayList);
        imageGalleryAdapter.setOnImageClickListener(new ImageGalleryAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The listener is read at tap time, so one set after the row was bound still
                // receives the tap.
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onRecyclerClick(position,arrayList,arrayWardrobeClothingId);
                }
            }
        });
        // The spacing is 1 dp converted to pixels for this context's screen density.
        GridSpacesItemDecoration spacesItemDecoration = new GridSpacesItemDecoration(ImageGalleryUtils.dp2px(context, 1), numOfColumns);


        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // A recycled row still holds the decoration of its last bind; it is swapped, not stacked.
        if (holder.spacesItemDecoration != null) {
            holder.recyclerView.removeItemDecoration(holder.spacesItemDecoration);
        }
        holder.spacesItemDecoration = spacesItemDecoration;
        holder.recyclerView.addItemDecoration(spacesItemDecoration);
        // Setting a new adapter replaces the images left from the row's previous item.
        holder.recyclerView.setAdapter(imageGalleryAdapter);
        return convertView;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener=listener;
    }

    /**
     * Receives the tapped index plus the row's URL and clothing-id lists, which are parallel:
     * url.get(i) and wardrobeClothing_id.get(i) come from the same style entry.
     */
    public interface OnRecyclerViewItemClickListener {
        void onRecyclerClick(int position,ArrayList<String> url,ArrayList<String> wardrobeClothing_id);
    }

    /**
     * spacesItemDecoration remembers the decoration added at the last bind, so the next bind can
     * remove it first.
     */
    class ViewHolder {
        RecyclerView recyclerView;
        TextView tv_Title;
        GridSpacesItemDecoration spacesItemDecoration;
    }
}
