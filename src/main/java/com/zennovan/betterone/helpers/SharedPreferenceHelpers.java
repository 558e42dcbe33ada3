/*
 * Stores and reads app settings through SharedPreferencesExecutor: first-run and first-login
 * flags, the token, login details, the server address and an id list. Every method makes a new
 * executor from the given context, or from App.getContext() in the flag setters, and puts it in a
 * static field, so each field just holds the last one made. The token and server methods also
 * update LoginManager.token and App.server.
 */
package com.zennovan.betterone.helpers;

import android.content.Context;

import com.zennovan.betterone.app.App;
import com.zennovan.betterone.app.LoginManager;
import com.zennovan.betterone.utils.StringUtils;

import java.util.ArrayList;

public class SharedPreferenceHelpers {
    public static SharedPreferencesExecutor<String> stringPrefs;
    public static SharedPreferencesExecutor<Boolean> boolPrefs;
    public static SharedPreferencesExecutor<ArrayList<Integer>> intListPrefs;

    /**
     * A missing "is_first" value counts as true, so a first run is reported until setFirst(false)
     * stores otherwise.
     */
    public static Boolean isFirst(Context context) {
        boolPrefs = new SharedPreferencesExecutor<Boolean>(context);
        Boolean res = boolPrefs.get("is_first", Boolean.class);
        if (res == null) {
            return true;
        } else return res;
    }

    /**
     * Saved without a key; how the list is stored is left to SharedPreferencesExecutor.save.
     */
    public static void saveIds(Context context, ArrayList<Integer> ids) {
        intListPrefs = new SharedPreferencesExecutor<ArrayList<Integer>>(context);
        intListPrefs.save(ids);
    }

    /**
     * Also sets LoginManager.token, so the in-memory value matches the stored one without a
     * re-read.
     */
    public static void saveToken(String token, Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        stringPrefs.put("token", token);
        LoginManager.token = token;
    }

    public static void saveLogin(String login, String pass, Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        stringPrefs.put("login", login);
        stringPrefs.put("pass", pass);
    }

    public static void setFirst(boolean b) {
        boolPrefs = new SharedPreferencesExecutor<Boolean>(App.getContext());
        boolPrefs.put("is_first", b);
    }

    /**
     * Same default as isFirst: an unset "is_first_login" returns true.
     */
    public static Boolean isFirstLogin(Context context) {
        boolPrefs = new SharedPreferencesExecutor<Boolean>(context);
        Boolean res = boolPrefs.get("is_first_login", Boolean.class);
        return res== null?true:res;
    }


    public static void saveServer(String member, Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        stringPrefs.put("server", member);
    }



    public static void setFirstLogin(boolean b) {
        boolPrefs = new SharedPreferencesExecutor<Boolean>(App.getContext());
        boolPrefs.put("is_first_login", b);

    }

    /**
     * Overwrites LoginManager.token with whatever get returns for "token", possibly null when
     * nothing is stored.
     */
    public static String getToken(Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        LoginManager.token = stringPrefs.get("token", String.class);
        return LoginManager.token;
    }

    /**
     * An empty stored server leaves App.server as it is, so the built-in value stays in use.
     */
    public static void loadServer(Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        String server = stringPrefs.get("server", String.class);
        if (!StringUtils.isEmpty(server))
            App.server = server;
    }

    public static String getLogin(Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        String res = stringPrefs.get("login", String.class);
        return res;
    }

    public static String getPass(Context context) {
        stringPrefs = new SharedPreferencesExecutor<String>(context);
        String res = stringPrefs.get("pass", String.class);
        return res;
    }
}
