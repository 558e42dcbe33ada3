/*
 * Inflates dialog_login and wires two buttons: OK starts StartActivity for a result from the
 * context's activity and dismisses, and cancel only dismisses. The static shown flag is set in
 * show and cleared by the dismiss listener, so it tracks whether any instance is on screen.
 */
package com.zennovan.betterone.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.app.App;

/**
 * "Please log in" prompt. 登录 opens StartActivity (the login chooser) for
 * App.INTENT_CODE_START_ACTIVITY, so the result comes back to the screen that showed the dialog.
 */
public class LoginDialog extends Dialog {
    /**
     * Must be an Activity, because the OK button casts it to start an activity for a result.
     */
    Context context;

    /** True while a LoginDialog is on screen, so LoginManager shows only one. */
    public static boolean shown = false;

    public LoginDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        // Runs on every dismissal, including those from the buttons, so the flag cannot stay true
        // after the dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                shown = false;
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, StartActivity.class), App.INTENT_CODE_START_ACTIVITY);
                // Dismissing after the launch also clears shown through the listener above.
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so the flag turns true only once the dialog is up. It is static
        // and shared by all instances.
        shown = true;
    }
}
