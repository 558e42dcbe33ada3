/*
 * Stores objects as JSON strings in the default preferences. save and the typed list setters all
 * go through put, and retrieve parses with a plain Class, which fits non-generic types. Reading
 * and writing must use the same key and a compatible type for the stored JSON to parse.
 */
package com.zennovan.betterone.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;

import java.util.ArrayList;

/**
 * Keeps values in the app's default SharedPreferences, each stored as its JSON text (gson) under
 * its key. Saving null removes the key, and a missing key reads back as null.
 */
public class SharedPreferencesExecutor<T> {

    private static final String KEY_DONATION_CHILDREN = "donation_children";
    private static final String KEY_ONLINE_PERSONS = "online_persons";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPreferencesExecutor(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save(String key, T value) {
        put(key, value);
    }

    public T retrieve(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    public ArrayList<DonationChild> retrieveDonationChildList() {
        String json = preferences.getString(KEY_DONATION_CHILDREN, null);
        // The anonymous TypeToken subclass keeps the ArrayList<DonationChild> type at runtime, so
        // gson builds DonationChild elements and not generic maps.
        return json == null ? null : gson.<ArrayList<DonationChild>>fromJson(json, new TypeToken<ArrayList<DonationChild>>() {}.getType());
    }

    public void saveDonationChildList(ArrayList<DonationChild> children) {
        put(KEY_DONATION_CHILDREN, children);
    }

    public void saveOnlinePersonList(ArrayList<Integer> personIds) {
        put(KEY_ONLINE_PERSONS, personIds);
    }

    private void put(String key, Object value) {
        if (value == null) {
            // commit() writes to storage before returning, so it blocks the calling thread until
            // the write is done.
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).commit();
        }
    }
}
