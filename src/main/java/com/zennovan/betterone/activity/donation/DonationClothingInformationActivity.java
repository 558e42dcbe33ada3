/*
 * Collects the basic details for a clothing donation, namely the size measurements of each part, a
 * stretch choice and a quantity, and asks the server for matching children. The category, the part
 * list and the region come in through intent extras written by startBasicln. onCreate shows one
 * labelled input row per part, with a hint that marks it optional or required, and picks an
 * illustration by category name. ok() checks the inputs, packs the measurements into a JSON-like
 * string, calls the children endpoint and opens the child list on success. onPause passes the
 * region back through static and public fields for the screens reached afterwards.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.DonationClothing;
import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.donation_fragment.DonationCategoryListFragment;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.segmentcontrol.SegmentDonation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonationClothingInformationActivity extends BaseActivity implements TextWatcher {


    /**
     * Category, sub-category and part list are read from the intent in onCreate and passed on
     * unchanged when the region picker is opened.
     */
    private PrimaryCategory primary;
    private SubCategory secondary;
    private ArrayList<Part> partList;
    /**
     * These four lists run in parallel: index i holds the row, divider, label and input for
     * partList entry i, and each holds exactly five entries.
     */
    private ArrayList<View> views;
    private ArrayList<TextView> textViews;
    private ArrayList<LinearLayout> lins;
    private ArrayList<EditText> editTexts;
    /**
     * Request model filled step by step: ids in onCreate, elasticity_id from the segment control,
     * count in ok(); it is also handed to the next screen.
     */
    private DonationClothing donationClothing;
    private String regionName;
    public String cityId;
    public String provinceId;
    public String countyId;

    @Bind(R.id.lin_1)
    LinearLayout lin_1;
    @Bind(R.id.lin_2)
    LinearLayout lin_2;
    @Bind(R.id.lin_3)
    LinearLayout lin_3;
    @Bind(R.id.lin_4)
    LinearLayout lin_4;
    @Bind(R.id.lin_5)
    LinearLayout lin_5;
    @Bind(R.id.et_1)
    EditText et_1;
    @Bind(R.id.et_4)
    EditText et_4;
    @Bind(R.id.et_2)
    EditText et_2;
    @Bind(R.id.et_3)
    EditText et_3;
    @Bind(R.id.et_5)
    EditText et_5;
    @Bind(R.id.et_6)
    EditText et_6;
    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.btn_back)
    ImageButton btn_Back;
    @Bind(R.id.image_basic)
    ImageView imageBasic;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.view4)
    View view4;
    @Bind(R.id.view5)
    View view5;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_4)
    TextView tv_4;
    @Bind(R.id.tv_5)
    TextView tv_5;
    @Bind(R.id.radio_basic)
    SegmentDonation segmentControl;
    @Bind(R.id.btn_ok)
    Button button;
    @Bind(R.id.tv_perove)
    TextView tv_perove;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.relat_prov)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before any bound field is used,
        // since the listeners below dereference relativeLayout and btn_Back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        ButterKnife.bind(this);
        tv_Title.setText("捐衣基本信息");
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category and parts go to the region picker, and this screen finishes,
                // so any values already typed in are lost.
                DonationCityActivity.startCity(DonationClothingInformationActivity.this, primary, secondary, partList);
                finish();
            }
        });
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the donate screen with the current region ids instead of only
                // closing; the last argument is an empty string.
                DonateActivity.startOpen(DonationClothingInformationActivity.this,donationClothing.provinceId,donationClothing.cityId,donationClothing.countyId,"");
                finish();
            }


        });
        regionName = getIntent().getStringExtra("string");
        // Keys must match the ones written in startBasicln; getExtras() and these casts assume the
        // activity was started through that method.
        primary = (PrimaryCategory) getIntent().getExtras().getSerializable("primary");
        secondary = (SubCategory) getIntent().getExtras().getSerializable("secondary");
        partList = (ArrayList<Part>) getIntent().getExtras().getSerializable("part");
        donationClothing = new DonationClothing();
        donationClothing.primary_category_id = primary.primary_category_id;
        donationClothing.category_id = secondary.category_id;
        // 0 matches the segment control's first index, so a donor who never taps the control
        // submits elasticity 0.
        donationClothing.elasticity_id = 0;
        donationClothing.provinceId = getIntent().getStringExtra("provinceId");
        donationClothing.cityId = getIntent().getStringExtra("cityId");
        donationClothing.countyId = getIntent().getStringExtra("countyId");
        tv_city.setText(regionName);
        lins = new ArrayList<LinearLayout>();
        lins.add(lin_1);
        lins.add(lin_2);
        lins.add(lin_3);
        lins.add(lin_4);
        lins.add(lin_5);

        textViews = new ArrayList<TextView>();
        textViews.add(tv1);
        textViews.add(tv_2);
        textViews.add(tv_3);
        textViews.add(tv_4);
        textViews.add(tv_5);

        editTexts = new ArrayList<EditText>();
        editTexts.add(et_1);
        editTexts.add(et_2);
        editTexts.add(et_3);
        editTexts.add(et_4);
        editTexts.add(et_5);

        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        // Both hint strings share one 12dp span, and each input gets its own SpannableString copy,
        // so the inputs never share a span-carrying hint object.
        SpannableString ss = new SpannableString("选填");
        SpannableString ss1 = new SpannableString("必填");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(ass, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // partList must have at most five entries; a sixth would index past the five-element
        // lists. Rows beyond partList.size() keep their layout visibility. et_6, the quantity
        // field, is outside editTexts and gets no text watcher.
        for (int i = 0; i < partList.size(); i++) {
            Part part = partList.get(i);
            lins.get(i).setVisibility(View.VISIBLE);
            views.get(i).setVisibility(View.VISIBLE);
            textViews.get(i).setText(part.name);
            editTexts.get(i).addTextChangedListener(this);
            // Parts with option true get the first hint, the others the second; ok() blocks
            // submission only when a part whose option is false is left empty.
            if (part.option) {
                editTexts.get(i).setHint(new SpannableString(ss));
            } else {
                editTexts.get(i).setHint(new SpannableString(ss1));
            }
        }
        // The four checks compare against different names, so at most one applies; for any other
        // primary category the layout's default image stays.
        if (primary.primary_category_name.equals("男童上装")) {
            if (secondary.category_name.equals("套装")) {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.danation_female_taozhuang));
            } else {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.donation_male_top));
            }
        }
        if (primary.primary_category_name.equals("男童下装")) {
            imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.donation_male_bottom));
        }
        if (primary.primary_category_name.equals("女童上装")) {
            if (secondary.category_name.equals("套装")) {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.danation_female_taozhuang));
            } else if (secondary.category_name.equals("连衣裙")) {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.lianyiqun));
            } else {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.donation_female_top));
            }
        }
        if (primary.primary_category_name.equals("女童下装")) {
            if (secondary.category_name.equals("短裙/裤")) {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.donation_female_bottom1));
            } else {
                imageBasic.setImageDrawable(getResources().getDrawable(R.drawable.donation_female_bottom));
            }
        }

        segmentControl.setOnSegmentControlClickListener(new SegmentDonation.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Indices 0 to 2 map directly to elasticity ids 0 to 2; any other index leaves the
                // previous value unchanged.
                switch (index) {
                    case 0:
                        donationClothing.elasticity_id = 0;
                        break;
                    case 1:
                        donationClothing.elasticity_id = 1;
                        break;
                    case 2:
                        donationClothing.elasticity_id = 2;
                        break;
                }
            }
        });


    }

    @OnClick(R.id.btn_ok)
    protected void ok() {
        try {
            donationClothing.count = Integer.parseInt(et_6.getText().toString().trim());
        } catch (NumberFormatException e) {
            // an empty or non-numeric count is rejected by the zero check below
            donationClothing.count = 0;
        }
        // Builds the measurement string by hand, each entry written as "key":"value" followed by "
        // ,". With keys a and b holding 1 and 2 the result is {"a":"1" ,"b":"2" }. The string is
        // final because the callback below passes it on.
        final StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("{");
        for (int i = 0; i < partList.size(); i++) {
            jsonStringBuilder.append("\"" + partList.get(i).key + "\":\"" + editTexts.get(i).getText().toString() + "\"");
            jsonStringBuilder.append(" ,");
            // Checking happens while building, so the first required part that is empty shows its
            // name in a toast and returns early, with no request and no analytics event.
            if (!partList.get(i).option && StringUtils.isEmpty(editTexts.get(i).getText().toString())) {
                ToastHelper.toastMe(partList.get(i).name + "不能为空", activity, false);
                return;
            }
        }
        // With at least one part this drops only the final comma, leaving a space before the
        // closing brace; an empty partList leaves just "{", so the result is "{}".
        if (jsonStringBuilder.length() > 1) {
            jsonStringBuilder.deleteCharAt(jsonStringBuilder.length() - 1);
        }
        jsonStringBuilder.append("}");
        // A zero count, including one that failed to parse, shows a toast and sends nothing, but
        // still falls through to the analytics event below.
        if (donationClothing.count == 0) {
            ToastHelper.toastMe("捐赠数量不能为0",activity,false);
        } else {
            App.getApiClient().getService().children(donationClothing.primary_category_id, donationClothing.category_id, donationClothing.elasticity_id, donationClothing.count,
                    LoginManager.getRequestToken(), donationClothing.provinceId,donationClothing.cityId,donationClothing.countyId, jsonStringBuilder.toString(), new Callback<TypeResult<DonationChild>>() {
                @Override
                public void success(TypeResult<DonationChild> typeResult, Response response) {
                    // Opens the next screen only when the response reports success and carries
                    // data. The donation model and the measurement string go along so that screen
                    // can reuse them.
                    if (typeResult.isSuccessAndHasData()) {
                        DonationChildInformationActivity.start(typeResult.result, activity, donationClothing, jsonStringBuilder);
                    } else {
                        ToastHelper.toastMe("未找到受捐儿童", activity, false);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    ToastHelper.toastRetrofitError(activity, retrofitError);
                }
            });
        }

        MobclickAgent.onEvent(this, "onateCompareClick");

    }

    /**
     * Runs whenever this screen leaves the foreground, including when the region picker or the
     * next screen opens. The region name goes into a static field of the category list fragment,
     * and the ids into this activity's public fields.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DonationCategoryListFragment.regionName = regionName;
        provinceId = donationClothing.provinceId;
        cityId = donationClothing.cityId;
        countyId = donationClothing.countyId;
    }

    /**
     * Single entry point that writes every extra onCreate reads; parts must be a serializable
     * ArrayList with at most five entries.
     */
    public static void startBasicln(Activity activity, PrimaryCategory primaryCategory
            , SubCategory subCategory, ArrayList<Part> parts, String regionName,String provId,String cityId,String countyId) {
        activity.startActivity(new Intent(activity, DonationClothingInformationActivity.class)
                .putExtra("primary", primaryCategory)
                .putExtra("secondary", subCategory)
                .putExtra("part", parts)
                .putExtra("string", regionName)
                .putExtra("provinceId",provId)
                .putExtra("cityId",cityId)
                .putExtra("countyId",countyId)
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit in one of the part inputs switches the confirm button to its confirm text and the
     * basic_button1 background; editing only the quantity field does not.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        button.setText("确定");
        button.setBackground(getResources().getDrawable(R.drawable.basic_button1));
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
