/*
 * Static helpers for sending person updates to the REST service and for ending the login session.
 * Each update builds a form map holding the current token and the person's serialized fields, then
 * forwards the service result to the caller's callback when one is given. Logout clears the login
 * mode, stored credentials and token, then restarts at StartActivity in a fresh task. checkLogout
 * routes a logged-in session through a rate limit that ends the process after repeated logouts in
 * quick succession.
 */
package com.zennovan.betterone.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennovan.betterone.Models.retrofitresponse.Person.Person;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.app.LoginManager.LoginMode;
import com.zennovan.betterone.helpers.SharedPreferenceHelpers;
import com.zennovan.betterone.utils.Utils;

import java.io.File;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class ApiHelper {
    /**
     * Counts logouts that came within 4000 ms of the first recorded logout; a later logout resets
     * it to 0.
     */
    static int logoutCount = 0;
    static Context appContext = App.getAppContext();


    public static void updatePersonWithPicture(Person customerEdit, String pictureUri, final Callback<TypeResult<UpdatePersonResponse>> callback) {
        if (pictureUri == null) {
            HashMap<String, TypedInput> data = new HashMap<String, TypedInput>();
            data.put("token", Utils.toTypedString(LoginManager.getToken()));
            customerEdit.serializePerson(data, true);
            App.getRestClient().getService().personUpdate(data, new Callback<TypeResult<UpdatePersonResponse>>() {
                @Override
                public void success(TypeResult<UpdatePersonResponse> result, Response response) {
                    if (callback != null) {
                        callback.success(result, response);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (callback != null) {
                        callback.failure(error);
                    }
                }
            });
        } else {
            HashMap<String, TypedInput> data = new HashMap<String, TypedInput>();
            data.put("token", Utils.toTypedString(LoginManager.getToken()));
            customerEdit.serializePerson(data, true);
            App.getRestClient().getService().personUpdateWithPicture(data, new TypedFile("image/*", new File(pictureUri)),
                    new Callback<TypeResult<UpdatePersonResponse>>() {
                        @Override
                        public void success(TypeResult<UpdatePersonResponse> result, Response response) {
                            if (callback != null) {
                                callback.success(result, response);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (callback != null) {
                                callback.failure(error);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the same form as the no-picture branch above, but serializes the person with the flag
     * false.
     */
    public static void updatePerson(Person customerEdit, final Callback<TypeResult<UpdatePersonResponse>> callback) {
        HashMap<String, TypedInput> data = new HashMap<String, TypedInput>();
        data.put("token", Utils.toTypedString(LoginManager.getToken()));
        customerEdit.serializePerson(data, false);

        App.getRestClient().getService().personUpdate(data, new Callback<TypeResult<UpdatePersonResponse>>() {
            @Override
            public void success(TypeResult<UpdatePersonResponse> result, Response response) {
                if (callback != null) {
                    callback.success(result, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    public static void resetLogin(boolean reload) {
        resetAll();
        forceLogout();
    }

    public static boolean isLoggedIn() {
        return LoginManager.getLoginMode() == LoginMode.LOGGED_IN;
    }

    /**
     * Synchronized on the class so two checkLogout calls don't interleave their updates of the
     * rate-limit fields. A logged-in session goes through the rate limit; any other mode is reset
     * and sent to the start screen at once.
     */
    public static synchronized void checkLogout() {
        if (isLoggedIn()) {
            logoutGuarded();
        } else {
            resetLogin(false);
        }
    }


    public static void clearLoginMode() {
        LoginManager.setLoginMode(LoginMode.NOT_YET_SET, null);
    }

    public static void clearSharedPreferences() {
        SharedPreferenceHelpers.saveLogin(null, null, App.getAppContext());
    }


    /**
     * Clears the mode by storing a null token, erases stored credentials and resets the shared
     * person request helper.
     */
    public static void resetAll() {
        clearLoginMode();
        clearSharedPreferences();
        PersonRequestHelper.getInstance().reset();
    }

    /**
     * Time of the first recorded logout; 0 means none yet. It is set once and later calls don't
     * move it.
     */
    static long lastLogoutTime = 0;

    public static void logoutGuarded() {
        if (!checkLogoutRateLimit()) {
            forceLogout();
        }
    }

    /**
     * Example: the first call only records the time. Each later call within 4000 ms of that time
     * increments logoutCount, and the fifth such call takes it to 5, above 4, so the error is
     * logged and the process exits with status 2. A call 4000 ms or more later sets the count back
     * to 0.
     */
    private static boolean checkLogoutRateLimit() {
        boolean breakSymptom = false;
        if (lastLogoutTime == 0) {
            lastLogoutTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastLogoutTime < 4000) {
            ++logoutCount;
            if (logoutCount > 4) {
                Log.e("wawa", "log out less than minium time ago");
                System.exit(2);
                breakSymptom = true;
            }
        } else {
            logoutCount = 0;
        }
        return breakSymptom;
    }

    /**
     * Clears each persisted piece of the session: the token through the mode, then saved
     * credentials, saved token and ids. NEW_TASK is needed because the application context, not an
     * activity, starts StartActivity. CLEAR_TASK drops the existing back stack so screens of the
     * old session can't be returned to.
     */
    private static void forceLogout() {
        clearLoginMode();
        SharedPreferenceHelpers.saveLogin(null, null, App.getAppContext());
        SharedPreferenceHelpers.saveToken(null, App.getAppContext());
        SharedPreferenceHelpers.saveIds(App.getAppContext(), null);
        LoginManager.setToken(null);
        Intent intent = new Intent(App.getAppContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getAppContext().startActivity(intent);
    }

}
