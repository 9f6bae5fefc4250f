package com.branozo.onesdk.utils;

import android.content.Context;

/**
 * Looks resources up by type and name in the context's package; 0 when there is none.
 */
public class LoadResourceUtil {

    private static LoadResourceUtil _instance;

    public static synchronized LoadResourceUtil getInstance() {
        if (_instance == null) {
            _instance = new LoadResourceUtil();
        }
        return _instance;
    }

    public int getResourceID(String type, String name, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(Context context, String name) {
        return getResourceID("id", name, context);
    }
}
