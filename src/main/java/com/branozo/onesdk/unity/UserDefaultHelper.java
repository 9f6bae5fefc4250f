/*
 * Static key-value access to one private SharedPreferences file. init() must store an Activity
 * before any other call, since every method reads sActivity. Getters catch every exception and
 * fall back to the default. Setters catch nothing and save with apply(). Doubles are stored as
 * floats, so they come back with float precision.
 */
package com.branozo.onesdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;

/**
 * This class is used to get or set simple data in the Cocos2dxPrefsFile SharedPreferences.
 */
public class UserDefaultHelper {

    /**
     * All values live in the SharedPreferences file with this name, opened with MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    /**
     * While this is null, setters and printAll throw NullPointerException, and getters return
     * their fallback.
     */
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        try {
            SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getBoolean(key, defaultValue);
        } catch (Exception e) {
            // The fallback reads the key as an int with default 0, so the passed defaultValue is
            // not used here. A key stored as int 5 makes getBoolean throw ClassCastException and
            // yields true. A null sActivity yields false.
            ret = getIntegerForKey(key, 0) > 0;
        }
        return ret;
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        // On any exception the result is defaultValue. The float and string getters behave the
        // same way.
        int ret = defaultValue;
        try {
            SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return ret;
    }

    public static float getFloatForKey(String key, float defaultValue) {
        float ret = defaultValue;
        try {
            SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getFloat(key, defaultValue);
        } catch (Exception e) {
        }
        return ret;
    }

    public static double getDoubleForKey(String key, double defaultValue) {
        // Stored as float, so setDoubleForKey(k, 0.1) reads back as 0.10000000149011612.
        return getFloatForKey(key, (float)defaultValue);
    }

    public static String getStringForKey(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            ret = settings.getString(key, defaultValue);
        } catch (Exception e) {
        }
        return ret;
    }

    public static void setBoolForKey(String key, boolean value) {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory map at once, so getters see the value right away, while
        // the disk write happens asynchronously. The other setters behave the same way.
        editor.apply();
    }

    public static void setIntegerForKey(String key, int value) {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setFloatForKey(String key, float value) {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void setDoubleForKey(String key, double value) {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Narrowed to float, which costs precision and gives Infinity for values outside float
        // range.
        editor.putFloat(key, (float)value);
        editor.apply();
    }

    public static void setStringForKey(String key, String value) {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void printAll() {
        SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Map<String, ?> listMap = settings.getAll();
        for (Map.Entry<String, ?> entry : listMap.entrySet()){
            // Prints every stored entry to standard output.
            System.out.println("--------key = "+entry.getKey() + ", value = " + entry.getValue());
        }
    }

    public static int getSDKVersion(){
        // Returns the device's Android API level.
        return Build.VERSION.SDK_INT;
    }
}
