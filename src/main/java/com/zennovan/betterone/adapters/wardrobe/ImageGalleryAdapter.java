/*
 * Cells are built in code: onCreateViewHolder sizes a square ImageView from the screen width, and
 * onBindViewHolder loads the URL into it with Picasso and sets the tap listener. The count follows
 * the urls list passed in.
 */
package com.zennovan.betterone.adapters.wardrobe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.utils.ImageGalleryUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A strip of square wardrobe pictures, sized so that three fit across the screen (four in
 * landscape); a tap reports the picture's position.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {
    private final ArrayList<String> urls;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnImageClickListener onImageClickListener;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    public ImageGalleryAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int columns = ImageGalleryUtils.isInLandscapeMode(context) ? 4 : 3;
        // Integer division of the screen width: 1080 px in portrait gives 360 px cells, 1920 px in
        // landscape gives 480 px, and any remainder is dropped.
        int size = context.getResources().getDisplayMetrics().widthPixels / columns;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // centerCrop fills the square cell and cuts off what sticks out; the placeholder shows
        // while loading.
        Picasso.with(holder.imageView.getContext()).load(urls.get(position))
                .placeholder(R.drawable.logo_with_text).fit().centerCrop().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // getAdapterPosition gives the position at tap time, not the bound one, and is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onImageClickListener.onImageClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
