/*
 * Shows favourite clothing items in a paged grid, filtered by a row of primary categories and a
 * tab strip of their sub-categories. onCreateView binds the views, wires the pull-to-refresh and
 * scroll listeners, then loads the categories. Picking a primary category rebuilds the tabs, and
 * picking a tab clears the grid and calls getFavs for page one, which restores a cached first page
 * from Associator.favCache or asks the API. A pull at the header reloads page one from the
 * network, and a pull at the footer appends the next page while fewer than currentTotal items are
 * shown. The filter bar slides away on downward scrolls and back on upward ones, with animState
 * tracking its state.
 */
package com.zennovan.betterone.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.FavList;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.adapters.ClothingGridView;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.EndlessScrollListener;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.PullToRefreshView;
import com.tsengvn.typekit.Typekit;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class FavFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Backing list of the grid, created in onCreateView and handed to mGridView.build; it is
     * cleared and refilled in place, so the grid is notified after each change.
     */
    private ArrayList<ClothingItem> favs;
    EndlessScrollListener endlessScrollListener;
    private View view;
    @Bind(R.id.asset_grid1) ClothingGridView mGridView;
    /**
     * Total reported by the last successful response; it is reset to Integer.MAX_VALUE for each
     * new first page, so a footer pull before any answer still asks for more.
     */
    int currentTotal = Integer.MAX_VALUE;
    @Bind(R.id.list_lin) ProgressActivity listLin;
    private LinearLayout footer;
    private LinearLayout header;
    @Bind(R.id.main_pull_refresh_view) PullToRefreshView mPullToRefreshView;
    @Bind(R.id.header_container_lin) LinearLayout headerContainerLin;
    /**
     * Starts as SHOWN, matching the bar's first visibility; showFilterBar and showListView read
     * it.
     */
    AnimState animState = AnimState.SHOWN;
    @Bind(R.id.tabs) PagerSlidingTabStrip tabs;
    @Bind(R.id.lin_group) LinearLayout linGroup;
    /**
     * The current selection; getFavs callbacks compare their own sub-category with
     * currentsubFavCategory by identity.
     */
    private PrimaryCategory currentfavCategory;
    private SubCategory currentsubFavCategory;

    public static FavFragment newInstance() {
        FavFragment fragment = new FavFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance outlives configuration changes, so fields such as header, footer and the
        // selection survive each recreated view.
        setRetainInstance(true);
    }

    /**
     * Handles taps on the labels built in populateCategories, each tagged with its
     * PrimaryCategory.
     */
    View.OnClickListener tvOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            PrimaryCategory primaryCategory = (PrimaryCategory) tv.getTag();
            setCurrentfavCategory(primaryCategory);
        }
    };

    /**
     * Highlights the chosen label by comparing each tag with the passed object, rebuilds the tabs,
     * then selects the first sub-category, which is the id -1 entry populateCategories puts at the
     * front of every list.
     */
    private void setCurrentfavCategory(PrimaryCategory primaryCategory) {
        currentfavCategory = primaryCategory;
        int grey = getResources().getColor(R.color.text_black);
        for (int i = 0; i < linGroup.getChildCount(); i++) {
            TextView tv = (TextView) linGroup.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            tv.setTextColor(grey);
            if (primaryCategory == tv.getTag())
                tv.setTextColor(getResources().getColor(R.color.theme_main));
            tv.setLayoutParams(params);
        }

        // Each tab view is tagged with its SubCategory so onPageSelected can turn a position back
        // into the category to load.
        tabs.clear();
        for (SubCategory subCategory : primaryCategory.categorys) {
            int index = primaryCategory.categorys.indexOf(subCategory);
            tabs.addTextTab(index, subCategory.category_name);
            tabs.tabsContainer.getChildAt(index).setTag(subCategory);
        }

        setCurrentSubFavCategory(primaryCategory.categorys.get(0));
    }

    /**
     * Marks the sub-category current before fetching, so responses still in flight for the
     * previous one fail the identity check and are dropped; the grid is emptied at once instead of
     * showing old items while loading.
     */
    private void setCurrentSubFavCategory(SubCategory subCategory) {
        currentsubFavCategory = subCategory;
        favs.clear();
        mGridView.notifyDataSetChanged();
        endlessScrollListener.currentPage = 1;
        getFavs(currentfavCategory,subCategory, true, true);
    }

    /**
     * Views must be bound before listeners are attached, and favs must exist before
     * mGridView.build receives it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        view = inflater.inflate(R.layout.fragment_fav, container, false);
        ButterKnife.bind(this, view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // The scroll listener's direction callbacks slide the filter bar; further pages are
        // requested by footer pulls on mPullToRefreshView.
        endlessScrollListener = new EndlessScrollListener(mGridView, new EndlessScrollListener.ScrollDirectionListener() {
            @Override
            public void scrollUp() {
                showFilterBar(true);
            }

            @Override
            public void scrollDown() {
                showFilterBar(false);
            }
        }) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        };

        favs = new ArrayList<>();

        addHeaderFooter();
        mGridView.build(favs);

        mGridView.setOnScrollListener(endlessScrollListener);

        // Starts the chain: a successful category load selects the first primary category, which
        // then loads its first page.
        getFavCategories();

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                setCurrentSubFavCategory((SubCategory) tabs.tabsContainer.getChildAt(position).getTag());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabs.setTypeface(Typekit.getInstance().get(Typekit.Style.Normal), Typeface.NORMAL);

        return view;
    }

    /**
     * Reloads page one with fromCache false, so the cache is skipped and then overwritten by the
     * fresh page, and no loading view covers the list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        endlessScrollListener.currentPage = 1;
        getFavs(currentfavCategory, currentsubFavCategory, true, false);
    }

    /**
     * Requests another page only while the grid holds fewer items than the last total; with total
     * 25, 20 shown items fetch more, while 25 just end the refresh.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (mGridView.getCount() < currentTotal) {
            getFavs(currentfavCategory, currentsubFavCategory, false, true);
            mPullToRefreshView.setOnFooterRefreshListener(this);
        } else {
            endlessScrollListener.loading = false;
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    enum AnimState {ANIMATING_SHOW, ANIMATING_HIDE, HIDDED, SHOWN}

    /**
     * Slides the filter bar over 400 ms. A request is ignored when the bar is already in or moving
     * to that state, so a burst of scroll events starts at most one animation; an opposite request
     * mid-animation starts a new one from its fixed start point.
     */
    private void showFilterBar(boolean show) {
        if (show) {
            if (animState == AnimState.HIDDED || animState == AnimState.ANIMATING_HIDE) {
                // Y runs from minus one bar height to zero, so the bar slides down into its place.
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(400);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());

                animState = AnimState.ANIMATING_SHOW;
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility and animState settle only when the animation ends; until then
                        // animState reports the move in progress.
                        headerContainerLin.setVisibility(View.VISIBLE);
                        animState = AnimState.SHOWN;
                        headerContainerLin.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // A hidden bar is GONE, and an animation only runs on a view that is drawn.
                headerContainerLin.setVisibility(View.VISIBLE);
                headerContainerLin.startAnimation(animation);
            }
        } else {
            if (animState == AnimState.SHOWN || animState == AnimState.ANIMATING_SHOW) {
                // Y runs from zero to minus one bar height; the bar is made GONE only when this
                // ends, so it stays visible while moving.
                Animation animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
                animation.setDuration(400);
                animState = AnimState.ANIMATING_HIDE;
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        headerContainerLin.setVisibility(View.GONE);
                        headerContainerLin.clearAnimation();
                        animState = AnimState.HIDDED;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                headerContainerLin.startAnimation(animation);
            }
        }
    }

    /**
     * Three columns when the screen is wider than 600 dp, else two: 720 dp gives 3, 360 dp gives
     * 2. Does nothing once detached.
     */
    private void setColumnCount() {
        if (getActivity() == null)
            return;
        int amount = Utils.pxToDp(Utils.getScreenWidth(getActivity())) > 600 ? 3 : 2;
        mGridView.setNumColumns(amount);
    }

    /**
     * Builds one equally weighted label per primary category and puts at the front of its
     * sub-category list an entry with id -1, which getFavs sends as no sub-category filter, so
     * that tab covers the whole primary category.
     */
    private void populateCategories(ArrayList<PrimaryCategory> favCategories) {
        // A reload (the error view's retry) replaces the categories shown before.
        linGroup.removeAllViews();
        for (PrimaryCategory primaryCategory : favCategories) {
            SubCategory allSubCategory = new SubCategory();
            allSubCategory.category_name = "全部";
            allSubCategory.category_id = -1;
            primaryCategory.categorys.add(0, allSubCategory);

            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_fav_group_tv, null, false);
            tv.setText(primaryCategory.primary_category_name);
            tv.setTag(primaryCategory);
            tv.setTypeface(Typekit.getInstance().get(Typekit.Style.Normal));

            // Layout params exist only after addView, so weight and size are set afterwards on the
            // params the LinearLayout created.
            linGroup.addView(tv);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.weight = 1;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height= LinearLayout.LayoutParams.MATCH_PARENT;
            tv.setOnClickListener(tvOnClickListener);
        }
    }

    /**
     * Loads one page. With newPage true it restarts at page one and scrolls to the top; with
     * fromCache true and both categories set it serves a cached first page with no request, or
     * shows the loading view on a miss. The request sends the token only when logged in, asks for
     * 10 items, and sends null for an absent primary category or the id -1 sub-category.
     */
    public void getFavs(final PrimaryCategory primaryCategory, final SubCategory subCategory, final boolean newPage, boolean fromCache) {
        if (newPage) {
            currentTotal = Integer.MAX_VALUE;
            mGridView.scrollTo(0, 0);
            //Reset current page to 1
            endlessScrollListener.currentPage = 1;
            if (primaryCategory != null && subCategory != null && fromCache) {
                // The key is both ids joined as text: primary id 3 with the id -1 entry gives
                // "3-1".
                if (Associator.favCache.containsKey("" + primaryCategory.primary_category_id + subCategory.category_id)) {
                    favs.clear();
                    favs.addAll(Associator.favCache.get("" + primaryCategory.primary_category_id + subCategory.category_id));
                    mGridView.notifyDataSetChanged();
                    if (mGridView.getCount() == 0) {
                        showEmpty();
                    } else {
                        showListView();
                    }
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    endlessScrollListener.loading = false;
                    // Page one is in, so a pull at the footer asks for page two.
                    endlessScrollListener.currentPage = 2;
                    return;
                }
                showProgress(true);
            }
        }
        // A new page always requests page 1; otherwise endlessScrollListener.currentPage, which the
        // listener moved on to the next page when the last one arrived, with 10 items per page.
        int page = newPage ? 1 : endlessScrollListener.currentPage;

        App.getApiClient().getService().getFavSubCategory(LoginManager.isLoggedIn() ? LoginManager.getRequestToken() : null,
                page,
                10,
                primaryCategory == null ? null : primaryCategory.primary_category_id,
                subCategory == null || subCategory.category_id == -1 ? null : subCategory.category_id,
                new Callback<TypeResult<FavList>>() {
                    @Override
                    public void success(TypeResult<FavList> result, Response response) {
                        // The response may arrive after the view was destroyed, or after another
                        // sub-category was chosen; it is dropped then.
                        if (view == null || subCategory != currentsubFavCategory)
                            return;
                        // Both refresh indicators end on each path past the staleness check, so a
                        // pull never stays spinning.
                        if (result.isSuccessAndHasData()) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();

                            if (newPage) {
                                // Only first pages of a chosen category are cached; later pages are
                                // appended to favs but never stored, so a cache hit restores page one
                                // only.
                                if (primaryCategory != null && subCategory != null)
                                    Associator.favCache.put("" + primaryCategory.primary_category_id + subCategory.category_id, Associator.associateClothingArray(result.result.clothings));
                                favs.clear();
                                mGridView.scrollTo(0, 0);
                            }
                            // A second page of 10 with total 25 brings the grid to 20, so one more
                            // footer pull is allowed.
                            if (result.result != null && result.result.clothings != null) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                favs.addAll(result.result.clothings);
                                currentTotal = result.result.total;
                            }
                            mGridView.notifyDataSetChanged();
                            if (mGridView.getCount() == 0) {
                                showEmpty();
                            } else {
                                showListView();
                            }
                        } else {
                            // A response without data is handled like a network failure: the error
                            // view with its retry replaces the list.
                            if (getActivity() != null)
                                showError(getActivity().getString(R.string.could_not_load_data));
                            endlessScrollListener.loading = false;
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Same staleness check as success; otherwise the error shows and the
                        // refresh indicators and the listener's loading flag reset so another pull
                        // can run.
                        if (view == null || subCategory != currentsubFavCategory)
                            return;
                        try {
                            if (getActivity() != null)
                                showError(getActivity().getString(R.string.could_not_load_data));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                        endlessScrollListener.loading = false;
                    }
                });
    }

    /**
     * Loads the primary categories with the loading view shown and the filter bar hidden; it is
     * also the error view's retry, restarting the whole chain.
     */
    public void getFavCategories() {
        if (view != null)
            showProgress(false);
        App.getApiClient().getService().getFavCategories(new Callback<TypeResult<ArrayList<PrimaryCategory>>>() {
            @Override
            public void success(TypeResult<ArrayList<PrimaryCategory>> result, Response response) {
                // getActivity is checked too, since populateCategories inflates labels from it.
                if (view == null || getActivity() == null)
                    return;
                if (result.isSuccessAndHasData()) {
                    populateCategories(result.result);
                    // An empty list leaves nothing to select, so the empty view is shown.
                    if (result.result.size() > 0)
                        setCurrentfavCategory(result.result.get(0));
                    else
                        showEmpty();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    if (getActivity() != null)
                        showError(getActivity().getString(R.string.could_not_load_data));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null)
                        showError(getActivity().getString(R.string.could_not_load_data));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a fixed network-error view whose button reloads the categories, and hides the filter
     * bar.
     */
    private void showError(String err) {
        if (getActivity() != null) {
            listLin.showError(getResources().getDrawable(R.drawable.wifi), getResources().getString(R.string.network_error), "",
                    getResources().getString(R.string.restart_load), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFavCategories();
                        }
                    });
            headerContainerLin.setVisibility(View.GONE);
        }
    }

    /**
     * showFilter keeps the filter bar visible when only a category's items are loading; it is
     * hidden while categories load.
     */
    private void showProgress(boolean showFilter) {
        if (getActivity() != null) {
            listLin.showLoading();

            if (showFilter)
                headerContainerLin.setVisibility(View.VISIBLE);
            else
                headerContainerLin.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the filter bar as well; showProgress(true), or showListView while animState is SHOWN,
     * brings it back.
     */
    private void showEmpty() {
        if (getActivity() != null) {
            listLin.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据", "");
            headerContainerLin.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (getActivity() != null) {
            listLin.showContent();
            // A bar hidden by scrolling stays hidden; only a settled SHOWN bar is made visible.
            if (animState == AnimState.SHOWN)
                headerContainerLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes header and footer strips from the grid's units: each unit is the screen width divided
     * by TOTAL_UNITS, the margin is MARGIN_UNITS units, the height two thirds of it. A 1080-pixel
     * screen with 20 units and 2 margin units gives 54, 108 and 72 pixels. Each strip is built
     * once and reused.
     */
    private void addHeaderFooter() {
        float screenWidth = Utils.getScreenWidth(App.getContext());
        float eachWidth = screenWidth / mGridView.TOTAL_UNITS;
        float marginSize = mGridView.MARGIN_UNITS * eachWidth;
        try {
            if (getActivity() == null)
                return;
            if (footer == null) {
                footer = new LinearLayout(getActivity());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(marginSize * 0.6666667f));
                // This width replaces the MATCH_PARENT given to the constructor.
                params.width = (int) (marginSize);
                footer.setLayoutParams(params);
            }

            if (header == null) {
                header = new LinearLayout(getActivity());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(marginSize * 0.6666667f));
                params.width = (int) (marginSize);
                header.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On return, refreshes the grid and ends a header refresh still showing; the null check skips
     * this when no view is bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGridView != null){
            try {
                mGridView.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and view; async callbacks must check view or getActivity before
        // touching them.
        ButterKnife.unbind(this);
        view = null;
    }
}
