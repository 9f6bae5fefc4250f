package com.branozo.onesdk.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts the app's wxapi.WXEntryActivity with its reply; this hands the reply to the
 * registered WechatListener and closes.
 */
public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!WechatUtil.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    /**
     * No token is fetched here: the auth code goes to the game, which exchanges it itself.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        WechatListener listener = WechatUtil.getListener();
        if (listener != null) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                String code = ((SendAuth.Resp) baseResp).code;
                listener.onAuthCallback(baseResp.errCode, code == null ? "" : code, "", "", "");
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                listener.onShareCallback(baseResp.errCode, WechatUtil.getExt());
            }
        }
        finish();
    }
}
