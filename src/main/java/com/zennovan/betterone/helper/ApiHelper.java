/*
 * Sends create and update requests for a Person, and handles a lost session by clearing the stored
 * token and login and restarting at StartActivity. Each request builds a field map under the key
 * "token", lets the Person write its own fields into it, and passes the Retrofit result on to an
 * optional caller callback. tokenExpired picks autoLogout when a login name is stored and logout
 * otherwise. Both end in openMainInNonLoggedInMode, but autoLogout first goes through
 * logoutProtection, which shares two static counters across calls.
 */
package com.zennovan.betterone.helper;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.activity.StartActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.utils.Utils;

import java.io.File;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class ApiHelper {

    public static void createPerson(Person newPerson,
                            final Callback<TypeResult<UpdatePersonResponse>> callback){
        HashMap<String, TypedInput> map=new HashMap<>();
        // The token comes from LoginManager.getRequestToken, which gives null whenever no login
        // name is stored.
        map.put("token", Utils.getTypedInput(LoginManager.getRequestToken()));
        // The flag passed to serializePerson is false here and true in both update paths; the map
        // is otherwise built the same way.
        newPerson.serializePerson(map,false);
        // The inner callback only relays to the caller's callback, so passing a null callback
        // sends the request and ignores its outcome.
        App.getApiClient().getService().personUpdate(map, new Callback<TypeResult<UpdatePersonResponse>>() {
            @Override
            public void success(TypeResult<UpdatePersonResponse> updatePersonResponseTypeResult, Response response) {
                if (callback!=null)callback.success(updatePersonResponseTypeResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback!=null)callback.failure(error);
            }
        });

    }

    public static void updatePersonMeasurements(Person newPerson,
                       @Nullable String imagePath,
                       final Callback<TypeResult<UpdatePersonResponse>> callback) {
        if (imagePath==null){//modify no image
            HashMap<String, TypedInput> map=new HashMap<>();
            map.put("token", Utils.getTypedInput(LoginManager.getRequestToken()));
            newPerson.serializePerson(map,true);
            App.getApiClient().getService().personUpdate(map, new Callback<TypeResult<UpdatePersonResponse>>() {
                @Override
                public void success(TypeResult<UpdatePersonResponse> updatePersonResponseTypeResult, Response response) {
                    if (callback!=null)callback.success(updatePersonResponseTypeResult, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (callback!=null)callback.failure(error);
                }
            });

        }else{//modify with picture
            HashMap<String, TypedInput> map=new HashMap<>();
            map.put("token", Utils.getTypedInput(LoginManager.getRequestToken()));
            newPerson.serializePerson(map,true);
            App.getApiClient().getService()
                    .personUpdateWithPicture(map,
                            new TypedFile("image/*", new File(imagePath)), new
                                    Callback<TypeResult<UpdatePersonResponse>>() {
                                        @Override
                                        public void success(TypeResult<UpdatePersonResponse> updatePersonResponseTypeResult, Response response) {
                                            if (callback!=null)callback.success(updatePersonResponseTypeResult, response);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (callback!=null)callback.failure(error);
                                        }
                                    });
        }

    }

    /**
     * Start time in ms of the current auto-logout window; 0 means no window has been opened yet.
     * Only logoutProtection reads or changes these two fields, and logout never resets them.
     */
    static long last_auto_logout_time =0;//防止自动登出循环
    /**
     * Counts auto-logouts after the first one inside the current window.
     */
    static int logout_count=0;

    /**
     * Synchronized on the class, so concurrent expiry reports run one after another, and the
     * counters are updated under this lock when reached through here.
     */
    public static synchronized void tokenExpired(){
        if(LoginManager.isLoggedIn())autoLogout();
        else logout();
    }

    public static void clearToken(){
        SharedPreferenceHelpers.saveToken(null);
    }

    public static void clearLoginData(){
        SharedPreferenceHelpers.saveLogin(null, null);
    }

    /**
     * ! 在第一次登录或者切换用户登录后有的异步操作的数据都要重置
     */
    public static void resetAllData(){
        // Clears the token, the stored login and password, and the person helper's state, so data
        // from the previous account is not reused.
        clearToken();
        clearLoginData();
        PersonRequestHelper.getInstance().reset();
    }

    public static void logout() {
        // Unlike autoLogout, this path skips logoutProtection, so explicit logouts are never
        // counted toward the exit limit.
        resetAllData();

        openMainInNonLoggedInMode();
    }

    /**
     * Returns true only when it has terminated the process. A logout 4000 ms or more after the
     * window start resets the count and starts a new window.
     */
    private static boolean logoutProtection(){
        boolean result=false;
        // The window runs from its first call rather than sliding. Example: call 1 opens it; calls
        // 2 to 6 within 4000 ms raise the count from 1 to 5, and call 6, which pushes the count
        // past 4, exits with status 2.
        if (last_auto_logout_time ==0)last_auto_logout_time =System.currentTimeMillis();
        else{
            if (System.currentTimeMillis()- last_auto_logout_time <4000){//4s 以内多次登出则退出程序
                logout_count++;
                if (logout_count>4){
                    Log.e("wawa", "log out less than minium create_time ago");

                    System.exit(2);
                    result=true;
                }
            }else{
                // A call 4000 ms or more after the window start resets the count and opens a new
                // window at the current time.
                logout_count=0;
                last_auto_logout_time =System.currentTimeMillis();
            }
        }
        return  result;
    }

    /**
     * Unlike logout, this does not call resetAllData, so the person helper is not reset. The
     * token, login and online person list are still cleared below.
     */
    public static void autoLogout(){
        if (logoutProtection())return;

        openMainInNonLoggedInMode();
    }

    private static void  openMainInNonLoggedInMode(){
        //两个登录信息都清空，进入未登录界面。
        clearToken();
        SharedPreferenceHelpers.saveLogin(null, null);
        SharedPreferenceHelpers.saveToken(null);



        // Clears the cached online person list stored in preferences.
        SharedPreferenceHelpers.saveOnlinePersonList(null);

        // setToken only writes through to SharedPreferenceHelpers.saveToken, so this is one more
        // clear of the stored token.
        LoginManager.setToken(null);

        Intent startIntent=new Intent(App.getContext(), StartActivity.class);
        // NEW_TASK is required to start an activity from the application context. Combined with
        // CLEAR_TASK, it finishes the task's existing activities, so StartActivity is left as the
        // only one.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getContext().startActivity(startIntent);
    }
}
