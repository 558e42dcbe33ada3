/*
 * Drives the account screens against the stub server: the Me tab's 登录/注册 row, the login chooser
 * and its links, login success and refusal, logout, the login gate dialog and an expired token.
 * Results between activities are passed by hand. main is paused and stopped, StartActivity and
 * then LoginSelectMainActivity are opened for results, and logInThere walks the results back from
 * LoginActivity through the chooser and StartActivity to main before restarting it. The main and
 * start fields carry that chain between the helpers, so chooser needs meTab to have run first.
 * Told records LoginManager's callbacks as text for the test that checks their order.
 */
package com.zennovan.betterone.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.loginregister.ForgetPasswordActivity;
import com.zennovan.betterone.activity.loginregister.LoginActivity;
import com.zennovan.betterone.activity.loginregister.LoginSelectMainActivity;
import com.zennovan.betterone.activity.loginregister.RegisterActivity;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.interfaces.LoginCallback;
import com.zennovan.betterone.views.dialog.EntryDialog;
import com.zennovan.betterone.views.dialog.LoginDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

import static com.zennovan.betterone.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login chooser and logging in, reached from the Me tab's 登录/注册. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LoginTest extends AppTestBase {

    /**
     * Controller of the main screen built by the latest meTab; chooser and logInThere drive its
     * lifecycle, so it must be set before either is called.
     */
    private ActivityController<MainActivity> main;
    /**
     * The StartActivity opened by chooser; the chooser's result is handed to it before it hands
     * its own result to main.
     */
    private StartActivity start;

    /** Opens the app (past its first run) on the Me tab. */
    private MainActivity meTab() {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_me);
        // Idled so the Me tab's rows are set up before the caller reads their texts.
        shadowOf(main.get().getMainLooper()).idle();
        return main.get();
    }

    /** Opens the app on its Me tab, taps 登录/注册 and returns the login chooser it leads to (through StartActivity). */
    private LoginSelectMainActivity chooserFromMeTab() {
        assertTrue(texts(meTab().findViewById(R.id.lin_logout)).contains("登录/注册"));
        click(main.get(), R.id.lin_logout);
        return chooser();
    }

    /** The login chooser that StartActivity, started for a result by the main screen, opens. */
    private LoginSelectMainActivity chooser() {
        // Paused and stopped as when another activity covers main; logInThere later restarts and
        // resumes it.
        main.pause().stop();
        // Each step is opened for a result with the app's own request code, so its result can
        // later be returned back along the same chain.
        start = openForResult(main.get(), StartActivity.class, App.INTENT_CODE_START_ACTIVITY).get();
        return openForResult(start, LoginSelectMainActivity.class, App.INTENT_CODE_LOGIN).get();
    }

    /** Logs in on the login screen of the chooser and hands the results back to the main screen. */
    private void logInThere(LoginSelectMainActivity chooser, String phone, String password) {
        click(chooser, R.id.buttn_login1);
        LoginActivity login = openForResult(chooser, LoginActivity.class, 9000).get();
        type(login, R.id.login_edit_phone_number0, phone);
        type(login, R.id.login_edit_password0, password);
        click(login, R.id.login_btn_login);
        // Polls until the login screen finishes itself after the server's answer; a refused login
        // leaves it open, and the wait then times out.
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Results go back innermost first: login to chooser, chooser to StartActivity,
        // StartActivity to main, and StartActivity must end with RESULT_OK before main gets its
        // result.
        returnResult(login, chooser);
        returnResult(chooser, start);
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        returnResult(start, main.get());
        // Restart and resume undo the pause and stop from chooser, so main reacts to the login as
        // on returning to the foreground.
        main.restart().resume();
        shadowOf(main.get().getMainLooper()).idle();
    }

    private static Dialog shownDialog(Class<? extends Dialog> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the newest dialog is of the given class and still showing, so an older
        // dialog of that class that is still open is not found.
        return d != null && cls.isInstance(d) && d.isShowing() ? d : null;
    }

    @Test
    public void chooserOffersLoginRegisterTermsAndPrivacy() {
        LoginSelectMainActivity chooser = chooserFromMeTab();
        // The same chooser instance is tapped four times; each tap must start exactly the expected
        // activity.
        click(chooser, R.id.buttn_login1);
        openForResult(chooser, LoginActivity.class, 9000);
        click(chooser, R.id.btn_login1);
        openForResult(chooser, RegisterActivity.class, 9000);
        click(chooser, R.id.tv4_login1);
        AssetHtmlActivity terms = open(chooser, AssetHtmlActivity.class).get();
        // Terms and privacy open the same AssetHtmlActivity; the title text and the loaded asset
        // tell the two apart.
        assertTrue(texts(terms.getWindow().getDecorView()).contains("使用条款"));
        assertEquals("file:///android_asset/UseTerms.html", shadowOf((WebView) terms.findViewById(R.id.wv1)).getLastLoadedUrl());
        click(chooser, R.id.tv6_login1);
        AssetHtmlActivity privacy = open(chooser, AssetHtmlActivity.class).get();
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
    }

    @Test
    public void logInFromMeTabAndReturnLoggedIn() throws Exception {
        String phone = registerUser("secret1");
        logInThere(chooserFromMeTab(), phone, "secret1");
        assertNotNull(LoginManager.getRequestToken());
        // The same lin_logout row changes its text from 登录/注册 to 退出当前账号 once logged in.
        assertTrue(texts(main.get().findViewById(R.id.lin_logout)).contains("退出当前账号"));
    }

    @Test
    public void loginScreenFillsTheSavedLoginAndShowsTheServersRefusal() throws Exception {
        String phone = registerUser("secret1");
        SharedPreferenceHelpers.saveLogin(phone, "secret1");
        // The login screen fills both fields from the saved login, and a wrong password is then
        // typed over it.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(phone, text(login, R.id.login_edit_phone_number0));
        assertEquals("secret1", text(login, R.id.login_edit_password0));
        type(login, R.id.login_edit_password0, "wrong12");
        click(login, R.id.login_btn_login);
        waitFor("refusal shown", () -> texts(login.getWindow().getDecorView()).contains("手机号或密码错误"));
        assertFalse(login.isFinishing());
        // A refused login leaves neither a saved login nor a token.
        assertNull(LoginManager.getLogin());
        assertNull(LoginManager.getRequestToken());
    }

    /** Writes what a login check tells it, as "name:what". */
    private static class Told implements LoginCallback {
        final String name;
        /**
         * Shared between Told instances, so a single list records the order of callbacks across
         * nested checks.
         */
        final List<String> log;
        Told(String name, List<String> log) { this.name = name; this.log = log; }
        public void loginSuccess() { log.add(name + ":success"); }
        public void loginEmpty() { log.add(name + ":empty"); }
        public void errorMessage(TypeResult result) { log.add(name + ":error"); }
        public void networkFailure(RetrofitError error) { log.add(name + ":failure"); }
        public void networkLogin() { log.add(name + ":network"); }
    }

    @Test
    public void loginRetriedFromItsRefusalGetsItsOwnResult() throws Exception {
        String phone = registerUser("secret1");
        SharedPreferenceHelpers.saveLogin(phone, "wrong12");
        List<String> log = new ArrayList<>();
        // The first check uses the wrong saved password; its error callback saves the right one
        // and starts a second check, so the retry runs from inside the first one's answer.
        new LoginManager().performLoginCheck(new Told("first", log) {
            @Override
            public void errorMessage(TypeResult result) {
                super.errorMessage(result);
                SharedPreferenceHelpers.saveLogin(phone, "secret1");
                new LoginManager().performLoginCheck(new Told("retry", log));
            }
        });
        waitFor("the retry's answer", () -> log.size() == 4);
        // Each check reports network before its outcome, and each outcome reaches only its own
        // callback, so exactly these four entries appear in this order.
        assertEquals(Arrays.asList("first:network", "first:error", "retry:network", "retry:success"), log);
        assertNotNull(LoginManager.getRequestToken());
    }

    @Test
    public void hiddenMenuSwitchesServerAndForgetPasswordOpensTheReset() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The hidden menu item must change App.currentServer and also persist it; the next test's
        // pointAppAtServer sets the server back.
        assertTrue(shadowOf(login).clickMenuItem(R.id.internal));
        String internal = "http://internal-server.example:8050/betteroneAppServer/rest/v1/";
        assertEquals(internal, App.currentServer);
        // Cleared in memory and reloaded from preferences, to show the value was saved and not
        // only set.
        App.currentServer = null;
        SharedPreferenceHelpers.retrieveServer();
        assertEquals("saved for the next start", internal, App.currentServer);
        click(login, R.id.btn_forget);
        open(login, ForgetPasswordActivity.class);
    }

    @Test
    public void loginGateLeadsToTheChooserAndResumesTheWaitingTaskOnce() throws Exception {
        String phone = registerUser("secret1");
        MainActivity m = meTab();
        click(m, R.id.lin_guanzhu); // followed brands: for logged-in users only
        // Tapping a members-only row while logged out shows LoginDialog; cancelling must close it
        // and clear LoginDialog.shown, the static flag that pointAppAtServer also resets.
        Dialog gate = shownDialog(LoginDialog.class);
        assertTrue(texts(gate.getWindow().getDecorView()).contains("您还没有登录，请先登录"));
        gate.findViewById(R.id.btn_cancel).performClick();
        shadowOf(m.getMainLooper()).idle();
        assertFalse(gate.isShowing() || LoginDialog.shown);

        // The first run offers to enter body data; its request answers 20900 and leaves the task waiting for a login.
        m.onIntroFinishClicked();
        // Finishing the intro first opens the usage page for a result; finishing it and returning
        // its result leads on to the EntryDialog.
        AssetHtmlActivity usage = openForResult(m, AssetHtmlActivity.class, 7800).get();
        usage.finish();
        returnResult(usage, m);
        ((EntryDialog) shownDialog(EntryDialog.class)).btnTop.performClick();
        // The login gate appears only after the body-data request is answered, so the test polls
        // for it.
        waitFor("login dialog", () -> shownDialog(LoginDialog.class) != null);
        shownDialog(LoginDialog.class).findViewById(R.id.btn_ok).performClick();
        logInThere(chooser(), phone, "secret1");

        // Once the login result reaches main, the waiting task resumes and starts the body-data
        // screen.
        waitFor("body data screen", () -> shadowOf(m).peekNextStartedActivityForResult() != null);
        openForResult(m, EditPersonActivity.class, 7400);
        // A second START_ACTIVITY result is delivered by hand; the task must not run again, so no
        // further activity may start.
        shadowOf(m).callOnActivityResult(App.INTENT_CODE_START_ACTIVITY, Activity.RESULT_OK, null);
        shadowOf(m.getMainLooper()).idle();
        assertNull("runs once", shadowOf(m).peekNextStartedActivityForResult());
    }

    @Test
    public void logoutFromMeTabRestartsLoggedOut() throws Exception {
        // logIn saves the login and obtains a token before the Me tab opens, so the row shows the
        // logout text.
        logIn();
        MainActivity m = meTab();
        assertTrue(texts(m.findViewById(R.id.lin_logout)).contains("退出当前账号"));
        click(m, R.id.lin_logout);
        Dialog confirm = shownDialog(YesNoDialog.class);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定退出吗？"));
        confirm.findViewById(R.id.btn_ok).performClick();
        // Confirming finishes main and clears both the saved login and the token.
        assertTrue(m.isFinishing());
        assertNull(LoginManager.getLogin());
        assertNull(LoginManager.getRequestToken());

        // The restart comes from the application context with exactly NEW_TASK and CLEAR_TASK, so
        // it replaces the old task.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        StartActivity s = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
        MainActivity again = open(s, MainActivity.class).get();
        click(again, R.id.rb_me);
        shadowOf(again.getMainLooper()).idle();
        assertTrue(texts(again.findViewById(R.id.lin_logout)).contains("登录/注册"));
    }

    @Test
    public void expiredTokenAsksToLogInAgainWithTheSavedLogin() throws Exception {
        String phone = logIn();
        // A login from outside the app makes the server issue a new token, leaving the one the app
        // holds stale.
        assertEquals("logged in elsewhere: the app's token is replaced", 0,
                call(server, "user/login", "username=" + phone + "&password=secret1"));
        MainActivity m = meTab(); // asks for the user's persons with the old token
        waitFor("login dialog", () -> shownDialog(LoginDialog.class) != null);
        // The refusal of the stale token drops the token but keeps the saved login, which the
        // login screen then fills in.
        assertNull(LoginManager.getRequestToken());
        assertEquals(phone, LoginManager.getLogin());

        shownDialog(LoginDialog.class).findViewById(R.id.btn_ok).performClick();
        LoginSelectMainActivity chooser = chooser();
        click(chooser, R.id.buttn_login1);
        LoginActivity login = openForResult(chooser, LoginActivity.class, 9000).get();
        assertEquals(phone, text(login, R.id.login_edit_phone_number0));
        // Only the button is tapped; the fields come from the saved login.
        click(login, R.id.login_btn_login);
        waitFor("logged in again", login::isFinishing);
        assertNotNull(LoginManager.getRequestToken());
        returnResult(login, chooser);
        returnResult(chooser, start);
        returnResult(start, main.get());
        main.restart().resume();
        // main asks for the persons again with the new token after it resumes; the test waits for
        // the count text 1.
        waitFor("the user's person counted with the new token", () -> "1".equals(text(m, R.id.tv_person)));
    }
}
