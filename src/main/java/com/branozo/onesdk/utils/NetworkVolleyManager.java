/*
 * Lazily creates one Volley request queue for the process and lets any caller add requests to it.
 */
package com.branozo.onesdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, built on the application context.
 */
public class NetworkVolleyManager {

    private static NetworkVolleyManager _instance;
    private RequestQueue _requestQueue;

    /**
     * The application context keeps the long-lived queue from holding an activity; contexts passed
     * to later getInstance calls are ignored.
     */
    private NetworkVolleyManager(Context context) {
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkVolleyManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new NetworkVolleyManager(context);
        }
        return _instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        _requestQueue.add(request);
    }
}
