/*
 * Lets the user pick a donation region in up to three steps (province, then city, then county),
 * each shown in its own panel with a list loaded from the API client. Each pick stores a name and
 * id, clears the next level's lists and requests that level by the chosen id; the response fills
 * parallel name and id lists that the adapters display. The screen ends by starting
 * DonationClothingInformationActivity with the category and part extras it received, a region
 * label and the ids picked so far, and then finishes. The isProvinces and isCity flags track how
 * far the user got, and the back button uses them to choose the label.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.SubCategory;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.City;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.Counties;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.Province;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ToastHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonationCityActivity extends BaseActivity {

    /**
     * List views for the province, city and county levels; each gets its adapter only after its
     * first successful load.
     */
    @Bind(R.id.my_set_adresschoose_listview_1)ListView mListView1;
    @Bind(R.id.my_set_adresschoose_listview_2)ListView mListView2;
    @Bind(R.id.my_set_adresschoose_listview_3)ListView mListView3;
    /**
     * Panels for the three levels; the handlers make exactly one of them visible at a time.
     */
    @Bind(R.id.my_set_adresschoose_1)LinearLayout mLinearLayout1;
    @Bind(R.id.my_set_adresschoose_2)LinearLayout mLinearLayout2;
    @Bind(R.id.my_set_adresschoose_3)LinearLayout mLinearLayout3;
    @Bind(R.id.tv_pc)TextView tv_noRegion;
    @Bind(R.id.my_set_adresschoose_sheng_2)TextView shengTxt2;
    @Bind(R.id.my_set_adresschoose_sheng_3)TextView shengTxt3;
    @Bind(R.id.my_set_adresschoose_shi_3)TextView shiTxt3;
    @Bind(R.id.my_set_adresschoose_textview_3)TextView topView3;
    @Bind(R.id.tv_title)TextView tv_Title;
    @Bind(R.id.btn_back)ImageButton btn_Back;
    /**
     * Name and id of the latest pick at each level; the ids are passed on as they stand, including
     * null when a level was never picked.
     */
    private String shengStr;
    private String shengStrId;
    private String shiStr;
    private String shiStrId;
    private String quStr;
    private String quStrId;
    private PrimaryCategory primary;
    private SubCategory secondary;
    private ArrayList<Part> partList;
    private ArrayAdapter<String> shengAdapter;
    private ArrayAdapter<String> shiAdapter;
    private ArrayAdapter<String> quAdapter;
    /**
     * Progress flags: nothing picked is false/true, a province picked is true/true, and a city
     * picked is true/false; the back handler reads these three states.
     */
    private boolean isProvinces = false;
    private boolean isCity = true;
    ArrayList<Province> provinces = null;
    ArrayList<City> cities = null;
    ArrayList<Counties> countieses = null;

    /**
     * Parallel lists where the name and the id at the same index describe one entry, so a clicked
     * position reads both. The adapters display the name lists directly, so they are cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<String> stringProvinces = new ArrayList<>();
    private ArrayList<String> stringProvincesId = new ArrayList<>();
    private ArrayList<String> stringCity = new ArrayList<>();
    private ArrayList<String> stringCityId = new ArrayList<>();
    private ArrayList<String> stringCountiesesId = new ArrayList<>();
    private ArrayList<String> stringCountieses= new ArrayList<>();

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_city);
        ButterKnife.bind(this);
        // Made after setContentView and before setprovinces, which shows it at once.
        progressBar = createProgressBar(this,null);

        mLinearLayout1.setVisibility(View.VISIBLE);
        mLinearLayout2.setVisibility(View.GONE);
        mLinearLayout3.setVisibility(View.GONE);
        // Expects the three extras put in by startCity; they are only carried through to the next
        // screen.
        primary = (PrimaryCategory) getIntent().getExtras().getSerializable("primary");
        secondary = (SubCategory) getIntent().getExtras().getSerializable("secondary");
        partList = (ArrayList<Part>) getIntent().getExtras().getSerializable("part");

        // Starts the province request; its result fills stringProvinces, which shengAdapter below
        // wraps.
        setprovinces();
        shengAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item , R.id.my_set_adresschoose_textview , stringProvinces);
        shiAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item , R.id.my_set_adresschoose_textview , stringCity);
        quAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item , R.id.my_set_adresschoose_textview , stringCountieses);
        shengTxt2.setOnClickListener(click);
        shengTxt3.setOnClickListener(click);
        shiTxt3.setOnClickListener(click);
        // Skips the region by passing a fixed no-region label, but still passes whatever ids have
        // been picked so far.
        tv_noRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DonationClothingInformationActivity.startBasicln(DonationCityActivity.this
                        ,primary,secondary,partList,"没有指定区域",shengStrId,shiStrId,quStrId);
                finish();
            }
        });
        tv_Title.setText("区域选择");
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: province A (id 11) then city B (id 1101) leaves isProvinces true and
                // isCity false, so the label is A-B with ids 11 and 1101. A province alone sends
                // just its name, and nothing picked sends an empty label.
                if (isProvinces&&isCity) {
                    DonationClothingInformationActivity.startBasicln(DonationCityActivity.this
                            ,primary,secondary,partList,shengStr,shengStrId,shiStrId,quStrId);
                    finish();
                }else if (!isCity&&isProvinces){
                    DonationClothingInformationActivity.startBasicln(DonationCityActivity.this
                            ,primary,secondary,partList,shengStr+"-"+shiStr,shengStrId,shiStrId,quStrId);
                    finish();
                } else {
                    DonationClothingInformationActivity.startBasicln(DonationCityActivity.this
                            ,primary,secondary,partList,"",shengStrId,shiStrId,quStrId);
                    finish();
                }
            }
        });

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves to the city panel and empties the city lists before requesting the new
                // province's cities, since setCity appends to them.
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.VISIBLE);
                mLinearLayout3.setVisibility(View.GONE);
                stringCity.clear();
                stringCityId.clear();
                String str = stringProvinces.get(position);
                shengStr = str;
                String strId = stringProvincesId.get(position);
                shengStrId = strId;
                setCity(strId);
                shengTxt2.setText(str);
                isProvinces = true;
                // A new province drops the city picked under the previous one.
                isCity = true;
                shiStrId = null;
                // Refreshes the city list to its cleared state, so the old cities are not shown
                // while the request runs.
                shiAdapter.notifyDataSetChanged();
            }
        });
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes both city lists, which the same loop filled in step.
                String str = stringCity.get(position);
                shiStr = str;
                String strId = stringCityId.get(position);
                shiStrId = strId;
                // The county lists are cleared before setCounties appends the chosen city's
                // counties.
                stringCountieses.clear();
                stringCountiesesId.clear();
                setCounties(strId);
                shengTxt3.setText(shengStr);
                shiTxt3.setText(str);

                // Marks the city level as picked, which makes back report province-city.
                isCity = false;
                quAdapter.notifyDataSetChanged();
                if (stringCountieses.size() <0){
                    mLinearLayout1.setVisibility(View.GONE);
                    mLinearLayout2.setVisibility(View.VISIBLE);
                    mLinearLayout3.setVisibility(View.GONE);

                    finish();
                }else {
                    // Shows the county panel at once; its list fills when the counties response
                    // arrives.
                    mLinearLayout1.setVisibility(View.GONE);
                    mLinearLayout2.setVisibility(View.GONE);
                    mLinearLayout3.setVisibility(View.VISIBLE);

                    mListView3.setVisibility(View.VISIBLE);
                    topView3.setText("请选择  县区/其他...");
                }
            }
        });
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A county pick completes the region: the label joins all three names with dashes,
                // for example A-B-C, and the screen closes.
                String str = stringCountieses.get(position);
                quStr = str;
                String strId = stringCountiesesId.get(position);
                quStrId = strId;
                DonationClothingInformationActivity.startBasicln(DonationCityActivity.this
                        ,primary,secondary,partList,shengStr+"-"+shiStr+"-"+quStr,shengStrId,shiStrId,quStrId);
                finish();
            }
        });
    }
    /**
     * 设置省份
     */
    private void setprovinces() {
        // Shown until either callback hides it; each of the three loaders does the same.
        progressBar.setVisibility(View.VISIBLE);
        App.getApiClient().getService().provinces(new Callback<TypeResult<ArrayList<Province>>>() {
            @Override
            public void success(TypeResult<ArrayList<Province>> arrayListTypeResult, Response response) {
                progressBar.setVisibility(View.GONE);
                // A result that fails isSuccessAndHasData leaves the list empty with no message,
                // while an empty list gets a toast.
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        provinces = arrayListTypeResult.result;
                        if(provinces!=null){
                            // Names and ids are added in the same order, which keeps the two lists
                            // index-aligned for the click handler.
                            for (Province province : provinces) {
                                stringProvinces.add(province.name);
                                stringProvincesId.add(province.id);
                            }
                            shengAdapter.notifyDataSetChanged();
                            // The adapter is attached only here, so the list shows nothing until
                            // the first successful load.
                            mListView1.setAdapter(shengAdapter);
                        }
                    } else {
                        ToastHelper.toastMe("没有数据", DonationCityActivity.this, false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                // A failed request shows a toast and leaves the list as it was.
                ToastHelper.toastMe("请求失败", DonationCityActivity.this, false);
            }
        });
    }
    /**
     * 设置城市
     */
    private void setCity(String id) {
        progressBar.setVisibility(View.VISIBLE);
        App.getApiClient().getService().cities(id,new Callback<TypeResult<ArrayList<City>>>() {
            @Override
            public void success(TypeResult<ArrayList<City>> arrayListTypeResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        // Cities are appended, which is why the province click clears both city
                        // lists first.
                        cities = arrayListTypeResult.result;
                        if(cities!=null){
                            for (City city : cities) {
                                stringCity.add(city.name);
                                stringCityId.add(city.id);
                            }
                            shiAdapter.notifyDataSetChanged();
                            mListView2.setAdapter(shiAdapter);
                        }
                    } else {
                        ToastHelper.toastMe("没有数据", DonationCityActivity.this, false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                ToastHelper.toastMe("请求失败", DonationCityActivity.this, false);
            }
        });
    }
    /**
     * 设置县区
     */
    private void setCounties(String id) {
        progressBar.setVisibility(View.VISIBLE);
        App.getApiClient().getService().counties(id,new Callback<TypeResult<ArrayList<Counties>>>() {
            @Override
            public void success(TypeResult<ArrayList<Counties>> arrayListTypeResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        countieses = arrayListTypeResult.result;
                        if(countieses!=null){
                            // Uses the same name and id pairing as the other levels; mListView3
                            // gets its adapter on the first success.
                            for (Counties qu : countieses) {
                                stringCountieses.add(qu.name);
                                stringCountiesesId.add(qu.id);
                            }
                            quAdapter.notifyDataSetChanged();
                            mListView3.setAdapter(quAdapter);
                        }
                    }
                } else {
                    ToastHelper.toastMe("没有数据", DonationCityActivity.this, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                ToastHelper.toastMe("请求失败", DonationCityActivity.this, false);
            }
        });
    }
    /**
     * Header labels on panels 2 and 3 step back to an earlier level; they only switch panels and
     * keep the loaded lists, the picks and the flags.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.my_set_adresschoose_sheng_2:
                    mLinearLayout1.setVisibility(View.VISIBLE);
                    mLinearLayout2.setVisibility(View.GONE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
                case R.id.my_set_adresschoose_sheng_3:
                    mLinearLayout1.setVisibility(View.VISIBLE);
                    mLinearLayout2.setVisibility(View.GONE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
                case R.id.my_set_adresschoose_shi_3:
                    mLinearLayout1.setVisibility(View.GONE);
                    mLinearLayout2.setVisibility(View.VISIBLE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Puts the three extras under the keys that onCreate reads, so changing a key here means
     * changing it there.
     */
    public static void startCity(Activity context, PrimaryCategory primary, SubCategory secondary, ArrayList<Part> partList){
        context.startActivity(new Intent(context,DonationCityActivity.class)
                .putExtra("primary",primary)
                .putExtra("secondary",secondary)
                .putExtra("part",partList));
    }

    /**
     * Leaving the screen for good resets the progress flags; a pause that comes back (screen off)
     * keeps the pick, so back still reports it with its ids.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            isProvinces = false;
            isCity = true;
        }
    }

    /**
     * Adds a hidden, centred spinner to the content frame; because it is added after the layout,
     * it draws above it. A null drawable keeps the platform default.
     */
    private ProgressBar createProgressBar(Activity activity, Drawable customIndeterminateDrawable) {

        FrameLayout rootContainer = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(lp);
        if (customIndeterminateDrawable != null)
            progressBar.setIndeterminateDrawable(customIndeterminateDrawable);

        rootContainer.addView(progressBar);
        return progressBar;
    }
}
