package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's entry to purchases; this build's channel is XiaomiNet. getInstance is null until the
 * game creates one.
 */
public class PurchaseController {
    private static PurchaseController _instance = null;
    private IAPWrapper _iapWrapper;

    public static PurchaseController getInstance() {
        return _instance;
    }

    public PurchaseController(Activity activity, PurchaseListener listener) {
        _iapWrapper = new IAPXiaomiNetWrapper(activity, listener);
        _instance = this;
    }

    public void init(String... params) {
        _iapWrapper.init(params);
    }

    /**
     * The wrapper reads the order from its fields when the store answers, so they are set first.
     */
    public void purchase(String productId, String productName, String price, String orderId, String roleName,
                         String currencyName, String payload, String userId, String level) {
        _iapWrapper._productId = productId;
        _iapWrapper._orderId = orderId;
        _iapWrapper._payload = payload;
        _iapWrapper._userId = userId;
        _iapWrapper._level = level;
        _iapWrapper.purchase(productId, productName, price, orderId, roleName, currencyName);
    }

    public boolean exitGame() {
        return _iapWrapper.exitGame();
    }

    public void checkCertification(String json) {
        _iapWrapper.checkCertification(json);
    }

    public void getCertificationInfo(String json) {
        _iapWrapper.getCertificationInfo(json);
    }

    public void onCreate() {
        _iapWrapper.onCreate();
    }

    public void onDestroy() {
        _iapWrapper.onDestroy();
    }

    // The Xiaomi wrapper has nothing to do on the other lifecycle calls Main forwards.
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
