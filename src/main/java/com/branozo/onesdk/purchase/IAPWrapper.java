/*
 * Defines what a payment channel must supply: setup, buying, exit handling and certification
 * checks. It builds these on shared state: the activity, the listener that receives results, and
 * the current order's fields, which start as empty strings rather than null. onCreate and
 * onDestroy are optional hooks, and getCertificationResultString builds the text passed to
 * certificationCallback.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;

import com.branozo.onesdk.PlatformEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel's purchase wrapper. PurchaseController sets the order fields before it calls
 * purchase.
 */
public abstract class IAPWrapper {
    protected Activity _activity;
    protected PurchaseListener _listener;
    protected PlatformEnum _platform = PlatformEnum.Null;
    /**
     * Stays null until a subclass sets it; PurchaseInitState has only InitedSuccess.
     */
    protected PurchaseInitState _initState;
    protected String _payload = "";
    protected String _userId = "";
    protected String _level = "";
    protected String _productId = "";
    protected String _orderId = "";

    public IAPWrapper(Activity activity, PurchaseListener listener) {
        _activity = activity;
        _listener = listener;
    }

    protected abstract void init(String... params);

    protected abstract void purchase(String productId, String productName, String price, String orderId,
                                     String roleName, String currencyName);

    protected abstract boolean exitGame();

    protected abstract void checkCertification(String json);

    protected abstract void getCertificationInfo(String json);

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    /**
     * Subclasses may override this to build a fuller result; the base leaves code and reason
     * empty.
     */
    protected PurchaseResult getPurchaseResult(PurchaseState state, String productId, String orderId) {
        return new PurchaseResult(state, productId, orderId);
    }

    /**
     * {"type":..,"result":..,"age":..,"msg":..} for PurchaseListener.certificationCallback.
     */
    public static String getCertificationResultString(String type, int result, int age, String msg) {
        // A null msg is written as "" so "msg" stays present, e.g. ("check", 1, 18, null) gives
        // {"type":"check","result":1,"age":18,"msg":""}; a JSONException is only logged, and the
        // fields put so far are still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("result", result);
            json.put("age", age);
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
