/*
 * Tests the home tab, the brand ads inside a platform and the charity tab on a tall screen, so all
 * cards are laid out at once. Tests start MainActivity through the shared Screens helpers and read
 * the screen by its texts. They change what the server returns by following brands as new users
 * through the API client, or by stopping and restarting the server. tapCard and pullDown stand in
 * for a card tap and a pull to refresh. Several tests idle the main looper past the delayed end of
 * a refresh, since a pull cannot start while one is still running.
 */
package com.zennovan.betterone.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.donate.DonateActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureComparisonActivity;
import com.zennovan.betterone.activity.wardrobe.MyWardrobeActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.AdvertisingInsideActivity;
import com.zennovan.betterone.fragment.HomeFragment;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zennovan.betterone.main.Screens.closeLoginDialog;
import static com.zennovan.betterone.main.Screens.find;
import static com.zennovan.betterone.main.Screens.laterRun;
import static com.zennovan.betterone.main.Screens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (platform cards, shortcuts), a platform's brand ads, the charity supermarket tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeTest extends AppTestBase {

    /**
     * Waits for the card's title, clicks its parent, which is the card itself, and returns the
     * activity the tap started.
     */
    private static Intent tapCard(MainActivity main, String title) {
        View root = main.getWindow().getDecorView();
        waitFor(title, () -> find(root, title) != null);
        ((View) find(root, title).getParent()).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void platformCardsOpenTheirBrandAdsOrTheirLink() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        // The card without brand ads opens the web view with the platform's link.
        Intent web = tapCard(main, "蘑菇街"); // no brand ads: its link
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals("https://www.mogujie.com/", web.getStringExtra("url"));

        Intent ads = tapCard(main, "天猫");
        assertEquals(AdvertisingInsideActivity.class.getName(), target(ads));
        // The ads screen is built from the intent the card started, so it gets the same platform
        // id.
        AdvertisingInsideActivity inside = Robolectric.buildActivity(AdvertisingInsideActivity.class, ads).setup().get();
        View root = inside.getWindow().getDecorView();
        waitFor("brand ads", () -> texts(root).contains("ZARA 新款上架"));
        assertEquals(List.of("衣拍即合", "优衣库 春季新品", "基本款衬衫与针织衫", "ZARA 新款上架", "女装 男装 童装"), texts(root));

        follow("102"); // the most followed brand comes first after a pull to refresh
        pullDown(inside.findViewById(R.id.ref));
        // Index 0 is the title, so index 1 is the top entry in the list.
        waitFor("refreshed ads", () -> texts(root).indexOf("ZARA 新款上架") == 1);

        ListView list = (ListView) inside.findViewById(R.id.list_adv);
        // Position 1 is the first ad, which opens its shop page in the web view.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent shop = shadowOf(inside).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(shop));
        assertEquals("https://uniqlo.tmall.com/", shop.getStringExtra("url"));
    }

    /**
     * One touch down, moves of 60 px from y 60 to 600, then up, all at one time stamp: a drag of
     * 590 px down the refresh layout.
     */
    private static void pullDown(View ref) {
        long t = SystemClock.uptimeMillis();
        ref.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) ref.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ref.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Follows a brand as the Me tab does, for a new user. */
    private static void follow(String brandId) throws Exception {
        // Clearing the token makes logIn sign in a new user, so each call adds one more follower.
        LoginManager.setToken(null);
        logIn();
        // The request sets the follow to true, and the reply must be a success.
        assertTrue(AppTestBase.<EmptyResponse>reply(cb -> App.getApiClient().getService().updateBrandFollow(LoginManager.getRequestToken(), brandId, true, cb)).isSuccess());
    }

    @Test
    public void pullToRefreshReloadsThePlatforms() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        View root = main.getWindow().getDecorView();
        waitFor("cards", () -> find(root, "天猫") != null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the refresh started on entry ends: a pull can start
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing());
        // Each call is a different user, so the brand gets two follows and its platform moves
        // ahead.
        follow("103"); // two users follow a 京东 brand: 京东 comes first
        follow("103");
        // a pull's spinner calls the fragment's refresh when its animation ends (not drawn here)
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The followed platform's card is now at index 4 and the one before it at 5, so the two
        // have swapped.
        waitFor("京东 first", () -> texts(root).indexOf("京东") == 4 && texts(root).indexOf("天猫") == 5);
    }

    @Test
    public void homeTabKeepsItsCardsOnANewViewAndLeavesQuietly() throws Exception {
        App.dontAskForUpdateAgain = true;
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        // setup runs the activity up to resumed, and the controller is kept so it can be shut down
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View root = main.getWindow().getDecorView();
        waitFor("cards", () -> find(root, "天猫") != null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching again throws the fragment's view away and builds a new one.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow(); // a new view
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(find(root, "天猫") != null); // at once from the loaded list, before the entry refresh
        controller.pause().stop().destroy(); // within the entry refresh's 3 s
        // Idling past the pending refresh must not touch the destroyed screen; the test passes
        // when this raises nothing.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    @Test
    public void headerShortcutsOpenTheirScreensAndTheTapsAreCounted() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        View root = main.getWindow().getDecorView();
        waitFor("cards", () -> find(root, "天猫") != null);
        root.findViewById(R.id.imageBtn_scanit).performClick();
        assertEquals(CaptureComparisonActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        // While logged out the wardrobe shortcut starts nothing and shows the login dialog, which
        // has to be closed.
        root.findViewById(R.id.imageBtn_wardrobe).performClick(); // logged out: log in first
        assertNull(shadowOf(main).getNextStartedActivity());
        closeLoginDialog();

        String phone = logIn();
        root.findViewById(R.id.imageBtn_wardrobe).performClick();
        assertEquals(MyWardrobeActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        root.findViewById(R.id.imageBtn_huohao).performClick();
        assertEquals(DonateActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        root.findViewById(R.id.imageBtn_huohao).performClick();
        // Taps are counted per phone: one wardrobe tap after login and two donate taps. The
        // wardrobe tap made while logged out is not counted.
        waitFor("counted taps", () -> server.taps(phone, "wardrobe") == 1 && server.taps(phone, "donate") == 2);
    }

    @Test
    public void charityTabShowsItemsThatOpenTheirPage() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        // The second tab is the charity supermarket.
        main.findViewById(R.id.rb_brand).performClick();
        ShadowLooper.idleMainLooper();
        View grid = main.findViewById(R.id.recyclerview_charity);
        // The names expected are read from the server's seed data, in the order the grid must show
        // them.
        List<String> names = seed("charity_items", "name");
        waitFor("charity items", () -> texts(grid).equals(names));
        ((View) find(grid, "手织围巾").getParent()).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(page));
        // The item's page is served by the same server, at a path made from the item's id.
        assertEquals("http://127.0.0.1:" + server.port() + "/page/charity/c2", page.getStringExtra("url"));
    }

    @Test
    public void unreachableServerAndUnknownPlatformOfferARetry() throws Exception {
        App.dontAskForUpdateAgain = true;
        // The port is kept so the server comes back at the same address the app already uses.
        int port = server.port();
        server.stop();
        MainActivity main;
        // The server is started again even if an assertion fails, so the rest of the test has it.
        try {
            main = laterRun();
            View root = main.getWindow().getDecorView();
            waitFor("error", () -> find(root, "网络连接失败") != null);
            // No platform card is shown with the error.
            assertTrue(find(root, "天猫") == null);
        } finally {
            server.start(port);
        }
        View root = main.getWindow().getDecorView();
        // The retry button loads the cards once the server is back.
        find(root, "重新加载").performClick();
        waitFor("cards", () -> find(root, "天猫") != null);

        // A platform id the server does not know gives its own error and a retry button.
        Intent unknown = new Intent(main, AdvertisingInsideActivity.class).putExtra("id", 99);
        AdvertisingInsideActivity inside = Robolectric.buildActivity(AdvertisingInsideActivity.class, unknown).setup().get();
        View insideRoot = inside.getWindow().getDecorView();
        waitFor("error", () -> find(insideRoot, "平台不存在") != null);
        assertEquals(View.VISIBLE, inside.findViewById(R.id.refresh_btn).getVisibility());

        AdvertisingInsideActivity ads = Robolectric.buildActivity(AdvertisingInsideActivity.class, tapCard(main, "天猫")).setup().get();
        View adsRoot = ads.getWindow().getDecorView();
        waitFor("brand ads", () -> find(adsRoot, "ZARA 新款上架") != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the load's own end of refresh is done
        // With the server down, a pull empties the list and shows the network error.
        server.stop(); // a pull that fails: the emptied list, then the retry
        try {
            pullDown(ads.findViewById(R.id.ref));
            waitFor("error", () -> find(adsRoot, "网络连接失败") != null);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The list is back in place, so the failed refresh has ended.
            assertEquals(0f, ads.findViewById(R.id.list_adv).getTranslationY(), 0f); // the refresh ended
        } finally {
            server.start(port);
        }
        // The retry button on the ads screen loads the ads again once the server is back.
        ads.findViewById(R.id.refresh_btn).performClick();
        waitFor("brand ads again", () -> find(adsRoot, "ZARA 新款上架") != null);
    }
}
