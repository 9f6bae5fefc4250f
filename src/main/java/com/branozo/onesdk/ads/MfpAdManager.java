/*
 * Bridges the app to an ad controller that is reached only through reflection, so this code
 * compiles without that class. onCreate loads the controller class by name and fetches its
 * singleton. initAd then passes the activity, the ids and a dynamic proxy of the listener
 * interface to the controller's initAd, and the proxy relays load and show results to the
 * IUnityAdvertisement listener. isReady, loadAd and showAd forward a placement id by reflection.
 * onCreate must run before initAd, and every reflective failure is printed and swallowed rather
 * than thrown.
 */
package com.branozo.onesdk.ads;

import android.app.Activity;
import android.util.Log;

import com.branozo.onesdk.unity.IUnityAdvertisement;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class MfpAdManager {

    /**
     * These names must match the classes in com.branozo.onesdk.ad exactly. A rename only surfaces
     * as a printed stack trace.
     */
    public static final String MfpAdControllerCls = "com.branozo.onesdk.ad.MfpAdController";
    public static final String AdvertisementListenerCls = "com.branozo.onesdk.ad.AdvertisementListener";
    static String TAG = MfpAdManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the public methods below route through this field, not
     * through the receiving object.
     */
    private static MfpAdManager _instance = null;

    public static MfpAdManager getInstance() {
        if (_instance == null) {
            _instance = new MfpAdManager();
        }
        return _instance;
    }

    private Activity mActivity;
    /**
     * Stays null if onCreate was never called or the lookup failed; setAdController then fails on
     * it inside its try and only prints the error.
     */
    private Class<?> _adControllerCls;
    /**
     * Null means there is no controller: isReady returns false, and loadAd and showAd do nothing.
     */
    private Object _advertisementController = null;
    protected IUnityAdvertisement _advertisementListener = null;

    public void onCreate(final Activity activity, IUnityAdvertisement adverisementListener) {
        try {
            mActivity = activity;
            this._advertisementListener = adverisementListener;
            // If the class is missing, the activity and listener are still kept but the controller
            // stays null.
            _adControllerCls = Class.forName(MfpAdControllerCls);
            Method getInstanceMethod = _adControllerCls.getMethod("getInstance");
            // A null receiver calls getInstance as a static method.
            _advertisementController = getInstanceMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdController(final String appid, final String userId) {
        try {
            Class<?> advertisementListenerCls = Class.forName(AdvertisementListenerCls);
            // Dispatches on the method name only; every call returns null.
            InvocationHandler handler = new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws Throwable {

                    try {
                        if (method.getName().equals("onInitResult")) {
                            // A null or non-Boolean first argument throws here and is caught by
                            // the outer catch, so no callback reaches the listener.
                            boolean res = (Boolean) args[0];
                            String platform = (String) args[1];
                            Log.i(TAG, "init platform:" + platform + ", result:" + res);
                            try {
                                JSONObject result = new JSONObject();
                                result.put("platform", platform);
                                result.put("result", res);
                                result.put("status", "init");
                            } catch (Exception e) {
                            }
                        } else if (method.getName().equals("onLoadResult")) {
                            // onLoadResult needs three arguments; with fewer, the index error is
                            // caught by the outer catch and the listener is not called. Example:
                            // (false, "net", "timeout") logs the values and then calls
                            // onLoadResult(false, "timeout").
                            boolean res = (Boolean) args[0];
                            String platform = (String) args[1];
                            String errorMsg = (String) args[2];
                            Log.i(TAG, "load platform:" + platform + ", result:" + res + ", msg:" + errorMsg);
                            try {
                                JSONObject result = new JSONObject();
                                result.put("platform", platform);
                                result.put("result", res);
                                result.put("errorMsg", errorMsg);
                                result.put("status", "load");
                                // The catch repeats this call so that the listener is still
                                // reached if building the JSON fails.
                                _advertisementListener.onLoadResult(res, errorMsg);
                            } catch (Exception e) {
                                _advertisementListener.onLoadResult(res, errorMsg);
                            }
                        } else if (method.getName().equals("onShowResult")) {
                            boolean res = (Boolean) args[0];
                            String platform = (String) args[1];
                            // Unlike load, the message is optional here: with only two arguments
                            // the listener gets an empty string.
                            String errorMsg = "";
                            if (args.length >= 3) {
                                errorMsg = (String) args[2];
                            }
                            Log.i(TAG, "show platform:" + platform + ", result:" + res);
                            try {
                                JSONObject platformInfo = new JSONObject();
                                platformInfo.put("platform", platform);
                                platformInfo.put("result", res);
                                platformInfo.put("errorMsg", errorMsg);
                                platformInfo.put("status", "show");
                                _advertisementListener.onShowResult(res, errorMsg);

                            } catch (Exception e) {
                                _advertisementListener.onShowResult(res, errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

            };

            // getMethod matches declared parameter types exactly, so this array must follow the
            // controller's initAd signature in order.
            Class<?>[] params = new Class<?>[4];
            params[0] = Activity.class;
            params[1] = String.class;
            params[2] = String.class;
            params[3] = advertisementListenerCls;
            Method adControllerMethod = _adControllerCls.getMethod("initAd", params);
            // The proxy uses the listener class's own loader, so the interface it implements is
            // the one the controller resolves.
            Object proxy = Proxy.newProxyInstance(advertisementListenerCls.getClassLoader(),
                    new Class<?>[]{advertisementListenerCls}, handler);
            // The ids go in the order appid then userId, filling the two String slots declared
            // above.
            adControllerMethod.invoke(_advertisementController, mActivity, appid, userId, proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean _isReady(String placementId) {
        boolean res = false;
        if (_advertisementController != null) {
            try {
                // The method is looked up again on every call; a non-Boolean result or any
                // exception leaves res false.
                Method method = _adControllerCls.getMethod("isReady", String.class);
                res = (Boolean) method.invoke(_advertisementController, placementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private void _loadAd(String placementId) {
        if (_advertisementController != null) {
            try {
                Method method = _adControllerCls.getMethod("loadAd", String.class);
                method.invoke(_advertisementController, placementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void _showAd(String placementId) {
        if (_advertisementController != null) {
            try {
                Method method = _adControllerCls.getMethod("showAd", String.class);
                method.invoke(_advertisementController, placementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on the getInstance singleton rather than this object, and does nothing if getInstance
     * has not run yet.
     */
    public void initAd(final String appid, final String userId) {
        if (_instance != null) {
            _instance.setAdController(appid, userId);
        }
    }

    /**
     * Returns false both when no singleton exists and when the controller is missing or the call
     * fails.
     */
    public boolean isReady(String placementId) {
        if (_instance != null) {
            return _instance._isReady(placementId);
        }
        return false;
    }

    public void loadAd(String placementId) {
        if (_instance != null) {
            _instance._loadAd(placementId);
        }
    }

    /**
     * Returns nothing, so a failed show is only printed here.
     */
    public void showAd(String placementId) {
        if (_instance != null) {
            _instance._showAd(placementId);
        }
    }
}
