/*
 * Single shared request helper for the account's person list. call sends the personList request
 * with the request token and reports through RequestHelper's started, succeeded, typeError and
 * failed hooks. getUserPerson and getPersonWithId pass callbacks to makeRequest that pick one
 * Person out of the returned list, and getPersons reads the last cached list.
 * ApiHelper.resetAllData calls reset on the shared instance whenever session data is cleared.
 */
package com.zennovan.betterone.helper;

import android.support.annotation.Nullable;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonListResponse;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.interfaces.RequestHelperCallback;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonRequestHelper extends RequestHelper<ArrayList<Person
        >> {

    /**
     * Created lazily on first use; every later call returns the same instance.
     */
    public static PersonRequestHelper getInstance() {
        if(instance ==null){
            instance =new PersonRequestHelper();
        }
        return instance;
    }

    @Override
    @Nullable
    public ArrayList<Person> getLastResponse(){
        return lastResponse;
    }

    static PersonRequestHelper instance;

    @Override
    public void call() {
        // started is called before the request is sent, and exactly one of succeeded, typeError or
        // failed follows from the callback below.
        started();

        App.getApiClient().getService().personList(Utils.getTypedInput
                        ("token=" + LoginManager.getRequestToken()),
                        new Callback<TypeResult<PersonListResponse>>() {
                            @Override
                            public void success(TypeResult<PersonListResponse>
                                                          personListResponseTypeResult, Response response) {
                                // Only a successful result that carries data counts as success;
                                // anything else passes the whole result to typeError.
                                if (personListResponseTypeResult.isSuccessAndHasData()) {
                                    PersonRequestHelper.this.succeeded(personListResponseTypeResult.result,null);
                                } else PersonRequestHelper.this.typeError
                                        (personListResponseTypeResult);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                PersonRequestHelper.this.failed(error);
                            }
                        }

        );
    }


    /**
     * 获取当前用户的数据
     */
    public void getUserPerson(final PersonCallback personCallback){
        RequestHelperCallback<ArrayList<Person>> personListCallback=new
                RequestHelperCallback<ArrayList<Person>>() {
            @Override
            public void typeError(TypeResult typeResult) {
                personCallback.typeError(typeResult);
            }

            @Override
            public void success(ArrayList<Person> persons, Response response) {

                // A null list or a list with no person_isme entry reports success with null, so
                // callers must handle null in success. The first flagged person wins.
                if(persons!=null) {
                    for (Person person : persons) {
                        if(person.person_isme ){
                            personCallback.success(person);
                            return;
                        }
                    }
                }
                personCallback.success(null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                personCallback.retrofitError(retrofitError);
            }
        };
        makeRequest(personListCallback,true);
    }

    /**
     * 取的之前请求的缓存
     */
    public ArrayList<Person> getPersons(){
        // Never returns null: an empty new list when nothing is cached, otherwise the cached list
        // object itself, so changes to it change the cache.
        return lastResponse ==null?new ArrayList<Person>():getLastResponse();
    }

    public void getPersonWithId(final int id, final PersonCallback personCallback){
        RequestHelperCallback<ArrayList<Person>> personListCallback=new
                RequestHelperCallback<ArrayList<Person>>() {
            @Override
            public void typeError(TypeResult typeResult) {
                personCallback.typeError(typeResult);
            }

            @Override
            public void success(ArrayList<Person> persons, Response response) {

                if(persons!=null) {
                    for (Person p : persons) {
                        // Matches on person_id; the first match is returned, and no match reports
                        // success with null.
                        if(p.person_id ==id){
                            personCallback.success(p);
                            return;
                        }
                    }
                }
                personCallback.success(null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                personCallback.retrofitError(retrofitError);
            }
        };
        makeRequest(personListCallback,true);

    }

}
