/*
 * Retrofit callback for the person request made when the no-result screen's error layout is
 * tapped. On success the body is cast to Person and EditPersonActivity is started from the owning
 * activity. On failure the error goes to Utils.handleRetrofitError with that activity.
 */
package com.zennovan.betterone.activity.ItemLookup;

import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.activity.userperson.EditPersonActivity;
import com.zennovan.betterone.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ScannerNoResultEditCallback implements Callback {
    final ScannerNoResultEditListener owner;

    ScannerNoResultEditCallback(ScannerNoResultEditListener owner) {
        this.owner = owner;
    }

    public void openEditPerson(Person person, Response response) {
        EditPersonActivity.start(person, owner.activity);
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.handleRetrofitError(owner.activity, error);
    }

    @Override
    public void success(Object o, Response response) {
        // The raw Callback delivers an Object, so the body must be a Person or this cast throws.
        openEditPerson((Person) o, response);
    }
}
