/*
 * Shows a grid of recommended brands fetched through the app's API client, with three image
 * buttons that open other screens or dialogs. onCreateView binds the views, wraps
 * RecommendBrandAdapter in a fade-in AlphaInAnimationAdapter, and calls loadId unless the retained
 * advertisingBrands list already holds items. loadId clears the shared list and puts listLin into
 * its loading state. Its Retrofit callback then refills the list and switches listLin to content,
 * empty or error. Pulling either the header or the footer reloads the whole list after a 1000 ms
 * delay.
 */
package com.zennovan.betterone.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.RecommendListPlatformsResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.donation.DonationCategoryListActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.interfaces.AdvertisingBrand;
import com.zennovan.betterone.interfaces.BrandClickListener;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.NativeWebViewWrapper;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertisingFragment extends Fragment {

    private View view;

    @Bind(R.id.list_adv) GridView gridView;

    @Bind(R.id.imageBtn_sao) ImageButton btn_sao;

    @Bind(R.id.imageBtn_huohao) ImageButton btn_huohao;

    @Bind(R.id.imageBtn_wuma) ImageButton btn_wuma;

    /**
     * Shared by the adapter and loadId. The adapter reads it on every getCount and getItem, and
     * loadId clears it and then refills it. It survives view re-creation because the instance is
     * retained.
     */
    ArrayList<AdvertisingBrand> advertisingBrands;

    RecommendBrandAdapter adapter;

    @Bind(R.id.progressView) ProgressActivity listLin;

    @Bind(R.id.adv_pull_refresh_view) PullToRefreshView pullToRefreshView;

    AlphaInAnimationAdapter animationAdapter;

    /**
     * Holds the handler built in the btn_wuma dialog callback; each new person selection replaces
     * it.
     */
    public ComparisonHandler comparisonHandler;

    /**
     * Starts at -2 until newInstance sets an id. loadId stores its id here only after a successful
     * load. Refresh, footer and retry all reload this value.
     */
    public int currentId=-2;

    /**
     * The id is a plain field, not a Bundle argument, so a fragment re-created by the system
     * starts again at -2.
     */
    public static AdvertisingFragment newInstance(int id) {
        AdvertisingFragment fragment = new AdvertisingFragment();
        fragment.currentId = id;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps advertisingBrands and currentId across configuration
        // changes; only the views and adapters are rebuilt below.
        this.setRetainInstance(true);

        view = inflater.inflate(R.layout.fragment_advertising, container, false);
        ButterKnife.bind(this, view);

        // The list is null only on the first onCreateView. On later calls the retained list is
        // reused with its items still in it.
        if(advertisingBrands == null){
            advertisingBrands = new ArrayList<>();
        }

        // A new adapter is made for each view, but it reads the outer list, so retained items show
        // at once.
        adapter = new RecommendBrandAdapter(getActivity());

        animationAdapter = new AlphaInAnimationAdapter(adapter);
        // AlphaInAnimationAdapter fades items in as they first appear, and it is told which grid
        // it animates.
        animationAdapter.setAbsListView(gridView);

        gridView.setAdapter(animationAdapter);
        // Example: on the first show the list is empty, so loadId(currentId) fetches. After a
        // rotation with 12 retained items, adapter.getCount() is 12 and the content state shows
        // without a request.
        if (advertisingBrands == null || advertisingBrands.size() == 0) {
            loadId(currentId);
        } else {
            if (adapter.getCount() == 0) {
                showEmpty();
            } else {
                showListView();
            }
        }

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // After 1000 ms the list is reloaded from scratch, not appended to. loadId clears
                // the list at once, so the notify calls below show an empty grid until the
                // callback refills it.
                pullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // postDelayed already runs on the view's thread; the fragment may have
                        // detached or lost its view during the 1000 ms delay.
                        if (getActivity() == null || pullToRefreshView == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadId(currentId);
                                adapter.notifyDataSetChanged();
                                animationAdapter.notifyDataSetChanged();
                                // Ends the header animation before the request returns; the
                                // loading state of listLin covers the wait.
                                pullToRefreshView.onHeaderRefreshComplete();
                            }
                        });
                    }
                }, 1000);
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The same full reload as the header pull. The footer does not fetch a next page;
                // it fetches the same list again from the start.
                pullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() == null || pullToRefreshView == null) return;
                        loadId(currentId);
                        adapter.notifyDataSetChanged();
                        animationAdapter.notifyDataSetChanged();
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdvertisingBrand brand = (AdvertisingBrand)gridView.getItemAtPosition(position);
                // Brands with sub entries go to the host activity, which must implement
                // BrandClickListener or the cast throws ClassCastException. Other brands open
                // their link in WebViewActivity.
                if(brand.hasSub()){
                    ((BrandClickListener)getActivity()).onAdvertisementClicked(brand);
                }else{
                    WebViewActivity.startWithUrl(((AdvertisingBrand) gridView.getItemAtPosition(position)).getLink(), getActivity());
                }
            }
        });

        btn_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CaptureScannerActivity.class));
            }
        });

        btn_huohao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NativeWebViewWrapper.isNative picks the native DonationCategoryListActivity;
                // otherwise a fixed web page opens in WebViewActivity.
                if(NativeWebViewWrapper.isNative)
                {
                    DonationCategoryListActivity.start(getActivity());
                }
                else
                {
                    WebViewActivity.operUrl("http://app.example/site/donate/DonateSupport.html", getActivity(), true);
                }

            }
        });

        btn_wuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonSelectorFragment.showDialog(getActivity(), new PersonSelectorListener(){
                    @Override
                    public void setPerson(Person p) {
                        // On selection, a fresh ComparisonHandler is built for the chosen person
                        // with null as its second argument, and its itemNotFound(null) is called
                        // at once. Dismissing without a choice does nothing.
                        comparisonHandler = ComparisonHandler.createNewComparisonHandler(p, null);
                        comparisonHandler.itemNotFound(null);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the bound views, so async callbacks after this point must check
        // getActivity() and listLin before touching it.
        ButterKnife.unbind(this);
    }

    private void loadId(final int id) {
        // Order matters: showProgress and clear run before the request, so the grid empties while
        // loading. A failed load leaves currentId unchanged for the retry button.
        showProgress();
        advertisingBrands.clear();
        // The request takes no id argument. Retrofit 1 runs it in the background and delivers the
        // Callback on the main thread, so the adapter can be notified directly.
        App.getApiClient().getService().recommendListPlatforms(new Callback<TypeResult<RecommendListPlatformsResponse>>() {
            @Override
            public void success(TypeResult<RecommendListPlatformsResponse> recommendListResponseTypeResult, Response response) {
                if (recommendListResponseTypeResult.isSuccessAndHasData()) {
                    // The result is appended to the just-cleared list. The count afterwards picks
                    // the state: 0 items lead to showEmpty, and 5 items lead to showListView.
                    advertisingBrands.addAll(recommendListResponseTypeResult.result);
                    adapter.notifyDataSetChanged();
                    currentId = id;

                    if (adapter.getCount() == 0)
                        showEmpty();
                    else
                        showListView();
                } else {
                    // The toast needs an attached activity; showError makes its own check.
                    if (getActivity() != null)
                        ToastHelper.toastError(recommendListResponseTypeResult,getActivity());
                    showError(recommendListResponseTypeResult.errMsg);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() != null) {
                }
                // A network failure ends in the same error state as a rejected reply, with the
                // same retry button.
                showError(App.getContext().getString(R.string.network_error));
            }
        });
    }

    private void showError(String reason) {
        if (getActivity() != null && listLin != null) {
            // The retry button calls loadId(currentId) again, which goes back through the loading
            // state and a fresh request.
            listLin.showError(getResources().getDrawable(R.drawable.wifi), getResources().getString(
                    R.string.network_error), "", getResources().getString(R.string.restart_load),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadId(currentId);
                        }
                    });
        }
    }

    /**
     * Every show* helper is a no-op once detached or unbound, so late callbacks do not touch
     * released views.
     */
    private void showProgress() {
        if (getActivity() != null && listLin != null) {
            listLin.showLoading();
        }
    }

    private void showEmpty() {
        if (getActivity() != null && listLin != null) {
            listLin.showEmpty(getResources().getDrawable(R.drawable.empty), "No items", "");
        }
    }

    private void showListView() {
        if (getActivity() != null && listLin != null) {
            listLin.showContent();
        }
    }

    /**
     * Reads advertisingBrands from the outer fragment directly, so after a notify it shows
     * whatever the list holds at that moment.
     */
    public class RecommendBrandAdapter extends BaseAdapter {

        private final Context context;

        public RecommendBrandAdapter(Context context) {
            this.context = context;
        }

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
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_advertising, null);
            TextView tvSubtitle = (TextView) rowView.findViewById(R.id.tv_adv);
            TextView tvDesc = (TextView) rowView.findViewById(R.id.tv_fadv);
            ImageView image = (ImageView) rowView.findViewById(R.id.image_adv);
            final AdvertisingBrand item = (AdvertisingBrand) getItem(position);

            // The subtitle is set only when it is non-empty; otherwise the layout's own text is
            // left in place. The description is set as it comes. The image loads asynchronously
            // through ImageLoader with App.advertisingInsideOptions.
            if (!StringUtils.isEmpty(item.getSubtitle()))
                tvSubtitle.setText(item.getSubtitle());
            tvDesc.setText(item.getDesc());

            ImageLoader.getInstance().displayImage(item.getImage(), image, App.advertisingInsideOptions);

            return rowView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
