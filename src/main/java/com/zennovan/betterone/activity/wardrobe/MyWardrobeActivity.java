/*
 * Shows the signed-in user's clothing, fetched from the server and filtered by two drop-down
 * menus, next to the weather for the device's city. onCreate binds the views and asks for the
 * filter groups, which build both menus. It also asks for the clothing list and starts a one-shot
 * location lookup whose city feeds the weather request. Picking a menu item stores its ID in
 * category or properties, shows the wait dialog and posts a delayed message; the handler then
 * reloads the list with both IDs. Tapping a list item opens a full-screen gallery, and the list is
 * reloaded each time the activity restarts.
 */
package com.zennovan.betterone.activity.wardrobe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.MyWardrobeAttributes;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.Propertites;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothing;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.Weather;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.adapters.wardrobe.ListDropDownAdapter;
import com.zennovan.betterone.adapters.wardrobe.ListviewWardrobeAdapter;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.LocationUtils;
import com.zennovan.betterone.views.SortListView.DropDownMenu;
import com.zennovan.betterone.views.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyWardrobeActivity extends BaseActivity implements ListviewWardrobeAdapter.OnRecyclerViewItemClickListener {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_wardrobe_area)
    TextView tv_city;
    @Bind(R.id.tv_temperature)
    TextView tv_temperature;
    @Bind(R.id.tv_weather)
    TextView tv_weather;
    @Bind(R.id.listview_wardobe)
    ListView listView_wardobe;
    @Bind(R.id.lin_rab_wardr)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.btn_back)
    ImageButton btn_back;
    @Bind(R.id.btn_right1)
    ImageButton btn_add;
    @Bind(R.id.ra_photo)
    LinearLayout ra_photo;
    @Bind(R.id.ra_right)
    RelativeLayout ra_right;
    @Bind(R.id.image_weather)
    ImageView imageView_weather;
    @Bind(R.id.ra_wardr)
    LinearLayout emptyLayout;
    private ProgressDialog progressDialog;
    private ListviewWardrobeAdapter adapter;
    private ArrayList<String> mImages;

    private LocationUtils locationUtils;
    private String City;
    /**
     * These are parallel lists built by getSpinnrAdapter. The name at each position is shown in a
     * menu, and the ID at the same position is what a click stores. Position 0 holds the group's
     * own name with ID 0.
     */
    private List<String> arrayTemperatureName;
    private List<Integer> arrayTemperatureId;
    private List<String> arrayOccasionName;
    private List<Integer> arrayOccasionId;
    private ListDropDownAdapter occasionAdapter;
    private ListDropDownAdapter temperatureAdapter;
    /**
     * The tab titles are in menu order, with index 0 the temperature tab and index 1 the occasion
     * tab. popupViews is filled in the same order, and each click handler puts its title back when
     * position 0 is picked.
     */
    private String headers[] = {"根据温度选衣服", "根据场合选衣服"};
    private List<View> popupViews = new ArrayList<>();
    //要连接的属性ID
    private int properties;
    //要连接的类型ID
    private int category;

    /**
     * 通过定时器和Handler来控制Dialog的显示时间
     */
    private Handler handler = new Handler() {
        // Message 1 arrives two seconds after a menu pick. It starts a new list request with the
        // current category and properties, then closes the wait dialog. The request is
        // asynchronous, so notifyDataSetChanged redraws the adapter already shown, and the
        // filtered items appear when getListWardobe's callback installs a new adapter. Other
        // message codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getListWardobe();
                    // adapter stays null until the first response with a non-empty list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    waitDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wardrobe);
        ButterKnife.bind(this);
        tv_title.setText("我的衣橱");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header's right area is hidden and the photo area shown, with btn_add given the add
        // icon. Tapping the area opens AddingWardrobeActivity with the extra "boolean" set to
        // false.
        ra_photo.setVisibility(View.VISIBLE);
        ra_right.setVisibility(View.GONE);
        btn_add.setImageDrawable(getResources().getDrawable(R.drawable.jia));
        ra_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wardrobeIntent=new Intent(MyWardrobeActivity.this,AddingWardrobeActivity.class);
                wardrobeIntent.putExtra("boolean",false);
                MyWardrobeActivity.this.startActivity(wardrobeIntent);
            }
        });
        // Both requests go out together and may finish in either order: the menus come from the
        // category answer and the list from the clothing answer. category and properties are still
        // 0 at this point.
        getWardrobeCategory();
        getListWardobe();
        // The listener handles the first fix. It uses the reported city, or a fixed default when
        // that is null or empty, requests weather for it, then stops further updates, so weather
        // is fetched once per launch. locationUtils is assigned before startLocation, so the
        // callback can use it.
        locationUtils = new LocationUtils(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    City = (bdLocation.getCity()).toString();
                    tv_city.setText(bdLocation.getCity());
                } else {
                    // The request gets the full default name, while the label shows the shorter
                    // form.
                    City="深圳市";
                    tv_city.setText("深圳");
                }
                weather(City);
                locationUtils.stopLocation();

            }
        });
        locationUtils.startLocation();


    }
    /**
     * Sends the token with the current category and properties. A successful, non-empty answer
     * shows the list through a new adapter. An empty one shows emptyLayout and a toast. If
     * isSuccessAndHasData is false, the screen is left as it was with no message; only a transport
     * failure shows a toast.
     */
    private void getListWardobe() {
        App.getApiClient().getService().wardrobeClothing(LoginManager.getRequestToken(),category,properties, new retrofit.Callback<TypeResult<ArrayList<WardrobeClothing>>>() {
            @Override
            public void success(TypeResult<ArrayList<WardrobeClothing>> clothingResult, Response response) {
                if (listView_wardobe == null) return;
                if (clothingResult.isSuccessAndHasData()) {
                    // clothingResult.result.size() is evaluated before the null test, so a null
                    // result would throw here rather than fall to the else branch; the null test
                    // only matters if reordered first.
                    if (clothingResult.result.size()> 0&&clothingResult.result!=null){
                        emptyLayout.setVisibility(View.GONE);
                        listView_wardobe.setVisibility(View.VISIBLE);
                        // A new adapter is built for each response, and this activity is
                        // registered again as its click listener so that onRecyclerClick gets the
                        // taps for the current list.
                        adapter = new ListviewWardrobeAdapter(
                                MyWardrobeActivity.this,
                                clothingResult.result);
                        listView_wardobe.setAdapter(adapter);
                        adapter.setOnRecyclerViewItemClickListener(MyWardrobeActivity.this);

                    }else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView_wardobe.setVisibility(View.GONE);
                        ToastHelper.toastMe("没有找到你的照片哦", MyWardrobeActivity.this, false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.toastMe("无法连接到服务器", MyWardrobeActivity.this, false);
            }
        });
    }

    /**
     * Fetches the filter groups and builds both menus when the answer has data. On failure nothing
     * happens, so setDropDownMenu is never called.
     */
    private void getWardrobeCategory() {
        App.getApiClient().getService().wardrobeCategory(LoginManager.getRequestToken(), new retrofit.Callback<TypeResult<ArrayList<MyWardrobeAttributes>>>() {
            @Override
            public void success(TypeResult<ArrayList<MyWardrobeAttributes>> arrayListTypeResult, Response response) {
                if (mDropDownMenu == null) return;
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    getSpinnrAdapter(arrayListTypeResult.result);

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Expects at least two groups. Group 0 fills the occasion menu and its IDs go to category;
     * group 1 fills the temperature menu and its IDs go to properties. Each list starts with the
     * group's name at ID 0, then one entry per property. For example, if group 0 has properties
     * with IDs 5 and 8, arrayOccasionId is [0, 5, 8], and tapping position 2 sets category to 8
     * and the tab to that property's name.
     */
    private void getSpinnrAdapter(ArrayList<MyWardrobeAttributes> arrayList) {
        arrayTemperatureName = new ArrayList<>();
        arrayTemperatureId = new ArrayList<>();
        arrayOccasionName = new ArrayList<>();
        arrayOccasionId = new ArrayList<>();
        arrayOccasionName.add(arrayList.get(0).name);
        arrayOccasionId.add(0);
        arrayTemperatureName.add(arrayList.get(1).name);
        arrayTemperatureId.add(0);
        for (Propertites propertites : arrayList.get(0).propertites) {
            arrayOccasionName.add(propertites.propertitesName);
            arrayOccasionId.add(propertites.propertiesId);
        }
        final ListView occasionView = new ListView(this);
        occasionAdapter = new ListDropDownAdapter(this, arrayOccasionName);
        occasionView.setDividerHeight(0);
        occasionView.setAdapter(occasionAdapter);

        for (Propertites propertites : arrayList.get(1).propertites) {
            arrayTemperatureName.add(propertites.propertitesName);
            arrayTemperatureId.add(propertites.propertiesId);
        }
        final ListView temperatureView = new ListView(this);
        temperatureAdapter = new ListDropDownAdapter(this, arrayTemperatureName);
        temperatureView.setDividerHeight(0);
        temperatureView.setAdapter(temperatureAdapter);

        // Temperature goes in first and occasion second, to line up with headers, where index 0 is
        // the temperature title.
        popupViews.add(temperatureView);
        popupViews.add(occasionView);
        occasionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row and stores its ID, which is 0 for the first row. The tab shows the
                // occasion header for position 0 and the chosen name otherwise. The menu then
                // closes and the reload is scheduled, and the temperature choice in properties is
                // kept as it was.
                occasionAdapter.setCheckItem(position);
                category=arrayOccasionId.get(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : arrayOccasionName.get(position));
                mDropDownMenu.closeMenu();
                waitDialog.show();
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
        temperatureView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps as the occasion menu, but the ID goes to properties and the fallback
                // title is headers[0]; category is left unchanged.
                temperatureAdapter.setCheckItem(position);
                properties=arrayTemperatureId.get(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : arrayTemperatureName.get(position));
                mDropDownMenu.closeMenu();
                waitDialog.show();
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
        // Handed to the menu as its content view but kept GONE, so it takes no space on screen.
        TextView contentView = new TextView(this);
        contentView.setText("内容显示区域");
        contentView.setVisibility(View.GONE);
        contentView.setGravity(Gravity.CENTER);

        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    /**
     * Fills in the temperature, weather text and icon for the given city. Picasso shows the logo
     * placeholder until the image loads. The only caller is the first location fix.
     */
    private void weather(String city) {
        App.getApiClient().getService().weatherDetail(city, new retrofit.Callback<TypeResult<Weather>>() {
            @Override
            public void success(TypeResult<Weather> weatherTypeResult, Response response) {
                if (tv_temperature == null) return;
                if (weatherTypeResult.isSuccessAndHasData()) {
                    tv_temperature.setText(weatherTypeResult.result.TempertureOfDay);
                    tv_weather.setText(weatherTypeResult.result.Weather);
                    Picasso.with(MyWardrobeActivity.this).load(weatherTypeResult.result.picture).placeholder(R.drawable.logo_with_text).into(imageView_weather);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.toastMe("服务器无法连接", MyWardrobeActivity.this, false);
            }
        });

    }

    /**
     * Starts this screen from any activity with no extras; nothing here reads an incoming intent.
     */
    public static void openIntent(Activity activity) {
        activity.startActivity(
                new Intent(activity, MyWardrobeActivity.class));
    }

    @Override
    public void onRecyclerClick(int position, ArrayList<String> mImages, ArrayList<String> wardrobeClothingId) {
        Intent intent = new Intent(this, FullScreenImageGalleryActivity.class);
        intent.putStringArrayListExtra("images", mImages);
        intent.putStringArrayListExtra("wardrobeClothingId", wardrobeClothingId);
        intent.putExtra("position", position);
        startActivity(intent);
    }
    /**
     * Reloads the list each time the activity comes back from stopped, such as after closing the
     * add screen or gallery opened from here, and keeps the current filters.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getListWardobe();
    }
    /**
     * Back first closes an open drop-down; only a press with the menu closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views; the server callbacks check them and return, and the
        // pending reload and location answer are cancelled here.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        locationUtils.stopLocation();
        ButterKnife.unbind(this);
    }
}
