/*
 * Robolectric tests drive MainActivity through what a user sees, against the test server and the
 * logIn, waitFor and finishPendingCalls helpers inherited from AppTestBase. Every test except the
 * update one sets App.dontAskForUpdateAgain before building the activity, so no update offer joins
 * the dialogs it checks. Started activities and results are read and fed back through shadowOf,
 * the dialog in front comes from Screens.dialog, and timed main-thread work runs by idling the
 * main looper. Static App fields persist across tests, so each test sets the ones it depends on
 * before building an activity.
 */
package com.zennovan.betterone.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.HistoryActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.message.MessageActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.activity.userperson.UserCenterFragment;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.fragment.CharityBazaarFragment;
import com.zennovan.betterone.fragment.HomeFragment;
import com.zennovan.betterone.views.dialog.DonateDialog;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zennovan.betterone.main.Screens.closeLoginDialog;
import static com.zennovan.betterone.main.Screens.dialog;
import static com.zennovan.betterone.main.Screens.laterRun;
import static com.zennovan.betterone.main.Screens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: first run, tabs, title bar, update check, unclaimed donations, policies, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShellTest extends AppTestBase {

    @Test
    public void firstRunShowsIntroGuideAndBodyDataOfferThenLaterRunsSkipThem() throws Exception {
        App.dontAskForUpdateAgain = true;
        // The activity is built without laterRun, so the first-load flag stays as the test starts
        // it and the intro pager is expected to show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager intro = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(4, intro.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.lin_circles);
        // The dots have one child per intro page. Dot 0 marks the first page, and after the move
        // to index 3, the last of the 4 pages, dot 3 must show.
        assertEquals(View.VISIBLE, dots.getChildAt(0).getVisibility());

        // Passing false makes the page change immediate, and idling then lets the page-change
        // handling update the dots before they are checked.
        intro.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dots.getChildAt(3).getVisibility());
        // A ViewPager's child order need not follow page order, so every attached page with a
        // click listener is clicked instead of picking child 3.
        for (int i = 0; i < intro.getChildCount(); i++) { // the last page finishes the intro
            if (intro.getChildAt(i).hasOnClickListeners()) intro.getChildAt(i).performClick();
        }
        assertEquals(View.GONE, intro.getVisibility());
        // The request is removed from the queue here. receiveResult later finds its request code
        // from this same intent, so the shell receives code 7800 with RESULT_OK.
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AssetHtmlActivity.class.getName(), target(guide.intent));
        assertEquals("instruction.html", guide.intent.getStringExtra("path"));
        assertEquals(7800, guide.requestCode);

        // logged out, the body data offer first asks to log in, then goes on after the login
        shadowOf(main).receiveResult(guide.intent, Activity.RESULT_OK, null);
        EntryDialog offer = (EntryDialog) dialog();
        // While the user is logged out, the offer's top button does not go straight on but leads
        // to a login dialog.
        offer.btnTop.performClick();
        // The login dialog appears later. It is recognised as any showing dialog that is not the
        // offer itself.
        waitFor("login dialog", () -> dialog() != null && !(dialog() instanceof EntryDialog));
        dialog().findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), target(login.intent));
        // The server-side login happens before the login screen's result is delivered, so on
        // RESULT_OK the shell finds a user and goes on to the person editor.
        logIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // peek is used rather than get because waitFor polls repeatedly, and get would remove the
        // intent on the first poll.
        waitFor("person editor", () -> EditPersonActivity.class.getName().equals(target(shadowOf(main).peekNextStartedActivity())));

        // Started activities are also recorded on the application. Clearing them keeps anything
        // left from the first activity from being read as the later one's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.viewpager).getVisibility());
        // On a later run nothing is started at all: no guide, no body data offer, no login.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchBetweenHomeCharityAndMe() {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        TextView title = (TextView) main.findViewById(R.id.tv_title);
        main.findViewById(R.id.rb_brand).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("慈善超市", title.getText().toString());
        // shownFragment also asserts that only one tab fragment is unhidden, so each click must
        // hide the previous tab.
        assertEquals(CharityBazaarFragment.class, shownFragment(main));
        main.findViewById(R.id.rb_me).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("我", title.getText().toString());
        assertEquals(UserCenterFragment.class, shownFragment(main));
        main.findViewById(R.id.rb_advertisement).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("晚八点特卖", title.getText().toString());
        assertEquals(HomeFragment.class, shownFragment(main));
    }

    private static Class<?> shownFragment(MainActivity main) {
        Class<?> shown = null;
        // The fragment manager's list may hold null entries, so those are skipped. Two unhidden
        // fragments fail the assert, and none gives null.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                assertNull("one tab shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void titleBarOpensHistoryAndMessagesWithUnreadCount() throws Exception {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        // The left title-bar button opens the history screen rather than going back.
        main.findViewById(R.id.btn_back).performClick();
        assertEquals(HistoryActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.btn_right).performClick();
        // While logged out, the message button starts nothing and opens the login dialog instead,
        // which closeLoginDialog asserts and then dismisses.
        assertNull(shadowOf(main).getNextStartedActivity());
        closeLoginDialog();

        logIn(); // a new user has the welcome message unread
        // A second activity is built after logIn, so its start-up works with the logged-in user.
        // The first activity was created while logged out.
        MainActivity loggedIn = laterRun();
        TextView badge = (TextView) loggedIn.findViewById(R.id.tv_message_count);
        waitFor("unread count", () -> badge.getText().toString().equals("1"));
        // One more second of delayed main-thread work runs after the count text matched, before
        // the badge's visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, badge.getVisibility());
        loggedIn.findViewById(R.id.btn_right).performClick();
        assertEquals(MessageActivity.class.getName(), target(shadowOf(loggedIn).getNextStartedActivity()));
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() {
        App.dontAskForUpdateAgain = false;
        MainActivity main = laterRun();
        // the check is done when it has scheduled the next one, 3 h on
        waitFor("update check", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis() + TimeUnit.HOURS.toMillis(2));
        // Here the installed version equals the one the server offers, so the finished check must
        // not have put a YesNoDialog in front.
        assertFalse("same version not offered", dialog() instanceof YesNoDialog);

        // Lowering the installed versionName to 0.9 makes the served 1.0 newer. Idling three hours
        // then runs the next scheduled check, which must offer it.
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        installed.versionName = "0.9";
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);
        waitFor("update offer", () -> dialog() instanceof YesNoDialog);
        YesNoDialog offer = (YesNoDialog) dialog();
        // The offer text is the new version name and the server's release note, joined by a
        // newline.
        assertEquals("发现新版本 1.0\n第一个版本", offer.txtDesc.getText().toString());
        offer.btnOK.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Confirming opens the app's own store page through an ACTION_VIEW intent built from its
        // package name.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.zennovan.betterone", open.getDataString());
    }

    @Test
    public void unclaimedDonationsAreKeptOnOfferOrWithdrawn() throws Exception {
        App.dontAskForUpdateAgain = true;
        String phone = logIn();
        String old = server.addWaitingDonation(phone, 8);
        String recent = server.addWaitingDonation(phone, 1);
        // The donations are added before the activity is built, so its start-up sees them. Only
        // old is asked about, and recent stays WAITING to the end.
        MainActivity main = laterRun();
        waitFor("donation question", () -> dialog() instanceof DonateDialog);
        DonateDialog ask = (DonateDialog) dialog();
        // The question starts with the donation's id, which shows which donation it is about.
        assertEquals(old + ",组衣服，是否继续捐赠，等待适合的领取者？", ask.tv_id.getText().toString());
        // btn_shi keeps the donation on offer. The server records it as WAITING confirmed, so the
        // next run asks about older instead.
        ask.btn_shi.performClick();
        waitFor("kept on offer", () -> "WAITING confirmed".equals(server.donationState(old)));

        String older = server.addWaitingDonation(phone, 30);
        laterRun();
        // The latest-dialog record could still be the first activity's dialog, so a different
        // instance is required before it is read.
        waitFor("donation question", () -> dialog() instanceof DonateDialog && dialog() != ask);
        DonateDialog again = (DonateDialog) dialog();
        assertEquals(older + ",组衣服，是否继续捐赠，等待适合的领取者？", again.tv_id.getText().toString());
        again.btn_fu.performClick();
        // btn_fu withdraws older on the server, while recent is still left untouched.
        waitFor("withdrawn", () -> "WITHDRAWN".equals(server.donationState(older)));
        assertEquals("WAITING", server.donationState(recent));
    }

    @Test
    public void filterAndAdBlockPoliciesAreLoadedForTheWebView() throws Exception {
        App.dontAskForUpdateAgain = true;
        // Both static fields are cleared so that the wait can only pass once the new activity has
        // loaded them again.
        App.filterPolicyResponse = null;
        App.adblockString = null;
        laterRun();
        // The seed file is read relative to the working directory. Its filter_policy and
        // adblock_policy arrays are the lists the loaded fields must equal, element by element and
        // in order.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"), JsonObject.class);
        waitFor("policies", () -> App.filterPolicyResponse != null && App.adblockString != null);
        assertEquals(Arrays.asList(new Gson().fromJson(seed.get("filter_policy"), String[].class)), App.filterPolicyResponse);
        assertEquals(Arrays.asList(new Gson().fromJson(seed.get("adblock_policy"), String[].class)), App.adblockString);
    }

    @Test
    public void doubleBackLeavesTheApp() {
        App.dontAskForUpdateAgain = true;
        MainActivity main = laterRun();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The previous manager is restored in finally, so later tests never inherit this one.
        // Because checkPermission allows everything, restoring it is not itself refused.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // System.exit would end the test run
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            // The first back press is consumed and only shows the hint toast. The activity keeps
            // running.
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            try {
                // A second press right after the first finishes the activity and calls
                // System.exit(0). The installed manager turns that call into this
                // SecurityException.
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            } catch (SecurityException e) {
                exit = e.getMessage();
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // finish ran before the exit call, since the activity is already finishing when the
        // exception arrives.
        assertTrue(main.isFinishing());
    }
}
