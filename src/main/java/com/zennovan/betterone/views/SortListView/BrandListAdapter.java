/*
 * Backs a sticky-header list of brands. getView fills each row's name, logo and follow button from
 * a BrandItem. getHeaderView and getHeaderId group rows by the first character of sortLetters.
 * Each bound row gets a fresh SwipeDetector whose SwipeAction toggles the follow state on the
 * server when activated and opens the brand link when clicked. The adapter and those callbacks
 * share the same BrandItem objects, so when a server call succeeds and flips item.follow, later
 * binds show the new state. updateListView swaps in a new list and refreshes every row.
 */
package com.zennovan.betterone.views.SortListView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.BrandList.BrandItem;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.BrandSwipeDetector;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BrandListAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    protected Context mContext;
    /**
     * getCount calls size() on this, so it must be non-null; updateListView replaces the reference
     * rather than copying the items.
     */
    private List<BrandItem> list = null;
    /**
     * Handed to every SwipeDetector through populate.
     */
    private ListView listView;

    public BrandListAdapter(Context mContext, List<BrandItem> list, ListView listview) {
        this.mContext = mContext;
        this.list = list;
        this.listView = listview;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when updateListView changes the
        // order.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        BrandHolder viewHolder;
        final BrandItem mContent = (BrandItem) getItem(position);
        if (view == null) {
            viewHolder = new BrandHolder();
            // Inflated only for a fresh row; the holder stored as the tag caches the child views
            // so recycled rows skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_brand, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvFollow = (TextView) view.findViewById(R.id.tv_follow);
            viewHolder.mainView = (RelativeLayout) view.findViewById(R.id.main_view);
            viewHolder.followView = (RelativeLayout) view.findViewById(R.id.follow_view);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_list);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BrandHolder) view.getTag();
        }

        // Runs on every bind so a recycled row drops the previous item's follow label and color.
        viewHolder.setFollow(mContent, mContext);
        viewHolder.tvTitle.setText(mContent.brand_name);
        ImageLoader.getInstance().displayImage(mContent.brand_logo, viewHolder.imageView, App.messageOptions);

        // A new detector on each bind captures this row's item, holder and position, replacing the
        // touch listener left by the row's earlier use. Closing it with false, zero delay and no
        // finish listener puts the freshly bound row in its closed state.
        SwipeDetector mSwipeDetector = new SwipeDetector(mContent, viewHolder, position, listView);
        view.setOnTouchListener(mSwipeDetector);
        mSwipeDetector.close(false, 0L, null);
        return view;
    }

    /**
     * Scans rows in order and returns the first whose upper-cased first sort character equals
     * section as a char code, or -1. Example: section 66 ('B') matches an item with sortLetters
     * "b" and returns its index.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * notifyDataSetChanged makes the list call getView and getHeaderView again against the new
     * list.
     */
    public void updateListView(List<BrandItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static class BrandHolder {
        public RelativeLayout mainView;
        public RelativeLayout followView;
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvFollow;

        /**
         * A followed item gets the border color and the first label; an unfollowed one gets the
         * theme color and the second label. Every swipe outcome calls this to redraw the button
         * from item.follow.
         */
        public void setFollow(BrandItem item, Context context) {
            if (item.follow) {
                this.followView.setBackgroundColor(context.getResources().getColor(R.color.border));
                this.tvFollow.setText("取消");
            } else {
                this.followView.setBackgroundColor(context.getResources().getColor(R.color.theme_main));
                this.tvFollow.setText("关注");
            }
        }
    }

    /**
     * The header shows the item's whole sortLetters, but getHeaderId groups by its first character
     * only. If sortLetters is longer than one character, a group's header shows the full string of
     * whichever row is asked for.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        /** #1 - We check if the cell is being recycled, instead of tediously
         *       initializing all of our views individually every time, we simply
         *       retrieve the ViewHolder that was previously stored */
        HeaderViewHolder holder;

        if (convertView == null) {
            // #a - Initialize ViewHolder
            holder = new HeaderViewHolder();

            // #b - Inflate the layout
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_brand_header,
                    parent,
                    false);

            // #c - Initialize views in ViewHolder by calling findViewById() on the root View object
            holder.text = (TextView)convertView.findViewById(R.id.textView11);

            // #d - Set the ViewHolder object as "tag" of the root View object
            convertView.setTag(holder);
        } else {
            // #e - Retrieve the ViewHolder instance for the current cell
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // #2 - Now we display the data, here we just have to set the title!

        // #a - Set the headline
        String headerText = "" + list.get(position).sortLetters;
        holder.text.setText(headerText);
        return convertView;
    }

    /**
     * The id is the first character's code, for example "A" gives 65, so adjacent rows with the
     * same first character share one header.
     */
    @Override
    public long getHeaderId(int position) {
        //return the first character
        return list.get(position).sortLetters.charAt(0);
    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * The SwipeAction receives this detector so it can close the row once the server replies.
     */
    public class SwipeDetector extends BrandSwipeDetector {
        public SwipeDetector(final BrandItem item, final BrandHolder h, final int pos, ListView listView) {
            populate(h, pos, listView, new SwipeAction(h, item, this));
        }
    }

    public class SwipeAction implements BrandSwipeDetector.SwipeActionListener {
        BrandHolder h;
        BrandItem item;
        SwipeDetector swipeDetector;

        public SwipeAction(BrandHolder h, BrandItem item, SwipeDetector swipeDetector) {
            this.h = h;
            this.item = item;
            this.swipeDetector = swipeDetector;
        }

        /**
         * Shows an in-progress label, then asks the server for the opposite of item.follow. On
         * success it flips item.follow, updates the app-wide follow count and shows green. A
         * rejected request or a network failure shows red and leaves item.follow unchanged. Every
         * branch closes the row over 2000 ms and then calls setFollow, so the button ends up
         * showing the stored state.
         */
        @Override
        public void activated() {
            h.tvFollow.setText("正在");
            App.getApiClient().getService().updateBrandFollow(LoginManager.getRequestToken(), item.brand_id, !item.follow, new Callback<TypeResult<EmptyResponse>>() {
                @Override
                public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                    if (emptyResponseTypeResult.isSuccess()) {
                        App.followCountChanged();
                        // Flipped only after the server confirms, so the item never shows a state
                        // the server did not accept.
                        item.follow =!item.follow;
                        h.tvFollow.setText("成功");
                        h.followView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                        swipeDetector.close(true, 2000L, new BrandSwipeDetector.AnimationFinishListener() {
                            @Override
                            public void finished() {
                                h.setFollow(item, mContext);
                            }
                        });
                    } else {
                        // Only an invalid-token result raises a toast; other rejections show just
                        // the red label.
                        if(emptyResponseTypeResult.getType() == TypeResult.RESPONSE_INVALID_TOKEN) {
                            ToastHelper.toastError(emptyResponseTypeResult, (Activity)mContext);
                        }
                        h.tvFollow.setText("错误");
                        h.followView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                        swipeDetector.close(true, 2000L, new BrandSwipeDetector.AnimationFinishListener() {
                            @Override
                            public void finished() {
                                h.setFollow(item, mContext);
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    h.tvFollow.setText("error");
                    h.followView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                    swipeDetector.close(true, 2000L, new BrandSwipeDetector.AnimationFinishListener() {
                        @Override
                        public void finished() {
                            h.setFollow(item, mContext);
                        }
                    });
                }
            });
        }

        /**
         * Opens brand_link in a web view; mContext is cast to Activity, so the adapter must be
         * built with an Activity.
         */
        @Override
        public void clicked() {
            WebViewActivity.startWithUrl(item.brand_link, (Activity)mContext);
        }
    }
}
