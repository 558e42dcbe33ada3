package com.zennovan.betterone.activity.donate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.activity.donation.DonationChildHistoryActivity;
import com.zennovan.betterone.fragment.donation_fragment.DonationCategoryListFragment;
import com.zennovan.betterone.fragment.donation_fragment.IWantToDonateFragment;
import com.zennovan.betterone.fragment.donation_fragment.IWillBringFragment;
import com.zennovan.betterone.utils.photo.PublicWay;

import java.io.ByteArrayOutputStream;

/**
 * 捐赠衣服界面
 */

public class DonateActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rb_directdonation)
    RadioButton rb_directdonation;
    @Bind(R.id.rb_i_want_to_donate)
    RadioButton rb_want_to_donate;
    @Bind(R.id.rb_i_will_bring)
    RadioButton rb_will_bring;

    /**
     * Filled from the intent in onCreate; getStringExtra gives null for any key the caller left
     * out, and that null is passed on to the fragments.
     */
    public String provinceId ;
    public String cityId ;
    public String countyId ;
    public String city;
    private IWillBringFragment iWillBringFragment;
    private IWantToDonateFragment iWantToDonateFragment;
    private DonationCategoryListFragment donationCategoryListFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        ButterKnife.bind(this);
        // Joining the shared list is what lets the back button and onKeyDown close this activity
        // together with the others registered there.
        PublicWay.activityList.add(this);
        tv_Title.setText(R.string.love_wall);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // The list holds this activity too, so the loop closes every registered screen,
                // not only this one.
                for (int i = 0; i < PublicWay.activityList.size(); i++) {
                    if (null != PublicWay.activityList.get(i)) {
                        PublicWay.activityList.get(i).finish();

                    }
                }
                // Clears the static region name on DonationCategoryListFragment so the next
                // donation flow does not start with the text left from this one.
                DonationCategoryListFragment.regionName = "";
            }
        });
        tv_right.setText(R.string.history);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DonationChildHistoryActivity.startOpen(DonateActivity.this);
            }
        });
        // These keys must match the ones startOpen writes.
        provinceId = getIntent().getStringExtra("provinceId");
        cityId = getIntent().getStringExtra("cityId");
        countyId = getIntent().getStringExtra("countyId");
        city = getIntent().getStringExtra("city");
        rb_directdonation.setOnClickListener(this);
        rb_want_to_donate.setOnClickListener(this);
        rb_will_bring.setOnClickListener(this);
        // The want-to-donate form is shown first; the other two fragments are not created until
        // their buttons are clicked.
        select(1);
    }

    /**
     * Maps 0, 1 and 2 to the category list, the want-to-donate form and the will-bring fragment.
     * Any other value only hides all three before commit, which leaves the container blank and the
     * history link unchanged.
     */
    private void select(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding everything first leaves exactly the chosen fragment visible after commit,
        // whatever was shown before.
        hidtFragment(ft);
        switch (position) {
            case 0:
                // The fragment is added only on its first selection; later selections show the
                // same instance, so its views and input survive switching.
                if (donationCategoryListFragment == null) {
                    donationCategoryListFragment = DonationCategoryListFragment.getInstance(provinceId, cityId, countyId);
                    ft.add(R.id.container_donate, donationCategoryListFragment);
                } else {
                    ft.show(donationCategoryListFragment);
                }
                // The history link appears only with the category list; cases 1 and 2 hide it.
                tv_right.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (iWantToDonateFragment == null) {

                    // Unlike the category list, this fragment also receives the city name;
                    // IWillBringFragment gets no location at all.
                    iWantToDonateFragment = IWantToDonateFragment.getInstance(provinceId, cityId, countyId, city);
                    ft.add(R.id.container_donate, iWantToDonateFragment);
                } else {
                    ft.show(iWantToDonateFragment);
                }
                tv_right.setVisibility(View.GONE);
                break;
            case 2:
                if (iWillBringFragment == null) {
                    iWillBringFragment = new IWillBringFragment();
                    ft.add(R.id.container_donate, iWillBringFragment);
                } else {
                    ft.show(iWillBringFragment);
                }
                tv_right.setVisibility(View.GONE);
                break;
        }
        ft.commit();
    }

    /**
     * Skips fragments that are still null, so the transaction only refers to fragments that select
     * has already added.
     */
    private void hidtFragment(FragmentTransaction fragmentTransaction) {
        if (donationCategoryListFragment != null) {
            fragmentTransaction.hide(donationCategoryListFragment);
        }
        if (iWantToDonateFragment != null) {
            fragmentTransaction.hide(iWantToDonateFragment);
        }
        if (iWillBringFragment != null) {
            fragmentTransaction.hide(iWillBringFragment);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Base64.DEFAULT wraps the output with line breaks, so the returned string spans several lines
     * for any non-trivial image.
     */
    private String convertIconToString(Bitmap bitmap) {
        //将bitmap转换为字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//100指质量压缩100%

//       使用base64编译后的图片数据
        String encodeString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodeString;
    }

    /**
     * Re-clicking the button that is already selected still calls select, which hides the same
     * fragment and shows it again.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_directdonation:
                select(0);
                break;
            case R.id.rb_i_want_to_donate:
                select(1);
                break;
            case R.id.rb_i_will_bring:
                select(2);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the four values under the exact keys onCreate reads; putExtra returns the same
     * Intent, which lets the calls chain.
     */
    public static void startOpen(Activity activity, String provinceId, String cityId, String countyId, String city) {
        activity.startActivity(new Intent(activity, DonateActivity.class).
                putExtra("provinceId", provinceId).putExtra("cityId", cityId).putExtra("countyId", countyId).putExtra("city", city));
    }

    /**
     * Back finishes all registered activities instead of popping only this one and is consumed;
     * other keys (volume, ...) keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                for (int i = 0; i < PublicWay.activityList.size(); i++) {
                    if (null != PublicWay.activityList.get(i)) {
                        PublicWay.activityList.get(i).finish();
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
