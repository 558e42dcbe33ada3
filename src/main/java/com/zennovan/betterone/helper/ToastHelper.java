/*
 * Turns request errors and plain messages into snackbars: red for failures, the peter_river colour
 * for positive messages. An invalid-token result skips the snackbar, clears the token through
 * LoginManager and opens the login dialog instead. Every public method does nothing when given a
 * null activity or context.
 */
package com.zennovan.betterone.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.utils.StringUtils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import retrofit.RetrofitError;

/* Shows messages as snackbars */
public class ToastHelper {
  public static void toastRetrofitError(Activity activity, RetrofitError retrofitError) {
    if (activity != null) {
      // Each RetrofitError kind maps to one fixed message; the raw error text is never shown.
      switch (retrofitError.getKind()) {
        case NETWORK:
          toast("无法连接到服务器", activity, false);
          break;
        case CONVERSION:
          toast("Conversion Error", activity, false);
          break;
        case HTTP:
          toast("服务器异常", activity, false);
          break;
        case UNEXPECTED:
          toast("Unexpected error", activity, false);
          break;
      }
    }
  }


  public static void toastMe(String string, Activity activity, boolean positive) {
    if (activity != null) {
      toast(string, activity, positive);
    }
  }

  /**
   * Only the background changes with positive; the text is always white. The snackbar is built
   * from the application context but shown on the given activity.
   */
  private static void toast(String string, Activity activity, boolean positive) {
    SnackbarManager.show(Snackbar.with(App.getContext())  //全局
            .color(positive ? activity.getResources().getColor(R.color.peter_river) : activity.getResources().getColor(R.color.red)) //背景颜色
            .textColor(Color.WHITE) //字体颜色
            .text(string), activity); //提示内容
  }

  public static void toastError(TypeResult<?> typeResult, Activity activity) {
    if (activity != null) {
      // Token expiry is checked first, so an invalid-token result never shows its errMsg.
      if (typeResult.getType() == TypeResult.RESPONSE_INVALID_TOKEN) { // old token
        LoginManager.setToken(null);
        LoginManager.showLogindialog(activity);
      } else if (!StringUtils.isEmpty(typeResult.errMsg)) {
        toast(typeResult.errMsg, activity, false);
      } else {
        // Reached only when errMsg is empty, so the text is mainly the number from
        // getTypeNoExit().
        toast(typeResult.getTypeNoExit() + " " + typeResult.errMsg, activity, false);
      }
    }
  }

  /**
   * Same token rule as the TypeResult variant, with the bare code appended to a fixed message
   * otherwise.
   */
  public static void toastError(int err, Activity activity) {
    if (activity != null) {
      if (err == TypeResult.RESPONSE_INVALID_TOKEN) { // old token
        LoginManager.setToken(null);
        LoginManager.showLogindialog(activity);
      } else {
        toast("出错了！请稍后再试: " + err, activity, false);
      }
    }
  }

  /**
   * Whatever the string holds, a non-null context always clears the token and opens the login
   * dialog.
   */
  public static void toastStringError(String string, Context context) {
    if (context != null) {
      LoginManager.setToken(null);
      LoginManager.showLogindialog(context);
    }
  }

}
