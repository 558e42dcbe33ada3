/*
 * Outcomes of a login attempt: success, empty result, error TypeResult, network failure with its
 * RetrofitError, and networkLogin.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;

import retrofit.RetrofitError;

public interface LoginCallback {
    void loginSuccess();
    void loginEmpty();
    void errorMessage(TypeResult result);
    void networkFailure(RetrofitError error);
    void networkLogin();
}
