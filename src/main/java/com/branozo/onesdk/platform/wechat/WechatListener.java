package com.branozo.onesdk.platform.wechat;

/**
 * WeChat results; the codes are WeChat's BaseResp.ErrCode values.
 */
public interface WechatListener {
    void onAuthCallback(int code, String result, String openid, String unionid, String accessToken);

    void onShareCallback(int code, Object ext);
}
