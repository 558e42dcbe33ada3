package com.zennovan.betterone.web;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.activity.ClothingAttentionActivity;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.widget.ListView;
import org.robolectric.shadows.ShadowLooper;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser (WebViewActivity) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestBase {

    /** Opens the app on its 慈善超市 tab and taps the first item; returns the web view screen it starts. */
    static Intent charityPageIntent() {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_brand).performClick();
        waitFor("charity items and the app's filter and adblock policies", () -> main.findViewById(R.id.recyclerview_charity) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_charity)).getAdapter().getItemCount() > 0
                && App.filterPolicyResponse != null && App.adblockString != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_charity);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the browser engine does for a page: start, title, finish, through the screen's own clients. */
    static void showPage(WebViewActivity a, String url, String title) {
        WebView web = (WebView) a.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        if (title != null) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    static String pageTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        }
    }

    /** A form POST to the stub server, as a screen of another area would send it; returns the answer's result. */
    static JsonElement post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), 0, answer.get("errNum").getAsInt());
        return answer.get("result");
    }

    /** Logs in and gives the user's own person body measurements; returns the person's id. */
    static int logInWithMeasures() throws Exception {
        logIn();
        String token = LoginManager.getRequestToken();
        int me = post("person/list", "token=" + token).getAsJsonArray().get(0).getAsJsonObject().get("person_id").getAsInt();
        post("person/update", "token=" + token + "&person_id=" + me + "&person_chest=96&person_shoulder_breadth=44&person_arm_length=59");
        return me;
    }

    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void scanButtonComparesFollowedItemAndOpensItInShopApp() throws Exception {
        logInWithMeasures();
        post("follow/clothing/update", "token=" + LoginManager.getRequestToken() + "&item_id=2001&follow=true");
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(App.getContext().getPackageManager()).installPackage(taobao);

        ClothingAttentionActivity follows = Robolectric.buildActivity(ClothingAttentionActivity.class).setup().get();
        ListView list = (ListView) follows.findViewById(R.id.atter_list);
        waitFor("followed items", () -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, shadowOf(follows).getNextStartedActivity()).setup().get();
        String url = seed("items", "url").get(0);
        showPage(a, url, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the Tmall manager hides the shop's app banner a while after the page has finished
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("detail-base-smart-banner"));

        tap(a.findViewById(R.id.button));
        waitFor("person selector", () -> a.getSupportFragmentManager().findFragmentByTag("") != null
                && a.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        a.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lin_ok).performClick();
        waitFor("result screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseScannerResultActivity.class.getName(), next.getComponent().getClassName());
        BaseScannerResultActivity result = Robolectric.buildActivity(BaseScannerResultActivity.class, next).setup().get();
        waitFor("accurate result", () -> texts(result.getWindow().getDecorView()).contains("取消收藏"));

        result.findViewById(R.id.btn_jump).performClick();
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("taobao://detail.tmall.com/item.htm?id=2001", shop.getDataString());
    }

    @Test
    public void opensPageTitleBackAndClose() throws Exception {
        Intent intent = charityPageIntent();
        String url = intent.getStringExtra("url");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());

        page.pushEntryToHistory(url);
        String title = pageTitle(url);
        showPage(a, url, title);
        assertEquals(title.substring(0, Math.min(8, title.length())) + "...", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // the default manager hides the logo images the server's adblock policy names
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains(App.adblockString.get(App.adblockString.size() - 1)));

        String second = url + "?from=link";
        page.pushEntryToHistory(second);
        showPage(a, second, null);
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(url, web.getUrl());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
