/*
 * Lists the brands the logged-in user follows and lets each row toggle its follow state. onCreate
 * binds the views, attaches an AttentionAdapter over an empty list and calls load. load asks the
 * service for the followed brands using the request token, appends the returned items, and
 * switches the progress view between loading, content, empty and error. The adapter's items list
 * is shared state: load adds to it, the header refresh removes unfollowed entries, and each row's
 * heart button flips its item's follow flag after a successful server call. Tapping a row opens
 * the brand link in WebViewActivity.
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

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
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

public class BrandAttentionActivity extends BaseActivity {

    @Bind(R.id.atter_list)
    ListView listView;
    @Bind(R.id.progress)
    ProgressActivity progress;
    /**
     * Created in onCreate over an empty list; load and the header refresh change its items
     * directly.
     */
    AttentionAdapter adapter;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.brand_refresh_view)
    PullToRefreshView pullToRefreshView;

    /**
     * Opens this screen with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BrandAttentionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_attention);
        ButterKnife.bind(this);
        // Starts empty; rows appear only once load's success callback adds them.
        adapter = new AttentionAdapter(this, new ArrayList<BrandList.BrandItem>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the tapped item back from the adapter at the clicked position.
                BrandList.BrandItem item = (BrandList.BrandItem) listView.getAdapter().getItem(position);
                WebViewActivity.startWithUrl(item.brand_link, activity);
            }
        });

        // Called after the adapter is set, because the callback casts listView.getAdapter() to
        // AttentionAdapter.
        load();

        tv_Title.setText("关注品牌");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A footer pull fetches nothing new: after one second it only redraws the rows and closes
        // the footer.
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
        // A header pull also fetches nothing. After one second it prunes the list in place and
        // closes the header.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // drop brands that were unfollowed since the last refresh
                                ArrayList<BrandList.BrandItem> itemsToBeRemoved = new ArrayList<BrandList.BrandItem>();
                                // Items are gathered first and removed after the loop, because
                                // removing inside the for-each could throw
                                // ConcurrentModificationException. For example, with three items
                                // of which the second is unfollowed, one item is removed and two
                                // rows remain.
                                for (BrandList.BrandItem brandItem : adapter.items) {
                                    if (!brandItem.follow) {
                                        itemsToBeRemoved.add(brandItem);
                                    }
                                }
                                adapter.items.removeAll(itemsToBeRemoved);
                                adapter.notifyDataSetChanged();
                                pullToRefreshView.onHeaderRefreshComplete();
                            }
                        });

                    }
                }, 1000);
            }
        });
    }

    /**
     * Shows the loading view, then requests the followed brands. Returned items are appended to
     * the current list rather than replacing it, so the list is never cleared here.
     */
    private void load() {
        progress.showLoading();
        App.getApiClient().getService().getFollowedBrand(LoginManager.getRequestToken(), new Callback<TypeResult<ArrayList<BrandList.BrandItem>>>() {
            @Override
            public void success(TypeResult<ArrayList<BrandList.BrandItem>> brandItemTypeResult, Response response) {
                // Replies that fail the success-and-data check get the error toast and the error
                // view instead.
                if (brandItemTypeResult.isSuccessAndHasData()) {
                    for (BrandList.BrandItem item : brandItemTypeResult.result) {
                        ((AttentionAdapter) listView.getAdapter()).items.add(Associator.associateBrandItem(item));
                    }
                    ((AttentionAdapter) listView.getAdapter()).notifyDataSetChanged();
                    // When the adapter holds no items after appending, the empty view is shown
                    // instead of the list.
                    if (((AttentionAdapter) listView.getAdapter()).getCount() == 0) {
                        showEmpty();
                    } else {
                        progress.showContent();
                    }
                } else {
                    ToastHelper.toastError(brandItemTypeResult, BrandAttentionActivity.this);
                    showError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call leaves the list as it was and shows the retry view.
                ToastHelper.toastRetrofitError(BrandAttentionActivity.this, error);
                showError();
            }
        });
    }

    /**
     * Error view with the wifi picture, the network-error text and a restart button whose click
     * runs load again.
     */
    private void showError() {
        progress.showError(getResources().getDrawable(R.drawable.wifi), getResources().getString(R.string.network_error), "", getResources().getString(R.string.restart_load), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
    }

    /**
     * Empty view with the empty picture and a fixed caption.
     */
    private void showEmpty() {
        progress.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据", "");
    }

    /**
     * Adapter over a list of brand items that the activity reads and changes directly through
     * items. Each row shows the brand name, its logo and a follow button.
     */
    public class AttentionAdapter extends BaseAdapter {
        private final Context context;
        public ArrayList<BrandList.BrandItem> items = null;

        public AttentionAdapter(Context context, ArrayList<BrandList.BrandItem> items) {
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
            // The position doubles as the id, so ids do not stay with an item when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BrandList.BrandItem item = (BrandList.BrandItem) getItem(position);
            final BrandViewHolder brandViewHolder;
            // A new row is inflated and its views are cached in a holder stored as the tag. A
            // recycled row reuses that holder and skips findViewById.
            if (convertView == null) {
                brandViewHolder = new BrandViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_brand, null);
                brandViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                brandViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_list);
                brandViewHolder.btnFollow = (ImageButton) convertView.findViewById(R.id.btn_follow);
                convertView.setTag(brandViewHolder);
            } else {
                brandViewHolder = (BrandViewHolder) convertView.getTag();
            }

            brandViewHolder.tvTitle.setText(item.brand_name);
            ImageLoader.getInstance().displayImage(item.brand_logo, brandViewHolder.imageView, App.messageOptions);

            // The heart picture follows the current flag each time the row is bound, so a recycled
            // row never keeps another item's picture.
            brandViewHolder.setFollowBtn(item, context);

            // A new listener is set on each bind, so the click always acts on the item this row
            // shows now.
            brandViewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the reverse of the current state; the local flag takes the sent value
                    // only once the server reports success.
                    final boolean follow = !item.follow;
                    // For an item whose follow is true, the call sends false. On success the flag
                    // becomes false and the redraw shows heart2.
                    App.getApiClient().getService().updateBrandFollow(
                            LoginManager.getRequestToken(),
                            item.brand_id,
                            follow,
                            new Callback<TypeResult<EmptyResponse>>() {
                                @Override
                                public void success(TypeResult<EmptyResponse> typeResult, Response response) {
                                    if (typeResult.isSuccess()) {
                                        item.follow = follow;
                                        App.followCountChanged();
                                    }
                                    // Refreshes even on an unsuccessful reply; the rows are redrawn
                                    // from their current items, as this row may show another now.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure only a toast appears and the flag is unchanged.
                                    // The cast holds because the adapter was created with this
                                    // activity as its context.
                                    ToastHelper.toastRetrofitError((Activity) context, error);
                                }
                            }
                    );
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's title, logo and follow button so that recycled rows skip the view lookups.
     */
    public static class BrandViewHolder {
        TextView tvTitle;
        ImageView imageView;
        ImageButton btnFollow;

        /**
         * Sets the heart background when the item is followed and heart2 when it is not.
         */
        public void setFollowBtn(BrandList.BrandItem item, Context context) {
            if(item.follow){
                btnFollow.setBackground(context.getResources().getDrawable(R.drawable.heart));
            }else{
                btnFollow.setBackground(context.getResources().getDrawable(R.drawable.heart2));
            }
        }
    }
}
