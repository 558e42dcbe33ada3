/*
 * Runs login and keeps the login state, which lives only in the token persisted in shared
 * preferences: null means not yet set, "-1" means not logged in, and any other value means logged
 * in. login and loginWithActivity queue each callback in a static list and start an attempt only
 * when none is processing. An attempt either resolves at once from the stored token or sends the
 * stored username and password to the service, and LoginCallBack handles that answer. Each ending
 * goes through notifyCallbacks, which drains the queue and returns the status to IDLE.
 */
package com.zennovan.betterone.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.zennovan.betterone.Models.retrofitresponse.LoginResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.helpers.SharedPreferenceHelpers;
import com.zennovan.betterone.utils.StringUtils;

import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginManager {
    LoginCallback callback;
    /**
     * Mirror of the persisted token; getToken refreshes it from storage on each call.
     */
    public static String token;

    /**
     * Static, so every LoginManager instance shares one queue and one attempt.
     */
    private static LinkedList<LoginCallback> pendingCallbacks = new LinkedList<>();

    private static LoginProcessStatus processStatus = LoginProcessStatus.IDLE;

    /**
     * Reads storage every time, so a token saved through the preferences is seen at once.
     */
    public static String getToken() {
        token = SharedPreferenceHelpers.getToken(App.getAppContext());
        return token;
    }

    /**
     * Maps a mode onto the stored token: LOGGED_IN saves the given token, NOT_YET_SET saves null
     * and NOT_LOGGED_IN saves "-1". The token argument is ignored for the last two.
     */
    public static void setLoginMode(LoginMode mode, String token) {
        if (mode == LoginMode.LOGGED_IN) {
            LoginManager.setToken(token);
        } else if (mode == LoginMode.NOT_YET_SET) {
            LoginManager.setToken((String) null);
        } else {
            LoginManager.setToken("-1");
        }

    }

    private void notifyResult(LoginResult result) {
        notifyCallbacks(result, null, null, 0);
    }

    /**
     * Sets the status back to IDLE before notifying, so a callback that calls login again starts a
     * new attempt instead of only queuing; that attempt queues afresh and gets its own result.
     */
    final void notifyCallbacks(LoginResult result, RetrofitError retrofitError, String errMsg, int type) {
        processStatus = LoginProcessStatus.IDLE;
        // The list is swapped before iterating, so callbacks queued during a notification wait for
        // the next attempt instead of being popped here.
        LinkedList<LoginCallback> waiting = pendingCallbacks;
        pendingCallbacks = new LinkedList<>();
        while (!waiting.isEmpty()) {
            LoginCallback callback = waiting.pop();
            if (result == LoginManager.LoginResult.SUCCESS) {
                callback.onLoginSuccess();
            }

            if (result == LoginManager.LoginResult.NOLOGIN) {
                callback.onLoginFailed("No login data");
            }

            if (result == LoginManager.LoginResult.WRONG_CREDENTIALS) {
                // For example, errMsg "bad" with type 3 gives "bad (3)".
                callback.onLoginFailed(errMsg + " (" + type + ")");
            }

            if (result == LoginManager.LoginResult.NETOWRK_FAILURE) {
                if (retrofitError != null) {
                    callback.onNetworkError(retrofitError);
                } else {
                    // A network failure without an error still reaches onNetworkError, with a
                    // synthesized unexpected error.
                    callback.onNetworkError(RetrofitError.unexpectedError("Login", new RuntimeException("Login network fail")));
                }
            }
        }

    }

    public static void setToken(String mToken) {
        token = mToken;
        SharedPreferenceHelpers.saveToken(token, App.getAppContext());
    }


    /**
     * When the username or password is missing, this resets everything, notifies NOLOGIN and then
     * stores "-1", so the mode ends as NOT_LOGGED_IN instead of NOT_YET_SET.
     */
    private void loginWithStoredCredentials(String name, String login, Activity activity) {
        boolean hasCredentials = this.hasCredentials(name, login);
        if (hasCredentials) {
            Log.e("wawa", "login info present");
            App.getRestClient().getService().loginWithCallback(name, login, new LoginManager.LoginCallBack(this, name, login, activity));
        } else {
            Log.e("wawa", "login info absent");
            ApiHelper.resetAll();
            this.notifyResult(LoginManager.LoginResult.NOLOGIN);
            setLoginMode(LoginManager.LoginMode.NOT_LOGGED_IN, null);
        }

    }

    private boolean hasCredentials(String username, String password) {
        return !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password);
    }

    public static LoginManager.LoginMode getLoginMode() {
        // A null token gives NOT_YET_SET and "-1" gives NOT_LOGGED_IN, so after
        // setLoginMode(NOT_LOGGED_IN, null) this returns NOT_LOGGED_IN.
        return getToken() == null ? LoginMode.NOT_YET_SET : (getToken().equals("-1") ? LoginMode.NOT_LOGGED_IN : LoginMode.LOGGED_IN);
    }


    /**
     * Stores the token before notifying, so callbacks that check getLoginMode already see
     * LOGGED_IN.
     */
    final void setLoggedIn(String token) {
        Log.e("wawa", "set to logged in");
        LoginManager.setLoginMode(LoginManager.LoginMode.LOGGED_IN, token);
        this.notifyResult(LoginManager.LoginResult.SUCCESS);
    }

    /**
     * Only stores "-1" and notifies nobody, so the caller must send the result.
     */
    final void setNotLoggedIn() {
        Log.e("wawa", "set to non logged in");
        LoginManager.setLoginMode(LoginManager.LoginMode.NOT_LOGGED_IN, null);
    }

    /**
     * A call while an attempt is processing only queues its callback and gets the shared result.
     * Otherwise a known mode resolves at once: LOGGED_IN reports success with the stored token,
     * and NOT_LOGGED_IN reports NOLOGIN. With no mode set, a stored token other than "-1" counts
     * as logged in; otherwise the stored username and password are sent with no activity.
     */
    public void login(LoginCallback callback) {

        if (pendingCallbacks == null) {
            pendingCallbacks = new LinkedList<>();
        }
        this.pendingCallbacks.add(callback);

        if (processStatus != LoginProcessStatus.PROCESSING) {
            processStatus = LoginProcessStatus.PROCESSING;
            this.callback = callback;
            if (getLoginMode() != LoginMode.NOT_YET_SET) {
                if (getLoginMode() == LoginMode.LOGGED_IN) {
                    this.setLoggedIn(getToken());
                } else {
                    this.notifyResult(LoginManager.LoginResult.NOLOGIN);
                }

            } else {
                String persisted = getToken();
                String loginUsername = SharedPreferenceHelpers.getLogin(App.getAppContext());
                String loginPassword = SharedPreferenceHelpers.getPass(App.getAppContext());
                if (!StringUtils.isEmpty(persisted) && !persisted.equals("-1")) {
                    Log.e("wawa", "Token present");
                    this.setLoggedIn(persisted);
                } else {
                    Log.e("wawa", "token empty");
                    this.loginWithStoredCredentials(loginUsername, loginPassword, null);
                }
            }

        }
    }

    /**
     * Follows the same flow as login, but passes the activity on to the credential call. In the
     * NOT_LOGGED_IN case it also stores "-1" again after notifying.
     */
    public void loginWithActivity(LoginCallback callback, Activity activity) {

        if (pendingCallbacks == null) {
            pendingCallbacks = new LinkedList<>();
        }
        pendingCallbacks.add(callback);

        if (processStatus != LoginProcessStatus.PROCESSING) {
            processStatus = LoginProcessStatus.PROCESSING;
            this.callback = callback;
            if (getLoginMode() != LoginMode.NOT_YET_SET) {
                if (getLoginMode() == LoginMode.LOGGED_IN) {
                    this.setLoggedIn(getToken());
                } else {
                    this.notifyResult(LoginResult.NOLOGIN);
                    setLoginMode(LoginMode.NOT_LOGGED_IN, null);
                }

            } else {
                String persisted = getToken();
                String loginUsername = SharedPreferenceHelpers.getLogin(App.getAppContext());
                String loginPassword = SharedPreferenceHelpers.getPass(App.getAppContext());
                if (!StringUtils.isEmpty(persisted) && !persisted.equals("-1")) {
                    Log.e("wawa", "Token present");
                    this.setLoggedIn(persisted);
                } else {
                    Log.e("wawa", "token empty");
                    this.loginWithStoredCredentials(loginUsername, loginPassword, activity);
                }
            }

        }

    }

    public static enum LoginResult {
        SUCCESS,
        NOLOGIN,
        NETOWRK_FAILURE,
        WRONG_CREDENTIALS;

        private LoginResult() {
        }
    }

    public static enum LoginMode {
        LOGGED_IN,
        NOT_LOGGED_IN,
        NOT_YET_SET;

        private LoginMode() {
        }
    }

    public static enum LoginProcessStatus {
        PROCESSING,
        IDLE;

        private LoginProcessStatus() {
        }
    }

    /**
     * Handles the answer to one credential login; it keeps the username and password so they are
     * saved only once the service accepts them.
     */
    static class LoginCallBack implements Callback<TypeResult<LoginResponse>> {
        final LoginManager loginManager;
        String username;
        String password;
        Activity activity;

        public LoginCallBack(LoginManager loginManager, String name, String password, Activity activity) {
            this.loginManager = loginManager;
            this.username = name;
            this.password = password;
            this.activity = activity;
        }

        public void handleLoginResponse(TypeResult<LoginResponse> result, Response response) {
            // On success the credentials are saved, all notifications are cancelled and the new
            // token is stored before callbacks run.
            if (result.isSuccessAndHasData()) {
                Log.e("wawa", "login successful");
                SharedPreferenceHelpers.saveLogin(username, password, App.getAppContext());
                NotificationManager nm = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
                loginManager.setLoggedIn(result.result.token);
            } else {
                // Order matters: resetAll leaves a null token, and setNotLoggedIn then stores
                // "-1", so the mode ends NOT_LOGGED_IN; in the reverse order it would end
                // NOT_YET_SET.
                ApiHelper.resetAll();
                loginManager.setNotLoggedIn();
                SharedPreferenceHelpers.saveLogin(null, null, App.getAppContext());
                loginManager.notifyCallbacks(LoginManager.LoginResult.WRONG_CREDENTIALS, null, result.errMsg, result.getType());
            }


        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Log.e("wawa", "login failed");
            loginManager.notifyCallbacks(LoginManager.LoginResult.NETOWRK_FAILURE, retrofitError, null, 0);
        }

        @Override
        public void success(TypeResult<LoginResponse> result, Response response) {
            handleLoginResponse(result, response);
        }
    }
}
