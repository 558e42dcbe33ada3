/*
 * Shows one recipient child's details, and on confirm records the child locally, submits the
 * clothing donation to the server and offers to share it. onCreate reads the child, the clothing
 * and the size JSON from the intent extras that start() puts in and fills the text views. If the
 * child carries a message, onCreate shows that message in a dialog and writes the launcher icon to
 * external storage for the share image. The first confirm saves the child, sends the request and
 * wires the entry dialog from the response; later confirms only wire share and close. isChid,
 * isShare and pauseCount are shared by the dialog, the share callback and onPause, and together
 * decide whether a follow-up link dialog appears after a share.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennovan.betterone.Models.retrofitresponse.DonationChidUrl;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.DonationClothing;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.db.DBHelper;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.zennovan.betterone.views.dialog.NoDataDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonationChildInformationActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_Title;
    @Bind(R.id.btn_back)
    ImageButton btn_Back;
    @Bind(R.id.inf_tv1)
    TextView tv_name;
    @Bind(R.id.inf_tv2)
    TextView tv_gender;
    @Bind(R.id.inf_tv4)
    TextView tv_zip_code;
    @Bind(R.id.inf_tv5)
    TextView tv_contact;
    @Bind(R.id.inf_tv6)
    TextView tv_address;
    @Bind(R.id.btn_chid_ok)
    Button ok;
    /**
     * Both objects are read from the extras in onCreate and are then used by the request and the
     * share text, so they must be present when the activity starts.
     */
    DonationChild donationChild;
    DonationClothing donationClothing;
    /**
     * Created only on the first confirm, which is why onDestroy checks it for null.
     */
    DBHelper dbHelper;
    ArrayList<DonationChild> arrayList;
    View rootView;
    /**
     * Absolute path of the icon file, passed to the share as its image. It stays null when the
     * child has no message or when the write throws.
     */
    private String path;
    /**
     * Copied from the submit response; the App also keeps them so the share callback can read them
     * after this dialog is gone.
     */
    private String adUrl;
    private String msg;
    /**
     * When true, a finished share does not open the link dialog. onPause, onCancel and the first
     * such dialog all set it.
     */
    private boolean isShare = false;
    /**
     * Set on the first confirm, before the request returns. Every later confirm therefore skips
     * the database insert and the request, even if the request failed.
     */
    private boolean isChid = false;
    /**
     * Starts at 1 and goes up on every pause. onPause compares it with 3.
     */
    private int pauseCount = 1;
    private String babyName;
    /**
     * Size data built by the previous screen, sent unchanged to commitChild.
     */
    String sizeJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childrens_information);
        ButterKnife.bind(this);
        // The share SDK is initialised here so that showShare can use it later.
        ShareSDK.initSDK(this);
        rootView = findViewById(R.id.rootLayout);
        tv_Title.setText("捐衣信息");
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() and these keys must match what start() puts in. The casts rely on both
        // objects having been stored as Serializable.
        donationChild = (DonationChild) getIntent().getExtras().getSerializable("child");
        donationClothing = (DonationClothing) getIntent().getExtras().getSerializable("donationClothing");
        sizeJson = getIntent().getStringExtra("stringBuilder");
        tv_name.setText(donationChild.name);
        tv_gender.setText(donationChild.gender);
        tv_contact.setText(donationChild.contact);
        tv_address.setText(donationChild.address);
        tv_zip_code.setText(donationChild.zip_code);

        // Only a non-empty message shows this dialog and writes the share image. With no message,
        // path is never set.
        if (!TextUtils.isEmpty(donationChild.msg)) {
            final NoDataDialog noDataDialog = new NoDataDialog(this, R.style.popup);
            noDataDialog.show();
            noDataDialog.textMsg.setText(donationChild.msg);
            noDataDialog.txtDesc.setText("温馨提示");
            noDataDialog.btnCancel.setVisibility(View.GONE);
            noDataDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noDataDialog.dismiss();
                }
            });

            // Posting with zero delay on the main looper runs the file write after onCreate
            // returns and the dialog is shown, but still on the main thread.
            Handler handler = new Handler(getMainLooper());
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
    }

    /**
     * Turns the StringBuilder into a String, because onCreate reads it back with getStringExtra
     * under the same key.
     */
    public static void start(DonationChild donationChild, Activity activity, DonationClothing donationClothing, StringBuilder stringBuilder) {
        activity.startActivity(new Intent(activity, DonationChildInformationActivity.class).putExtra("child", donationChild).putExtra("donationClothing", donationClothing).putExtra("stringBuilder", stringBuilder.toString()));
    }


    @OnClick(R.id.btn_chid_ok)
    protected void ok() {
        // The analytics event is logged on every tap, including repeat confirms that skip the
        // request.
        MobclickAgent.onEvent(this, "DonateCommiteClick");
        showEntryDialog();

    }

    private void showEntryDialog() {
        final EntryDialog dialog = new EntryDialog(this, R.style.popup);
        dialog.show();
        dialog.btnTop.setText("分享");
        dialog.textView2.setText("已保存到历史纪录中");
        dialog.textView.setText("请到附近邮政处邮寄，\n你还可以用宝贝名义分享");
        dialog.edit_name.setVisibility(View.VISIBLE);

        // First confirm: the child is stored as a one-element list because insert takes a list,
        // and the helper is closed right after.
        if (!isChid) {
            dbHelper = new DBHelper(this);
            arrayList = new ArrayList<DonationChild>();
            arrayList.add(donationChild);
            dbHelper.insert(arrayList);
            dbHelper.close();
            isChid = true;


            // Sends the child id, the login token, the clothing's category, elasticity and count,
            // and the size JSON. The callback runs later, while the entry dialog is already
            // showing.
            App.getApiClient().getService().commitChild(donationChild.child_id, LoginManager.getRequestToken(), donationClothing.primary_category_id, donationClothing.category_id, donationClothing.elasticity_id, donationClothing.count, sizeJson, new Callback<TypeResult<DonationChidUrl>>() {
                @Override
                public void success(TypeResult<DonationChidUrl> donationChidUrlTypeResult, Response response) {
                    // Button listeners are attached only on success with data. Until then, and
                    // after a failure, the dialog's buttons have no handlers set here.
                    if (donationChidUrlTypeResult.isSuccessAndHasData()) {
                        DonationChidUrl donationChidUrl = donationChidUrlTypeResult.result;
                        adUrl = donationChidUrl.adUrl;
                        msg = donationChidUrl.msg;
                        ((App) App.getContext()).setDonationAdUrl(adUrl);
                        ((App) App.getContext()).setDonationMsg(msg);

                        // The message button is only made visible when a link exists, but its
                        // listener is attached either way.
                        if (!TextUtils.isEmpty(adUrl)) {
                            dialog.btnMsg.setVisibility(View.VISIBLE);
                            dialog.textViewMsg.setVisibility(View.VISIBLE);
                            dialog.textViewMsg.setText(msg);

                        }
                        dialog.btnMsg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DonationWebViewActivity.operUrl(adUrl, DonationChildInformationActivity.this);
                                dialog.dismiss();

                            }
                        });
                        dialog.btnTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The name is read when the button is clicked, so whatever the
                                // user typed by then goes into the share text.
                                babyName = dialog.edit_name.getText().toString();
                                MobclickAgent.onEvent(DonationChildInformationActivity.this, "DonateShareClick");

                                showShare();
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
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only a toast is shown; the dialog stays open and the child
                    // remains marked as submitted.
                    ToastHelper.toastRetrofitError(activity, error);
                }
            });
        } else {

            // Repeat confirm: there is no request, so share and close are wired at once, without
            // the analytics share event.
            dialog.btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    babyName = dialog.edit_name.getText().toString();
                    showShare();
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
    }

    private String saveDrawabletoFile(int res) throws IOException {
        String strfile;
        if (this != null) {
            // Decodes the drawable resource to a bitmap and writes it into the external storage
            // root under a fixed name, overwriting any earlier file.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), res);
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File file = new File(extStorageDirectory, "\u741b\uff46\u5abf\u9357\u51b2\u608e");
            FileOutputStream outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

            strfile = file.getAbsolutePath();
        } else {
            strfile = null;
        }
        return strfile;
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        // babyName is the name typed into the dialog and is used as typed, even when empty.
        oks.setTitle("我家宝贝" + babyName + "是第" + donationChild.serial + "个衣服捐赠者，你家宝贝是第" + (Integer.parseInt(donationChild.serial) + 1) + "个吗？");// 标题
        oks.setTitleUrl("http://share.example/donate/donate.html");//标题的超链接

        oks.setText("我家宝贝" + babyName + "是第" + donationChild.serial + "个衣服捐赠者，你家宝贝是第" + (Integer.parseInt(donationChild.serial) + 1) + "个吗？");//分享文本

        // This is null unless onCreate wrote the icon file.
        oks.setImagePath(path);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The link dialog appears only when the App holds a non-empty link and isShare is
                // false.
                if (!TextUtils.isEmpty(((App) App.getContext()).getDonationAdUrl()) && !isShare) {
                    // Set before the dialog is shown, so a second completed share does not open it
                    // again.
                    isShare = true;
                    final EntryDialog dialog = new EntryDialog(DonationChildInformationActivity.this, R.style.popup);
                    dialog.show();
                    dialog.btnMsg.setVisibility(View.VISIBLE);
                    dialog.textViewMsg.setVisibility(View.VISIBLE);
                    dialog.textViewMsg.setText(((App) App.getContext()).getDonationMsg());
                    // Reuses the entry dialog layout but hides everything except the message, its
                    // button and the bottom button.
                    dialog.textView.setVisibility(View.GONE);
                    dialog.btnBao.setVisibility(View.GONE);
                    dialog.btnTop.setVisibility(View.GONE);
                    dialog.textView2.setVisibility(View.GONE);
                    dialog.edit_name.setVisibility(View.GONE);

                    dialog.btnMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DonationWebViewActivity.operUrl(((App) App.getContext()).getDonationAdUrl(), DonationChildInformationActivity.this);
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
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // A cancelled share also suppresses any later link dialog.
                isShare = true;
            }
        });

        oks.setUrl("http://share.example/donate/donate.html");
        oks.setComment("\u93b4\u621e\u69f8\u5a34\u5b2d\u762f\u7487\u52ee\ue191\u93c2\u56e8\u6e70");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://share.example/donate/donate.html");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dbHelper exists only after the first confirm. It was already closed there and is closed
        // again here.
        if (dbHelper != null) {
            dbHelper.close();
        }
        // Clears the bound view fields through the generated binder.
        ButterKnife.unbind(this);
    }

    /**
     * onPause runs on every pause, including when the share UI opens. Only the second pause
     * (pauseCount goes from 1 to 3) before a confirm re-arms the link dialog; every other pause sets
     * isShare and suppresses it. Only a confirm marks the child as submitted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Trace: the first pause makes 2, so isShare becomes true. The second makes 3, and isShare
        // becomes false only if no confirm has happened yet. Every later pause sets it true again.
        pauseCount++;
        if (pauseCount == 3 && !isChid) {
            isShare = false;
        } else {
            isShare = true;
        }
    }

    private void GetandSaveCurrentImage(Activity activity) {
        // 1.构建Bitmap
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // 2.获取状态栏的高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The status bar height is only logged; the bitmap is not cropped by it.
        int stautsHeight = frame.top;
        Log.i("aaaa", "状态栏的高度为" + stautsHeight);

        // 3.得到截屏
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 缩放到屏幕尺寸
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // 以当前时间简单命名
        File appDir = new File(getSDCardPath(), "Betterone");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file with the current time in milliseconds, so each capture gets a new file in
        // the same folder.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 默认为jpg格式
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ToastHelper.toastMe("图片已保存至相册", activity, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        try {
            // After writing the file, the image is also inserted into the media store and a scan
            // of the folder is broadcast, so the gallery lists it.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getPath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir)));
    }

    private String getSDCardPath() {
        File sdcardDir = null;
        // 判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        } else {
            ToastHelper.toastMe("图片路径不可用", this, false);
        }
        return sdcardDir.toString();
    }
}
