/*
 * Both paths finish this screen: the plain start right after opening MainActivity, so back does
 * not return here, and the result start once the chooser comes back.
 */
package com.zennovan.betterone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennovan.betterone.activity.loginregister.LoginSelectMainActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;

/**
 * Entry of the app. Started by the launcher or after a logout it opens MainActivity. Opened for a
 * result (登录/注册, LoginDialog) it leads to the login chooser and answers RESULT_OK once the user
 * is logged in.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            startActivityForResult(new Intent(this, LoginSelectMainActivity.class), App.INTENT_CODE_LOGIN);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginSelectMainActivity closes after a successful login without setting a result, so the
        // stored login decides.
        if (LoginManager.isLoggedIn()) {
            setResult(RESULT_OK);
        }
        // Reached for any request or result code; when the user is not logged in no result is set,
        // so the caller sees RESULT_CANCELED.
        finish();
    }
}
