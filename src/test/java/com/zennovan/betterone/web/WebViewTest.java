/*
 * Robolectric tests that open WebViewActivity the way the app's own screens do, then check what it
 * shows and what it starts next. Helpers reach a page by clicking through MainActivity or another
 * screen. They then act as the browser engine by calling the screen's own WebViewClient and
 * WebChromeClient in the order a real load would, because the shadow WebView only records loadUrl
 * and fires no callbacks. Account state such as login, body measurements and follows is set up
 * with form posts to the AppTestBase server before the screens are built. Static app state is
 * cleared before each test, and data loaded in the background is polled for with waitFor before
 * anything relies on it.
 */
package com.zennovan.betterone.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.ClothingAttentionActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.donation.DonationWebViewActivity;
import com.zennovan.betterone.activity.itemlookup.BaseScannerResultActivity;
import com.zennovan.betterone.activity.itemlookup.BlurredSelectionActivity;
import com.zennovan.betterone.activity.loginregister.LoginSelectMainActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;
import com.zennovan.betterone.helper.scanner.ScannerActivityHandler;
import com.zennovan.betterone.helper.websitemanager.WebsiteManager;
import com.zennovan.betterone.views.dialog.LoginDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wunderlist.slidinglayer.SlidingLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser (WebViewActivity) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestBase {

    /** The app keeps these in static fields; each test starts as a fresh process would. */
    @Before
    public void freshProcessState() {
        PersonRequestHelper.getInstance().reset();
        LoginDialog.shown = false;
        ScannerActivityHandler.baseScannerResultActivity = null;
    }

    /** Opens the app on its 慈善超市 tab and taps the first item; returns the web view screen it starts. */
    static Intent charityPageIntent() {
        // Saved before MainActivity is built, so the flag is already stored when setup() runs the
        // activity's create, start and resume.
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_brand).performClick();
        // Each part arrives in the background. The list view also only exists once the tab's
        // content is created, so it is null-checked first to avoid a NullPointerException while
        // polling. The two App policies are awaited here because the page tests that follow depend
        // on them: one asserts the adblock script.
        waitFor("charity items and the app's filter and adblock policies", () -> main.findViewById(R.id.recyclerview_charity) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_charity)).getAdapter().getItemCount() > 0
                && App.filterPolicyResponse != null && App.adblockString != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_charity);
        // Robolectric runs no layout pass, so a RecyclerView has no child views until it is
        // measured and laid out; without this, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue, so a second call would return
        // null.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the browser engine does for a page: start, title, finish, through the screen's own clients. */
    static void showPage(WebViewActivity a, String url, String title) {
        WebView web = (WebView) a.findViewById(R.id.webView);
        // Started, then title, then finished, as a real load reports them. The shadow gives back
        // the clients the activity installed, so this runs the activity's own handling.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // A null title skips onReceivedTitle, so the title view keeps whatever it showed before.
        if (title != null) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    static String pageTitle(String url) throws Exception {
        // Fetches the page itself over HTTP, so the test compares against the real served title
        // rather than a copy.
        try (InputStream in = new URL(url).openStream()) {
            // (?s) lets . cross line breaks. If the page has no <title>, the pattern does not
            // match and replaceAll returns the whole body unchanged.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        }
    }

    @Test
    public void opensPageTitleBackAndClose() throws Exception {
        Intent intent = charityPageIntent();
        String url = intent.getStringExtra("url");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        // Proves the activity loaded the url extra it was given during setup.
        assertEquals(url, page.getLastLoadedUrl());

        // Gives the shadow a back stack. Without this entry, going back from the second page would
        // have nowhere to return to.
        page.pushEntryToHistory(url);
        String title = pageTitle(url);
        showPage(a, url, title);
        // Expects at most 8 characters plus an ellipsis. A title "ABCDEFGHIJ" gives "ABCDEFGH...",
        // and a 5-character title gives all 5 followed by "...". The ellipsis is expected even
        // when nothing was cut, and Math.min keeps substring from throwing on short titles.
        assertEquals(title.substring(0, Math.min(8, title.length())) + "...", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // the default manager hides the logo images the server's adblock policy names
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains(App.adblockString.get(App.adblockString.size() - 1)));

        String second = url + "?from=link";
        page.pushEntryToHistory(second);
        showPage(a, second, null);
        // With two history entries, back steps one page, so getUrl returns the first url and the
        // screen stays open.
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(url, web.getUrl());
        assertFalse(a.isFinishing());
        TextView close = (TextView) a.findViewById(R.id.tv_right);
        assertEquals("关闭", close.getText().toString());
        // The right-hand button finishes the screen even though history still has an earlier page.
        close.performClick();
        assertTrue(a.isFinishing());
    }

    /** A form POST to the stub server, as a screen of another area would send it; returns the answer's result. */
    static JsonElement post(String path, String form) throws Exception {
        // An errNum other than 0 fails the test, with the whole answer shown as the message.
        JsonObject answer = request(server, path, form);
        assertEquals(answer.toString(), 0, answer.get("errNum").getAsInt());
        return answer.get("result");
    }

    /** Logs in and gives the user's own person body measurements. */
    static void logInWithMeasures() throws Exception {
        logIn();
        String token = LoginManager.getRequestToken();
        // Takes the first entry of person/list as the user's own person.
        int me = post("person/list", "token=" + token).getAsJsonArray().get(0).getAsJsonObject().get("person_id").getAsInt();
        // Gives that person chest 96, shoulder 44 and arm 59, so a comparison has measurements to
        // work with.
        post("person/update", "token=" + token + "&person_id=" + me + "&person_chest=96&person_shoulder_breadth=44&person_arm_length=59");
    }

    static void tap(View v) {
        // Uses raw touch events rather than performClick, so listeners on the touch stream see the
        // gesture as well as any click listener. Down at 0 ms and up at 50 ms at the same point is
        // well under the platform long-press timeout, so the gesture is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void scanButtonComparesFollowedItemAndOpensItInShopApp() throws Exception {
        logInWithMeasures();
        // Item 2001 is followed so the follow list has an entry, the result screen later offers
        // "取消收藏", and the shop link ends with id=2001.
        post("follow/clothing/update", "token=" + LoginManager.getRequestToken() + "&item_id=2001&follow=true");
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // With this package installed, the jump at the end is expected as an app link rather than
        // a web page; shopLinkWithoutShopAppOpensInBrowser covers the other case.
        shadowOf(App.getContext().getPackageManager()).installPackage(taobao);

        ClothingAttentionActivity follows = Robolectric.buildActivity(ClothingAttentionActivity.class).setup().get();
        ListView list = (ListView) follows.findViewById(R.id.atter_list);
        waitFor("followed items", () -> list.getCount() > 0);
        // Passes a null view, which works only while the list's item listener uses the position
        // alone.
        list.performItemClick(null, 0, 0);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, shadowOf(follows).getNextStartedActivity()).setup().get();
        // Assumes the first seeded item's url is the page of the followed item.
        String url = seed("items", "url").get(0);
        showPage(a, url, null);
        // Moves the main looper clock 3 seconds ahead so that posts delayed after the page
        // finished get to run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the Tmall manager hides the shop's app banner a while after the page has finished
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("detail-base-smart-banner"));

        tap(a.findViewById(R.id.button));
        // The person selector is a fragment added under the empty tag. Its progress bar turning
        // GONE means the person list has loaded, and only then is confirming meaningful.
        waitFor("person selector", () -> a.getSupportFragmentManager().findFragmentByTag("") != null
                && a.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Confirming the selected person sends the comparison; its answer opens the result screen.
        a.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lin_ok).performClick();
        waitFor("result screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseScannerResultActivity.class.getName(), next.getComponent().getClassName());
        BaseScannerResultActivity result = Robolectric.buildActivity(BaseScannerResultActivity.class, next).setup().get();
        // This text appears only because the item was followed earlier.
        waitFor("accurate result", () -> texts(result.getWindow().getDecorView()).contains("取消收藏"));

        result.findViewById(R.id.btn_jump).performClick();
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The deep link is built from the item id followed above.
        assertEquals("taobao://detail.tmall.com/item.htm?id=2001", shop.getDataString());
    }

    static void shake(WebViewActivity a) {
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        // Returns null unless an accelerometer was added to the SensorManager shadow first, as the
        // shake tests do before building the activity.
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Acceleration (25, 9.8, 0) has a magnitude of about 26.8 m/s², far above gravity's 9.8
        // alone, so it reads as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 0}).setTimestamp(1).build());
    }

    @Test
    public void shakeOnPageWithoutItemShowsNoCodeResultInSlidingLayer() throws Exception {
        logInWithMeasures();
        Intent intent = charityPageIntent();
        String url = intent.getStringExtra("url");
        SensorManager sensors = (SensorManager) App.getContext().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built so that its setup finds the sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The controller is kept so the screen can be paused and resumed like a real activity that
        // is covered and then uncovered.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity a = web.get();
        showPage(a, url, pageTitle(url));
        assertEquals("the first page that can be compared shows the shake hint", View.VISIBLE, a.findViewById(R.id.lin_shake_help).getVisibility());

        shake(a);
        waitFor("no-code style selection", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Paused as Android would pause it when the selection screen covers it; the resume below
        // is what brings the result back into this screen.
        web.pause();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BlurredSelectionActivity.class.getName(), next.getComponent().getClassName());
        BlurredSelectionActivity selection = Robolectric.buildActivity(BlurredSelectionActivity.class, next).setup().get();
        // Polls until the pickers have loaded and the confirm button accepts clicks.
        waitFor("style pickers", () -> selection.findViewById(R.id.btn_ok) != null && selection.findViewById(R.id.btn_ok).isClickable());
        selection.findViewById(R.id.btn_ok).performClick();
        waitFor("no-code result screen", () -> shadowOf(selection).peekNextStartedActivity() != null);
        assertTrue(selection.isFinishing());
        BaseScannerResultActivity result = Robolectric.buildActivity(BaseScannerResultActivity.class, shadowOf(selection).getNextStartedActivity()).setup().get();
        waitFor("back to the page button", () -> texts(result.getWindow().getDecorView()).contains("返回商品对比"));
        // Rows are read before the result screen finishes, so they can be compared with the
        // sliding layer's list afterwards.
        List<String> rows = texts(result.findViewById(R.id.listView));
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());

        web.resume();
        // Gives posted work after resume one second to run before the layer is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SlidingLayer layer = (SlidingLayer) a.findViewById(R.id.slidingLayer1);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertFalse(rows.isEmpty());
        ListView layerList = (ListView) a.findViewById(R.id.listView);
        // The layer must show the same rows as the result screen, in the same order at least for
        // the first row.
        assertEquals(rows.size(), layerList.getAdapter().getCount());
        assertEquals(rows.get(0), ((TextView) layerList.getAdapter().getView(0, null, layerList)).getText().toString());

        // A new instance with the same url shows that the "shown" state outlives the first
        // activity instance.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        showPage(again, url, null);
        assertEquals("the hint shows only once", View.GONE, again.findViewById(R.id.lin_shake_help).getVisibility());
    }

    @Test
    public void pageTheFilterPolicyForbidsCantBeComparedAndDismissedSelectorComparesNothing() throws Exception {
        logInWithMeasures();
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int platforms = seed("platforms", "platform_tittle").size();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Waits for more rows than the seeded platforms, because the home list carries other rows
        // as well.
        waitFor("platforms and the filter policy", () -> home.getAdapter().getItemCount() > platforms && App.filterPolicyResponse != null);
        // A 4000 px height lays out every row, so the loop below can find the platform by its
        // text.
        home.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 4000);
        // If no row matches, nothing is started and the next line's getStringExtra throws a
        // NullPointerException.
        for (int i = 0; i < home.getChildCount(); i++) if (texts(home.getChildAt(i)).contains("唯品会")) home.getChildAt(i).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        String shopHome = intent.getStringExtra("url");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        showPage(a, shopHome, null);
        // Recorded so the dismissed selector below can be shown to add no comparison.
        int historySize = ComparisonHandler.getHistory().size();
        tap(a.findViewById(R.id.button));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // No fragment under the empty tag means no person selector was opened, because the filter
        // policy forbids this page.
        assertEquals("a shop's home page is not compared", null, a.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals(View.GONE, a.findViewById(R.id.lin_shake_help).getVisibility());

        Intent charity = charityPageIntent();
        WebViewActivity b = Robolectric.buildActivity(WebViewActivity.class, charity).setup().get();
        showPage(b, charity.getStringExtra("url"), null);
        tap(b.findViewById(R.id.button));
        waitFor("person selector", () -> b.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) b.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        // Lets callbacks posted by the dismissal run before the history is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // History keeps the same size and no screen is started, so dismissing the selector
        // compares nothing.
        assertEquals("no person chosen, nothing compared", historySize, ComparisonHandler.getHistory().size());
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void messagePageSharesTitleAndLinkThroughSystemChooser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String link = "http://127.0.0.1:" + server.port() + "/page/charity/c2";
        // The true flag opens the screen in its message form. There the compare button and the
        // close button are hidden, and the right button shares instead.
        WebViewActivity.startWithUrl(link, true, main, "义卖消息");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        a.findViewById(R.id.btn_right).performClick();
        // A chooser arrives here because OnekeyShare.show wraps the send intent in
        // Intent.createChooser.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // OnekeyShare.show writes text, a newline, then the link, so this expects the title as the
        // text and the page link as the url: "义卖消息\n" followed by the link.
        assertEquals("义卖消息\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginAskedByShakeReloadsThePageOnReturn() throws Exception {
        // No logIn() runs before this shake, and the @Before reset has cleared the static login
        // state, so the shake asks for a login.
        Intent intent = charityPageIntent();
        String url = intent.getStringExtra("url");
        SensorManager sensors = (SensorManager) App.getContext().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        showPage(a, url, null);
        String second = url + "?from=link";
        shadowOf((WebView) a.findViewById(R.id.webView)).pushEntryToHistory(second);
        // The page now shows the second url, so the reload after login can be told apart from the
        // first load.
        showPage(a, second, null);

        shake(a);
        waitFor("login prompt", () -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The login prompt starts StartActivity for a result, and this reads that request with its
        // code.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(App.INTENT_CODE_START_ACTIVITY, login.requestCode);
        logIn();
        // Delivers RESULT_OK to the screen's onActivityResult. That result makes the page reload
        // the url it was showing, the second one, not the url it opened with.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(second, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A shop link whose shop app is not installed (nothing handles taobao://) opens in the browser. */
    @Test
    public void shopLinkWithoutShopAppOpensInBrowser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = seed("items", "url").get(0);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(browser, info);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so only the registered browser intent can start.
        shadowOf(main.getApplication()).checkActivities(true);
        WebsiteManager.openUrl(url, main);
        // The started intent carries the plain web url, not an app link.
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bundledUsageTermsAndPrivacyPages() throws Exception {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Runs posted work so the "me" tab's content exists before its link is looked up.
        ShadowLooper.idleMainLooper();
        LoginSelectMainActivity login = Robolectric.buildActivity(LoginSelectMainActivity.class).setup().get();
        View[] links = {main.findViewById(R.id.per_shiyong), login.findViewById(R.id.tv4_login1), login.findViewById(R.id.tv6_login1)};
        String[] titles = {"使用帮助", "使用条款", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            AssetHtmlActivity page = Robolectric.buildActivity(AssetHtmlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Bundled pages must load from the app's assets, not from the network.
            String loaded = shadowOf((WebView) page.findViewById(R.id.wv1)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith("file:///android_asset/"));
            // open throws IOException when the asset is missing, so this checks that the file
            // exists; close only releases the stream.
            page.getAssets().open(loaded.substring("file:///android_asset/".length())).close();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            page.findViewById(R.id.btn_close).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void donationPageClosesWhenLeft() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String adUrl = "http://127.0.0.1:" + server.port() + "/page/charity/c3";
        // operUrl starts DonationWebViewActivity for the given url; it is read off the queue and
        // built here.
        DonationWebViewActivity.operUrl(adUrl, main);
        ActivityController<DonationWebViewActivity> controller = Robolectric.buildActivity(DonationWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.webView_donation);
        assertEquals(adUrl, shadowOf(web).getLastLoadedUrl());
        controller.pause();
        // Pausing alone finishes the screen, so leaving it in any way closes it.
        assertTrue(controller.get().isFinishing());
    }
}
