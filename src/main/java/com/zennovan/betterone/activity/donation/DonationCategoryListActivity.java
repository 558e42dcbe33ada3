/*
 * Lets the user pick a children's clothing category before entering donation details.
 * getFavCategories fetches the primary categories, populateCategories turns each one into a tab in
 * linGroup, and setCurrentfavCategory highlights the chosen tab and refills keywordsFlow with its
 * subcategories. Tapping a floating keyword requests that subcategory's parts. When the reply has
 * data, the activity opens DonationClothingInformationActivity with the category, subcategory,
 * parts, the static regionName and the intent's location ids, then closes itself. The progress
 * view switches between loading, content, empty and error-with-retry states.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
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

public class DonationCategoryListActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.btn_back)
    ImageButton btn_Back;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.lin_group)
    LinearLayout linGroup;
    @Bind(R.id.keywordsFlow)
    KeywordsFlow keywordsFlow;
    @Bind(R.id.progress)
    ProgressActivity progress;

    /**
     * feedKeywordsFlow reuses this field for each element it feeds, so afterwards it holds the
     * last one fed.
     */
    private SubCategory tmp;
    /**
     * Because this field is static, every instance shares it and it outlives this activity. The
     * back button clears it, and a chosen keyword passes it on unchanged.
     */
    public static String regionName;
    public String provinceId;
    public String cityId;
    public String countyId;
    private PrimaryCategory currentfavCategory;
    /**
     * False for one animation duration after a tab tap; tab taps during that time are ignored.
     */
    private boolean buttonEnabled = true;
    private ArrayList<SubCategory> arrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stillteaser);
        ButterKnife.bind(this);
        arrayList = new ArrayList<SubCategory>();

        // 800 ms serves both as the keyword animation length and, through getDuration, as the lock
        // time for tab taps.
        keywordsFlow.setDuration(800);
        currentfavCategory = new PrimaryCategory();
        provinceId = getIntent().getStringExtra("provinceId");
        cityId = getIntent().getStringExtra("cityId");
        countyId = getIntent().getStringExtra("countyId");
        getFavCategories();
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared region name so the next visit does not start with this visit's
                // value.
                DonationCategoryListActivity.regionName = "";
                finish();
            }
        });
        tv_Title.setText("童装捐赠");
        tv_right.setText("历史");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DonationChildHistoryActivity.startOpen(DonationCategoryListActivity.this);
            }
        });
        keywordsFlow.setOnObjectSelectedListener(new KeywordsFlow.onObjectSelectedListener() {
            @Override
            public void onObjectSelected(final Object object) {
                // The cast holds because feedKeywordsFlow only feeds SubCategory objects; the
                // tapped one's category_id keys the parts request.
                App.getApiClient().getService().part(((SubCategory) object).category_id, new Callback<TypeResult<ArrayList<Part>>>() {
                    @Override
                    public void success(TypeResult<ArrayList<Part>> arrayListTypeResult, Response response) {
                        if (arrayListTypeResult.isSuccessAndHasData()) {
                            // currentfavCategory is read when the reply arrives, so it is the tab
                            // selected at that moment, not necessarily when the keyword was
                            // tapped.
                            DonationClothingInformationActivity.startBasicln(
                                    DonationCategoryListActivity.this, currentfavCategory,
                                    (SubCategory) object, arrayListTypeResult.result,
                                    DonationCategoryListActivity.regionName,
                                    DonationCategoryListActivity.this.provinceId,DonationCategoryListActivity.this.cityId,
                                    DonationCategoryListActivity.this.countyId);
                            // Finishing removes this screen from the back stack, so leaving the
                            // details screen does not return here.
                            DonationCategoryListActivity.this.finish();
                        } else {
                            ToastHelper.toastMe("没有匹配到相关信息",DonationCategoryListActivity.this,false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastHelper.toastMe("无法访问",DonationCategoryListActivity.this,false);
                    }
                });
            }
        });

    }

    private void showEmpty() {
        progress.showEmpty(getResources().getDrawable(R.drawable.empty),
                "没有数据", "");
    }

    /**
     * Retry reruns the whole fetch, which shows the loading state again.
     */
    private void showError() {
        progress.showError(getResources().getDrawable(R.drawable.wifi),
                getResources().getString(R.string.network_error),
                "", getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFavCategories();
                    }
                });
    }

    private void feedKeywordsFlow(KeywordsFlow keywordsFlow, ArrayList<SubCategory> arr) {
        for (int i = 0; i < arr.size(); i++) {
            tmp = arr.get(i);
            keywordsFlow.feedKeyword(tmp);
        }
    }

    /**
     * Starts the activity without extras, so provinceId, cityId and countyId are null in the new
     * instance.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DonationCategoryListActivity.class));
    }

    public static void startOpen(Activity activity, String provinceId, String cityId, String countyId) {
        activity.startActivity(new Intent(activity, DonationCategoryListActivity.class).
                putExtra("provinceId", provinceId).putExtra("cityId", cityId).putExtra("countyId",countyId));
    }

    private void populateCategories(ArrayList<PrimaryCategory> favCategories) {
        for (PrimaryCategory c : favCategories) {
            TextView tv = (TextView) LayoutInflater
                    .from(DonationCategoryListActivity.this)
                    .inflate(R.layout.item_fav_group_tv, null, false);
            tv.setText(c.primary_category_name);
            // The tag holds the category object itself; the click listener reads it back, and
            // setCurrentfavCategory compares it by reference.
            tv.setTag(c);
            tv.setTypeface(Typekit.getInstance().get(Typekit.Style.Normal));
            linGroup.addView(tv);
            // The view was inflated without a parent, so it gets default LinearLayout params only
            // when it is added; that is why they are read after addView.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // Giving every tab weight 1 splits the row's spare width evenly among them.
            params.weight = 1;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            tv.setOnClickListener(tvOnClickListener);
        }
    }

    View.OnClickListener tvOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: a tap at 0 ms switches tabs, taps until 800 ms (the duration set in
            // onCreate) are dropped, and the next tap after that switches again.
            if (buttonEnabled) {
                setCurrentfavCategory((PrimaryCategory) v.getTag());
                buttonEnabled = false;
                // The Handler is created on the UI thread that runs onClick, so the reset runs on
                // the same thread that reads the flag.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        buttonEnabled = true;
                    }
                }, keywordsFlow.getDuration());
            }
        }
    };


    /**
     * Requires c.categorys to be non-null, since it is iterated below.
     */
    private void setCurrentfavCategory(PrimaryCategory c) {
        currentfavCategory = c;
        int tmpColor = getResources().getColor(R.color.text_black);
        for (int i = 0; i < linGroup.getChildCount(); i++) {
            TextView tmpTv = (TextView) linGroup.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tmpTv.getLayoutParams();
            tmpTv.setTextColor(tmpColor);

            // Tags are compared by reference, so only the tab built from this exact object turns
            // theme_main; all other tabs stay text_black.
            if (c == tmpTv.getTag()) {
                tmpTv.setTextColor(getResources().getColor(R.color.theme_main));



            }
            tmpTv.setLayoutParams(params);

        }


        // Old views and keywords are removed before feeding, so the view shows only the new tab's
        // subcategories.
        arrayList.clear();
        keywordsFlow.rubAllViews();
        keywordsFlow.rubKeywords();
        // For distinct entries each element lands at its own index, which rebuilds c.categorys in
        // order. An entry equal to an earlier one goes in at that first position instead, so [A,
        // B, A] becomes [A, A, B].
        for (SubCategory subCategory : c.categorys) {
            int index = c.categorys.indexOf(subCategory);
            arrayList.add(index, subCategory);
        }
        feedKeywordsFlow(keywordsFlow, arrayList);
        keywordsFlow.go2Show(KeywordsFlow.ANIMATION_IN);
    }

    /**
     * Public so that showError's retry can call it again.
     */
    public void getFavCategories() {
        progress.showLoading();
        App.getApiClient().getService()
                .childrenCategory(new Callback<TypeResult<ArrayList<PrimaryCategory>>>() {
                    @Override
                    public void success(TypeResult<ArrayList<PrimaryCategory>> arrayListTypeResult, Response response) {
                        // After onDestroy unbinds the views, progress is null, so a reply that
                        // arrives late is dropped instead of touching released views.
                        if (progress == null) return;
                        // A reply that is not successful or has no data shows the error with retry.
                        if (arrayListTypeResult.isSuccessAndHasData()) {
                            populateCategories(arrayListTypeResult.result);
                            // With an empty list no tab is added and the empty state is shown;
                            // otherwise the first category is selected before the content is
                            // revealed.
                            if (arrayListTypeResult.result.size() > 0) {
                                setCurrentfavCategory(arrayListTypeResult.result.get(0));
                                progress.showContent();

                            } else {
                                showEmpty();

                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (progress == null) return;
                        showError();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including when the user comes back from the history screen, not
        // only on first launch.
        MobclickAgent.onEvent(this, "DonateFuncClick");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets all six bound view fields to null; the progress checks in the fetch callbacks rely
        // on this.
        ButterKnife.unbind(this);
    }
}
