/*
 * The pager asks instantiateItem for a page as it comes near and calls destroyItem when it moves
 * away; each page is a new ImageView that the adapter itself adds to and removes from the
 * container.
 */
package com.zennovan.betterone.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovan.betterone.interfaces.IntroFinishClickListener;

import java.util.ArrayList;

/**
 * First-run intro pages, one full-screen picture each. Tapping the last page tells the context,
 * which must implement IntroFinishClickListener, that the intro is done.
 */
public class SlidingIntroAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public SlidingIntroAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableIds.get(position));
        // Only the last page gets a listener; with four pictures that is position 3. The context
        // is cast at tap time, so a context without IntroFinishClickListener throws
        // ClassCastException only on that tap.
        if (position == drawableIds.size() - 1) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IntroFinishClickListener) context).onIntroFinishClicked();
                }
            });
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
