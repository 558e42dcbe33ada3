/*
 * Subclasses get three pieces of shared state: a self reference for their listeners, the dialog
 * built in onCreate, and one pending post-login task. The task is stored by
 * setNeedRunnableAfterLogin and consumed in onActivityResult, so a subclass that overrides
 * onActivityResult must call super for the task to run.
 */
package com.zennovan.betterone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.scanner.ScannerInjector;
import com.zennovan.betterone.views.dialog.LoadingDialog;

/**
 * Base of the app's screens: gives subclasses themselves as {@code activity}, a ready loading
 * dialog, a task to resume after a login, and makes the resumed screen the scanner flow's context.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Lets anonymous listeners in subclasses write activity instead of the outer-class this, as
     * CaptureScannerActivity does.
     */
    protected BaseActivity activity = this;

    /** Created in onCreate; subclasses show and dismiss it around their requests. */
    protected LoadingDialog waitDialog;

    /**
     * Only one task is kept, and setting another replaces it; if the login is cancelled the task
     * stays and runs after a later successful login.
     */
    private Runnable needRunnableAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner callbacks show their dialogs and toasts on the screen in front.
        ScannerInjector.setContextCurrent(this);
    }

    /**
     * The runnable runs once, when the login started from this screen (LoginDialog opens
     * StartActivity for App.INTENT_CODE_START_ACTIVITY) comes back with RESULT_OK.
     */
    public void setNeedRunnableAfterLogin(Runnable runnable) {
        needRunnableAfterLogin = runnable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == App.INTENT_CODE_START_ACTIVITY && resultCode == RESULT_OK && needRunnableAfterLogin != null) {
            // Cleared before running, so the task runs once even if it starts another login or
            // sets a new task.
            Runnable runnable = needRunnableAfterLogin;
            needRunnableAfterLogin = null;
            runnable.run();
        }
    }
}
