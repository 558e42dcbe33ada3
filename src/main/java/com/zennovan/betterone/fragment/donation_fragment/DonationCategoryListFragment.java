/*
 * Shows primary clothing categories as a row of tabs and the selected tab's subcategories as
 * animated keywords. Picking a keyword fetches that subcategory's parts and opens the
 * clothing-information screen. onCreateView inflates and binds the views. onActivityCreated then
 * starts getFavCategories, whose reply builds the tabs through populateCategories and selects the
 * first through setCurrentfavCategory. The selected primary category, the static regionName and
 * the region ids from the arguments are read when a keyword is chosen.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.donation.DonationClothingInformationActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.stillteaser.KeywordsFlow;
import com.tsengvn.typekit.Typekit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonationCategoryListFragment extends Fragment {
    /**
     * Subcategories of the selected tab, rebuilt on every selection; it is null until
     * onActivityCreated creates it.
     */
    private ArrayList<SubCategory> arrayList = null;
    /**
     * Starts as an empty PrimaryCategory and is replaced by each tab selection; it is passed on
     * with the chosen subcategory.
     */
    private PrimaryCategory currentfavCategory;
    /**
     * Loop temporary that holds the last subcategory fed to keywordsFlow.
     */
    private SubCategory tmp;
    /**
     * Static, so it is shared by every instance; this class never assigns it and only forwards its
     * current value, which may be null.
     */
    public static String regionName;
    @Bind(R.id.keywordsFlow)
    KeywordsFlow keywordsFlow;
    @Bind(R.id.lin_group)
    LinearLayout linGroup;
    @Bind(R.id.progress)
    ProgressActivity progress;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_stillteaser, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores the three region ids under the keys that onActivityCreated reads back. getArguments()
     * is used there without a null check, so the fragment has to be created through this method.
     */
    public static DonationCategoryListFragment getInstance(String provinceId, String cityId, String countyId) {
        DonationCategoryListFragment donationCategoryListFragment = new DonationCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        bundle.putString("countyId", countyId);
        donationCategoryListFragment.setArguments(bundle);
        return donationCategoryListFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before any category reply reaches setCurrentfavCategory, which
        // clears it.
        arrayList = new ArrayList<>();
        // The 800 ms animation time is also how long tvOnClickListener locks the tabs after a
        // click.
        keywordsFlow.setDuration(800l);

        this.currentfavCategory = new PrimaryCategory();

        // This is asynchronous: the tabs and keywords appear only when the reply arrives.
        this.getFavCategories();

        final String provinceId = getArguments().getString("provinceId");
        final String cityId = getArguments().getString("cityId");
        final String countyId = getArguments().getString("countyId");
        // Only SubCategory objects are fed to keywordsFlow, which is what makes the cast safe. A
        // successful reply with data opens the information screen with the current tab, the
        // subcategory, its parts and the region values, then finishes the host activity. Any other
        // reply shows a toast.
        keywordsFlow.setOnObjectSelectedListener(new KeywordsFlow.onObjectSelectedListener() {
            @Override
            public void onObjectSelected(final Object object) {
                App.getApiClient().getService().part(((SubCategory) object).category_id, new Callback<TypeResult<ArrayList<Part>>>() {
                    @Override
                    public void success(TypeResult<ArrayList<Part>> arrayListTypeResult, Response response) {
                        // The fragment may have been detached while the request was pending.
                        if (getActivity() == null) return;
                        if (arrayListTypeResult.isSuccessAndHasData()) {
                            //收集衣物详情页面
                            DonationClothingInformationActivity.startBasicln(getActivity(), currentfavCategory, (SubCategory) object,
                                    arrayListTypeResult.result, regionName, provinceId, cityId, countyId);
                            getActivity().finish();
                        } else {
                            ToastHelper.toastMe("没有匹配到相关信息", getActivity(), false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastHelper.toastMe("无法访问", getActivity(), false);
                    }
                });
            }
        });
    }

    /**
     * Puts the progress container into its empty state with an icon and a message.
     */
    private void showEmpty(){
        progress.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据", "");
    }

    /**
     * Error state whose button calls getFavCategories again, which shows loading and repeats the
     * request.
     */
    private void showError(){
        progress.showError(getResources().getDrawable(R.drawable.wifi),
                getResources().getString(R.string.network_error), "", getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFavCategories();
                    }
                });
    }

    /**
     * Feeds keywords in list order.
     */
    private void feedKeywordsFlow(KeywordsFlow keywordsFlow, ArrayList<SubCategory> arr) {
        for (int i = 0; i < arr.size(); i++) {
            tmp = arr.get(i);
            keywordsFlow.feedKeyword(tmp);
        }
    }

    /**
     * Adds one TextView tab per category and keeps the category object in the tag, so clicks and
     * highlighting can find it again. The layout params are changed after addView, because the
     * cast to LinearLayout params holds only once linGroup has attached the view. Weight 1 spreads
     * the tabs across the row.
     */
    private void populateCategories(ArrayList<PrimaryCategory> favCategories) {
        for (PrimaryCategory primaryCategory : favCategories) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_fav_group_tv, null, false);
            tv.setText(primaryCategory.primary_category_name);
            tv.setTag(primaryCategory);
            tv.setTypeface(Typekit.getInstance().get(Typekit.Style.Normal));
            this.linGroup.addView(tv);
            // These fields are edited on the attached params object in place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.weight = 1;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            tv.setOnClickListener(tvOnClickListener);
        }
    }

    /**
     * Ignores tab clicks for one animation duration after an accepted click. With 800 ms, a click
     * at 0 ms is accepted, a click at 500 ms is dropped, and a click at 900 ms is accepted again.
     * The flag is reset by a runnable posted to the main thread.
     */
    View.OnClickListener tvOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(buttonEnabled) {
                setCurrentfavCategory((PrimaryCategory) v.getTag());
                buttonEnabled = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonEnabled = true;
                    }
                }, keywordsFlow.getDuration());
            }
        }
    };

    /**
     * Read and written only from click handling and the posted runnable, both on the main thread.
     */
    private boolean buttonEnabled = true;

    /**
     * Makes the category current. Every tab is set to text_black, and the tab whose tag is this
     * same object (an identity comparison) gets theme_main. The keyword view and its keywords are
     * then cleared, the subcategories are copied, and the entrance animation replays.
     */
    private void setCurrentfavCategory(PrimaryCategory primaryCategory) {
        this.currentfavCategory = primaryCategory;

        int grey = (getResources().getColor(R.color.text_black));
        for (int i = 0; i < linGroup.getChildCount(); i++) {
            TextView tv = (TextView) linGroup.getChildAt(i);
            // The params are read and written back unchanged.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            tv.setTextColor(grey);
            if (primaryCategory == tv.getTag()) {
                tv.setTextColor(getResources().getColor(R.color.theme_main));
            }
            tv.setLayoutParams(params);
        }
        arrayList.clear();
        this.keywordsFlow.rubAllViews();
        this.keywordsFlow.rubKeywords();
        // indexOf returns the first equal element, so distinct items come out in order, for
        // example [a,b,c] gives indexes 0, 1 and 2. With an equal repeat, [a,b,a] gives the third
        // item index 0, and the list becomes [a,a,b].
        for (SubCategory subCategory : primaryCategory.categorys) {
            int index = primaryCategory.categorys.indexOf(subCategory);
            arrayList.add(index, subCategory);
        }
        this.feedKeywordsFlow(this.keywordsFlow, arrayList);
        keywordsFlow.go2Show(KeywordsFlow.ANIMATION_IN);
    }

    /**
     * Public and also used by the error retry; it shows loading first, then requests the two-level
     * category tree.
     */
    public void getFavCategories() {
        progress.showLoading();

        //服装品类大类（两级分类）
        App.getApiClient().getService().childrenCategory(new Callback<TypeResult<ArrayList<PrimaryCategory>>>() {
            @Override
            public void success(TypeResult<ArrayList<PrimaryCategory>> arrayListTypeResult, Response response) {
                if (getActivity() == null || progress == null) return;
                // A reply without success or data shows the error with retry.
                if(arrayListTypeResult.isSuccessAndHasData()){
                    populateCategories(arrayListTypeResult.result);

                    // An empty list adds no tabs in populateCategories and goes to the empty state
                    // instead of selecting one.
                    if(arrayListTypeResult.result.size() > 0) {
                        // Selecting the first category fills the keywords before the content is
                        // revealed.
                        setCurrentfavCategory(arrayListTypeResult.result.get(0));
                        progress.showContent();
                    }else{
                        showEmpty();
                    }
                }else{
                    showError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Views are nulled in onDestroy, so a late failure is dropped.
                if (getActivity() == null || progress == null) return;
                showError();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an analytics event on every resume, including each return from another screen.
        MobclickAgent.onEvent(getActivity(), "DonateFuncClick");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy nulls the bound views; callbacks arriving later check for that.
        ButterKnife.unbind(this);
    }
}
