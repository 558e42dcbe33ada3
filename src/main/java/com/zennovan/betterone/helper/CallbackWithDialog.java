package com.zennovan.betterone.helper;

import android.app.Activity;

import com.zennovan.betterone.views.dialog.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows a loading dialog for the length of a request; subclasses implement onSuccess and onFailure.
 */
abstract public class CallbackWithDialog <T> implements Callback<T>{
    LoadingDialog loadingDialog;

    /**
     * A null dialog is accepted; nothing is then shown or dismissed. A dialog that is already
     * showing is reused without being shown again, so callbacks can share one dialog, and the
     * first one to finish dismisses it.
     */
    public CallbackWithDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;

        if(loadingDialog!=null){
            if (!loadingDialog.isShowing())loadingDialog.show();//弹出dialog
        }
    }

    /**
     * This constructor always creates a new dialog and shows it at once, when the callback object
     * is created.
     */
    public CallbackWithDialog(Activity activity){
        loadingDialog= new LoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    public void success(T t, Response response) {
        // The dialog is closed before the subclass runs. A failure inside dismiss is caught, so
        // the result still reaches onSuccess.
        dismissDialog();
        onSuccess(t, response);
    }

    @Override
    public void failure(RetrofitError error) {
        dismissDialog();
        onFailure(error);
    }

    // 只有dialog正在显示且成功关闭时才返回true
    private boolean dismissDialog(){
        boolean ok=false;
        if (loadingDialog!=null &&loadingDialog.isShowing()){//关闭dialog
            try{
                loadingDialog.dismiss();
                ok=true;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return ok;
    }

    public abstract void onSuccess(T t, Response response);

    public abstract void onFailure(RetrofitError error);
}
