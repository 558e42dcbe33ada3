/*
 * Resets a forgotten password in two steps. sendCode checks for an 11-character phone, disables
 * the send-code button and asks the server for an SMS code; on success a 60-second countdown keeps
 * the button disabled and shows the seconds left, and on failure the button is re-enabled at once.
 * sendNewPass checks the phone, code and password in that order, then posts username, password and
 * captchas as a form body and closes on success. Clicks are wired by ButterKnife, and views are
 * then found by hand in findView.
 */
package com.zennovan.betterone.activity.loginregister;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.dialog.LoadingDialog;
import com.tsengvn.typekit.TypekitContextWrapper;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity of forget password.
 */

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Seconds the send-code button stays disabled after a code is sent; the timer below multiplies
     * it to 60000 ms.
     */
    private static final int SEND_CODE_TIMEOUT_SECONDS = 60;

    private ImageButton mBtnBack;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnSendCode;
    private EditText mEtPass;


    private TextView tvTitle;
    /**
     * Shown only while sendNewPass's request runs, and dismissed in onStop.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_code);

        ButterKnife.bind(this);

        // Must run after bind and before the lines below, since mEtPass and the other fields are
        // null until it does.
        findView();

        // activity is declared further down, but field initializers run at construction, so it is
        // already set here.
        progressDialog = new LoadingDialog(activity);
        enableEditText(mEtPass);
        resetViews();
    }

    private Activity activity = this;
    private void findView() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnSendCode = (Button) findViewById(R.id.btn_send_code);
        mEtPass = (EditText) findViewById(R.id.et_pass);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("找回密码");
        // Replaces the listener the binder set on btn_back; both close the screen.
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the loading dialog from staying up once the screen is no longer visible, for
        // example while a request is still pending.
        progressDialog.dismiss();
    }

    /**
     * Ticks once a second; the label shows whole seconds left, truncated, so 42900 ms shows 42.
     * The button is re-enabled only in onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(SEND_CODE_TIMEOUT_SECONDS * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            mBtnSendCode.setText(String.format("获取验证码(%d)", millisUntilFinished / 1000));
        }

        public void onFinish() {
            enableBtnSendCode(true);
        }
    };

    /**
     * The disabled branch leaves the text as is, so the countdown label set by onTick stays
     * visible.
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

    private void resetViews() {
        // Masks the new password as it is typed.
        mEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * These getters trim, so validation and the request use trimmed values; " abc123 " is sent as
     * "abc123".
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

    @OnClick(R.id.btn_ok)
    public void sendNewPass() {
        // The checks short-circuit, so only the first failing field gets an error and focus.
        if (validatePhoneWithMessage() && validateCodeWithMessage() && validatePasswordWithMessage()) {
            progressDialog.show();
            Utils.hideKeyboard(this);
            // Each value goes through Uri.encode so & or = in the input cannot split the form
            // body.
            App.getApiClient().getService().forgetPasswordChange(Utils.getTypedInput("username=" + Uri.encode(getPhoneText()) +
                            "&password=" + Uri.encode(getPasswordText()) +
                            "&captchas=" + Uri.encode(getCodeText()))
                    , new CallbackWithDialog<TypeResult<EmptyResponse>>(progressDialog) {
                        @Override
                        public void onSuccess(TypeResult<EmptyResponse> typeResult, Response response) {
                            if (typeResult.isSuccess()) {
                                ToastHelper.toastMe("改密码成功", ForgetPasswordActivity.this, true);
                                finish();
                            } else {
                                ToastHelper.toastError(typeResult, activity);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            ToastHelper.toastRetrofitError(activity, error);
                        }
                    });
        }
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode() {

        if (validatePhoneWithMessage()) {
            // Disabled before the call so a second tap cannot send another request while this one
            // is pending.
            enableBtnSendCode(false);
            Utils.hideKeyboard(this);
            App.getApiClient().getService().forgetPasswordGetCode(getPhoneText(), new CallbackWithDialog<TypeResult<EmptyResponse>>(this) {
                @Override
                public void onSuccess(TypeResult<EmptyResponse> typeResult, Response response) {
                    if (typeResult.isSuccess()) {
                        countDownTimer.start();
                        // The countdown owns the label from here on, and the button stays disabled
                        // until onFinish.
                        enableBtnSendCode(false);
                        ToastHelper.toastMe("手机验证码已发送,请查看手机" , activity, true);
                    } else {
                        // A rejected request re-enables the button at once so the user can retry
                        // without waiting.
                        enableBtnSendCode(true);
                        ToastHelper.toastError(typeResult, activity);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    error.printStackTrace();
                    enableBtnSendCode(true);
                    ToastHelper.toastRetrofitError(activity, error);
                }
            });
        }
    }

    private void proceed() {

    }

    private boolean validatePhone() {
        // Only length is checked: the trimmed text must be exactly 11 characters.
        return !StringUtils.isEmpty(getPhoneText()) && getPhoneText().length() == 11;
    }

    private boolean validatePhoneWithMessage() {
        if (!validatePhone()) {
            mEtPhone.setError("电话号码必须是11位");
            mEtPhone.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateCode() {
        return !StringUtils.isEmpty(getCodeText());
    }

    private boolean validateCodeWithMessage() {
        if (!validateCode()) {
            mEtCode.setError("请输入验证码");
            mEtCode.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        // At least 6 trimmed characters, matching the message's "more than 5".
        return (getPasswordText().length() >= 6);
    }

    private boolean validatePasswordWithMessage() {
        if (!validatePassword()) {
            mEtPass.setError("密码必须超过5个字符");
            mEtPass.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        finish();
    }

    public void disableButton(Button button) {
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_grey));
        button.setEnabled(false);
        button.setTextColor(getResources().getColor(R.color.text_grey));
    }

    public void setBlueButton(Button button) {
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_bluetodarkblue_selector));
        button.setEnabled(true);
        button.setTextColor(getResources().getColor(R.color.text_white));
    }

    public void setRedButton(Button button) {
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_graytodarkgray_selector));
        button.setEnabled(true);
        button.setTextColor(getResources().getColor(R.color.text_white));
    }

    public void disableEditText(EditText editText) {
        editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_grey));
        editText.setTextColor(getResources().getColor(R.color.text_grey));
        editText.setEnabled(false);
    }

    /**
     * Called from onCreate on mEtPass: white bordered background, black text, enabled.
     */
    public void enableEditText(EditText editText) {
        editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_back_white));
        editText.setTextColor(getResources().getColor(R.color.text_black));
        editText.setEnabled(true);
    }
}
