/*
 * Drives the Me tab of MainActivity under Robolectric against the stub server. It checks the
 * logged-out and logged-in states of the tab, the screens each entry starts, and the favourites,
 * followed-brands and feedback screens those entries lead to. Each test first puts state on the
 * server through logIn, follow and favourite, and only then opens the tab, so the tab's own
 * requests see that state. Screens the tab starts are not launched by the framework: the tests
 * take the recorded intents and build the screens from them. waitFor conditions cover the gap
 * until asynchronous server answers reach the views.
 */
package com.zennovan.betterone.msgme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.BrandAttentionActivity;
import com.zennovan.betterone.activity.ClothingAttentionActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.activity.userperson.PersonListActivity;
import com.zennovan.betterone.activity.userperson.ReportActivity;
import com.zennovan.betterone.activity.userperson.UserCenterFragment;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.RequestHelper;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab of MainActivity and the screens it opens: favourites, followed brands, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MeTest extends MsgMeTestBase {

    /**
     * Clears the first-load flag before MainActivity is built, so the first-run path that
     * PersonsTest drives with the flag set is not taken. It then taps the Me radio button and
     * settles so the tab's requests can be answered. The controller is returned, not the activity,
     * so callers can drive the lifecycle themselves.
     */
    static ActivityController<MainActivity> meTab() {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_me).performClick();
        settle();
        return controller;
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException, and an id that is absent fails with a NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
     * what its own tap started. It returns null when the tap started nothing, which the app-store
     * check below relies on.
     */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutMeTabLogsInThroughStartActivity() throws Exception {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        assertEquals("登录/注册", text(main, R.id.tv_login));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_weilogin).getVisibility());

        // While logged out, the logout row acts as the login entry: it starts StartActivity for a
        // result with request code 1000.
        main.findViewById(R.id.lin_logout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // The login result is delivered while MainActivity is stopped, and the tab is then
        // restarted and resumed; the wait for tv_person to read 1 depends on this whole sequence.
        controller.pause().stop();
        logIn();
        // The result goes back with the same intent that was recorded, so it matches request code
        // 1000.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        waitFor("the user shown", () -> text(main, R.id.tv_person).equals("1"));
        assertEquals("退出当前账号", text(main, R.id.tv_login));
        assertEquals(View.GONE, main.findViewById(R.id.tv_weilogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linsc).getVisibility());
    }

    @Test
    public void loggedInMeTabShowsCountsEntriesAndLogsOut() throws Exception {
        logIn();
        // Two followed brands and one favourite should show as the counts 2 and 1, and the own
        // person as a person count of 1.
        follow("101", "103");
        favourite("3001", true);
        MainActivity main = meTab().get();
        waitFor("the counts", () -> text(main, R.id.tv_guanzhu).equals("2") && text(main, R.id.tv_shouc).equals("1")
                && text(main, R.id.tv_person).equals("1"));

        assertEquals(ClothingAttentionActivity.class.getName(), click(main, R.id.lin_shouc).getComponent().getClassName());
        assertEquals(BrandAttentionActivity.class.getName(), click(main, R.id.lin_guanzhu).getComponent().getClassName());
        assertEquals(PersonListActivity.class.getName(), click(main, R.id.lin_person).getComponent().getClassName());
        // The lin_person row and the ll view both start PersonListActivity.
        assertEquals(PersonListActivity.class.getName(), click(main, R.id.ll).getComponent().getClassName());
        Intent help = click(main, R.id.per_shiyong);
        assertEquals(AssetHtmlActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("instruction.html", help.getStringExtra("path"));
        assertEquals(WebViewActivity.class.getName(), click(main, R.id.guanyu).getComponent().getClassName());
        assertEquals(ReportActivity.class.getName(), click(main, R.id.gaijin).getComponent().getClassName());
        assertEquals("market://details?id=com.zennovan.betterone", click(main, R.id.haoping).getDataString());
        // With checkActivities(true), the shadow starts only intents that resolve to a known
        // activity. No store is registered, so the market intent is not recorded and click returns
        // null.
        shadowOf(main.getApplication()).checkActivities(true); // a device without an app store
        assertNull(click(main, R.id.haoping));
        // Switched back off so that later taps are recorded without being resolved.
        shadowOf(main.getApplication()).checkActivities(false);
        Intent share = click(main, R.id.per_fenxiang);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("尺码神器"));

        // Once logged in, the same row asks for confirmation; OK finishes MainActivity and clears
        // the login.
        main.findViewById(R.id.lin_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.simple_dialog_text)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(main.isFinishing());
        assertFalse(LoginManager.isLoggedIn());
    }

    @Test
    public void favouritesRemoveInPlaceAndOpenTheItem() throws Exception {
        logIn();
        favourite("3001", true);
        favourite("2002", true);
        MainActivity main = meTab().get();
        waitFor("the count", () -> text(main, R.id.tv_shouc).equals("2"));
        // The favourites screen is built from the intent that the Me tab recorded, so it gets the
        // same extras the app put in it.
        ClothingAttentionActivity screen = Robolectric.buildActivity(ClothingAttentionActivity.class, click(main, R.id.lin_shouc)).setup().get();
        waitFor("the favourites", () -> texts(root(screen)).containsAll(List.of("收藏宝贝", "@天猫@ 法式方领碎花连衣裙", "女装 修身针织连衣裙")));

        ListView list = (ListView) screen.findViewById(R.id.atter_list);
        // The first row is item 3001, so its button removes that favourite on the server and
        // leaves only 2002.
        list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        waitFor("removed on the server", () -> favourites().equals(List.of("2002")));
        // The Me tab's count falls from 2 to 1 even though the favourites screen stays in front.
        waitFor("the Me tab's count", () -> text(main, R.id.tv_shouc).equals("1"));
        // The list still holds 2 rows: the removed favourite stays in place rather than leaving
        // the list.
        assertEquals(2, list.getCount());

        // Row 1 is still 2002, so tapping it opens that item's page in WebViewActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://detail.tmall.com/item.htm?id=2002", page.getStringExtra("url"));
    }

    @Test
    public void followedBrandsToggleAndOpenTheBrand() throws Exception {
        logIn();
        follow("102");
        MainActivity main = meTab().get();
        BrandAttentionActivity screen = Robolectric.buildActivity(BrandAttentionActivity.class, click(main, R.id.lin_guanzhu)).setup().get();
        waitFor("the brands", () -> texts(root(screen)).containsAll(List.of("关注品牌", "ZARA")));

        ListView list = (ListView) screen.findViewById(R.id.atter_list);
        // The button toggles: the first tap empties the server's brand list, and a second tap on
        // the same row, which is still at position 0, follows the brand again.
        list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        waitFor("unfollowed", () -> brands().isEmpty());
        list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        waitFor("followed again", () -> brands().equals(List.of("102")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the brand row starts a page whose url extra is the brand's store address.
        assertEquals("https://zara.tmall.com/", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void meTabGoneBeforeItsPersonArrives() throws Exception {
        logIn();
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Runs the pending transaction at once, so the Me fragment attaches and asks for the own
        // person before the next step.
        fm.executePendingTransactions(); // the Me tab shows and asks for the own person
        for (Fragment f : fm.getFragments()) {
            // commitNow removes the fragment and its view right away, before the answer can
            // arrive.
            if (f instanceof UserCenterFragment) fm.beginTransaction().remove(f).commitNow(); // its view goes first
        }
        // The test passes only if the answer is still taken in, and the helper reaches
        // HAVE_RESPONSE, once the fragment that asked for it is gone.
        waitFor("the own person", () -> PersonRequestHelper.getInstance().requestStatus == RequestHelper.RequestStatus.HAVE_RESPONSE);
    }

    @Test
    public void feedbackRefusesEmptyTextThenThanks() throws Exception {
        String phone = logIn();
        MainActivity main = meTab().get();
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, click(main, R.id.gaijin)).setup().get();
        // With the text empty, send shows no dialog at all.
        screen.findViewById(R.id.report_send).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.findViewById(R.id.report_text)).setText("希望增加童装尺码 & 鞋码=40, 100%满意");
        // Moving the looper clock two seconds past the previous tap gets past the
        // one-click-a-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the send button takes one click a second
        screen.findViewById(R.id.report_send).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.confirm_send_report), ((TextView) confirm.findViewById(R.id.simple_dialog_text)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The thanks dialog replaces the confirmation, so the wait ends when the latest dialog is
        // no longer the confirm dialog.
        waitFor("the thanks", () -> ShadowDialog.getLatestDialog() != confirm);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("提交成功，感谢您的反馈！", ((TextView) thanks.findViewById(R.id.simple_dialog_text)).getText().toString());
        thanks.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
        // The feedback mixes &, = and %, which form encoding must escape; the server must store it
        // exactly as it was typed.
        assertEquals(List.of("希望增加童装尺码 & 鞋码=40, 100%满意"), server.feedback(phone));
    }
}
