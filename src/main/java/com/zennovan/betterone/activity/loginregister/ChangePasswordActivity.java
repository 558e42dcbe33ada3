/*
 * Lets a logged-in user change the password. The typed original is checked against the password
 * stored in shared preferences, and the new one must be at least 6 characters. After the user
 * confirms in a YesNoDialog, a form-encoded token/new/old body is posted to changePassword while a
 * LoadingDialog is shown. The result type then picks the toast; on success the screen closes and
 * the new password is saved with the existing login.
 */
package com.zennovan.betterone.activity.loginregister;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.SafeButton;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.zennovan.betterone.views.dialog.YesNoDialog;
import com.tsengvn.typekit.TypekitContextWrapper;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_original)
    EditText tvOriginal;
    @Bind(R.id.tv_new)
    EditText tvNew;
    @Bind(R.id.btn_ok)
    SafeButton btnOk;

    /**
     * Holds this so the anonymous listener and callback can pass an Activity without qualifying
     * the outer class.
     */
    private Activity activity = this;

    private LoadingDialog loadingDialog;

    /**
     * Stored password read once in onCreate; if reading it throws, it stays null, and since
     * equals(null) is false every save attempt then fails the original-password check.
     */
    private String original;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        tvTitle.setText("更改密码");
        loadingDialog = new LoadingDialog(activity);
        try {
            original = SharedPreferenceHelpers.retrievePass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetViews();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    private void resetViews() {
    }

    @OnClick(R.id.btn_ok)
    public void save() {
        // The original is checked before the new one, so only one error shows per tap, and the
        // typed original is compared untrimmed.
        if(!tvOriginal.getText().toString().equals(original)){
            tvOriginal.setError(getString(R.string.invalid_original_password));
        }else if(tvNew.getText().length()<6) {
            tvNew.setError(getString(R.string.password_must_be_longer_than));
        }else{
            final YesNoDialog dialog = new YesNoDialog(activity, R.style.SimpleDialog);
            dialog.show();
            dialog.txtDesc.setText(getString(R.string.confirm_change_password));
            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the confirmation first, then shows the loading dialog, which is
                    // handed to the callback below.
                    dialog.dismiss();
                    loadingDialog.show();
                    // The body is a hand-built form string, so each value goes through Uri.encode;
                    // a password "a&b" is sent as "a%26b" and cannot split into an extra field.
                    App.getApiClient().getService().changePassword(Utils.getTypedInput(
                                    "token=" + Uri.encode(LoginManager.getRequestToken()) +
                                            "&password_new=" + Uri.encode(tvNew.getText().toString()) +
                                            "&password_old=" + Uri.encode(tvOriginal.getText().toString())
                            )
                            , new CallbackWithDialog<TypeResult<EmptyResponse>>(loadingDialog) {
                                @Override
                                public void onSuccess(TypeResult<EmptyResponse> result, Response response) {
                                    switch (result.getType()){
                                        case TypeResult.RESPONSE_SUCCESS:
                                            ToastHelper.toastMe(getString(R.string.change_pasword_success),activity,true);
                                            // finish does not end this method, so the following
                                            // line still runs; it keeps the stored login and
                                            // replaces the password, so later checks compare
                                            // against the new one.
                                            finish();
                                            SharedPreferenceHelpers.saveLogin(SharedPreferenceHelpers.retrieveLogin(),tvNew.getText().toString());
                                            break;
                                        // Type 2 shows the server's error, the same as default.
                                        case 2:
                                            ToastHelper.toastError(result, activity);
                                            break;
                                        // Type 3 is reported as a wrong original password even
                                        // though the local check passed.
                                        case 3:
                                            ToastHelper.toastMe(getString(R.string.invalid_original_password), activity, false);
                                            break;
                                        default:
                                            ToastHelper.toastError(result, activity);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    ToastHelper.toastRetrofitError(activity, error);
                                }
                            }
                    );
                }
            });
        }
    }

    /**
     * Closes the screen without any other step.
     */
    protected void goBack() {
        finish();
    }

    /**
     * Overrides system back and also serves the btn_back click, so both just finish the screen.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        goBack();
    }
}
