/*
 * Shows the user's followed clothing items in a pull-to-refresh list and lets each one be
 * unfollowed or followed again. onCreate binds the views and installs an adapter over an empty
 * list. It then calls load, which fetches the followed items for the request token, appends them
 * to the adapter's shared items list and switches the progress view between loading, content,
 * empty and error states. Tapping a row opens its url in a web view, and the heart button changes
 * the follow flag on the server and then locally. A header pull never refetches: after a
 * one-second delay it only drops items whose flag is now cleared.
 */
package com.zennovan.betterone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClothingAttentionActivity extends BaseActivity {
    @Bind(R.id.atter_list)
    ListView listView;
    @Bind(R.id.progress)
    ProgressActivity progress;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.clothing_refresh_view)
    PullToRefreshView pullToRefreshView;
    /**
     * Backs the list view; load appends to adapter.items, and the refresh and follow handlers
     * change those same items in place.
     */
    ClothingAttentionAdapter adapter;

    /**
     * Opens this screen from the given activity with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ClothingAttentionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothing_attention);
        ButterKnife.bind(this);
        // Starts empty so the list view has an adapter before load's callback arrives and adds the
        // fetched items.
        adapter = new ClothingAttentionAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item at the tapped position from the adapter and opens its url in
                // WebViewActivity.
                WebViewActivity.startWithUrl(((ClothingItem) listView.getItemAtPosition(position)).url, activity);
            }
        });
        // Runs after the adapter is attached, because load's callback adds to adapter.items rather
        // than replacing them.
        load();
        tv_Title.setText("收藏宝贝");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Waits 1000 ms and then prunes on the UI thread; the pull only filters what is
                // already loaded and makes no request.
                pullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // drop items that have been unfollowed meanwhile
                                ArrayList<ClothingItem> itemsToBeRemoved = new ArrayList<>();
                                // Collects first and removes after the loop, since removing from
                                // adapter.items inside this for-each would throw
                                // ConcurrentModificationException; with flags true, false, true,
                                // two items remain.
                                for (ClothingItem item : adapter.items) {
                                    if (!item.follow) {
                                        itemsToBeRemoved.add(item);
                                    }
                                }
                                adapter.items.removeAll(itemsToBeRemoved);
                                adapter.notifyDataSetChanged();
                                // Ends the header animation that the pull started, once the pruned
                                // list has been redrawn.
                                pullToRefreshView.onHeaderRefreshComplete();
                            }

                        });
                    }

                }, 1000);
            }
        });
        // Turns off pull-up loading; no footer listener is set, and load makes a single request
        // with no paging.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
    }

    /**
     * Shows the loading state and requests the followed items; each result passes through
     * Associator.associateClothingItem before it is appended.
     */
    private void load() {
        progress.showLoading();
        App.getApiClient().getService().getFollowedClothing(LoginManager.getRequestToken(), new Callback<TypeResult<ArrayList<ClothingItem>>>() {
            @Override
            public void success(TypeResult<ArrayList<ClothingItem>> typeResult, Response response) {
                if (typeResult.isSuccessAndHasData()) {
                    for (ClothingItem item : typeResult.result) {
                        adapter.items.add(Associator.associateClothingItem(item));
                    }
                    adapter.notifyDataSetChanged();
                    // Ends both refresh indicators, so any header or footer animation still
                    // running stops once the data is in.
                    pullToRefreshView.onFooterRefreshComplete();
                    pullToRefreshView.onHeaderRefreshComplete();
                    // Tests the adapter's total count, not the result size, so items already in
                    // the list also count against the empty state.
                    if (adapter.getCount() == 0)
                        showEmpty();
                    else
                        progress.showContent();
                } else {
                    ToastHelper.toastError(typeResult, ClothingAttentionActivity.this);
                    showError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.toastRetrofitError(ClothingAttentionActivity.this, error);
                showError();
            }
        });
    }

    private void showEmpty() {
        // Empty state with the empty drawable, a "no data" message and a blank third text.
        progress.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据", "");
    }

    /**
     * Error state whose retry button calls load again, which shows loading and sends a new
     * request.
     */
    private void showError() {
        progress.showError(getResources().getDrawable(R.drawable.wifi), getResources()
                        .getString(R.string.network_error), "", getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                }
        );
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is
     * inflated. setFollowBtn picks the heart drawable for a followed item and heart2 otherwise.
     */
    public static class ViewHolder {
        TextView tvTitle;
        TextView tvcontent;
        ImageView imageView;
        ImageButton btnFollow;

        public void setFollowBtn(ClothingItem item, Context context) {
            if (item.follow) {
                btnFollow.setBackground(context.getResources().getDrawable(R.drawable.heart));
            } else {
                btnFollow.setBackground(context.getResources().getDrawable(R.drawable.heart2));
            }
        }
    }


    /**
     * Adapter over a public items list that the activity edits directly. Whoever changes items
     * must call notifyDataSetChanged afterwards.
     */
    public class ClothingAttentionAdapter extends BaseAdapter {
        public ArrayList<ClothingItem> items = null;
        private final Context context;

        public ClothingAttentionAdapter(Context context, ArrayList<ClothingItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ClothingItem item = (ClothingItem) getItem(position);
            final ViewHolder viewHolder;
            // Looks up child views only for a newly inflated row; a recycled row reuses the holder
            // from its tag, and all fields are rebound below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // With a null parent, the layout params of the inflated root are not applied to
                // the row.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_clothing, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_list);
                viewHolder.btnFollow = (ImageButton) convertView.findViewById(R.id.btn_follow);
                viewHolder.tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvTitle.setText(item.name);
            ImageLoader.getInstance().displayImage(item.pic_url, viewHolder.imageView, App.messageOptions);
            // Sets the heart on every bind, because a recycled row may have shown an item with the
            // opposite flag.
            viewHolder.setFollowBtn(item, context);
            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the negated flag; the local flag takes the sent value only after the
                    // server reports success, so a rejected or failed call leaves the UI unchanged.
                    final boolean follow = !item.follow;
                    App.getApiClient().getService().updateClothingFollow(LoginManager.getRequestToken(),
                            item.item_id, follow, new Callback<TypeResult<EmptyResponse>>() {
                                @Override
                                public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                                    if (emptyResponseTypeResult.isSuccess()) {
                                        item.follow = follow;
                                        // Reports the count change only after the server has
                                        // accepted the new follow state.
                                        App.followCountChanged();
                                    }

                                    // Runs even when the server refuses; the rows are redrawn from
                                    // their current items, as this row may show another item now.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Casts context to Activity; the adapter is created with this
                                    // activity, so the cast holds. On failure the flag is
                                    // unchanged and no redraw is needed.
                                    ToastHelper.toastRetrofitError((Activity) context, error);
                                }
                            });
                }
            });
            return convertView;
        }
    }
}
