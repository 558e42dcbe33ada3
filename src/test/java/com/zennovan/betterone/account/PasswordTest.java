/*
 * Exercises the forgot-password and change-password screens against the stub server. resetScreen
 * opens the reset screen the way the login screen does and asks for an SMS code, whose value the
 * test reads back from the server. change fills the change screen and confirms its YesNoDialog.
 * Each flow is checked by logging in directly on the server, where 0 means accepted and 1 refused.
 * Further tests cover refusals, passwords containing form-reserved characters, and the
 * LoadingDialog's own timer.
 */
package com.zennovan.betterone.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.loginregister.ChangePasswordActivity;
import com.zennovan.betterone.activity.loginregister.ForgetPasswordActivity;
import com.zennovan.betterone.activity.loginregister.LoginActivity;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static com.zennovan.betterone.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resetting a forgotten password with an SMS code, and changing the password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PasswordTest extends AppTestBase {

    private static boolean shows(Activity a, String text) {
        // True when any visible TextView on the screen shows exactly this text.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The forget-password screen, as the login screen opens it, with the phone typed and a code asked for. */
    private ForgetPasswordActivity resetScreen(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_forget);
        ForgetPasswordActivity reset = open(login, ForgetPasswordActivity.class).get();
        type(reset, R.id.et_phone, phone);
        // Only asks for the code; callers wait for the answer themselves.
        click(reset, R.id.btn_send_code);
        return reset;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = registerUser("secret1");
        ForgetPasswordActivity reset = resetScreen(phone);
        waitFor("code sent", () -> shows(reset, "手机验证码已发送,请查看手机"));
        type(reset, R.id.et_code, server.lastSmsCode(phone));
        type(reset, R.id.et_pass, "newpass1");
        click(reset, R.id.btn_ok);
        waitFor("password reset", reset::isFinishing);
        // The new password is accepted and the old one refused, so the reset reached the server.
        assertEquals(0, call(server, "user/login", "username=" + phone + "&password=newpass1"));
        assertEquals(1, call(server, "user/login", "username=" + phone + "&password=secret1"));
    }

    @Test
    public void resetRefusesAnUnknownPhoneAndAWrongCode() throws Exception {
        ForgetPasswordActivity unknown = resetScreen("13700000000");
        waitFor("refusal", () -> shows(unknown, "该手机号未注册"));
        // After the refusal the send button is enabled again, so the user can retry with another
        // number.
        assertTrue(unknown.findViewById(R.id.btn_send_code).isEnabled());

        String phone = registerUser("secret1");
        ForgetPasswordActivity reset = resetScreen(phone);
        waitFor("code sent", () -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);
        // Only the first digit is changed, by adding one modulo 10 (a code starting 7 starts with
        // 8, one starting 9 with 0), so exactly that digit is wrong.
        type(reset, R.id.et_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        type(reset, R.id.et_pass, "newpass1");
        click(reset, R.id.btn_ok);
        waitFor("refusal", () -> shows(reset, "验证码错误"));
        assertFalse(reset.isFinishing());
        // The old password still works, so a wrong code changes nothing.
        assertEquals(0, call(server, "user/login", "username=" + phone + "&password=secret1"));
    }

    /** Types the old and new password on the change screen, taps 确认修改 and confirms. */
    private void change(ChangePasswordActivity screen, String old, String now) {
        // Two seconds clear the one-tap-per-second guard even when change runs twice on one
        // screen, as in changePasswordRefusals.
        shadowOf(screen.getMainLooper()).idleFor(2, TimeUnit.SECONDS); // the button takes one tap a second
        type(screen, R.id.tv_original, old);
        type(screen, R.id.tv_new, now);
        click(screen, R.id.btn_ok);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must be the newest dialog and showing; the change is sent only after
        // its OK.
        assertTrue(confirm instanceof YesNoDialog && confirm.isShowing());
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要修改密码吗？"));
        confirm.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void changePasswordAfterConfirming() throws Exception {
        String phone = logIn();
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        change(screen, "secret1", "secret2");
        waitFor("changed", screen::isFinishing);
        // The saved password follows the change.
        assertEquals("secret2", LoginManager.getPassword());
        assertEquals(0, call(server, "user/login", "username=" + phone + "&password=secret2"));
    }

    @Test
    public void passwordsWithAmpersandEqualsPlusAndPercentArriveWhole() throws Exception {
        // Each of these characters has a meaning in a form body, so a password sent unencoded
        // would arrive cut or altered.
        String odd = "a&b=c+1%";
        String phone = registerUser("secret1");
        ForgetPasswordActivity reset = resetScreen(phone);
        waitFor("code sent", () -> shows(reset, "手机验证码已发送,请查看手机"));
        type(reset, R.id.et_code, server.lastSmsCode(phone));
        type(reset, R.id.et_pass, odd);
        click(reset, R.id.btn_ok);
        waitFor("password reset", reset::isFinishing);
        // The test encodes the password itself for its direct login; a match on the server shows
        // the app encoded it too.
        assertEquals(0, call(server, "user/login", "username=" + phone + "&password=" + URLEncoder.encode(odd, "UTF-8")));

        // A second, logged-in user covers the change screen; changing to the odd password and back
        // proves it was stored and is accepted as the old password.
        String mine = logIn();
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        change(screen, "secret1", odd);
        waitFor("changed", screen::isFinishing);
        ChangePasswordActivity again = Robolectric.setupActivity(ChangePasswordActivity.class);
        change(again, odd, "secret3");
        waitFor("changed back", again::isFinishing);
        assertEquals(0, call(server, "user/login", "username=" + mine + "&password=secret3"));
    }

    @Test
    public void changePasswordIsKeptWhenTheSpinnerIsClosedBeforeTheAnswer() throws Exception {
        logIn();
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        change(screen, "secret1", "secret2");
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof LoadingDialog && spinner.isShowing());
        // Closing the spinner with back before the reply must not cancel the change: the screen
        // still finishes and the new password is saved.
        spinner.onBackPressed();
        waitFor("changed", screen::isFinishing);
        assertEquals("secret2", LoginManager.getPassword());
    }

    @Test
    public void loadingDialogShownAgainClosesOnlyOnItsOwnTimer() {
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        LoadingDialog spinner = new LoadingDialog(screen);
        spinner.show();
        spinner.dismiss();
        // The first showing's timer runs out while the spinner is hidden.
        shadowOf(screen.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        spinner.show();
        // At 40 seconds after the first show and 20 after the second, the dialog must still be
        // open.
        shadowOf(screen.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertTrue("the first showing's timer does not close the second", spinner.isShowing());
        // At 33 seconds after the second show it has closed, so its own timeout lies between 20
        // and 33 seconds.
        shadowOf(screen.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertFalse(spinner.isShowing());
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        String phone = logIn();
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(screen, R.id.tv_original, "nope123");
        type(screen, R.id.tv_new, "secret2");
        click(screen, R.id.btn_ok);
        // A wrong old password is caught against the saved one as a field error, with no request
        // to the server and no confirm dialog.
        assertEquals("原密码不正确", ((EditText) screen.findViewById(R.id.tv_original)).getError().toString());
        assertNull("no confirm dialog", ShadowDialog.getLatestDialog());

        change(screen, "secret1", "secret1"); // errNum 2: the server's message
        waitFor("errNum 2", () -> shows(screen, "新密码至少6位，且不能与原密码相同"));

        // The password was reset on another device, so the saved one the screen checks against is out of date: errNum 3.
        call(server, "user/forgetpassword/captchas/" + phone, null);
        // Resets the password to other99 directly on the server, so the screen's local check of
        // secret1 still passes while the server refuses the change.
        call(server, "user/forgetpassword", "username=" + phone + "&password=other99&captchas=" + server.lastSmsCode(phone));
        change(screen, "secret1", "secret2");
        waitFor("errNum 3", () -> shows(screen, "原密码不正确"));
        assertFalse(screen.isFinishing());
        // A refused change leaves the saved password as it was.
        assertEquals("secret1", LoginManager.getPassword());
    }
}
