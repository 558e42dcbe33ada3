/*
 * Fetches the signed-in user's person list and keeps the last result for reuse. call posts the
 * request token to the person list endpoint and reports the outcome through the inherited started,
 * succeeded, typeError and failed hooks. getUserPerson and getPersonWithId go through the
 * inherited makeRequest and then pick one Person out of the list for a PersonCallback, while
 * getPersons reads whatever lastResponse holds at that moment.
 */
package com.zennovan.betterone.app;

import android.support.annotation.Nullable;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonListResponse;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.RequestHelper;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.interfaces.RequestHelperCallback;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonRequestHelper extends RequestHelper<ArrayList<Person>> {

    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    static PersonRequestHelper                                      instance;

    public static PersonRequestHelper getInstance() {
        if (instance == null) {
            instance = new PersonRequestHelper();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Can be null before any response has been stored.
     */
    @Nullable
    @Override
    public ArrayList<Person> getLastResponse() {
        return lastResponse;
    }

    @Override
    public void call() {
        // The base class is told the request has started before it is sent; the body is a
        // token=... string wrapped by Utils.getTypedInput.
        started();
        App.getApiClient().getService().personList(Utils.getTypedInput("token=" + LoginManager.getRequestToken()), new Callback<TypeResult<PersonListResponse>>() {
            @Override
            public void success(TypeResult<PersonListResponse> personListResponseTypeResult, Response response) {
                // Only results that pass isSuccessAndHasData reach succeeded; every other result
                // goes to typeError, which receives the whole TypeResult.
                if (personListResponseTypeResult.isSuccessAndHasData()) {
                    // The null second argument stands in for the Response, which the callbacks
                    // built in this class never read.
                    succeeded(personListResponseTypeResult.result, null);
                } else {
                    typeError(personListResponseTypeResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                failed(error);
            }
        });
    }

    public void getUserPerson(final PersonCallback personCallback) {
        makeRequest(new RequestHelperCallback<ArrayList<Person>>() {
            @Override
            public void typeError(TypeResult result) {
                personCallback.typeError(result);
            }
            @Override
            public void success(ArrayList<Person> people, Response response) {
                // Takes the first person flagged person_isme. If none is flagged or the list is
                // null, the callback still gets success(null), so callers must handle a null
                // Person.
                if (people != null) {
                    for (Person person : people) {
                        if (person.person_isme) {
                            personCallback.success(person);
                            return;
                        }
                    }
                }

                personCallback.success(null);
            }

            @Override
            public void failure(RetrofitError error) {
                personCallback.retrofitError(error);
            }
        }, true);
    }

    public ArrayList<Person> getPersons() {
        // Returns a new empty list when nothing is stored yet, so adding to that list does not
        // change lastResponse.
        return lastResponse == null ? new ArrayList<>() : getLastResponse();
    }

    public void getPersonWithId(final int id, final PersonCallback personCallback) {
        makeRequest(new RequestHelperCallback<ArrayList<Person>>() {
            @Override
            public void typeError(TypeResult result) {
                personCallback.typeError(result);
            }

            @Override
            public void success(ArrayList<Person> people, Response response) {
                if (people != null) {
                    for (Person person : people) {
                        // Matches on person_id; if ids repeat, the first in list order wins, and
                        // no match ends in success(null).
                        if (person.person_id == id) {
                            personCallback.success(person);
                            return;
                        }
                    }
                }

                personCallback.success(null);
            }

            @Override
            public void failure(RetrofitError error) {
                personCallback.retrofitError(error);
            }
        }, true);
    }
}
