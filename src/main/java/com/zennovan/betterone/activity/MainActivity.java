package com.zennovan.betterone.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.FilterPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.MessageResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerActivity;
import com.zennovan.betterone.activity.message.MessageActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.activity.userperson.UserCenterFragment;
import com.zennovan.betterone.adapters.SlidingIntroAdapter;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.AdvertisingInsideActivity;
import com.zennovan.betterone.fragment.CharityBazaarFragment;
import com.zennovan.betterone.fragment.HomeFragment;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.AdvertisingBrand;
import com.zennovan.betterone.interfaces.BrandClickListener;
import com.zennovan.betterone.interfaces.IntroFinishClickListener;
import com.zennovan.betterone.utils.autoupdateapk.AutoUpdateApk;
import com.zennovan.betterone.views.dialog.DonateDialog;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseScannerActivity implements BrandClickListener, IntroFinishClickListener, Observer, View.OnClickListener {
    private AutoUpdateApk aua;
    private int oldMessageCount = 0;

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_right)
    ImageButton btnRight;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_pingtai)
    TextView tvPintai;

    @Bind(R.id.rb_advertisement)
    RadioButton rbAdvertisement;
    @Bind(R.id.rb_brand)
    RadioButton rbBrand;
    @Bind(R.id.rb_me)
    RadioButton rbMe;

    @Bind(R.id.viewpager)
    ViewPager introPager;
    @Bind(R.id.tv_message_count)
    TextView tvMessageCount;
    @Bind(R.id.re_index)
    RelativeLayout reIndex;

    @Bind(R.id.circle1)
    ImageView circle1;
    @Bind(R.id.circle2)
    ImageView circle2;
    @Bind(R.id.circle3)
    ImageView circle3;
    @Bind(R.id.circle4)
    ImageView circle4;

    @Bind(R.id.lin_circles)
    LinearLayout linCircles;

    ImageView[] imageViews;


    // 底部三个fragment
    private HomeFragment homeFragment;
    private CharityBazaarFragment charityBazaarFragment;
    private UserCenterFragment userCenterFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        btnBack.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.mail));
        btnBack.setImageDrawable(getResources().getDrawable(R.drawable.history));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 消息
                if (LoginManager.isLoggedIn()) {
                    startActivity(new Intent(activity, MessageActivity.class));
                } else
                    LoginManager.showLogindialog(activity);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 历史记录
                startActivity(new Intent(MainActivity.this.activity, HistoryActivity.class));
            }
        });
        rbAdvertisement.setOnClickListener(this);
        rbBrand.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        select(0);
        timeoutRemind();
        App.getApiClient().getService().filterPolicy(new Callback<TypeResult<FilterPolicyResponse>>() {
            @Override
            public void success(TypeResult<FilterPolicyResponse> typeResult, Response response) {
                if (typeResult.isSuccessAndHasData()) {
                    App.filterPolicyResponse = typeResult.result;
                } else {
                    ToastHelper.toastError(typeResult, MainActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        App.getApiClient().getService().getAdblock(
                new Callback<TypeResult<ArrayList<String>>>() {
                    @Override
                    public void success(TypeResult<ArrayList<String>> typeResult, Response response) {
                        if (typeResult.isSuccessAndHasData()) {
                            App.adblockString = typeResult.result;
                        } else {
                            ToastHelper.toastError(typeResult, MainActivity.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
        // 根据是否是第一次启动 是：启动介绍界面，否：检查更新（每3小时检查一次）
        if (SharedPreferenceHelpers.retrieveIsFirstLoad()) {
            showIntro();
            SharedPreferenceHelpers.saveIsFirstLoad(false);
        } else {
            aua = new AutoUpdateApk(getApplicationContext(), "", "http://www.auto-update-apk.com/check", activity);
            aua.setUpdateInterval((3 * 60 * 60 * 1000));
            aua.addObserver(MainActivity.this);
            if (!App.dontAskForUpdateAgain) {
                aua.checkUpdatesManually();
                App.dontAskForUpdateAgain = true;
            }
        }
    }


    public void update(Observable obserable, Object data) {
        if (((String) data).equalsIgnoreCase("autoupdate_got_update")) {
            Log.i("AutoUpdateApkActivity", "Have just received update!");
        }

        // 存在版本更新时
        if (((String) data).equalsIgnoreCase("autoupdate_have_update")) {
            Log.i("AutoUpdateApkActivity", "There's an update available!");
        }
    }

    private void updateMessageCountDisplay() {
        boolean shouldPlayAnimation = false;
        if (App.messageCount == 0) {
            tvMessageCount.setVisibility(View.GONE);
            tvMessageCount.setText("");
        } else {
            if (oldMessageCount != App.messageCount) {
                shouldPlayAnimation = true;
                oldMessageCount = App.messageCount;
            }
            tvMessageCount.setText(App.messageCount + "");

            if (shouldPlayAnimation) {
                new Handler().postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void run() {
                        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, tvMessageCount.getX() + tvMessageCount.getWidth(), tvMessageCount.getHeight() + tvMessageCount.getY());
                        AlphaAnimation fadein = new AlphaAnimation(0f, 1f);
                        fadein.setDuration(100);
                        scale.setDuration(300);
                        scale.setInterpolator(new OvershootInterpolator(5f));

                        scale.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                tvMessageCount.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tvMessageCount.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        AnimationSet aniSet = new AnimationSet(false);
                        aniSet.addAnimation(scale);
                        aniSet.addAnimation(fadein);
                        tvMessageCount.requestLayout();
                        tvMessageCount.startAnimation(aniSet);
                    }
                }, 475);
            } else {
                tvMessageCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getMessageCount() {
        App.getApiClient().getService().readMessage(LoginManager.getRequestToken(), -2, new Callback<TypeResult<MessageResponse>>() {
            @Override
            public void success(TypeResult<MessageResponse> typeResult, Response response) {
                if (typeResult.isSuccessAndHasData()) {
                    App.messageCount = typeResult.result.un_read;
                    updateMessageCountDisplay();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        getMessageCount();
    }

    private void showUsageActivity() {
        AssetHtmlActivity.startWithAssetForResult("instruction.html", "使用帮助", activity, App.INTENT_CODE_USAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @Override
    public void onAdvertisementClicked(AdvertisingBrand advertisingBrand) {
        AdvertisingInsideActivity.start(this, advertisingBrand.getId(), advertisingBrand.getDesc());
    }


    /**
     * 底部导航的跳转
     */
    private void select(int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hidtFragment(ft);
        switch (id) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance();
                    ft.add(R.id.container_advertising, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                tvTitle.setText("晚八点特卖");
                break;
            case 1:
                if (charityBazaarFragment == null) {
                    charityBazaarFragment = new CharityBazaarFragment();
                    ft.add(R.id.container_advertising, charityBazaarFragment);
                } else {
                    ft.show(charityBazaarFragment);
                }
                tvTitle.setText("慈善超市");
                break;
            case 2:
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    ft.add(R.id.container_advertising, userCenterFragment);
                } else {
                    ft.show(userCenterFragment);
                }
                tvTitle.setText("我");
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏fragment
     */
    private void hidtFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (charityBazaarFragment != null) {
            ft.hide(charityBazaarFragment);
        }
        if (userCenterFragment != null) {
            ft.hide(userCenterFragment);
        }
    }

    /**
     * 请求服务器，获取超时仍未被领取的捐赠，并询问用户是否继续捐赠
     */
    private void timeoutRemind() {
        App.getApiClient().getService().timeoutRemind(
                LoginManager.getRequestToken()
                , new Callback<TypeResult<ArrayList<String>>>() {
                    @Override
                    public void success(final TypeResult<ArrayList<String>> typeResult, Response response) {
                        if (typeResult.isSuccessAndHasData() && typeResult.result.size() > 0) {
                            final DonateDialog dialog = new DonateDialog(MainActivity.this, R.style.popup);
                            dialog.show();
                            StringBuilder sb = new StringBuilder();
                            for (String s : typeResult.result) {
                                sb.append(s).append(",");
                            }
                            sb.append("组衣服，是否继续捐赠，等待适合的领取者？");
                            dialog.tv_id.setText(sb);
                            dialog.btn_shi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 是：继续捐赠
                                    httpRemind(typeResult.result, false);
                                    dialog.dismiss();
                                }
                            });

                            dialog.btn_fu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 否：不继续捐赠
                                    httpRemind(typeResult.result, true);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * 给服务器发送用户是否继续捐赠物品的消息
     *
     * @param isRemind true:不继续提交物品
     */
    private void httpRemind(ArrayList<String> donation_ids, boolean isRemind) {
        for (String id : donation_ids) {
            if (isRemind) { // 不继续提交
                App.getApiClient().getService().delecteAppUserDonation(
                        id,
                        LoginManager.getRequestToken(),
                        new Callback<TypeResult<EmptyResponse>>() {
                            @Override
                            public void success(TypeResult<EmptyResponse> typeResult, Response response) {

                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            } else {// 继续提交

                App.getApiClient().getService().updateAppUserDonation(
                        id,
                        LoginManager.getRequestToken(),
                        new Callback<TypeResult<EmptyResponse>>() {
                            @Override
                            public void success(TypeResult<EmptyResponse> typeResult, Response response) {

                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            }
        }
    }

    /**
     * 显示进入下一个页面的选择框
     */
    private void showEntryDialog() {
        final EntryDialog dialog = new EntryDialog(activity, R.style.popup);
        dialog.show();

        dialog.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPersonActivity.startWithPersonSelector(activity);
                dialog.dismiss();
            }
        });

        dialog.btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == App.INTENT_CODE_USAGE) {
            // 显示下一个页面的选择框
            showEntryDialog();
        }
    }

    @Override
    public void onIntroFinishClicked() {
        introPager.setVisibility(View.GONE);
        linCircles.setVisibility(View.GONE);

        showUsageActivity();
    }

    private void showIntro() {
        imageViews = new ImageView[]{circle1, circle2, circle3, circle4};

        introPager.setVisibility(View.VISIBLE);
        linCircles.setVisibility(View.VISIBLE);
        setCircle(0);

        ArrayList<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.drawable.intro1);
        imageIds.add(R.drawable.intro2);
        imageIds.add(R.drawable.intro3);
        imageIds.add(R.drawable.intro4);

        SlidingIntroAdapter adapter = new SlidingIntroAdapter(this, imageIds);
        introPager.setAdapter(adapter);

        introPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCircle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    // 上次按下返回键的时间（毫秒）
    private long mExitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 短时间内是否重复按下返回键2秒   System.currentTimeMillis()当前手机毫秒数
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // 记录到当前时间
                mExitTime = System.currentTimeMillis();

            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void setCircle(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_empty));
            if (i == position) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_fill));
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rb_advertisement:
                select(0);
                break;
            case R.id.rb_brand:
                select(1);
                break;
            case R.id.rb_me:
                select(2);
                break;
            default:
                select(0);
                break;
        }
    }
}
