/*
 * Retrofit Callback that can also receive a TypeResult reported as a type error.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;

import retrofit.Callback;

public interface RequestHelperCallback<T> extends Callback<T> {
    public void typeError(TypeResult typeResult);
}
