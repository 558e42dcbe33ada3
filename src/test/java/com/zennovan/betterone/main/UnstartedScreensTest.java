/*
 * MainActivity is started as on a later run, and AdvertisingFragment or BrandFragment is swapped
 * into the home container with commitNow. Each test then drives it with clicks and synthetic touch
 * events and checks the intents started or the rows shown. find searches from the window's decor
 * view, so it reaches anything the fragment lays out. The tall screen qualifier gives the grid and
 * the brand list room to lay out their rows at once, which matters because find only sees attached
 * views. Associator.brandList is a static cache, so brand tests clear it to make the list load
 * from the server.
 */
package com.zennovan.betterone.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.donation.DonationCategoryListActivity;
import com.zennovan.betterone.activity.itemlookup.CaptureScannerActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.AdvertisingFragment;
import com.zennovan.betterone.fragment.AdvertisingInsideActivity;
import com.zennovan.betterone.fragment.BrandFragment;
import com.zennovan.betterone.helper.Associator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zennovan.betterone.main.Screens.closeLoginDialog;
import static com.zennovan.betterone.main.Screens.find;
import static com.zennovan.betterone.main.Screens.laterRun;
import static com.zennovan.betterone.main.Screens.target;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older home grid (AdvertisingFragment) and the A–Z brand index (BrandFragment): nothing starts them; shown in the shell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UnstartedScreensTest extends AppTestBase {

    private static View show(MainActivity main, Fragment fragment) {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the home tab's refresh on entry is done
        // commitNow creates the fragment's view at once, so the returned decor view already
        // contains it when the caller starts searching.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_advertising, fragment).commitNow();
        return main.getWindow().getDecorView();
    }

    @Test
    public void olderHomeGridOpensPlatformsAndShortcuts() {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        View root = show(main, AdvertisingFragment.newInstance(-1));
        // A platform name appearing means the grid's request has been answered and bound.
        waitFor("platforms", () -> find(root, "蘑菇街") != null);
        GridView grid = (GridView) root.findViewById(R.id.list_adv);
        tapItem(grid, "天猫");
        Intent ads = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisingInsideActivity.class.getName(), target(ads));
        // The first platform opens the advertising screen with id 1 in its extras.
        assertEquals(1, ads.getIntExtra("id", 0));
        tapItem(grid, "蘑菇街");
        // The second platform opens a web page, with the address passed as the url extra.
        assertEquals("https://www.mogujie.com/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        root.findViewById(R.id.imageBtn_sao).performClick();
        assertEquals(CaptureScannerActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        root.findViewById(R.id.imageBtn_huohao).performClick();
        assertEquals(DonationCategoryListActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void olderHomeGridOutlivesItsView() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        View root = show(main, AdvertisingFragment.newInstance(-1)); // its request is under way
        // Replacing the grid with an empty fragment on the back stack destroys the grid's view but
        // keeps the fragment. finishPendingCalls then delivers its answer while no view exists,
        // and popping the stack builds a new view, which must still fill in.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_advertising, new Fragment())
                .addToBackStack(null).commit(); // the grid's view goes, the fragment stays
        main.getSupportFragmentManager().executePendingTransactions();
        finishPendingCalls();
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor("platforms", () -> find(root, "蘑菇街") != null);

        View pull = root.findViewById(R.id.adv_pull_refresh_view);
        // The drag starts a tenth of the way down, moves 20 dp and then 300 dp further down, and
        // is released. That is far enough to start a header refresh.
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.1f, dp = pull.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + 20 * dp, y + 300 * dp, y + 300 * dp};
        for (int i = 0; i < actions.length; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
        // A scroll of minus 50 dp means the header is held open while the refresh runs.
        assertEquals(-(int) (50 * dp), pull.getScrollY()); // refreshing
        // The grid is replaced mid-refresh, and its delayed refresh then runs after it has left.
        // The test passes if nothing throws.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_advertising, new Fragment()).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the refresh's delay ends after the grid left
    }

    private static void tapItem(GridView grid, String title) {
        View item = (View) find(grid, title).getParent();
        // A GridView only has children for visible rows, so the adapter position is the first
        // visible position plus the item's child index.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
    }

    /** Brand names and letter headers of the list, without the follow buttons. */
    private static List<String> brands(View list) {
        List<String> out = texts(list);
        // removeAll drops every occurrence of the two button labels, leaving only names and
        // headers.
        out.removeAll(List.of("关注", "取消"));
        return out;
    }

    @Test
    public void brandIndexGroupsByPinyinAndFilters() {
        App.dontAskForUpdateAgain = true;
        Associator.brandList = null;
        MainActivity main = laterRun();
        View root = show(main, new BrandFragment());
        waitFor("brands", () -> find(root, "ZARA") != null);
        View list = root.findViewById(R.id.list);
        // Each row yields its brand name and then its letter header, and rows are ordered by the
        // pinyin initial of the name.
        assertEquals(List.of("李宁", "L", "森马", "S", "优衣库", "Y", "ZARA", "Z"), brands(list));

        EditText filter = (EditText) root.findViewById(R.id.filter_edit);
        filter.setText("you"); // the start of a name's pinyin
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("优衣库", "Y"), brands(list));
        filter.setText("马"); // part of a name
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("森马", "S"), brands(list));
        root.findViewById(R.id.btn_clear).performClick();
        ShadowLooper.idleMainLooper();
        // Clearing the filter brings back the full list in its original order.
        assertEquals(List.of("李宁", "L", "森马", "S", "优衣库", "Y", "ZARA", "Z"), brands(list));

        View bar = root.findViewById(R.id.sidrbar);
        long t = SystemClock.uptimeMillis();
        // A press at 25.5/27 of the bar's height must select the letter Z, which the bar shows in
        // the dialog overlay.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", ((TextView) root.findViewById(R.id.dialog)).getText().toString());
    }

    @Test
    public void swipingABrandFollowsItAfterLogin() throws Exception {
        App.dontAskForUpdateAgain = true;
        Associator.brandList = null;
        MainActivity main = laterRun();
        View root = show(main, new BrandFragment());
        waitFor("brands", () -> find(root, "优衣库") != null);
        swipe(find(root, "优衣库"));
        // While logged out, a swipe to follow shows an error and opens the login dialog, which is
        // then closed.
        waitFor("error shown", () -> find(root, "错误") != null);
        closeLoginDialog();

        logIn();
        swipe(find(root, "优衣库"));
        waitFor("followed", () -> find(root, "成功") != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The follow label sits in the row, two levels above the name. Showing the cancel text
        // means the brand is now followed.
        assertEquals("取消", ((TextView) ((View) find(root, "优衣库").getParent().getParent()).findViewById(R.id.tv_follow)).getText().toString());
        Associator.brandList = null; // shown again: loaded anew, with the follow
        View again = show(laterRun(), new BrandFragment());
        waitFor("brands", () -> find(again, "优衣库") != null);
        assertEquals("取消", ((TextView) ((View) find(again, "优衣库").getParent().getParent()).findViewById(R.id.tv_follow)).getText().toString());
        // On the reloaded list only the swiped brand is followed, and ZARA still offers to follow.
        assertEquals("关注", ((TextView) ((View) find(again, "ZARA").getParent().getParent()).findViewById(R.id.tv_follow)).getText().toString());
    }

    /** Drags a brand row to the left past the follow button and lets go. */
    private static void swipe(TextView name) {
        View row = (View) name.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // The drag runs from x 300 to x 60 in 20-pixel steps at one height, all with the same
        // event time, and then releases at 60.
        for (int x = 280; x >= 60; x -= 20) row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 20, 0));
        // One second of main-thread work runs after the release, before the caller checks the row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
