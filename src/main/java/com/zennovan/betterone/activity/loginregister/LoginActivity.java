/*
 * Runs the phone-and-password sign-in screen, prefilled from LoginManager's stored login. Tapping
 * the login button, or the keyboard's Done action on the password field, stores the typed values
 * and hands a LoginCallback to a fresh LoginManager. That callback drives a LoadingDialog: shown
 * when a network attempt begins, dismissed on every outcome. On success the screen returns
 * RESULT_OK and closes, which also lets the screen that opened it close. An options menu switches
 * the backend address held in App.currentServer and rebuilds the API client.
 */
package com.zennovan.betterone.activity.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.LoginCallback;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.tsengvn.typekit.TypekitContextWrapper;

import retrofit.RetrofitError;

public class LoginActivity extends BaseActivity {

    private Activity activity = this;

    private Button btnLogin;

    private Button btnForget;

    private ImageButton btnBack;

    private EditText editPhone;

    private EditText editPassword;

    private TextView changeServer;

    /**
     * Holds the callback for the attempt in progress; it is set to null before each new attempt
     * and again whenever the loading dialog is dismissed or cancelled.
     */
    private LoginCallback loginCallback;


    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadActivity();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }
    private void loadActivity() {
        setContentView(R.layout.activity_login);

        findViews();
        // The title is set in code, so the shared title view in the layout can be reused with
        // different text.
        tvTitle.setText("登录");
        updateView();
        setListeners();
        // The label gets its text in updateView but is then hidden, so its click-to-open-menu path
        // only works if something makes it visible again.
        changeServer.setVisibility(View.GONE);
    }

    private void displayServerName() {
        changeServer.setText("后台： " + App.currentServer);
    }


    private void updateView() {
        // Sets the password input type in code so the field is always masked, whatever the layout
        // says.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        retrieveLogin();
        displayServerName();
    }


    /**
     * Fills both fields with the stored values, so a returning user can tap login straight away.
     */
    private void retrieveLogin() {
        String login = LoginManager.getLogin();
        String pass = LoginManager.getPassword();
        editPhone.setText(login);
        editPassword.setText(pass);
    }

    private void findViews() {
        editPhone = (EditText) findViewById(R.id.login_edit_phone_number0);
        editPassword = (EditText) findViewById(R.id.login_edit_password0);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        btnForget = (Button) findViewById(R.id.btn_forget);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        changeServer = (TextView) findViewById(R.id.change_server);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }


    private void setListeners() {
        changeServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same menu that onOptionsItemSelected handles, as a way to switch
                // servers without the menu key.
                openOptionsMenu();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(editPhone.getText().toString(), editPassword.getText().toString());
            }
        });
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is taken over, and it reuses the login button's click path so both
                // routes behave the same. Returning true consumes the action; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                    return true;
                }
                return false;
            }
        });
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }


    private void login(String username, String password) {

        // The keyboard is hidden first so it does not cover the loading dialog or the error
        // toasts.
        hideKeyboard();

        ApiHelper.resetAllData();
        // The typed values are saved before the check starts. performLoginCheck receives only the
        // callback, so this save is the only place in this method where the credentials are handed
        // on.
        SharedPreferenceHelpers.saveLogin(username, password);
        final LoginManager loginManager = new LoginManager();

        loginCallback = null;
        final LoadingDialog loadingDialog = new LoadingDialog(activity);

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loginCallback = null;
            }
        });
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginCallback = null;
            }
        });
        // networkLogin is the only branch that shows the dialog; every other branch dismisses it.
        // An empty-field result can therefore arrive before the dialog was ever shown, which is
        // why dismissal checks isShowing first.
        loginCallback = new LoginCallback() {
            @Override
            public void loginSuccess() {
                // RESULT_OK is set before finish so LoginSelectMainActivity's onActivityResult
                // sees success and closes as well.
                setResult(RESULT_OK);
                dismissLoadingdialog(loadingDialog);
                finish();
            }

            @Override
            public void errorMessage(TypeResult result) {
                dismissLoadingdialog(loadingDialog);
                ToastHelper.toastError(result, activity);
            }

            @Override
            public void loginEmpty() {
                dismissLoadingdialog(loadingDialog);
                ToastHelper.toastMe("电话号码或密码不能为空", activity, false);
            }

            @Override
            public void networkLogin() {
                loadingDialog.show();
            }

            @Override
            public void networkFailure(RetrofitError retrofitError) {
                dismissLoadingdialog(loadingDialog);
                ToastHelper.toastRetrofitError(activity, retrofitError);
            }
        };
        loginManager.performLoginCheck(loginCallback);
    }

    /**
     * Dismisses only a dialog that is currently visible, so branches reached before networkLogin
     * do not dismiss a dialog that never opened.
     */
    private void dismissLoadingdialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null & loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is up hides
     * it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled server items return true; anything else returns what the superclass decides.
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.betterOne:
                App.currentServer = "http://www.app-server.example/betteroneAppServer/rest/v1/";
                // The chosen address is saved so it persists, and the client is rebuilt so later
                // requests use the new base address.
                SharedPreferenceHelpers.saveServer(App.currentServer);
                App.getApiClient().buildClient();
                displayServerName();
                break;
            case R.id.internal:
                App.currentServer = "http://internal-server.example:8050/betteroneAppServer/rest/v1/";
                SharedPreferenceHelpers.saveServer(App.currentServer);
                App.getApiClient().buildClient();
                displayServerName();
                break;
            default:
                // The label is refreshed even for items this screen does not handle.
                displayServerName();
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }


}
