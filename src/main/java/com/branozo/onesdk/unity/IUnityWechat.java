package com.branozo.onesdk.unity;

/**
 * WeChat results for the game, implemented by its scripts.
 */
public interface IUnityWechat {
    void onAuthCallback(int code, String result);

    void onShareCallback(int code);

    void onAuthGotQrcode(int code, String path);

    void onQrcodeScanned();
}
