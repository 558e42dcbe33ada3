/*
 * Receives the outcome of a login: success, failure with a message, or a network error.
 */
package com.zennovan.betterone.app;

import retrofit.RetrofitError;

public abstract interface LoginCallback
{
  public abstract void onLoginFailed(String paramString);
  public abstract void onLoginSuccess();
  public abstract void onNetworkError(RetrofitError paramRetrofitError);
}
