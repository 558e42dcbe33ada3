/*
 * Application subclass that sets up process-wide services and keeps app-wide state in public
 * static fields that other code reads and writes directly. onCreate initialises push, analytics
 * and crash reporting, restores the server choice and creates the API client. It also sets the APK
 * save path, five image display option sets and the global ImageLoader. The static fields it fills
 * stay null until onCreate has run, so getContext and getApiClient return null before then. The
 * donation setters keep the first value they accept, and followCountChanged runs an optional
 * callback.
 */
package com.zennovan.betterone.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zennovan.betterone.Models.retrofitresponse.FilterPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class App extends Application {
    /**
     * Assigned in onCreate and returned by getContext, so the application context is reachable
     * from static code.
     */
    private static App instance;
    /**
     * Static, like donationAdUrl, so the value is shared across the process even though its getter
     * and setter are instance methods.
     */
    private static String donationMsg;
    public static DisplayImageOptions messageOptions;
    public static DisplayImageOptions advertisingInsideOptions;
    public static DisplayImageOptions brandOptions;
    public static DisplayImageOptions faceOptions;
    public static DisplayImageOptions donationChildOptions;
    private static BetterOneApiClient apiClient;
    private static String donationAdUrl;
    //数字类型常量
    public static final int TIMEOUT_MS = 80*1000;	//服务器请求时的最大等待时间
    /**
     * Every request code is an offset from this base, so the values stay distinct: 7000, 7400,
     * 7800, 8000, 8400, 9000, 11000, 13000 and 15000. For example, INTENT_CODE_LOGIN is 1000 +
     * 8000 = 9000.
     */
    public static final int INTENT_CODE_START_ACTIVITY = 1000;	//activity_id前缀
    public static final int INTENT_RESULT_PERSON_CHANGED= INTENT_CODE_START_ACTIVITY+6000;	//Person的信息发生变化
    public static final int INTENT_CODE_PERSON_EDIT= INTENT_CODE_START_ACTIVITY+6400;	//完善个人信息
    public static final int INTENT_CODE_USAGE= INTENT_CODE_START_ACTIVITY+6800;
    public static final int INTENT_CODE_BLURRED_SELECTION_OBTAINED= INTENT_CODE_START_ACTIVITY+7000;	//某一选择模块已被选好
    public static final int INTENT_CODE_GET_BLURRED_SELECTION= INTENT_CODE_START_ACTIVITY+7400;	//获取当前时刻的selections
    public static final int INTENT_CODE_ITEM_ID_SELECTION= INTENT_CODE_START_ACTIVITY+12000;
    public static final int INTENT_CODE_ITEM_ID_SELECTED= INTENT_CODE_START_ACTIVITY+14000;	//获取已经选择的item_id
    public static final int INTENT_CODE_LOGIN_SELECT= INTENT_CODE_START_ACTIVITY+10000;	//为选择某一功能而需登录时
    public static final int INTENT_CODE_LOGIN=INTENT_CODE_START_ACTIVITY+8000;	//登录
    private static final String TAG="JPush";

    /**
     * Stays null until other code assigns a response here.
     */
    public static  BlurredPolicyResponse blurredPolicyResponseCached=null;
    public static FilterPolicyResponse filterPolicyResponse;
    //string类型常量
    //服务器URL
    public static final String SERVER_BETTERONE="http://api.example/appServer/rest/v1/";
    public static final String SERVER_INSIDE="http://internal.example:8050/appServer/rest/v1/";
    /**
     * Starts at SERVER_BETTERONE. Because it is public and not final, any code can reassign the
     * server in use at runtime.
     */
    public static String currentServer=SERVER_BETTERONE;
    public static final String API_PATH = "";
    public static final String IMAGE_PATH = "http://files.example:8080/image/drawable-mdpi/";
    public static final boolean DEBUG =false;

    public static int captureSelection=-1;
public static boolean dontAskForUpdateAgain=false;
    //apk存放地址
    public static String apkSavePath;
    //消息数量
    public static int messageCount=0;
    public static ArrayList<String> adblockString;//广告块字符串
    public static boolean showLeaveAppNotification=true;//是否显示离开App的提示
    public static boolean followCountChanged=true;//是否更改了关注人数目

    /**
     * Run by followCountChanged when it is non-null; other code installs and clears it.
     */
    public static Runnable updateFollowCount;//更新关注人数目
    public static Context getContext() {
        return instance;
    }

    public static BetterOneApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public void onCreate() {
        JPushInterface.init(this);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        // Assigned before CrashReport, apkSavePath and the API client, so those steps and
        // getContext see a non-null instance. The two calls above it pass this directly instead.
        instance = this;
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);
        buildServerName();
        apiClient = new BetterOneApiClient();
        // Points into the app's private files directory under the fixed name betterone_update.apk.
        apkSavePath = getContext().getFilesDir()
                + "/betterone_update.apk";
        // Every option set uses one drawable for loading, empty URI and failure. Each caches in
        // memory and on disk and decodes as RGB_565, which takes 2 bytes per pixel instead of 4
        // and keeps no alpha.
        messageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_with_text)
                .delayBeforeLoading(0)
                .showImageForEmptyUri(R.drawable.logo_with_text)
                .showImageOnFail(R.drawable.logo_with_text)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        advertisingInsideOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_with)
                .showImageForEmptyUri(R.drawable.logo_with)
                .showImageOnFail(R.drawable.logo_with)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        brandOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_round)
                .delayBeforeLoading(0)
                .showImageForEmptyUri(R.drawable.ic_round)
                .showImageOnFail(R.drawable.ic_round)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        faceOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_face)
                .delayBeforeLoading(0)
                .showImageForEmptyUri(R.drawable.ic_face)
                .showImageOnFail(R.drawable.ic_face)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        donationChildOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.weiti)
                .delayBeforeLoading(0)
                .showImageForEmptyUri(R.drawable.weiti)
                .showImageOnFail(R.drawable.weiti)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileCount(400)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY )
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Images displayed with the option sets above depend on this init having run. Tasks run
        // last-in-first-out on 5 threads, so the most recently requested images load first, and
        // the disk cache holds at most 400 files.
        ImageLoader.getInstance().init(config);
        super.onCreate();
    }

    public App() {
        super();
    }
    public String getDonationMsg(){
        return donationMsg;
    }
    public void setDonationMsg(String msg){
        // The incoming msg is stored only while StringUtils.isEmpty reports the held value as
        // empty. Once a value is accepted, later calls leave it unchanged; setDonationAdUrl
        // follows the same rule.
        if(StringUtils.isEmpty(donationMsg)) {
            donationMsg = msg;
        }
    }
    public String getDonationAdUrl(){
        return donationAdUrl;
    }
    public void setDonationAdUrl(String adUrl){
        if(StringUtils.isEmpty(donationAdUrl)) {
            donationAdUrl = adUrl;
        }
    }

    /**
     * 从SharedPreference中获取服务器URL
     */
    private void buildServerName(){
        SharedPreferenceHelpers.retrieveServer();
    }
    /**
     * 关注的人数目发生了更变
     */
    public static void followCountChanged(){
        // Does nothing when no callback is installed. Any exception the callback throws is printed
        // and swallowed, so the caller never sees it.
        if(updateFollowCount!=null){
            try {
                updateFollowCount.run();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return super.startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
