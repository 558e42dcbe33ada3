/*
 * Modal dialog that takes an invite code and sends it with the request token and the phone's
 * device ID. Each call to show resets the layout and wires both buttons. A successful response
 * dismisses the dialog. A rejected response or a network error only shows a toast, so the dialog
 * stays open. The static shown flag is set at the end of show and cleared by the dismiss listener
 * added in onCreate, so any code can check whether an instance is on screen.
 */
package com.zennovan.betterone.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteCodeDialog extends Dialog {
    Context context;

    /**
     * Static, so it is shared by every instance rather than tracking one dialog.
     */
    public static boolean shown = false;

    public TextView txtDesc;
    public Button btnOK;
    public Button btnCancel;

    public InviteCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public InviteCodeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite_code);

        // Clears the flag on any dismiss, whether from a successful code or from Cancel.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                shown = false;
            }
        });
        // Back and outside touches cannot close the dialog; only a successful submit or Cancel
        // does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();

        // setContentView inflates new views, so each showing starts with an empty input and
        // listeners bound to the current buttons.
        setContentView(R.layout.dialog_invite_code);
        // Read once per show and captured by the OK listener.
        final String device_unique_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        final EditText editText = (EditText) findViewById(R.id.editText);


        btnOK = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is read when OK is pressed. context is cast to Activity here and in the
                // toasts, so the dialog must be built with an Activity.
                App.getApiClient().getService().sendInviteCode(LoginManager.getRequestToken(), editText.getText().toString(),device_unique_id, new CallbackWithDialog<TypeResult<EmptyResponse>>((Activity) context) {

                    @Override
                    public void onSuccess(TypeResult<EmptyResponse> typeResult, Response response) {
                        if (typeResult.isSuccess()) {
                            InviteCodeDialog.this.dismiss();
                        } else {
                            ToastHelper.toastError(typeResult, (Activity) context);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        ToastHelper.toastRetrofitError((Activity) context, retrofitError);
                    }
                });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteCodeDialog.this.dismiss();
            }
        });
        // Set only after the listeners are wired.
        shown = true;
    }
}
