/*
 * Runs the user-center screen, which shows login state, followed-clothing and followed-brand
 * counts, the person count and the avatar, plus rows that open other screens. onCreateView
 * inflates and binds the layout, hands updateCounts to App.updateFollowCount and wires the fixed
 * click targets. onResume calls fetchAndDisplay to refresh the numbers and avatar, then rewires
 * the login/logout row and the avatar click to match the current login state. onActivityCreated
 * writes the launcher icon to external storage and keeps its path for the share sheet.
 * onDestroyView unbinds the views, so later network replies can find null fields.
 */
package com.zennovan.betterone.activity.userperson;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.BrandAttentionActivity;
import com.zennovan.betterone.activity.ClothingAttentionActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCenterFragment extends Fragment {
    /**
     * Every field in this block is filled by ButterKnife.bind in onCreateView and nulled in
     * onDestroyView. They must stay non-private because the generated binder assigns them
     * directly.
     */
    @Bind(R.id.per_fenxiang)
    LinearLayout fenxiang;
    @Bind(R.id.ll)
    LinearLayout linPersonList;
    @Bind(R.id.lin_logout)
    LinearLayout linLogout;
    @Bind(R.id.gaijin)
    LinearLayout lin_gaijin;
    @Bind(R.id.guanyu)
    LinearLayout lin_guanyu;
    @Bind(R.id.haoping)
    LinearLayout lin_haoping;
    @Bind(R.id.per_shiyong)
    LinearLayout lin_shiyong;
    @Bind(R.id.tv_login)
    TextView tvlogin;
    @Bind(R.id.tv_weilogin)
    TextView tvWeilogin;
    @Bind(R.id.image_person)
    RoundImageView headImage;
    @Bind(R.id.person_name)
    TextView name;
    @Bind(R.id.tv_person)
    TextView tv_person;
    @Bind(R.id.lin_shouc)
    LinearLayout linShouc;
    @Bind(R.id.lin_guanzhu)
    LinearLayout linGuanzhu;
    @Bind(R.id.lin_person)
    LinearLayout linPerson;
    @Bind(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @Bind(R.id.tv_shouc)
    TextView tvShouc;
    @Bind(R.id.linsc)
    LinearLayout linsc;

    /**
     * Holds the absolute path of the icon PNG used as the share image. It stays null until the
     * posted save task runs, and also if the activity was gone or the write threw.
     */
    private String path;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_user_center, container, false);
        // ShareSDK is initialised here, before the share row can be clicked and showShare can
        // build a share sheet.
        ShareSDK.initSDK(getActivity());
        // Binding has to come before any field access below, or the listeners would be set on null
        // fields.
        ButterKnife.bind(this, v);
        // Publishing the runnable lets other code trigger a count refresh. The runnable belongs to
        // this fragment instance and writes into its views.
        App.updateFollowCount = updateCounts;

        linPersonList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonListActivity.start(getActivity());
            }
        });

        // This sets the initial visibility of the counts area and the logged-out hint; onResume
        // repeats the logged-in case on every resume.
        if (LoginManager.isLoggedIn()) {
            linsc.setVisibility(View.VISIBLE);
            tvWeilogin.setVisibility(View.GONE);
        } else {
            linsc.setVisibility(View.GONE);
            tvWeilogin.setVisibility(View.VISIBLE);
        }

        // The collection and follow rows are login-gated: without a login they show the login
        // dialog instead of opening the list screen.
        linShouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isLoggedIn()) {
                    ClothingAttentionActivity.start(getActivity());
                } else {
                    LoginManager.showLogindialog(getActivity());
                }

            }
        });
        linGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isLoggedIn()) {
                    BrandAttentionActivity.start(getActivity());
                } else {
                    LoginManager.showLogindialog(getActivity());
                }
            }
        });
        // linPerson opens the same PersonListActivity as linPersonList does.
        linPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonListActivity.start(getActivity());
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        lin_guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.operUrl("http://v.qq.com/page/r/9/r/r0183iqup9r.html", getActivity(), true);
            }
        });

        lin_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bundled instruction.html asset under the given title.
                AssetHtmlActivity.startWithAsset("instruction.html", "使用帮助", getActivity());
            }
        });

        lin_gaijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                startActivity(intent);
            }
        });

        lin_haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI needs an installed store app to handle it. If there is none,
                // startActivity throws ActivityNotFoundException, which is caught here.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                // FLAG_ACTIVITY_NEW_TASK opens the store's details page in its own task rather
                // than in this app's task.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        return v;
    }

    /**
     * Requests the followed brands with the current request token and shows how many there are in
     * tvGuanzhu, so a list of 3 brands shows "3". The text changes only when isSuccessAndHasData
     * is true; otherwise, and on network failure, the previous text stays.
     */
    private void showFollowBrandCount() {
        App.getApiClient().getService().getFollowedBrand(LoginManager.getRequestToken(),new Callback<TypeResult<ArrayList<BrandList.BrandItem>>>() {
            @Override
            public void success(TypeResult<ArrayList<BrandList.BrandItem>> typeResult, Response response) {
                if(typeResult.isSuccessAndHasData()) {
                    try {
                        // If the view was unbound before the reply arrived, the resulting
                        // exception is caught and printed here.
                        tvGuanzhu.setText("" + typeResult.result.size());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }
    /**
     * Mirrors showFollowBrandCount for followed clothing, writing the list size into tvShouc under
     * the same success-with-data condition.
     */
    private void showFollowClothingCount() {
        App.getApiClient().getService().getFollowedClothing(LoginManager.getRequestToken(),new Callback<TypeResult<ArrayList<ClothingItem>>>() {
            @Override
            public void success(TypeResult<ArrayList<ClothingItem>> typeResult, Response response) {
                if(typeResult.isSuccessAndHasData()) {
                    try {
                        tvShouc.setText("" + typeResult.result.size());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting with zero delay to the main looper runs the save on a later main-thread turn,
        // after onActivityCreated has returned.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    path = saveDrawabletoFile(R.drawable.ic_launcher);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /**
     * Starts the count requests through updateCounts (which does nothing when logged out), then
     * fetches the user's person. On success it loads the avatar and shows the size of the helper's
     * persons list in tv_person.
     */
    private void fetchAndDisplay() {
        updateCounts.run();
        PersonRequestHelper.getInstance().getUserPerson(new PersonCallback() {
            @Override
            public void success(Person person) {
                // The reply can arrive after the fragment is detached or its views are unbound, so
                // the update is skipped in either case.
                if (getActivity() == null || headImage == null) return;
                ImageLoader.getInstance().displayImage(person.person_image, headImage, App.faceOptions);
                int size = PersonRequestHelper.getInstance().getPersons().size();
                tv_person.setText(size + "");
            }

            @Override
            public void typeError(TypeResult typeResult) {
                // The toast is suppressed only when the type is RESPONSE_INVALID_TOKEN and the
                // login string is empty. An invalid token with a non-empty login, or any other
                // error type, still shows the toast.
                if(typeResult.getType() != TypeResult.RESPONSE_INVALID_TOKEN || !StringUtils.isEmpty(LoginManager.getLogin()))
                    ToastHelper.toastError(typeResult, getActivity());
            }

            // Network errors during this background refresh are ignored, so no toast appears.
            @Override
            public void retrofitError(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Builds a ShareSDK one-key share sheet with fixed text and links, using path as the local
     * image, and shows it over the host activity.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.shareapp.example");
        // text是分享文本
        oks.setText("嗨，我正在使用「衣拍即合」。尺码神器，网上买衣必备！你们也来试试吧~ ");
        // imagePath是图片的本地路径
        oks.setImagePath(path);  //确保SDcard下面存在此张图片
        // All three outcomes (complete, error, cancel) are ignored, so the user gets no feedback
        // from this fragment after sharing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // url是分享的链接
        oks.setUrl("http://www.shareapp.example");
        // comment是我对这条分享的评论
        oks.setComment("\u93b4\u621e\u69f8\u5a34\u5b2d\u762f\u7487\u52ee\ue191\u93c2\u56e8\u6e70");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.shareapp.example");

// 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Runs on every return to the screen, so counts, avatar and the login row pick up login
     * changes made in other screens. Each call replaces the linLogout and headImage listeners, so
     * their action matches the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchAndDisplay();
        if (LoginManager.isLoggedIn()) {
            linsc.setVisibility(View.VISIBLE);
            tvWeilogin.setVisibility(View.GONE);
            tvlogin.setText("退出当前账号");
            tvlogin.setTextColor(getResources().getColor(R.color.red));
            linLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final YesNoDialog dialog = new YesNoDialog(getActivity(), R.style.SimpleDialog);
                    dialog.show();
                    dialog.txtDesc.setText("确定退出吗？");
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming finishes the host activity, calls ApiHelper.logout and
                            // then dismisses the dialog.
                            getActivity().finish();
                            ApiHelper.logout();
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            tvlogin.setTextColor(getResources().getColor(R.color.peter_river));
            tvlogin.setText("登录/注册");
            linLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is started from the activity, so the result with
                    // App.INTENT_CODE_START_ACTIVITY goes to the host activity's onActivityResult,
                    // not to this fragment.
                    getActivity().startActivityForResult(new Intent(getActivity(), StartActivity.class),App.INTENT_CODE_START_ACTIVITY);
                    // The counts row is shown and the hint hidden at once, without waiting for the
                    // login result.
                    linsc.setVisibility(View.VISIBLE);
                    tvWeilogin.setVisibility(View.GONE);
                }
            });
        }

        // When logged out, tapping the avatar shows the login dialog. When logged in, it shows a
        // loading dialog, fetches the person and opens EditPersonActivity with it. Each of the
        // three callbacks dismisses the loading dialog.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.isLoggedIn()) {
                    LoginManager.showLogindialog(getActivity());
                } else {
                    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();
                    PersonRequestHelper.getInstance().getUserPerson(new PersonCallback() {
                        @Override
                        public void success(Person person) {
                            EditPersonActivity.startWithPerson(person, getActivity());
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void typeError(TypeResult typeResult) {
                            ToastHelper.toastError(typeResult, getActivity());
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void retrofitError(RetrofitError retrofitError) {
                            ToastHelper.toastRetrofitError(getActivity(), retrofitError);
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Decodes a drawable resource and writes it as PNG to a fixed file name in the external
     * storage root, overwriting any earlier file, then returns its absolute path. It returns null
     * when the fragment has no activity, and passes I/O failures on to the caller.
     */
    private String saveDrawabletoFile(int res) throws IOException {
        String path = null;
        if (getActivity() != null) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), res);
            String storageDir = Environment.getExternalStorageDirectory().toString();
            File fl = new File(storageDir, "\u741b\uff46\u5abf\u9357\u51b2\u608e");
            FileOutputStream fOut = null;

            fOut = new FileOutputStream(fl);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();
            path = fl.getAbsolutePath();
        }
        return path;
    }

    /**
     * updateCounts is kept as a field so the same runnable can be handed to App and run from
     * fetchAndDisplay. It requests both counts only when logged in, and prints any exception
     * thrown while starting the requests.
     */
    Runnable updateCounts = new Runnable() {
        @Override
        public void run() {
            try {
                if (LoginManager.isLoggedIn()) {
                    showFollowClothingCount();
                    showFollowBrandCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this every bound field is null, which is why the reply callbacks above guard or
        // catch before touching views.
        ButterKnife.unbind(this);
    }

}
