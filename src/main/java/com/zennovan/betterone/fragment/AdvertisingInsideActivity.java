/*
 * Shows a list of advertising brands fetched for one id, with loading, error and pull-to-refresh
 * states. onCreate binds the views, wraps RecommendBrandAdapter in a fade-in adapter and starts
 * loadId; the refresh gesture and the refresh button call loadId again with currentId. loadId
 * empties advertisingBrands, requests the list, fills it on success and switches the layout
 * through showProgress, showListView or showError. Two seconds after any reply, the handler ends
 * the refresh animation. Tapping a row either passes the brand to the hosting activity as a
 * BrandClickListener or opens its link in a web view.
 */
package com.zennovan.betterone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.RecommendListResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.AdvertisingBrand;
import com.zennovan.betterone.interfaces.BrandClickListener;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuesda.walker.circlerefresh.CircleRefreshLayout;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertisingInsideActivity extends BaseActivity {

    @Bind(R.id.list_adv)
    ListView listAdv;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_loading)
    TextView tvLoading;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.refresh_btn)
    ImageButton refreshBtn;
    @Bind(R.id.refresh_lin)
    LinearLayout refreshLin;
    @Bind(R.id.ref)
    CircleRefreshLayout ref;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Starts at -2 and is replaced in onCreate by the "id" extra, or by -1 when the intent carries
     * none; every reload uses this value.
     */
    public int currentId = -2;

    RecommendBrandAdapter adapter;

    /**
     * Launches this screen from context, with the brand id and a title placed in the intent
     * extras.
     */
    public static void start(Activity context, int id, String title) {
        context.startActivity(new Intent(context, AdvertisingInsideActivity.class)
                        .putExtra("id", id)
                        .putExtra("title", title)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_advertising_inside);
        ButterKnife.bind(this);
        currentId = getIntent().getIntExtra("id", -1);
        tvTitle.setText("衣拍即合");
        // The list must exist before the adapter is created, because getCount and getItem read it
        // directly.
        if (advertisingBrands == null) {
            advertisingBrands = new ArrayList<AdvertisingBrand>();
        }
        adapter = new RecommendBrandAdapter(activity);
        // The fade-in adapter wraps the brand adapter and needs the list view to animate rows as
        // they appear, so the list gets the wrapper rather than the brand adapter.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listAdv);
        listAdv.setAdapter(animationAdapter);

        if (advertisingBrands == null || advertisingBrands.size() == 0) {
            loadId(currentId);
        }
        ref.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                loadId(currentId);
            }

            @Override
            public void completeRefresh() {

            }
        });
        listAdv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the wrapper, which hands the call on to
                // RecommendBrandAdapter.getItem, so the position indexes advertisingBrands
                // directly.
                AdvertisingBrand brand = (AdvertisingBrand) listAdv.getItemAtPosition(position);
                // A brand with sub entries goes to the hosting activity, which must implement
                // BrandClickListener or the cast fails; any other brand opens its link in
                // WebViewActivity.
                if (brand.hasSub()) {
                    ((BrandClickListener) activity).onAdvertisementClicked(brand);
                } else {
                    WebViewActivity.startWithUrl(((AdvertisingBrand) listAdv.getItemAtPosition(position)).getLink(), activity);
                }

            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadId(currentId);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    ArrayList<AdvertisingBrand> advertisingBrands;

    /**
     * Builds one row per entry of advertisingBrands, with the image sized to the screen width and
     * each text line hidden when it is empty.
     */
    public class RecommendBrandAdapter extends BaseAdapter {

        private final Context context;

        /**
         * Computes the image size once: the full screen width, and a height in the ratio 560 to
         * 1200, so a 1080-pixel-wide screen gives 1080 / 1200 × 560 = 504 pixels.
         */
        public RecommendBrandAdapter(Context context) {
            this.context = context;
            width = Utils.getScreenWidth(activity);
            height =(int) (width/1200f * 560f) ;

        }

        int width;
        int height;

        @Override
        public int getCount() {
            return advertisingBrands.size();
        }

        @Override
        public Object getItem(int position) {
            return advertisingBrands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row with no parent and sets its image to the precomputed
            // size before filling in the text.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = layoutInflater.inflate(R.layout.item_advertising_inside, null);
            TextView tvDesc = (TextView) rowView.findViewById(R.id.tv_adv);
            TextView tvSubtitle = (TextView) rowView.findViewById(R.id.tv_fadv);
            ImageView image = (ImageView) rowView.findViewById(R.id.image_adv);

            ViewGroup.LayoutParams widthLayoutParams = image.getLayoutParams();
            widthLayoutParams.width = width;
            widthLayoutParams.height = height;
            AdvertisingBrand item = (AdvertisingBrand) getItem(position);
            // The description and the subtitle are each shown only when non-empty; otherwise the
            // view is GONE and takes no space.
            if (!StringUtils.isEmpty(item.getDesc())) {
                tvDesc.setText(item.getDesc());
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.getSubtitle())) {
                tvSubtitle.setText(item.getSubtitle());
                tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                tvSubtitle.setVisibility(View.GONE);
            }

            // The image loader fetches the image by its address into this row's image view, using
            // the shared display options held in App.
            ImageLoader.getInstance().displayImage(item.getImage(), image, App.advertisingInsideOptions);
            return rowView;
        }
    }

    /**
     * Reloads the list for id. It shows the progress state and empties the list, then asks the API
     * for that id's recommendations and handles the reply in the callback below. The arguments 1
     * and 100 are the same on every call.
     */
    private void loadId(final int id) {
        showProgress();
        // The list is cleared before the request is sent, so it stays empty if the request fails.
        // The adapter is told at once, as the error view shows the list again.
        advertisingBrands.clear();
        adapter.notifyDataSetChanged();
        App.getApiClient().getService()
                .recommendList(1, 100, id, new Callback<TypeResult<RecommendListResponse>>() {

                    @Override
                    public void success(TypeResult<RecommendListResponse> recommendListResponseTypeResult, Response response) {
                        // Message 1 reaches the handler two seconds later; the handler then
                        // refreshes the adapter and ends the pull-to-refresh animation, whatever
                        // the outcome.
                        handler.sendEmptyMessageDelayed(1, 2000);

                        // Only a reply with success and data fills the list; new entries are
                        // appended to the list emptied at the start, and currentId becomes the
                        // loaded id.
                        if (recommendListResponseTypeResult.isSuccessAndHasData()) {
                            advertisingBrands.addAll(recommendListResponseTypeResult.result.brand_ad_list);
                            adapter.notifyDataSetChanged();
                            currentId = id;
                            showListView();
                        } else {
                            // Any other reply shows a toast with the error while activity is set,
                            // then the error state with the reply's errMsg as its message.
                            if (activity != null) {
                                ToastHelper.toastError(recommendListResponseTypeResult, activity);
                            }
                            showError(recommendListResponseTypeResult.errMsg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (activity != null) {
                        }
                        // A failure ends the refresh animation the same way as a success.
                        handler.sendEmptyMessageDelayed(1, 2000);
                        showError(App.getContext().getString(R.string.network_error));
                    }
                });
    }


    /**
     * Error state: the empty list stays visible, and the refresh row shows the reason and the
     * refresh button; the progress bar becomes INVISIBLE and the loading text GONE.
     */
    private void showError(String reason) {
        // The text is set only while activity is set, and any exception is printed so that the
        // visibility changes below still run.
        try {
            if (activity != null) {
                tvRefresh.setText(reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listAdv.setVisibility(View.VISIBLE);
        refreshLin.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.VISIBLE);
        tvRefresh.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        tvLoading.setVisibility(View.GONE);
    }

    /**
     * Loading state: the list is GONE, and the refresh row shows the loading text and the progress
     * bar; the refresh button is INVISIBLE, so it keeps its space, and the error text is GONE.
     */
    private void showProgress() {
        listAdv.setVisibility(View.GONE);
        refreshLin.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.INVISIBLE);
        tvLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvRefresh.setVisibility(View.GONE);
    }

    private void showEmpty() {
        tvLoading.setVisibility(View.GONE);
        listAdv.setVisibility(View.VISIBLE);
        refreshLin.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        try {
            tvRefresh.setText("No items");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Content state: the list is visible, and the whole refresh row, with everything in it, is
     * GONE.
     */
    private void showListView() {
        tvLoading.setVisibility(View.GONE);
        listAdv.setVisibility(View.VISIBLE);
        refreshLin.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Message 1 is the only one handled. It arrives from the delayed post in the success and
     * failure callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The checks keep the delayed message from failing if adapter or ref is null
                    // when it arrives.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (ref != null) {
                        ref.finishRefreshing();
                    }
                    break;
            }
        }
    };
}
