package com.branozo.onesdk.purchase;

import com.branozo.onesdk.PlatformEnum;

/**
 * Purchase results for the game, implemented by its scripts.
 */
public interface PurchaseListener {
    void initComplete(PlatformEnum platform, PurchaseInitState state);

    void payComplete(PurchaseResult result);

    /**
     * @param result the JSON text made by IAPWrapper.getCertificationResultString
     */
    void certificationCallback(String result);
}
