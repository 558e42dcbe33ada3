/*
 * Drives registration from the login chooser against the stub server that AppTestBase provides.
 * Each test opens the chooser, clicks its register button and launches the RegisterActivity that
 * the chooser started for a result, using the Screens helpers. askCode types a phone number,
 * requests the SMS code and reads back the code the server recorded, which the tests then type
 * into the form. One test runs a second StubServer from a copied seed with the invitation flag
 * switched on, and points the app at it before opening the screen.
 */
package com.zennovan.betterone.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.loginregister.LoginSelectMainActivity;
import com.zennovan.betterone.activity.loginregister.RegisterActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.stubserver.StubServer;
import com.zennovan.betterone.views.dialog.InviteCodeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static com.zennovan.betterone.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login chooser: SMS code with its countdown, register, logged in at once, invitation code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class RegisterTest extends AppTestBase {
    /**
     * JUnit creates a fresh directory for each test and removes it afterwards; it holds the copied
     * seed that the inviting server reads.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept in a field so the success test can hand the register result back to the chooser that
     * started the screen.
     */
    private LoginSelectMainActivity chooser;

    /**
     * openForResult consumes the chooser's recorded start, so each call needs a new chooser that
     * has just been clicked.
     */
    private RegisterActivity registerScreen() {
        chooser = Robolectric.setupActivity(LoginSelectMainActivity.class);
        click(chooser, R.id.btn_login1);
        return openForResult(chooser, RegisterActivity.class, 9000).get();
    }

    /** Types the phone and asks for the SMS code; returns the code the server sent. */
    private String askCode(RegisterActivity register, String phone) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.btn_send_code);
        // The code is read only after the confirmation text appears, so the server has handled the
        // request by the time lastSmsCode is called.
        waitFor("code sent", () -> texts(register.getWindow().getDecorView()).contains("手机验证码已发送,请查看手机"));
        return server.lastSmsCode(phone);
    }

    @Test
    public void registerWithSmsCodeLogsInAtOnce() throws Exception {
        RegisterActivity register = registerScreen();
        Button send = (Button) register.findViewById(R.id.btn_send_code);
        String code = askCode(register, "13912340001");
        // After a code is sent, the button stays disabled while it counts down; either 59 or 60 is
        // accepted because one tick may already have passed when the label is read.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().matches("获取验证码\\((59|60)\\)"));
        // Advancing the main looper by 61 seconds runs the countdown past its end, which
        // re-enables the button and resets its label.
        shadowOf(register.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());

        type(register, R.id.et_code, code);
        type(register, R.id.et_pass, "secret1");
        click(register, R.id.btn_register);
        // The screen finishes only on a successful register, so waitFor returns once isFinishing
        // is true.
        waitFor("registered", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13912340001", LoginManager.getLogin());
        assertNotNull(LoginManager.getRequestToken());
        // Delivering the RESULT_OK to the chooser must make the chooser close itself too.
        returnResult(register, chooser);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void registerRefusesAUsedPhoneAndAWrongCode() throws Exception {
        // The returned value is used as the phone number of an account that already exists.
        String used = registerUser("secret1");
        RegisterActivity register = registerScreen();
        type(register, R.id.et_phone, used);
        click(register, R.id.btn_send_code);
        // A refused phone starts no countdown, so the button must be enabled again straight away.
        waitFor("errNum 2 shown", () -> texts(register.getWindow().getDecorView()).contains("该手机号已注册"));
        assertTrue("can ask again at once", register.findViewById(R.id.btn_send_code).isEnabled());

        String code = askCode(register, "13912340003");
        // Adds one to the first digit modulo 10, so the typed code always differs from the sent
        // one: "4821" becomes "5821" and "9821" becomes "0821".
        type(register, R.id.et_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        type(register, R.id.et_pass, "secret1");
        click(register, R.id.btn_register);
        waitFor("refusal", () -> texts(register.getWindow().getDecorView()).contains("验证码错误"));
        assertFalse(register.isFinishing());
        assertNull(LoginManager.getRequestToken());
        // Logging in from outside the app must return errNum 1, which shows the wrong code created
        // no account.
        assertEquals("not registered", 1, call(server, "user/login", "username=13912340003&password=secret1"));
    }

    @Test
    public void invitationFlagOnAsksForTheCodeAndSendsIt() throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "stubs/server").mkdirs();
        // Reads the seed relative to the working directory; the replace only takes effect if the
        // flag appears with exactly this spacing, and otherwise no invitation dialog ever shows.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Files.write(new File(dir, "stubs/server/seed.json").toPath(),
                seed.replace("\"use_invitation_code\": false", "\"use_invitation_code\": true").getBytes(StandardCharsets.UTF_8));
        StubServer inviting = new StubServer(dir);
        inviting.start();
        try {
            // The app keeps one server URL; the client has to be rebuilt after it changes, or
            // requests still go to the old server.
            App.currentServer = inviting.baseUrl();
            App.getApiClient().buildClient();
            RegisterActivity register = registerScreen();
            type(register, R.id.et_phone, "13912340002");
            click(register, R.id.btn_send_code);
            // Waits on the server's record rather than on screen text, then reads the same code to
            // type it in.
            waitFor("code sent", () -> inviting.lastSmsCode("13912340002") != null);
            type(register, R.id.et_code, inviting.lastSmsCode("13912340002"));
            type(register, R.id.et_pass, "secret1");
            click(register, R.id.btn_register);
            // With the flag on, registering opens the invitation dialog instead of finishing the
            // screen.
            waitFor("invitation dialog", () -> ShadowDialog.getLatestDialog() instanceof InviteCodeDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(register.isFinishing());
            ((android.widget.EditText) dialog.findViewById(R.id.editText)).setText("WRONG1");
            dialog.findViewById(R.id.btn_ok).performClick();
            waitFor("refusal", () -> texts(register.getWindow().getDecorView()).contains("邀请码无效"));
            // A refused code leaves both the dialog and the screen open, so the user can type a
            // corrected code.
            assertTrue("the code can be corrected", dialog.isShowing());
            assertFalse(register.isFinishing());
            ((android.widget.EditText) dialog.findViewById(R.id.editText)).setText("BETTER1");
            dialog.findViewById(R.id.btn_ok).performClick();
            // The server stores the accepted code against the phone before the screen closes with
            // RESULT_OK.
            waitFor("invitation code stored", () -> "BETTER1".equals(inviting.invitationCode("13912340002")));
            waitFor("register closes", register::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        } finally {
            // The server stops even when an assertion fails.
            inviting.stop();
        }
    }
}
