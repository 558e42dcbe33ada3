/*
 * Outcome of a request for a person: an error TypeResult, the Person on success, or a
 * RetrofitError.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;

import retrofit.RetrofitError;

public interface PersonCallback {

    public void typeError(TypeResult typeResult);

    public void success(Person person);

    public void retrofitError(RetrofitError e);
}
