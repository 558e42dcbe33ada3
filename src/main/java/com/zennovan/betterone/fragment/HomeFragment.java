/*
 * Shows a list of advertising brands under a header of three shortcut buttons, switching a
 * ProgressActivity between loading, empty, error and content states, with pull-to-refresh.
 * onCreateView inflates and binds the layout, then init builds the adapter and header. init either
 * fetches brands through loadId or reuses those already kept in advertisingBrands from an earlier
 * view. loadId clears the cached list and the adapter, asks the API for recommended platforms,
 * fills both on reply and picks the state view. The show helpers do nothing once the fragment has
 * no activity, because replies can arrive after it leaves.
 */
package com.zennovan.betterone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.RecommendListPlatformsResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.activity.wardrobe.MyWardrobeActivity;
import com.zennovan.betterone.adapters.BaseRecyclerAdapter;
import com.zennovan.betterone.adapters.MyHomeAdapter;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.AdvertisingBrand;
import com.zennovan.betterone.interfaces.BrandClickListener;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.segmentcontrol.MySwipeRefreshLayout;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment implements MySwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.progressView_home)
    ProgressActivity progressActivity;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh)
    MySwipeRefreshLayout swipeRefreshLayout;

    private MyHomeAdapter myHomeAdapter;

    private View view;
    /**
     * Lives as long as the fragment instance, not the view. loadId clears and refills it, and the
     * adapter is given the same brands.
     */
    private ArrayList<AdvertisingBrand> advertisingBrands;

    public static HomeFragment getInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_layout, container, false);
        // Binding must come before init, which uses recyclerView and swipeRefreshLayout straight
        // away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        if (advertisingBrands == null) {
            advertisingBrands = new ArrayList<>();
        }
        // A new adapter starts empty even when advertisingBrands already holds data, so on a
        // recreated view the else branch below hands it the cached brands.
        myHomeAdapter = new MyHomeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myHomeAdapter);
        // setHeader ends by calling setHeaderView on myHomeAdapter, so it has to run after the
        // adapter is created above.
        setHeader(recyclerView);
        myHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                ((AdvertisingBrand) data).hasSub();
                if (((AdvertisingBrand) data).hasSub()) {
                    ((BrandClickListener) getActivity()).onAdvertisementClicked(((AdvertisingBrand) data));
                } else {
                    // A brand without sub-items opens its own link in a web page instead.
                    WebViewActivity.startWithUrl(((AdvertisingBrand) data).getLink(), getActivity());
                }
            }
        });
        // Fetch only when nothing is cached; a non-empty list skips the network, fills the new
        // adapter and picks the state view.
        if (advertisingBrands == null || advertisingBrands.size() == 0) {
            loadId();
        } else {
            myHomeAdapter.addDatas(advertisingBrands);
            if (myHomeAdapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showListView();
            }
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(Utils.colors);
        // Refreshing is switched on here and switched off by onRefresh, which setRefreshEntry runs.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setRefreshEntry();
    }


    private void setHeader(RecyclerView view) {
        // The RecyclerView is passed only to supply layout params and the header is not attached
        // to it; the adapter takes it through setHeaderView below.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header, view, false);
        ImageButton btn_scan = (ImageButton) header.findViewById(R.id.imageBtn_scanit);
        ImageButton btn_wardrobe = (ImageButton) header.findViewById(R.id.imageBtn_wardrobe);
        ImageButton btn_donate = (ImageButton) header.findViewById(R.id.imageBtn_huohao);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureComparisonActivity.startIntent(getActivity());
            }
        });
        btn_wardrobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wardrobe opens, and the click is reported, only for a logged-in user; anyone
                // else gets the login dialog and nothing is sent.
                if (LoginManager.isLoggedIn()) {
                    MyWardrobeActivity.openIntent(getActivity());
                    colickWardrobeClothing();
                } else {
                    LoginManager.showLogindialog(getActivity());
                }


            }
        });
        btn_donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DonateActivity.class);
                getActivity().startActivity(intent);
                // The donation screen opens whatever the login state, and the visit is reported
                // with whatever token LoginManager returns.
                saveDonation();
            }
        });
        myHomeAdapter.setHeaderView(header);
    }


    private void loadId() {

        // Clearing both lists first means the addDatas call in success appends to empty lists.
        // Without it, every reload would list each brand twice.
        showProgress();
        advertisingBrands.clear();
        myHomeAdapter.clearDatas();
        App.getApiClient().getService().recommendListPlatforms(new Callback<TypeResult<RecommendListPlatformsResponse>>() {
            @Override
            public void success(TypeResult<RecommendListPlatformsResponse> recommendListResponseTypeResult, Response response) {
                // A reply that fails or carries no data shows a toast and the error view instead
                // of touching the list.
                if (recommendListResponseTypeResult.isSuccessAndHasData()) {
                    advertisingBrands.addAll(recommendListResponseTypeResult.result);
                    myHomeAdapter.addDatas(advertisingBrands);
                    myHomeAdapter.notifyDataSetChanged();
                    if (myHomeAdapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showListView();
                    }
                } else {
                    // The reply can arrive after the fragment has left its activity, so the toast
                    // is skipped when there is no activity to show it on.
                    if (getActivity() != null) {
                        ToastHelper.toastError(recommendListResponseTypeResult, getActivity());
                    }
                    showError(recommendListResponseTypeResult.errMsg);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() != null) {
                }
                // App.getContext is used because getActivity may already be null when the failure
                // arrives.
                showError(App.getContext().getString(R.string.network_error));
            }
        });
    }

    /**
     * The retry button runs loadId again, which returns to the loading view and repeats the
     * request.
     */
    private void showError(String reason) {
        if (getActivity() != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.wifi),
                    getResources().getString(R.string.network_error),
                    "", getResources().getString(R.string.restart_load), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadId();
                        }
                    });
        }
    }

    private void showProgress() {
        if (getActivity() != null) {
            progressActivity.showLoading();
        }
    }

    private void showEmpty() {
        if (getActivity() != null) {
            // Shown when the adapter reports zero items after brands were added.
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.empty),
                    "No items", "");
        }
    }

    private void showListView() {
        if (getActivity() != null) {
            progressActivity.showContent();
        }
    }

    private void colickWardrobeClothing() {
        // Both callbacks are empty, so the outcome of this report never changes the screen.
        App.getApiClient().getService().wardrobeColick(LoginManager.getRequestToken(), new Callback<TypeResult<EmptyResponse>>() {
            @Override
            public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void saveDonation() {
        // Same pattern as colickWardrobeClothing: the reply is not used.
        App.getApiClient().getService().savedonationAppUserDonation(LoginManager.getRequestToken(), new Callback<TypeResult<EmptyResponse>>() {
            @Override
            public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views; callbacks that arrive later check getActivity() or the bound
        // view before touching them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // The Handler is tied to the calling thread's looper, which is the main thread for a
        // refresh callback, so the Runnable runs there 3000 ms later.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left, and its views been unbound, during the delay.
                        if (getActivity() == null || swipeRefreshLayout == null) return;
                        loadId();
                        myHomeAdapter.notifyDataSetChanged();
                        // loadId only starts an async request. The spinner stops at once, and the
                        // ProgressActivity loading view shows the wait until the reply arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
    }
}
