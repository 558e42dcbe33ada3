/*
 * Keeps a loading dialog on screen while a Retrofit request runs and dismisses it before the
 * subclass sees the outcome. The constructors show the dialog right away. Both success and failure
 * dismiss it first, then forward to onSuccess or onFailure.
 */
package com.zennovan.betterone.helpers;

import android.app.Activity;

import com.zennovan.betterone.views.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class CallbackWithDialog<T> implements Callback<T> {

    LoadingDialog dialog;

    public CallbackWithDialog(Activity activity) {
        this.dialog = new LoadingDialog(activity);
        this.dialog.show();

    }

    /**
     * Reuses a dialog owned by the caller. A null dialog is allowed and just skips showing and
     * dismissing, and a dialog already on screen is not shown again.
     */
    public CallbackWithDialog(LoadingDialog dialog) {
        this.dialog = dialog;
        if(dialog != null)
            if(!dialog.isShowing())
                dialog.show();

    }

    // Returns true only if the dialog was still showing and got dismissed;
    // the result is delivered either way.
    private boolean dismissDialog() {
        boolean dismiss = true;
        if (dialog != null) {
            if (dialog.isShowing())
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss = false;

                }
            else dismiss = false;
        } else dismiss = false;
        return dismiss;
    }

    public abstract void onSuccess(T t, Response response);

    public abstract void onFailure(RetrofitError error);

    @Override
    public void failure(RetrofitError e) {
        dismissDialog();
        onFailure(e);
    }

    @Override
    public void success(T t, Response response) {
        dismissDialog();
        onSuccess(t, response);
    }



}
