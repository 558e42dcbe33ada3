/*
 * Shows a two-column grid of charity bazaar items fetched from the API service, and opens an
 * item's link in a web view when it is tapped. onCreateView inflates and binds the views, and
 * onActivityCreated then calls init. init wires the grid, adapter and refresh listener, then
 * either loads from the network or reuses items already held in charityBazaars. httpData clears
 * the list and adapter, requests the data, and on reply fills both and switches the
 * ProgressActivity between its loading, content, empty and error states. A swipe refresh waits
 * three seconds and then calls httpData again.
 */
package com.zennovan.betterone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.CharityBazaar;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.adapters.BaseRecyclerAdapter;
import com.zennovan.betterone.adapters.CharityBazaarAdapter;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.stillteaser.ItemOffsetDecoration;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharityBazaarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyclerview_charity)
    RecyclerView recyclerView;

    @Bind(R.id.progressView_charity)
    ProgressActivity progressActivity;

    @Bind(R.id.refresh_charity)
    SwipeRefreshLayout swipeRefreshLayout;

    private CharityBazaarAdapter adapter;

    /**
     * Kept as a field apart from the views, so a later init can refill a new adapter without a
     * request; httpData empties it before each load.
     */
    private ArrayList<CharityBazaar> charityBazaars;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.charity_bazaar_fragment, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    private void init() {
        if (charityBazaars == null) {
            charityBazaars = new ArrayList<>();
        }

        adapter = new CharityBazaarAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.three));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The cast relies on the adapter holding only CharityBazaar items, which are the
                // only items this fragment adds.
                CharityBazaar charityBazaar = (CharityBazaar) data;
                WebViewActivity.startWithUrl(charityBazaar.link, getActivity());
            }
        });

        // Request from the network only when nothing has been loaded yet.
        if (charityBazaars == null || charityBazaars.size() == 0) {
            httpData();
        } else {
            // the view was recreated: refill the new adapter with the items already loaded
            adapter.addDatas(charityBazaars);
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showListView();
            }
        }

        swipeRefreshLayout.setColorSchemeResources(Utils.colors);
        swipeRefreshLayout.setOnRefreshListener(this);

    }


    private void httpData() {
        showProgress();
        // Both the field list and the adapter are emptied first, so a reload does not append to
        // the old items.
        charityBazaars.clear();
        adapter.clearDatas();
        App.getApiClient().getService().followList(LoginManager.getRequestToken(), new Callback<TypeResult<ArrayList<CharityBazaar>>>() {
            @Override
            public void success(TypeResult<ArrayList<CharityBazaar>> result, Response response) {
                if (result.isSuccessAndHasData()) {
                    // Items go into charityBazaars first, then into the adapter. For example, six
                    // items fill three rows of the two-column grid.
                    charityBazaars.addAll(result.result);

                    adapter.addDatas(charityBazaars);
                    adapter.notifyDataSetChanged();

                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showListView();
                    }
                } else {
                    // The callback may arrive after the fragment has left its activity, so the
                    // toast is shown only while an activity is present.
                    if (getActivity() != null) {
                        ToastHelper.toastError(result,getActivity());
                    }
                    showError(result.errMsg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any transport failure leads to the same network error state with a retry button.
                showError(App.getContext().getString(R.string.network_error));
            }
        });
    }

    private void showError(String reason) {
        // Each show method checks getActivity because it runs from async callbacks, and
        // getResources needs an attached fragment.
        if (getActivity() != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.wifi),
                    getResources().getString(R.string.network_error),
                    "",
                    getResources().getString(R.string.restart_load),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the whole load, including the loading state.
                            httpData();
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
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.empty), "No items", "");
        }
    }

    private void showListView() {
        if (getActivity() != null) {
            progressActivity.showContent();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views. After this call, recyclerView, progressActivity and
        // swipeRefreshLayout are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(true);
        // The Handler is created on the main thread, so the delayed run also executes there and
        // may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Three seconds later the fragment may be detached or unbound, and these checks
                // keep the run from touching null views.
                if (getActivity() == null || swipeRefreshLayout == null) return;
                httpData();
                adapter.notifyDataSetChanged();
                // The spinner stops right after the request starts, not when it finishes; httpData
                // shows its own loading state in the meantime.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

}
