/*
 * Shows the brand list with a search box and an alphabet side bar. onCreateView binds the views
 * and sets up the listeners. The brands live in the static Associator.brandList, which the adapter
 * displays and which loadData fills from the API only when it is empty. After loading, each brand
 * gets a sort letter from the pinyin of its brand_index; typing filters by name or pinyin and
 * sorts with PinyinComparator, and touching a side-bar letter scrolls to that letter's first row.
 * The show methods switch the progress view between loading, content and error, and act only while
 * viewsAvailable is true.
 */
package com.zennovan.betterone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.SortListView.BrandListAdapter;
import com.zennovan.betterone.views.SortListView.CharacterParser;
import com.zennovan.betterone.views.SortListView.ClearEditText;
import com.zennovan.betterone.views.SortListView.PinyinComparator;
import com.zennovan.betterone.views.SortListView.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BrandFragment extends Fragment {


    @Bind(R.id.filter_edit)
    ClearEditText filterEdit;
    @Bind(R.id.list)
    StickyListHeadersListView listView;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.sidrbar)
    SideBar sideBar;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.lin_search)
    LinearLayout linSearch;
    @Bind(R.id.btn_clear)
    ImageButton btnClear;
    @Bind(R.id.progressView)
    ProgressActivity progressActivity;


    private BrandListAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes while its views are rebuilt
        // through this method, so the fields here are rebound on every call.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_zhuye, container, false);
        ButterKnife.bind(this, view);
        // Set right after binding, so that callbacks may touch the views; onDestroyView clears it
        // after unbinding.
        viewsAvailable = true;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initViews();
        return view;
    }

    private void initViews() {
        sideBar.setTextView(dialog);
        // Clearing the text also hides the button; the watcher below would hide it as well once
        // the text is empty.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEdit.setText("");
                btnClear.setVisibility(View.GONE);
            }
        });
        btnClear.setVisibility(View.GONE);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                if (filterEdit.getText().toString().length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // show Letter touch
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 leaves the list where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        // The shared list is created on first use and reused by later views, so a list loaded once
        // is shown again without a new request.
        if (Associator.brandList == null) {
            Associator.brandList = new ArrayList<>();
        }
        adapter = new BrandListAdapter(getActivity(), Associator.brandList, listView.getWrappedList());
        listView.setAdapter(adapter);
        if (Associator.brandList.size() == 0) {
            loadData();
        } else {
            showListView();
            adapter.notifyDataSetChanged();
        }
        // A second watcher on the same box swaps the search icon, one drawable while there is text
        // and another when it is empty, and refilters the list on every change.
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.search_bar_icon_normal));
                } else {
                    ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.search_black));
                }
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Shows loading and empties the shared list, then requests the brands, sending the login token
     * only when logged in and null otherwise.
     */
    private void loadData() {
        showProgress();
        Associator.brandList.clear();
        App.getApiClient().getService()
                .brandlist(LoginManager.isLoggedIn() ? LoginManager.getRequestToken() : null, new Callback<TypeResult<BrandList>>() {
                    @Override
                    public void success(TypeResult<BrandList> brandListTypeResult, Response response) {

                        if (brandListTypeResult.isSuccessAndHasData()) {
                            // A successful reply with no brands is shown as an error.
                            if (brandListTypeResult.result.size() == 0) {
                                showError(StringUtils.isEmpty(brandListTypeResult.errMsg) ? getResources().getString(R.string.could_not_load_data) : brandListTypeResult.errMsg);
                            } else {
                                // The shared list is replaced by the reply's brands, and each
                                // brand gets its sort letter before the adapter is told.
                                Associator.brandList.clear();
                                Associator.brandList.addAll(brandListTypeResult.result);
                                for (BrandList.BrandItem brandItem : Associator.brandList) {
                                    // 搜索首字母排序
                                    String pinyin = characterParser.getSelling(brandItem.brand_index);
                                    // The first character of the converted brand_index is
                                    // uppercased; a letter A–Z becomes the sort letter, and
                                    // anything else, such as "3", gives "#".
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        brandItem.sortLetters = sortString.toUpperCase();
                                    } else {
                                        brandItem.sortLetters = "#";
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                showListView();
                            }
                        } else {
                            if (getActivity() != null) {
                                showError(StringUtils.isEmpty(brandListTypeResult.errMsg) ? getResources().getString(R.string.could_not_load_data) : brandListTypeResult.errMsg);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // getActivity is checked first, since getResources needs the fragment to
                        // be attached when the reply arrives.
                        if (getActivity() != null) {
                            showError(getResources().getString(R.string.network_error));
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        viewsAvailable = false;
    }

    boolean viewsAvailable = false;

    /**
     * With empty text, the list to sort and show is the shared list itself, so sorting reorders
     * Associator.brandList in place. Otherwise a new list holds the brands whose brand_name
     * contains the text or whose converted name starts with it; "ik" keeps "Nike", for example,
     * since it appears at index 1. Both tests are case-sensitive.
     */
    private void filterData(String filterStr) {
        List<BrandList.BrandItem> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = Associator.brandList;
        } else {
            filterDateList.clear();
            for (BrandList.BrandItem sortModel : Associator.brandList) {
                String name = sortModel.brand_name;
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter receives the filtered, sorted list to show.
        adapter.updateListView(filterDateList);
    }

    /**
     * Shows the progress view's error with the wifi image, the network_error text and a retry
     * button that runs loadData again.
     */
    private void showError(String reason) {
        if (viewsAvailable) {
            progressActivity.showError(getResources().getDrawable(R.drawable.wifi), getResources().getString(R.string.network_error),
                    "", getResources().getString(R.string.restart_load), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
        }
    }

    /**
     * Like the other show methods, this does nothing while the views are unbound.
     */
    private void showProgress() {
        if (viewsAvailable) {
            progressActivity.showLoading();
        }
    }

    private void showEmpty() {
        if (viewsAvailable) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.empty), "No items", "");
        }
    }

    private void showListView() {
        if(viewsAvailable) {
            progressActivity.showContent();
        }
    }
}
