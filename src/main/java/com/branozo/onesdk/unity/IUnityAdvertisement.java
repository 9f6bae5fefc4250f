package com.branozo.onesdk.unity;

/**
 * Ad results for the game, implemented by its scripts.
 */
public interface IUnityAdvertisement {
    void onLoadResult(boolean success, String errMsg);

    void onShowResult(boolean success, String errMsg);
}
