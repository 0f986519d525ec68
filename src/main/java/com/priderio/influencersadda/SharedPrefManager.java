/*
 * Process-wide singleton that keeps the logged-in user's id, login email, type and two status
 * strings in one private SharedPreferences file. Each setter writes with apply(), and each getter
 * returns null when its key was never written. SplashActivity relies on that null to decide
 * whether a stored session exists.
 */
package com.priderio.influencersadda;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "influencersadda_pref";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_LOGIN = "user_login";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_VIRAL_SENA_STATUS = "viral_sena_status";
    private static final String KEY_USER_STORAGE_PERMISSION = "user_storage_permission";

    /**
     * Created on the first getInstance call and kept for the life of the process. Later calls
     * ignore their context argument.
     */
    private static SharedPrefManager mInstance;
    private final Context mCtx;

    private SharedPrefManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        mCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right afterwards already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void userID(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getUserID() {
        // Null means no id has been stored. The stored value is the server id in text form.
        return prefs().getString(KEY_USER_ID, null);
    }

    public void userLogIn(String email) {
        put(KEY_USER_LOGIN, email);
    }

    public String getUserLogIn() {
        return prefs().getString(KEY_USER_LOGIN, null);
    }

    public void userType(String userType) {
        put(KEY_USER_TYPE, userType);
    }

    public String getUserType() {
        return prefs().getString(KEY_USER_TYPE, null);
    }

    public void viralSenaStatus(String status) {
        put(KEY_VIRAL_SENA_STATUS, status);
    }

    public String getViralSenaStatus() {
        return prefs().getString(KEY_VIRAL_SENA_STATUS, null);
    }

    public void userStoragePermission(String permission) {
        put(KEY_USER_STORAGE_PERMISSION, permission);
    }

    public String getUserStoragePermission() {
        return prefs().getString(KEY_USER_STORAGE_PERMISSION, null);
    }
}
