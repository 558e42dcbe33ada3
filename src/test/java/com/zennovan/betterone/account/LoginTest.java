package com.zennovan.betterone.account;

import android.app.Activity;
import android.view.View;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.AssetHtmlActivity;
import com.zennovan.betterone.activity.MainActivity;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.activity.loginregister.ForgetPasswordActivity;
import com.zennovan.betterone.activity.loginregister.LoginActivity;
import com.zennovan.betterone.activity.loginregister.LoginSelectMainActivity;
import com.zennovan.betterone.activity.loginregister.RegisterActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.zennovan.betterone.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login chooser and logging in, reached from the Me tab's 登录/注册. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LoginTest extends AppTestBase {

    private ActivityController<MainActivity> main;
    private StartActivity start;

    /** Opens the app on its Me tab, taps 登录/注册 and returns the login chooser it leads to (through StartActivity). */
    private ActivityController<LoginSelectMainActivity> chooserFromMeTab() {
        SharedPreferenceHelpers.saveIsFirstLoad(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_me);
        shadowOf(main.get().getMainLooper()).idle();
        assertTrue(texts(main.get().findViewById(R.id.lin_logout)).contains("登录/注册"));
        click(main.get(), R.id.lin_logout);
        main.pause().stop();
        start = openForResult(main.get(), StartActivity.class, App.INTENT_CODE_START_ACTIVITY).get();
        return openForResult(start, LoginSelectMainActivity.class, App.INTENT_CODE_LOGIN);
    }

    @Test
    public void chooserOffersLoginRegisterTermsAndPrivacy() {
        LoginSelectMainActivity chooser = chooserFromMeTab().get();
        click(chooser, R.id.buttn_login1);
        openForResult(chooser, LoginActivity.class, 9000);
        click(chooser, R.id.btn_login1);
        openForResult(chooser, RegisterActivity.class, 9000);
        click(chooser, R.id.tv4_login1);
        AssetHtmlActivity terms = open(chooser, AssetHtmlActivity.class).get();
        assertTrue(texts(terms.getWindow().getDecorView()).contains("使用条款"));
        assertEquals("file:///android_asset/UseTerms.html", shadowOf((android.webkit.WebView) terms.findViewById(R.id.wv1)).getLastLoadedUrl());
        click(chooser, R.id.tv6_login1);
        AssetHtmlActivity privacy = open(chooser, AssetHtmlActivity.class).get();
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
    }

    @Test
    public void logInFromMeTabAndReturnLoggedIn() throws Exception {
        String phone = registerUser("secret1");
        LoginSelectMainActivity chooser = chooserFromMeTab().get();
        click(chooser, R.id.buttn_login1);
        LoginActivity login = openForResult(chooser, LoginActivity.class, 9000).get();
        type(login, R.id.login_edit_phone_number0, phone);
        type(login, R.id.login_edit_password0, "secret1");
        click(login, R.id.login_btn_login);
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginManager.getRequestToken() != null);

        returnResult(login, chooser);
        returnResult(chooser, start);
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        returnResult(start, main.get());
        main.restart().resume();
        shadowOf(main.get().getMainLooper()).idle();
        assertTrue(texts(main.get().findViewById(R.id.lin_logout)).contains("退出当前账号"));
    }
}
