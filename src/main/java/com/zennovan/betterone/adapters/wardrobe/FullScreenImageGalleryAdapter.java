/*
 * Pages are created and dropped by the pager as the user swipes; each is a fresh ImageView that
 * Picasso fills from the URL at its position.
 */
package com.zennovan.betterone.adapters.wardrobe;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovan.betterone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per wardrobe picture, shown whole on the screen.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {
    private final ArrayList<String> images;

    public FullScreenImageGalleryAdapter(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // The view is added to the pager before loading because fit() waits for the view's
        // measured size.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Picasso.with(container.getContext()).load(images.get(position))
                .placeholder(R.drawable.logo_with_text).fit().centerInside().into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
