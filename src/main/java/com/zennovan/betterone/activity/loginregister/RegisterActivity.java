/*
 * Drives phone-number sign-up: the user requests an SMS code, a 60-second countdown locks the send
 * button, and register submits phone, password and code. On a successful registration the
 * credentials and token are stored, a login check runs, and on a first registration the server is
 * asked whether to show an invite-code dialog. Every path that reaches proceed() closes the
 * screen, reporting RESULT_OK when logged in. Click handlers come from ButterKnife binding, while
 * the view fields are filled separately by findView. The single progressDialog is shown during
 * register and dismissed in onStop.
 */
package com.zennovan.betterone.activity.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.NeedActivityCodeResponse;
import com.zennovan.betterone.Models.retrofitresponse.RegisterResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.LoginCallback;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.dialog.InviteCodeDialog;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity {

    private static final int RESPONSE_PHONE_NUMBER_IN_USE = 2;
    private EditText mEtPhone, mEtPass, mEtCode;
    private Button mBtnSendCode, mBtnRegister;
    private ImageButton mBtnBack;
    private static final int SEND_CODE_TIMEOUT_SECONDS = 60;

    private LoadingDialog progressDialog;
    private TextView tvTitle;

    /**
     * Runs for 60 000 ms and ticks every 1000 ms. onTick shows whole seconds left, so 59 500 ms
     * gives 59500 / 1000 = 59. onFinish restores the button. The callbacks only fire after
     * start(), by which time findView has set mBtnSendCode.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(SEND_CODE_TIMEOUT_SECONDS * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendCode.setText(String.format("获取验证码(%d)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            enableBtnSendCode(true);
        }
    };
    int mode = 1;
    /**
     * The same object as this, used as the Context inside the anonymous callbacks below.
     */
    private Activity activity = this;
    private boolean showSuccessScreen = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // getBooleanExtra returns the default true when the launching intent carries no such
        // extra.
        try {
            showSuccessScreen = getIntent().getBooleanExtra("show_success_screen", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the lines below, which use tvTitle, mBtnRegister and mEtPass; those
        // fields stay null until findView sets them.
        findView();

        tvTitle.setText("注册");

        // onStop dismisses this dialog, so it has to exist before the activity can be stopped.
        progressDialog  = new LoadingDialog(activity);

        setBlueButton(mBtnRegister);
        enableEditText(mEtPass);
        mBtnRegister.setEnabled(true);

        resetViews();
    }

    private void findView() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnSendCode = (Button) findViewById(R.id.btn_send_code);
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        tvTitle = (TextView)findViewById(R.id.tv_title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

    /**
     * Disabling greys the button but leaves its text, so the countdown labels from onTick stay
     * visible. Enabling restores the default label, blue styling and clickability.
     */
    private void enableBtnSendCode(boolean enable) {
        if (enable) {
            mBtnSendCode.setText(getString(R.string.send_verification_code));
            mBtnSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_blue_back_greytowhite_selector));
            mBtnSendCode.setTextColor(getResources().getColor(R.color.theme_main));
            mBtnSendCode.setEnabled(true);
        } else {
            mBtnSendCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_grey));
            mBtnSendCode.setTextColor(getResources().getColor(R.color.text_grey));
            mBtnSendCode.setEnabled(false);
        }
    }

    // Hide the password characters
    private void resetViews() {
        mEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * All three getters trim, so surrounding spaces are never sent, validated or saved, including
     * in the password.
     */
    private String getPhoneText() {
        return mEtPhone.getText().toString().trim();
    }

    private String getCodeText() {
        return mEtCode.getText().toString().trim();
    }

    private String getPasswordText() {
        return mEtPass.getText().toString().trim();
    }


    /**
     * Checks run in order: phone empty, code empty, password empty, then password length. Only the
     * first failing check is reported, and nothing is sent until all pass.
     */
    @OnClick(R.id.btn_register)
    public void register() {
        ApiHelper.resetAllData();
        if (StringUtils.isEmpty(getPhoneText())) {
            ToastHelper.toastMe("请输入手机号码", activity, false);
        } else if (StringUtils.isEmpty(getCodeText())) {
            ToastHelper.toastMe("请输入验证码", activity, false);
        } else {
            if (StringUtils.isEmpty(getPasswordText())) {
                ToastHelper.toastMe("密码不能为空", activity, false);
                return;
            }
            // validatePassword accepts an empty password, so the emptiness check just above is
            // what rejects it.
            if (!validatePasswordWithMessage()) {
                return;
            }

            progressDialog.show();
            Utils.hideKeyboard(this);
            App.getApiClient().getService().register(getPhoneText(), getPasswordText(), getCodeText(), null, "18", new CallbackWithDialog<TypeResult<RegisterResponse>>(progressDialog) {
                @Override
                public void onSuccess(TypeResult<RegisterResponse> result, Response response) {
                    if (result.isSuccess()) {
                        // Marks the result OK as soon as the server accepts the registration,
                        // before the login check finishes.
                        setResult(RESULT_OK);
                        SharedPreferenceHelpers.saveLogin(getPhoneText(), getPasswordText());
                        // The new token is stored before performLoginCheck runs.
                        LoginManager.setToken(result.result.token);
                        LoginManager loginManager = new LoginManager();
                        loginManager.performLoginCheck(new LoginCallback() {
                            @Override
                            public void loginSuccess() {

                                // Only the first registration asks about an invitation code. The
                                // flag is cleared only when the invite dialog is dismissed, so
                                // error paths leave it set.
                                if (SharedPreferenceHelpers.retrieveIsFirstRegister()) {
                                    // This callback is built from the activity, not from
                                    // progressDialog.
                                    App.getApiClient().getService().needInvite(new CallbackWithDialog<TypeResult<NeedActivityCodeResponse>>(activity) {
                                        @Override
                                        public void onSuccess(TypeResult<NeedActivityCodeResponse> result, Response response) {
                                            if (result.isSuccessAndHasData()) {
                                                // When the server asks for an invitation code,
                                                // proceed() waits until the dialog is dismissed.
                                                // Otherwise the screen closes straight away.
                                                if (result.result.use_invitation_code) {
                                                    InviteCodeDialog dialog = new InviteCodeDialog(activity, R.style.SimpleDialog);
                                                    dialog.show();
                                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            proceed();
                                                            SharedPreferenceHelpers.saveIsFirstRegister(false);
                                                        }
                                                    });
                                                } else {
                                                    proceed();
                                                }
                                            } else {
                                                // A server-side error is shown but still closes the
                                                // screen, so the user is not left on a finished
                                                // registration.
                                                ToastHelper.toastError(result,activity);
                                                proceed();
                                            }
                                        }

                                        @Override
                                        public void onFailure(RetrofitError error) {
                                            ToastHelper.toastRetrofitError(activity, error);
                                            proceed();
                                        }
                                    });
                                } else {
                                    proceed();
                                }

                            }

                            @Override
                            public void networkLogin() {

                            }

                            @Override
                            public void errorMessage(TypeResult errortypeResult) {
                                // Only shows the error. The screen stays open, unlike the
                                // networkFailure and loginEmpty cases.
                                ToastHelper.toastError(errortypeResult,RegisterActivity.this);
                            }

                            @Override
                            public void networkFailure(RetrofitError error) {
                                ToastHelper.toastRetrofitError(RegisterActivity.this, error);
                                proceed();

                            }

                            @Override
                            public void loginEmpty() {
                                proceed();
                            }
                        });

                    } else {
                        // Registration was rejected: the error is shown and the form stays open
                        // for correction.
                        ToastHelper.toastError(result,activity);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    ToastHelper.toastRetrofitError(activity, error);
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode() {
        // The button is disabled before the request goes out, so repeat taps cannot send a second
        // request while the first is pending.
        if (validatePhoneWithMessage()) {
            enableBtnSendCode(false);
            Utils.hideKeyboard(this);

            App.getApiClient().getService().sendCode(getPhoneText(), new CallbackWithDialog<TypeResult<EmptyResponse>>(this) {

                @Override
                public void onSuccess(TypeResult<EmptyResponse> result, Response response) {
                    if (result.isSuccess()) {
                        // The countdown starts only once the server confirms the send, keeping the
                        // button locked for 60 s.
                        countDownTimer.start();
                        enableBtnSendCode(false);
                        ToastHelper.toastMe("手机验证码已发送,请查看手机", activity, true);
                    } else {
                        // On a rejected send the button is re-enabled immediately, so the user can
                        // retry without waiting for a countdown.
                        enableBtnSendCode(true);
                        ToastHelper.toastError(result,activity);
                    }
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    retrofitError.printStackTrace();
                    enableBtnSendCode(true);
                    ToastHelper.toastRetrofitError(activity, retrofitError);
                }
            });
        }
    }

    /**
     * If the user is not logged in, no new result is set. After a successful registration the
     * RESULT_OK set earlier in register() still stands. finish() is called in every case.
     */
    private void proceed() {
        if (LoginManager.isLoggedIn()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private boolean validatePhoneWithMessage() {

        // One or more "1" followed by a digit from 3 to 8, then nine digits. "13812345678" matches
        // as "13" plus "812345678". "12345678901" fails because its second digit is 2.
        String PHONE_PATTERN =
                "^(1[3-8])+\\d{9}$";

        Pattern p = Pattern.compile(PHONE_PATTERN);
        // The matcher is built up front but only consulted after the empty and 11-digit length
        // checks have passed.
        Matcher m = p.matcher(getPhoneText());
        // Each failure marks the field with an error and focuses it, then the method returns
        // false.
        if (StringUtils.isEmpty(getPhoneText())) {
            mEtPhone.setError("手机号码不能为空");
            mEtPhone.requestFocus();
        } else if (getPhoneText().length() != 11) {
            mEtPhone.setError("手机号码必须是11位");
            mEtPhone.requestFocus();
        } else if (!m.find()) {
            mEtPhone.setError("你输入的不是手机号码");
            mEtPhone.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private boolean validatePassword() {
        // True for an empty password or one of at least 6 characters. "abcde" has 5 characters and
        // fails, matching the message that asks for more than 5.
        return StringUtils.isEmpty(getPasswordText()) || getPasswordText().length() >= 6;
    }

    private boolean validatePasswordWithMessage() {
        if (!validatePassword()) {
            mEtPass.setError("密码必须超过5个字符");
            mEtPass.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Serves both the on-screen back button and the system back key. It just finishes, leaving the
     * result as last set, which is RESULT_CANCELED unless register() set OK.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        finish();
    }

    /**
     * Greys out and disables the given button.
     */
    public void disableButton(Button btn) {
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_grey));
        btn.setEnabled(false);
        btn.setTextColor(getResources().getColor(R.color.text_grey));
    }

    /**
     * Enables the button with white text on the blue selector background, as used for the register
     * button in onCreate.
     */
    public void setBlueButton(Button btn) {
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_bluetodarkblue_selector));
        btn.setEnabled(true);
        btn.setTextColor(getResources().getColor(R.color.text_white));
    }

    /**
     * Enables the button with white text, using a grey-to-dark-grey selector background.
     */
    public void setRedButton(Button btn) {
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_graytodarkgray_selector));
        btn.setEnabled(true);
        btn.setTextColor(getResources().getColor(R.color.text_white));
    }

    /**
     * Turns the field read-only with grey text and a grey border and background.
     */
    public void disableEditText(EditText text) {
        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_grey));
        text.setTextColor(getResources().getColor(R.color.text_grey));
        text.setEnabled(false);
    }

    /**
     * Makes the field editable with black text on a white background. onCreate applies it to the
     * password field.
     */
    public void enableEditText(EditText text) {
        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_white));
        text.setTextColor(getResources().getColor((R.color.text_black)));
        text.setEnabled(true);
    }


}
