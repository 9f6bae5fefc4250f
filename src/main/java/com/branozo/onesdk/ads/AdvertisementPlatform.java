/*
 * Base for ad network integrations: it keeps the activity, the listener that receives ad results,
 * a Handler and an init flag for subclasses. It also declares the init, readiness, load and show
 * operations that each placement-based platform implements.
 */
package com.branozo.onesdk.ads;

import android.app.Activity;
import android.os.Handler;

import com.branozo.onesdk.unity.IUnityAdvertisement;

public abstract class AdvertisementPlatform {

    public static final String AdAnythinkCls = "com.branozo.onesdk.ads.ToponAdPlatform";

    protected Activity _activity = null;
    protected IUnityAdvertisement _advertisementListener = null;
    protected Handler _handler = null;
    protected boolean _isInited = false;

    protected AdvertisementPlatform(final Activity activity, final IUnityAdvertisement advertisementListener)
    {
        this._activity = activity;
        this._advertisementListener = advertisementListener;
        // new Handler() binds to the Looper of the constructing thread, so subclasses must be
        // constructed on a thread that has one.
        this._handler = new Handler();
    }

    public abstract void initAd(String appId, String key);
    public abstract boolean isReady(String placementId);
    public abstract void loadAd(String placementId);
    public abstract void showAd(String placementId);
}
