package com.branozo.onesdk.platform.wechat;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one registered IWXAPI, with the listener and ext that WeChat's replies go back to.
 */
public class WechatUtil {

    private static IWXAPI _api = null;
    private static WechatListener _listener = null;
    private static Object _ext = null;

    public static void regToWx(Activity activity, WechatListener listener, Object ext, String appId) {
        _listener = listener;
        _ext = ext;
        _api = WXAPIFactory.createWXAPI(activity, appId, true);
        _api.registerApp(appId);
    }

    public static boolean isWxAppInstalled() {
        return _api != null && _api.isWXAppInstalled();
    }

    /**
     * When WeChat cannot be reached the listener hears it at once; otherwise WeChat answers
     * through WXEntryActivity.
     */
    public static void sendAuthRequest(String scope, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        if ((_api == null || !_api.sendReq(req)) && _listener != null) {
            _listener.onAuthCallback(BaseResp.ErrCode.ERR_SENT_FAILED, "", "", "", "");
        }
    }

    static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return _api != null && _api.handleIntent(intent, handler);
    }

    static WechatListener getListener() {
        return _listener;
    }

    static Object getExt() {
        return _ext;
    }
}
