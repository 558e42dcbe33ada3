/*
 * A spinner-style progress dialog with a custom layout and a transparent window background that
 * cannot be closed by tapping outside it. Each show() posts a 32-second auto-dismiss to a
 * main-looper handler, and dismiss() clears everything pending on that handler.
 */
package com.zennovan.betterone.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennovan.betterone.R;

public class LoadingDialog extends ProgressDialog {

    Handler handler;

    public LoadingDialog(Context context) {
        super(context);
        this.setIndeterminate(true);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, R.style.popup);
        this.setIndeterminate(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        // Makes the window behind dialog_loading transparent, so only the layout's own content
        // shows.
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        if (handler == null) {
            // Created lazily on the main looper, so the timeout runs on the UI thread whatever
            // thread called show().
            handler = new Handler(Looper.getMainLooper());
        }

        // Dismiss automatically after 32 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoadingDialog.this != null) {
                        LoadingDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 32000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer of this showing goes with it, so it can't close a later showing.
        if (handler != null) {
            // A null token removes every pending callback. If show() ran several times, the first
            // dismiss cancels all their timers.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
