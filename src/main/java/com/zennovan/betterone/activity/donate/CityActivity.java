/*
 * Lets the user pick a province, then a city, then a county from lists fetched from the API, and
 * hands the three ids and a joined label to DonateActivity. Three LinearLayout panels stand for
 * the steps, and each handler shows one of them. onCreate shows the first panel and requests the
 * provinces. Each item click stores the chosen name and id, clears the next level's lists,
 * requests that level and switches panels. Each reply fills a pair of parallel name and id lists
 * behind one ArrayAdapter, so a list position indexes both lists. The labels above panels 2 and 3
 * lead back to earlier steps.
 */
package com.zennovan.betterone.activity.donate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class CityActivity extends BaseActivity {

    @Bind(R.id.city_set_adresschoose_listview_1)
    ListView mListView1;
    @Bind(R.id.city_set_adresschoose_listview_2)
    ListView mListView2;
    @Bind(R.id.city_set_adresschoose_listview_3)
    ListView mListView3;

    @Bind(R.id.city_set_adresschoose_1)
    LinearLayout mLinearLayout1;
    @Bind(R.id.city_set_adresschoose_2)
    LinearLayout mLinearLayout2;
    @Bind(R.id.city_set_adresschoose_3)
    LinearLayout mLinearLayout3;

    @Bind(R.id.city_pc)
    TextView textView;
    @Bind(R.id.city_set_adresschoose_sheng_2)
    TextView shengTxt2;
    @Bind(R.id.city_set_adresschoose_sheng_3)
    TextView shengTxt3;
    @Bind(R.id.city_set_adresschoose_shi_3)
    TextView shiTxt3;
    @Bind(R.id.city_set_adresschoose_textview_3)
    TextView topView3;


    private boolean isProvinces = false;
    private boolean isCity = true;
    /**
     * These hold the last reply from each request, but the string lists below drive the UI and the
     * clicks.
     */
    ArrayList<Province> provinces = null;
    ArrayList<City> cities = null;
    ArrayList<Counties> countieses = null;


    private ArrayAdapter<String> shengAdapter;
    private ArrayAdapter<String> shiAdapter;
    private ArrayAdapter<String> quAdapter;
    private String shengStr;
    private String shiStr;
    private String quStr;
    private String shengStrId;
    private String shiStrId;
    private String quStrId;


    /**
     * Parallel lists: index i of a name list and index i of its id list describe the same entry,
     * because each reply appends a name and an id together. The name lists are the adapters'
     * backing data, so they are cleared in place rather than replaced.
     */
    private ArrayList<String> stringProvinces = new ArrayList<>();
    private ArrayList<String> stringProvincesId = new ArrayList<>();
    private ArrayList<String> stringCity = new ArrayList<>();
    private ArrayList<String> stringCityId = new ArrayList<>();
    private ArrayList<String> stringCountiesesId = new ArrayList<>();
    private ArrayList<String> stringCountieses = new ArrayList<>();
    private PrimaryCategory primary;
    private SubCategory secondary;
    private ArrayList<Part> partList;

    @Bind(R.id.tv_title) TextView tv_Title;
    @Bind(R.id.btn_back) ImageButton btn_Back;



    /**
     * Opens the picker with no extras; the choice is not returned to the caller but passed on when
     * DonateActivity is started.
     */
    public static void opteIntent(Activity activity) {
        activity.startActivity(new Intent(activity, CityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);


        // Starts on the province step, and the other two panels stay hidden until a choice is
        // made.
        mLinearLayout1.setVisibility(View.VISIBLE);
        mLinearLayout2.setVisibility(View.GONE);
        mLinearLayout3.setVisibility(View.GONE);

        // The reply comes later through the callback, after onCreate has built the adapters below
        // that the callback uses.
        setprovinces();

        // All three adapters share one row layout and show only names, while the ids stay in the
        // parallel lists.
        shengAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, stringProvinces);
        shiAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, stringCity);
        quAdapter = new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, stringCountieses);

        shengTxt2.setOnClickListener(click);
        shengTxt3.setOnClickListener(click);
        shiTxt3.setOnClickListener(click);



        tv_Title.setText("区域选择");
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the city_pc text closes the picker without a choice, just as the back button
        // does.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  // Switches to the city panel at once; its list fills
                                                  // when setCity's reply comes in.
                                                  mLinearLayout1.setVisibility(View.GONE);
                                                  mLinearLayout2.setVisibility(View.VISIBLE);
                                                  mLinearLayout3.setVisibility(View.GONE);
                                                  // The old cities are cleared before the request, so
                                                  // a second province choice does not append to the
                                                  // first one's entries.
                                                  stringCity.clear();
                                                  stringCityId.clear();

                                                  // The position indexes both parallel lists. For
                                                  // example, the third row gives
                                                  // stringProvinces.get(2) and
                                                  // stringProvincesId.get(2).
                                                  shengStr = stringProvinces.get(position);
                                              String provinceId =   stringProvincesId.get(position);
                                                  shengStrId = provinceId;
                                                  setCity(provinceId);

                                                  shengTxt2.setText(shengStr);
                                                  isProvinces = true;
                                                  // This refreshes the list while it still holds the
                                                  // cleared, empty data; the filled list is refreshed
                                                  // again inside setCity's callback.
                                                  shiAdapter.notifyDataSetChanged();


                                              }
                                          }
        );


        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                  // Stores the city and requests its counties. The
                                                  // labels on panel 3 show the province and city
                                                  // chosen so far, and tapping them goes back through
                                                  // click.
                                                  shiStr = stringCity.get(position);
                                                  String shiId = stringCityId.get(position);
                                                  shiStrId = shiId;
                                                  stringCountieses.clear();
                                                  stringCountiesesId.clear();
                                                  setCounties(shiId);

                                                  shengTxt3.setText(shengStr);
                                                  shiTxt3.setText(shiStr);
                                                  isCity = false;
                                                  quAdapter.notifyDataSetChanged();

                                                  if (stringCountieses.size() < 0) {
                                                      mLinearLayout1.setVisibility(View.GONE);
                                                      mLinearLayout2.setVisibility(View.VISIBLE);
                                                      mLinearLayout3.setVisibility(View.GONE);
                                                      finish();
                                                  } else {
                                                      // Moves to the county panel and sets its prompt; its
                                                      // list fills when setCounties answers.
                                                      mLinearLayout1.setVisibility(View.GONE);
                                                      mLinearLayout2.setVisibility(View.GONE);
                                                      mLinearLayout3.setVisibility(View.VISIBLE);
                                                      mListView3.setVisibility(View.VISIBLE);
                                                      topView3.setText("请选择  县区/其他...");
                                                  }


                                              }
                                          }
        );
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                  // Completes the choice. The province and city ids
                                                  // and names were stored by the earlier clicks, so
                                                  // this step relies on both having been picked first.
                                                  quStr = stringCountieses.get(position);
                                                  String quId = stringCountiesesId.get(position);
                                                  quStrId = quId;


                                                  // The label joins the names with hyphens; for
                                                  // example, province A, city B and county C give
                                                  // "A-B-C". finish then removes the picker, so
                                                  // returning from DonateActivity skips it.
                                                  DonateActivity.startOpen(CityActivity.this,shengStrId,shiStrId,quStrId,shengStr+"-"+shiStr+"-"+quStr);
                                                  finish();

                                              }
                                          }
        );

    }

    /**
     * Attached to the province/city labels above panels 2 and 3; tapping one goes back to the
     * province or the city panel.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Both province labels return to the first panel. The city label returns to the
                // second panel, whose list still holds the last cities.
                case R.id.city_set_adresschoose_sheng_2:
                    mLinearLayout1.setVisibility(View.VISIBLE);
                    mLinearLayout2.setVisibility(View.GONE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
                case R.id.city_set_adresschoose_sheng_3:
                    mLinearLayout1.setVisibility(View.VISIBLE);
                    mLinearLayout2.setVisibility(View.GONE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
                case R.id.city_set_adresschoose_shi_3:
                    mLinearLayout1.setVisibility(View.GONE);
                    mLinearLayout2.setVisibility(View.VISIBLE);
                    mLinearLayout3.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Fills the province lists and attaches shengAdapter. The wait dialog is dismissed on every
     * reply, with a toast on an empty result or a failure.
     */
    private void setprovinces() {
        waitDialog.show();
        App.getApiClient().getService().donateProvinces(new Callback<TypeResult<ArrayList<Province>>>() {
            @Override
            public void success(TypeResult<ArrayList<Province>> arrayListTypeResult, Response response) {
                waitDialog.dismiss();

                // When isSuccessAndHasData is false, nothing is added, the list stays empty and no
                // toast appears.
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        provinces = arrayListTypeResult.result;

                        if (provinces != null) {

                            for (Province province : provinces) {
                                stringProvinces.add(province.name);
                                stringProvincesId.add(province.id);
                            }
                            shengAdapter.notifyDataSetChanged();
                            // The adapter is attached only here, so mListView1 shows nothing until
                            // the first successful reply.
                            mListView1.setAdapter(shengAdapter);
                        }
                    } else {
                        ToastHelper.toastMe("没有数据",CityActivity.this,false);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                waitDialog.dismiss();
                ToastHelper.toastMe("请求失败",CityActivity.this,false);
            }
        });

    }


   /**
    * Fetches the cities of one province and appends their names and ids to stringCity and
    * stringCityId, which the caller clears first. The wait dialog covers the request, and a toast
    * shows on an empty list or a failure.
    */
   private void setCity(String id ) {
        waitDialog.show();
        App.getApiClient().getService().donateCities(id,new Callback<TypeResult<ArrayList<City>>>() {
            @Override
            public void success(TypeResult<ArrayList<City>> arrayListTypeResult, Response response) {
                waitDialog.dismiss();
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        cities = arrayListTypeResult.result;

                        if (cities != null) {

                            for (City city : cities) {
                                stringCity.add(city.name);
                                stringCityId.add(city.id);
                            }
                            shiAdapter.notifyDataSetChanged();
                            // mListView2 gets the same shiAdapter each time, so a later province
                            // shows its own cities once the cleared lists are refilled.
                            mListView2.setAdapter(shiAdapter);
                        }
                    } else {
                        ToastHelper.toastMe("没有数据",CityActivity.this,false);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                waitDialog.dismiss();
                ToastHelper.toastMe("请求失败",CityActivity.this,false);
            }
        });

    }


    /**
     * Fetches the counties of one city into stringCountieses and stringCountiesesId, which the
     * caller clears. Unlike the other two requests, an empty list gives no toast here; the no-data
     * toast appears only when isSuccessAndHasData is false.
     */
    private void setCounties(String id ) {
        waitDialog.show();
        App.getApiClient().getService().donateCounties(id,   new Callback<TypeResult<ArrayList<Counties>>>() {
            @Override
            public void success(TypeResult<ArrayList<Counties>> arrayListTypeResult, Response response) {
                waitDialog.dismiss();
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    if (arrayListTypeResult.result.size() > 0) {
                        countieses = arrayListTypeResult.result;

                        if (countieses != null) {

                            for (Counties counties : countieses) {

                                stringCountieses.add(counties.name);
                                stringCountiesesId.add(counties.id);

                            }

                            // Refreshing and attaching quAdapter here is what fills the county
                            // panel that the city click has already made visible.
                            quAdapter.notifyDataSetChanged();
                            mListView3.setAdapter(quAdapter);
                        }
                    }

                } else {
                    ToastHelper.toastMe("没有数据",CityActivity.this,false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the county lists stay empty, so the shown panel has no rows to pick.
                waitDialog.dismiss();
                ToastHelper.toastMe("请求失败",CityActivity.this,false);
            }
        });

    }

}
