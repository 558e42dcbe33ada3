/*
 * Coordinates obtaining a login token. Callers queue a LoginCallback with performLoginCheck; only
 * a call made while status is IDLE starts work, and later calls during PROCESSING just wait in the
 * queue. If a token is stored, success is reported at once. Otherwise the stored username and
 * password are sent to the login API, the token is saved on success, and publish gives one shared
 * result to every queued callback. The queue and status are static, so all instances share them
 * even though the methods are instance methods.
 */
package com.zennovan.betterone.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zennovan.betterone.Models.retrofitresponse.LoginResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.interfaces.LoginCallback;
import com.zennovan.betterone.views.dialog.LoginDialog;

import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginManager {
    public enum LoginResult{
        /**
         * Each value maps to one LoginCallback method in publish.
         */
        SUCCESS,LOGIN_EMPTY, NETOWRK_FAILURE,TYPE_ERROR,
    }
    /**
     * Callbacks waiting for the current check; publish swaps in a fresh list before delivering.
     */
    private static LinkedList<LoginCallback> callbacks=new LinkedList<>();

    public enum LoginProcessStatus{
        PROCESSING,IDLE
    }

    private static LoginProcessStatus status=LoginProcessStatus.IDLE;


    public static String getRequestToken(){
        String token=getToken();
        // A token counts only while a login name is stored, so a token left without a stored login
        // yields null.
        if(token==null || !isLoggedIn())token=null;
        return token;
    }

    private static String getToken(){
        return SharedPreferenceHelpers.retrieveToken();
    }

    public static String getLogin(){
        return SharedPreferenceHelpers.retrieveLogin();
    }

    public static String getPassword(){
        return SharedPreferenceHelpers.retrievePass();
    }

    public static void setToken(String token){
        SharedPreferenceHelpers.saveToken(token);
    }

    /**
     * Checks only that a login name is stored; the token and password are not looked at.
     */
    public static boolean isLoggedIn(){
        return isLoginInfoPresent();
    }

    public static void showLogindialog(Context context){
       // Skips the dialog when LoginDialog.shown is set, so at most one is opened through this
       // method.
       if (!LoginDialog.shown){
           LoginDialog loginDialog=new LoginDialog(context,R.style.SimpleDialog);
           loginDialog.show();
       }
    }



    /**
     * callback 说明
     *  一） success
     *  二） networkError
     *  三） typeError
     *  四） loginEmpty
     */
    public void performLoginCheck(LoginCallback loginCallback){

        if (callbacks==null)callbacks=new LinkedList<>();
        callbacks.add(loginCallback);

        // Example: caller A arrives while IDLE, sets PROCESSING and starts the work. Caller B
        // arrives before the reply and is only queued. The reply is then published to both.
        if (status !=LoginProcessStatus.PROCESSING ){
            //直接发送请求。
            status =LoginProcessStatus.PROCESSING;

            // A stored token ends the check within this call: publish runs synchronously, so the
            // callbacks fire before performLoginCheck returns.
            if (getToken()!=null){//token存在 跳过login
                Log.e("wawa", "Token present");

                publish(LoginResult.SUCCESS);
            }else{//只有token 不存在的情况才寻找用户名和密码 login
                Log.e("wawa", "token empty");
                tryLogin();
            }
        }
    }

    private void publish(LoginResult loginResult){publish(loginResult,null,null);}

    private void tryLogin(){
        if(isLoginInfoPresent()){//登录信息存在 使用登录信息登录
            Log.e("wawa", "login info present");

            // networkLogin goes only to callbacks queued so far; callbacks added while the request
            // is in flight get only the final result.
            publishNetworkLogin();
            App.getApiClient().getService().loginWithCallback(getLogin(), getPassword(), new
                    LoginCallBack(getLogin(),getPassword()));
        }else{//登录信息不存在
            Log.e("wawa", "login info absent");

            // With no stored login, all session data is cleared and LOGIN_EMPTY is reported.
            ApiHelper.resetAllData();
            publish(LoginResult.LOGIN_EMPTY);
        }
    }

    private void publishNetworkLogin(){
        for(LoginCallback loginCallback:callbacks){
            loginCallback.networkLogin();
        }
    }

    /**
     * Status returns to IDLE before the callbacks run, so a callback may start a new check; that
     * check queues afresh and gets its own result. The queue is emptied, so each callback is called
     * only once.
     */
    private void publish(LoginResult loginResult,@Nullable RetrofitError error,@Nullable
    TypeResult
            typeResult){
        status =LoginProcessStatus.IDLE;
        LinkedList<LoginCallback> waiting=callbacks;
        callbacks=new LinkedList<>();

        //发送等待登录队列最后一次处理的结果
        while (!waiting.isEmpty()){
            LoginCallback callback=waiting.pop();

            switch (loginResult){
                case SUCCESS:
                    callback.loginSuccess();
                    break;
                case LOGIN_EMPTY:
                    callback.loginEmpty();
                    break;
                case TYPE_ERROR:
                    callback.errorMessage(typeResult);
                    break;
                case NETOWRK_FAILURE:
                    // A null error is replaced by an unexpected RetrofitError, so networkFailure
                    // never receives null.
                    if (error!=null) callback.networkFailure(error);
                    else callback.networkFailure(RetrofitError.unexpectedError("Login",new RuntimeException
                        ("Login network fail")));
                    break;
            }
        }

    }

    private static boolean isLoginInfoPresent(){
        // Only the login name is checked; the password may still be null.
        return getLogin()!=null;
    }

    /**
     * An inner class, so publish acts on the LoginManager that started the request. The
     * credentials captured when the request was made are the ones saved on success.
     */
    private class LoginCallBack implements Callback<TypeResult<LoginResponse>> {
        String username;
        String password;

        public LoginCallBack(String username ,String password) {
            this.username=username;
            this.password=password;
        }

        @Override
        public void success(TypeResult<LoginResponse> loginResponseTypeResult, Response response) {

            // On success with data, the credentials and token are saved before SUCCESS is
            // published. Otherwise all session data is cleared and the whole result is passed on
            // as TYPE_ERROR.
            if(loginResponseTypeResult.isSuccessAndHasData()){
                Log.e("wawa", "login successful");
                SharedPreferenceHelpers.saveLogin(username,password);

                setToken(loginResponseTypeResult.result.token);
                publish(LoginResult.SUCCESS);
            }else{
                ApiHelper.resetAllData();
                publish(LoginResult.TYPE_ERROR, null, loginResponseTypeResult);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A network failure leaves the stored login and token untouched.
            Log.e("wawa", "login failed");

            publish(LoginResult.NETOWRK_FAILURE,error,null);
        }
    }

}
