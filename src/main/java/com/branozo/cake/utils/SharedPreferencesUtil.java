/*
 * Keeps the first-launch flag in the private "cake_config" preferences behind one shared accessor.
 * getFirstFlag reads true until setFirstFlag has stored a value, and setFirstFlag writes with
 * apply, which updates memory at once and saves to disk later.
 */
package com.branozo.cake.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags. The first-launch flag stays true until the game clears it once the player
 * has agreed to the privacy agreement.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "cake_config";
    private static final String KEY_FIRST_FLAG = "first_flag";

    private static SharedPreferencesUtil mInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // The application context is preferred so the singleton does not hold on to an activity;
        // when a different context arrives, the instance is rebuilt around it.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new SharedPreferencesUtil(appContext);
        }
        return mInstance;
    }

    public boolean getFirstFlag() {
        return mPreferences.getBoolean(KEY_FIRST_FLAG, true);
    }

    public void setFirstFlag(boolean firstFlag) {
        mPreferences.edit().putBoolean(KEY_FIRST_FLAG, firstFlag).apply();
    }
}
