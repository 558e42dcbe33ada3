/*
 * Shows a web page in a wrapped WebView and lets the user start a product comparison for that
 * page, either by tapping a draggable scan button or by shaking the device. onCreate reads the
 * extras written by startWithUrl or operUrl, hooks page events to a WebsiteManager looked up per
 * URL, and then loads the URL. The public setCanScan switches scanning on or off, and search then
 * gets a Person from a selector dialog or from the user request and passes the page URL and title
 * to a ComparisonHandler. Every search stops the button and shake listener and schedules a restart
 * 2 seconds later, and showBlurredResult puts results into the sliding layer.
 */
package com.zennovan.betterone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.itemlookup.BaseScannerActivity;
import com.zennovan.betterone.adapters.BlurredResponseItemAdapterWebview;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.PersonSelectorFragment;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.call.GetBlurredResultCall;
import com.zennovan.betterone.helper.scanner.call.SearchWithTaobaoUrlCall;
import com.zennovan.betterone.helper.websitemanager.WebsiteManager;
import com.zennovan.betterone.interfaces.FinishListener;
import com.zennovan.betterone.interfaces.MyWebViewCallbacks;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.ShakeListener;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.ExtendedWebView;
import com.zennovan.betterone.views.NativeWebViewWrapper;
import com.zennovan.betterone.views.WebViewWrapper;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.umeng.analytics.MobclickAgent;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class WebViewActivity extends BaseScannerActivity {


    /**
     * All loading, back navigation and URL or title queries go through this wrapper rather than
     * through webView. It is created in onCreate, so it is null before then.
     */
    public WebViewWrapper webViewWrapper;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.webView)
    ExtendedWebView webView;
    @Bind(R.id.btn_right)
    ImageButton btnRight;
    @Bind(R.id.button)
    ImageView scanBtn;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.slidingLayer1)
    SlidingLayer slidingLayer;
    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.lin_btn_bar)
    LinearLayout linBtnBar;
    private ComparisonHandler comparisonHandler;
    @Bind(R.id.btn_container)
    RelativeLayout btnContainer;
    /**
     * Offset between the container's top Y and the finger's raw Y at ACTION_DOWN, which keeps the
     * grab point under the finger while dragging. For example, with the container at 800 and the
     * touch at 830, dX is -30, and a move to raw Y 900 places the container at 870.
     */
    private float dX;
    /**
     * Milliseconds after ACTION_DOWN before an ACTION_MOVE counts as a drag; moves that arrive
     * earlier leave the gesture a tap.
     */
    long CLICK_ACTION_THRESHOLD = 200;
    long lastTouchDown = 0;

    private ShakeListener mShakeListener = null;
    private float dXSliding;
    private EntryDialog dialog;
    /**
     * Starts as true so that shakes arriving before the first onResume are ignored; onResume
     * clears it and onPause sets it again.
     */
    private boolean activityPaused = true;
    /**
     * Stays false until setCanScan(true). It gates search and decides the button colours on
     * release.
     */
    private boolean canScan = false;
    /**
     * Tracks whether the current gesture turned into a drag; ACTION_UP only searches when this is
     * still ACTION_DOWN.
     */
    int lastEvent = -1;
    boolean startedMoving = false;


    @Bind(R.id.lin_shake_help)
    FrameLayout linShakehelp;
    @Bind(R.id.iv_shake)
    ImageView ivShake;
    String url;
    private String title;

    @Bind(R.id.imageView4)
    ImageView imageView;

    /**
     * The url, is_message and title extras are read back in onCreate. When is_message is true, the
     * header shows a share button and the scan bar is hidden.
     */
    public static void startWithUrl(String url, boolean isMessage, Activity activity, String title){
        Intent intent = new Intent(activity, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("is_message", isMessage)
                .putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Opens a non-message page with no title, so the header shows the close text.
     */
    public static void startWithUrl(String url, Activity activity){
        startWithUrl(url, false, activity, null);
    }

    /**
     * Sets only url and istongzhuang. is_message therefore defaults to false and the close text is
     * shown, while istongzhuang true hides the scan bar and the scan button.
     */
    public static  void operUrl(String url, Activity activity, boolean istongzhuang) {
        Intent intent = new Intent(activity, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("istongzhuang", istongzhuang);
        activity.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before binding, because the binder requires every bound id to be
        // present.
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);

        // On page start and page finish, a WebsiteManager is chosen for that URL and given a
        // reference to this activity before it is used.
        MyWebViewCallbacks callbacks = new MyWebViewCallbacks() {
            @Override
            public void onPageFinished(String url) {
                setBackButtonImage();

                WebsiteManager manager = WebsiteManager.getManagerFromUrl(url);
                manager.webViewActivity = WebViewActivity.this;
                manager.removeAppbanners();
                manager.removeImages();
            }

            @Override
            public void onPageStarted(String url) {
                setBackButtonImage();

                WebsiteManager manager = WebsiteManager.getManagerFromUrl(url);
                manager.webViewActivity = WebViewActivity.this;
                manager.loadUrl(url);
            }

            @Override
            public void onTitleObtained(String newUrl, String newTitle) {
                // Keeps the first 8 characters and appends "...", so "Hello World Page" becomes
                // "Hello Wo...". Shorter titles still get the ellipsis.
                tvTitle.setText(newTitle.substring(0, Math.min(newTitle.length(), 8)) + "...");
                setBackButtonImage();
            }

            @Override
            public void onPageStoppedError(String url, int errorCode) {
                ToastHelper.toastMe(errorCode + " " + getResources().getString(R.string.webview_network_error), activity, false);
            }
        };

        webViewWrapper = new NativeWebViewWrapper(activity, webView, callbacks);
        linShakehelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShakeHelp();
            }
        });

        tvRight.setVisibility(View.VISIBLE);

        // Posted with no delay on the main looper, so the icon is written after onCreate returns.
        // If writing fails, path stays null and showShare passes that null on.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    path =saveDrawabletoFile(R.drawable.ic_launcher);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        },0);

        slidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
                // measure(0, 0) gives the container its unconstrained height. If the container's
                // bottom edge lies below the screen when the layer opens, it is animated up over
                // 300 ms until its bottom meets the screen edge.
                btnContainer.measure(0, 0);
                if(btnContainer.getY() + btnContainer.getMeasuredHeight() > Utils.getScreenHeight(activity)){
                    btnContainer.animate()
                            .y(Utils.getScreenHeight(activity) - btnContainer.getMeasuredHeight())
                            .setDuration(300)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }
                // The handle icon shows close_drawer while the layer is open and top2 after it
                // closes.
                imageView.setImageResource(R.drawable.close_drawer);
            }

            @Override
            public void onShowPreview() {
            }

            @Override
            public void onClose() {
               imageView.setImageResource(R.drawable.top2);
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onPreviewShowed() {
            }

            @Override
            public void onClosed() {
            }
        });
        // Stays hidden until showBlurredResult receives a non-null list.
        slidingLayer.setVisibility(View.GONE);

        mShakeListener = new ShakeListener(this);

        // Runs once, after the first layout, when btnContainer.getWidth() is known. It places the
        // container against the right edge, 100 dp above the bottom, then removes itself so later
        // layouts don't reset a position the user has dragged to.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) btnContainer.getLayoutParams();
                        p.leftMargin = Utils.getScreenWidth(activity) - btnContainer.getWidth();
                        p.topMargin = Utils.getScreenHeight(activity) - Utils.dipToPixels(100);
                        btnContainer.setLayoutParams(p);
                        btnContainer.getParent().requestLayout();
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
        // A press and release with no drag searches with the person selector. A press held longer
        // than 200 ms and then moved drags the container vertically. Returning true consumes every
        // event, so no click handling on scanBtn runs.
        scanBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    lastEvent = MotionEvent.ACTION_DOWN;
                    lastTouchDown = System.currentTimeMillis();
                    scanBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_button));
                    linBtnBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
                    dX = btnContainer.getY() - event.getRawY();

                }
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves within the first 200 ms are ignored, so small jitter during a tap
                    // neither drags the button nor cancels the search.
                    if(System.currentTimeMillis() - lastTouchDown  > CLICK_ACTION_THRESHOLD){
                        startedMoving = true;
                        lastEvent = MotionEvent.ACTION_MOVE;

                    }
                    if (startedMoving) {
                        // The checks use the container's current top, not the target. Moving down
                        // is allowed while the top is above screen height minus 100 dp, and moving
                        // up while the top is below 40 dp. For example, on a 1920 px screen at 3
                        // px per dp, downward moves stop once the top reaches 1620.
                        int thres = Utils.dipToPixels(40);
                        if((event.getRawY() + dX > btnContainer.getY() && btnContainer.getY() < Utils.getScreenHeight(activity) - Utils.dipToPixels(100)) ||
                                (event.getRawY() + dX < btnContainer.getY() && btnContainer.getY() > thres)){
                            btnContainer.animate()
                                    .y(event.getRawY() + dX)
                                    .setDuration(0)
                                    .start();
                        }

                    }
                }

                // On release, the colours follow canScan. search(true) only runs when no drag took
                // place during this gesture.
                if (event.getAction() ==  MotionEvent.ACTION_UP) {
                    startedMoving = false;
                    if(canScan){
                        if (lastEvent == MotionEvent.ACTION_DOWN) {
                            search(true);
                        }
                        linBtnBar.setBackgroundColor(getResources().getColor(R.color.theme_paleblue));
                        scanBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_button));
                    }else {
                        linBtnBar.setBackgroundColor(getResources().getColor(R.color.border));
                        scanBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_disabled));
                    }
                }

                return true;
            }
        });
        // Steps back through page history and only finishes once there is none. The hardware back
        // key, by contrast, always finishes.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewWrapper.canGoBack()) {
                    webViewWrapper.goBack();
                } else {
                    finish();
                }
            }
        });

        //register for Shake clicks
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            // Shakes are ignored while paused; search(false) uses the user's own person without
            // showing the selector.
            public void onShake() {
                if(!activityPaused)
                    search(false);
            }
        });
        boolean istongzhuang=getIntent().getBooleanExtra("istongzhuang",false);
        if(istongzhuang){
            linBtnBar.setVisibility(View.GONE);
            scanBtn.setVisibility(View.GONE);
        }
        url=getIntent().getStringExtra("url");
        boolean isMessage=getIntent().getBooleanExtra("is_message",false);
        title=getIntent().getStringExtra("title");
        // Message pages drop all scanning UI and offer sharing; other pages get the close text.
        if(isMessage) {
            slidingLayer.setVisibility(View.GONE);
            linBtnBar.setVisibility(View.GONE);
            scanBtn.setVisibility(View.GONE);
            setRightBtnShare();
        }else{
            setRightBtnClose();
        }
        // Loaded last, after the callbacks and listeners are in place, so the first page events
        // reach them.
        webViewWrapper.loadUrl(url);

    }

    private void setRightBtnClose() {
        btnRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("关闭");
        // Tapping the close text finishes the activity, whatever the page history holds.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setRightBtnShare() {
        btnRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang1));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before opening the share sheet.
                MobclickAgent.onEvent(WebViewActivity.this, "MessageShareClick");
                showShare();
            }
        });
    }

    private void setBackButtonImage() {
    }

    /**
     * Updates the button colours and shows the shake help the first time scanning becomes
     * available; a shared preference flag is cleared so it appears only once. It then starts or
     * stops the button and the shake listener to match.
     */
    public void setCanScan(boolean canScan) {
        this.canScan = canScan;
        if(canScan){
            scanBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_button));
            linBtnBar.setBackgroundColor(getResources().getColor(R.color.theme_paleblue));
            boolean first= SharedPreferenceHelpers.retrieveFirstCanShake();
            if(first){
                showShakeHelp();
                SharedPreferenceHelpers.saveIsFirstCanShake(false);
            }
        } else {
            scanBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_disabled));
            linBtnBar.setBackgroundColor(getResources().getColor(R.color.border));
        }

        if (canScan) {
            restartScanListeners();
        } else {
            stopScanListeners();
        }
    }

    /**
     * Shows the overlay, then waits 800 ms, shakes, clears, shakes again and clears, 800 ms apart
     * each time. It hides the overlay 800 ms after that, about 4 seconds from the start. Tapping
     * the overlay hides it earlier through the click listener set in onCreate.
     */
    private void showShakeHelp(){
        linShakehelp.setVisibility(View.VISIBLE);
        final Animation animation =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        int startDelay= 800;
        ivShake.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivShake.startAnimation(animation);
                ivShake.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivShake.clearAnimation();
                        ivShake.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivShake.startAnimation(animation);
                                ivShake.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivShake.clearAnimation();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideShakeHelp();
                                            }
                                        },800);
                                    }
                                },800);
                            }
                        },800);
                    }
                },800);
            }
        },startDelay);
    }

    /**
     * Fades the overlay out over 500 ms and sets it GONE at the end. If it is already hidden,
     * nothing happens.
     */
    private void hideShakeHelp(){
        if(linShakehelp.getVisibility()==View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linShakehelp.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            linShakehelp.startAnimation(alphaAnimation);
        }


    }

    /**
     * Posts to the UI thread, so it may be called from any thread. For a non-null list, the list
     * height is set to item count times 20 dp (5 items give 100 dp) and the layer opens 500 ms
     * later, after the new layout. A null list hides the layer.
     */
    public void showBlurredResult(final ArrayList blurredResults) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (blurredResults != null) {
                    slidingLayer.setVisibility(View.VISIBLE);
                    BlurredResponseItemAdapterWebview adapter = new BlurredResponseItemAdapterWebview(blurredResults, activity);
                    listView.setAdapter(adapter);
                    android.view.ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = listView.getCount() * Utils.dipToPixels(20);
                    listView.setLayoutParams(layoutParams);
                    listView.requestLayout();
                    slidingLayer.invalidate();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slidingLayer.openLayer(true);
                        }
                    }, 500);
                } else {
                    slidingLayer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Vibrates even when scanning is off, but only searches when canScan is true. The listeners
     * are stopped and restarted after 2 seconds in either case, and the search callbacks each
     * schedule their own restart as well.
     */
    private void search(boolean selectPerson) {
        vibrate();
        if(canScan){
            final String url = webViewWrapper.getUrl();
            if (selectPerson) {
                searchWithSelector(url);
            } else {
                searchWithUser(url);
            }
        }

        stopScanListeners();
        restartScanListenersAfterDelay();

    }

    /**
     * Replaces any earlier handler; onResume reads the newest one to re-attach its results. The
     * source is marked as WEBVIEW, and the current page title is sent along with the URL.
     */
    private void generalSearch(Person p, String url){
        comparisonHandler = ComparisonHandler.createNewComparisonHandler(p, finishListener);
        comparisonHandler.setSource(ComparisonHandler.ActivitySource.WEBVIEW);
        comparisonHandler.withTaobaoUrl(url, webViewWrapper.getTitle());
    }

    /**
     * The URL is captured at the time of the search, so navigation while the dialog is open
     * doesn't change which page is compared. Dismissing the dialog schedules the listener restart.
     */
    private void searchWithSelector(final String url) {

        PersonSelectorListener personSelectorListener = new PersonSelectorListener() {
            @Override
            public void setPerson(Person p) {
                generalSearch(p, url);
            }

            @Override
            public void onDismiss() {
                restartScanListenersAfterDelay();
            }
        };

        PersonSelectorFragment.showDialog(activity, personSelectorListener);
    }

    /**
     * Asks for the user's own person. On success the search runs; on an error a toast is shown and
     * the listeners restart after the delay.
     */
    private void searchWithUser(final String url) {
        PersonCallback pcb = new PersonCallback() {
            @Override
            public void success(Person person) {
                generalSearch(person, url);
            }

            @Override
            public void typeError(TypeResult typeResult) {
                ToastHelper.toastError(typeResult, activity);
                restartScanListenersAfterDelay();
            }

            @Override
            public void retrofitError(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(WebViewActivity.this, retrofitError);
                restartScanListenersAfterDelay();
            }
        };

        PersonRequestHelper.getInstance().getUserPerson(pcb);
    }

    /**
     * Called when a comparison ends, which re-enables scanning 2 seconds later.
     */
    FinishListener finishListener = new FinishListener() {
        @Override
        public void finished() {
            restartScanListenersAfterDelay();
        }
    };
    /**
     * Image path for sharing, filled by the task posted from onCreate.
     */
    private String path;

    /**
     * Decodes the drawable, writes it as a PNG at quality 100 to a file under the external storage
     * root, and returns that file's absolute path. An IOException reaches the caller in onCreate,
     * which prints it.
     */
    private String saveDrawabletoFile(int id) throws IOException {
        String path=null;
        if (this != null) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), id);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root, "\u741b\uff46\u5abf\u9357\u51b2\u608e");
            FileOutputStream out = new FileOutputStream(myDir);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            path=myDir.getAbsolutePath();

        }
        return path;
    }


    /**
     * Uses the page URL as the title link, URL, comment and site URL, and the intent title as the
     * text. All share callbacks are empty, so the outcome is ignored.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(title);

        oks.setImagePath(path);//确保SDcard下面存在此张图片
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
        oks.setUrl(url);
        oks.setComment(url);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Enables the button and starts the shake listener. Null checks and a catch-all keep a failure
     * here from reaching the caller; exceptions are only printed.
     */
    private void restartScanListeners() {
        try {
            if (scanBtn != null) {
                scanBtn.setClickable(true);

            }
            if (mShakeListener != null) {
                mShakeListener.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call posts its own 2000 ms restart, so several searches or callbacks in a row leave
     * several restarts pending.
     */
    private void restartScanListenersAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScanListeners();
            }
        }, 2000);
    }

    /**
     * Mirrors restartScanListeners: the button stops taking clicks and the shake listener stops.
     * Errors are printed and swallowed.
     */
    private void stopScanListeners() {
        try {
            if (scanBtn != null) {
                scanBtn.setClickable(false);

            }
            if (mShakeListener != null) {
                mShakeListener.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void vibrate() {
        Utils.vibrate(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        // The pause flag is set before the listeners stop, so a shake delivered meanwhile is
        // ignored.
        super.onPause();
        activityPaused = true;
        try {
            // Looks up and calls the web view's public onPause by name; any reflective failure is
            // only printed.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        stopScanListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        activityPaused = false;
        // Scanning listeners restart on every resume, even when canScan is false.
        restartScanListeners();


        // Re-attach blurred results from the last search if it was for the current page
        if (comparisonHandler != null && webViewWrapper.getUrl() != null) {
            WebsiteManager manager = WebsiteManager.getManagerFromUrl(webViewWrapper.getUrl());
            manager.webViewActivity = WebViewActivity.this;

            // Only a last call of type GetBlurredResultCall is re-attached, and only when the
            // handler holds more than one callable. The callables are scanned from newest to
            // oldest, and the first SearchWithTaobaoUrlCall whose url equals the current page gets
            // the result.
            if (comparisonHandler.getLastCaller() instanceof GetBlurredResultCall) {
                ArrayList result = (ArrayList) comparisonHandler.getLastCaller().result.result;

                if (comparisonHandler.callables.size() > 1) {
                    for (int i = 0; i < comparisonHandler.callables.size(); i++) {
                        if (comparisonHandler.callables.get(comparisonHandler.callables.size() - 1 - i) instanceof SearchWithTaobaoUrlCall) {
                            SearchWithTaobaoUrlCall call = (SearchWithTaobaoUrlCall) comparisonHandler.callables.get(comparisonHandler.callables.size() - 1 - i);
                            if (call.url.equals(webViewWrapper.getUrl())) {
                                manager.addBlurredResults(result, webViewWrapper.getUrl());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login flow started by LoginDialog answers with App.INTENT_CODE_START_ACTIVITY. After
        // a successful login, the current page is loaded again.
        if (requestCode == App.INTENT_CODE_START_ACTIVITY) {
            if (LoginManager.isLoggedIn()) {
                webViewWrapper.loadUrl(webViewWrapper.getUrl());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
