/*
 * FavFragment is hosted in a bare FragmentActivity and checked against the test server from
 * MsgMeTestBase. The tests cover paging by pulling the grid's footer up, storing and removing
 * favourites, switching primary categories and their tabs, and how answers or failures that arrive
 * late are handled. pullUp, tap and itemId act on the views, while logIn, favourite, favourites,
 * server, settle and finishPendingCalls come from the base class. Several tests stop the server
 * and restart it on the same port in finally, so the app keeps reaching the same address.
 */
package com.zennovan.betterone.msgme;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.ClothingAttentionActivity;
import com.zennovan.betterone.fragment.FavFragment;
import com.zennovan.betterone.views.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FavFragment (nothing in the app starts it) shown in a plain host: the catalogue by category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FavFragmentTest extends MsgMeTestBase {

    /** A finger pulling the view's content up by 300 dp, as at the end of the grid. */
    static void pullUp(View pull) {
        // The drag starts nine tenths of the way down and moves up 20 dp and then 300 dp, with
        // events 10 ms apart, before release.
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.9f, dp = pull.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 20 * dp, y - 300 * dp, y - 300 * dp};
        for (int i = 0; i < actions.length; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
    }

    /** Clicks the shown TextView (or button) with that text under view; false if there is none. */
    static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // The result of performClick is returned, so a matching TextView with no click listener
        // counts as not tapped and the search goes on.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static String itemId(GridView grid, int position) {
        // The position is an adapter position, not a child index, and the item is read from the
        // adapter as a ClothingItem.
        return ((ClothingItem) grid.getAdapter().getItem(position)).item_id;
    }

    @Test
    public void catalogueByCategoryPagesOnFooterPullAndTogglesFavourite() throws Exception {
        logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FavFragment.newInstance()).commitNow();
        GridView grid = (GridView) host.findViewById(R.id.asset_grid1);
        View pull = host.findViewById(R.id.main_pull_refresh_view);
        // The first page of the first category holds 10 items. The second page adds one item,
        // 3011, giving 11.
        waitFor("page 1 of 女装", () -> grid.getCount() == 10);
        // Texts are trimmed before matching, so spacing around labels does not matter.
        assertTrue(texts(root(host)).stream().map(String::trim).collect(Collectors.toList()).containsAll(List.of("女装", "男装", "全部", "连衣裙", "针织衫", "天猫", "法式方领碎花连衣裙",
                "衣拍折扣:8折", "雪纺长裙")));

        pullUp(pull);
        waitFor("page 2", () -> grid.getCount() == 11);
        assertEquals("3011", itemId(grid, 10));
        settle();
        // After settling, the footer has closed again and the content is back at scroll 0.
        assertEquals(0, pull.getScrollY());
        pullUp(pull); // no more items: the footer closes again
        settle();
        assertEquals(11, grid.getCount());
        assertEquals(0, pull.getScrollY());

        // The heart on the first cell stores that item, 3001, as the only favourite.
        grid.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        waitFor("the favourite stored", () -> favourites().equals(List.of("3001")));

        ViewGroup primaries = (ViewGroup) host.findViewById(R.id.lin_group);
        primaries.getChildAt(1).performClick();
        // The second primary category has 2 items.
        waitFor("男装", () -> grid.getCount() == 2);
        ViewGroup tabs = (ViewGroup) host.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick(); // 卫衣
        // An empty category shows the no-data text rather than an empty grid.
        waitFor("an empty category", () -> texts(root(host)).contains("没有数据"));
    }

    @Test
    public void favouritesHeartTappedTwiceKeepsTheServersState() throws Exception {
        logIn();
        // The favourite is stored on the server before the screen opens, so the list shows it with
        // its heart set.
        favourite("3001", true);
        ClothingAttentionActivity screen = Robolectric.buildActivity(ClothingAttentionActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.atter_list);
        waitFor("the favourite", () -> list.getChildCount() == 1);
        View heart = list.getChildAt(0).findViewById(R.id.btn_follow);
        heart.performClick();
        heart.performClick(); // before the first answer: both ask to remove it
        finishPendingCalls();
        // Both clicks asked for removal, so the server ends with no favourites and the row is left
        // unfollowed. The second click did not add it back.
        assertEquals(List.of(), favourites());
        assertFalse(((ClothingItem) list.getAdapter().getItem(0)).follow);
    }

    @Test
    public void lateAnswersAndFailuresKeepToTheirTabAndView() throws Exception {
        logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavFragment fav = FavFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fav).commitNow();
        GridView grid = (GridView) host.findViewById(R.id.asset_grid1);
        waitFor("page 1 of 女装", () -> grid.getCount() == 10);
        ViewGroup primaries = (ViewGroup) host.findViewById(R.id.lin_group);
        primaries.getChildAt(1).performClick(); // 男装, asked for
        primaries.getChildAt(0).performClick(); // back to 女装 (kept) before the answer
        finishPendingCalls();
        // The answer for the category left behind is dropped. The grid keeps the first category's
        // 10 items, and paging still continues from that category's page 1.
        assertEquals(10, grid.getCount());
        pullUp(host.findViewById(R.id.main_pull_refresh_view)); // the kept page 1 is followed by page 2
        waitFor("page 2", () -> grid.getCount() == 11);
        assertEquals("3011", itemId(grid, 10));

        int port = server.port();
        server.stop();
        try {
            // With the server down, switching category fails and shows the retry text.
            primaries.getChildAt(1).performClick();
            waitFor("the error", () -> texts(root(host)).contains("重新加载"));
        } finally {
            server.start(port);
        }
        tap(root(host), "重新加载"); // retry: the categories once more
        waitFor("page 1 of 女装", () -> grid.getCount() == 10);
        // After the retry, both primary categories are listed again, not just one.
        assertEquals(2, ((ViewGroup) host.findViewById(R.id.lin_group)).getChildCount());

        for (boolean serverDown : new boolean[]{false, true}) { // an answer, then a failure, after the view went
            View view = fav.getView();
            if (serverDown) server.stop();
            try {
                ((ViewGroup) view.findViewById(R.id.lin_group)).getChildAt(1).performClick();
                // Detaching destroys the fragment's view before the answer or the failure is
                // delivered. Reattaching then builds a new view, which must load page 1 of the
                // first category by itself.
                host.getSupportFragmentManager().beginTransaction().detach(fav).commitNow();
                finishPendingCalls();
            } finally {
                if (serverDown) server.start(port);
            }
            host.getSupportFragmentManager().beginTransaction().attach(fav).commitNow();
            GridView newGrid = (GridView) fav.getView().findViewById(R.id.asset_grid1);
            waitFor("page 1 of 女装 on the new view", () -> newGrid.getCount() == 10);
        }
    }

    @Test
    public void refreshBeforeTheCategoriesShowsAllItems() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavFragment fav = FavFragment.newInstance();
        int port = server.port();
        // The categories fail to load here, and no login is done in this test.
        server.stop();
        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fav).commitNow();
            waitFor("the error", () -> texts(root(host)).contains("重新加载"));
        } finally {
            server.start(port);
        }
        fav.onHeaderRefresh((PullToRefreshView) host.findViewById(R.id.main_pull_refresh_view)); // as a pull from the top
        GridView grid = (GridView) host.findViewById(R.id.asset_grid1);
        // A header refresh with no categories loaded fills the grid with all items, 10 of them.
        waitFor("all items", () -> grid.getCount() == 10);
    }
}
