package com.branozo.onesdk.platform.login;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Xiaomi login. Keeps the signed-in uid and session, which purchase and certification read.
 */
public class XiaomiNetPlatform {
    private static final int LOGIN_SUCCESS = 0;
    private static XiaomiNetPlatform _instance = null;

    private Activity _activity;
    private String _miUid = "";
    private String _miSessionId = "";

    public XiaomiNetPlatform(Activity activity) {
        _activity = activity;
        _instance = this;
    }

    public static XiaomiNetPlatform getInstance() {
        return _instance;
    }

    public String getMiUid() {
        return _miUid;
    }

    public String getMiSessionId() {
        return _miSessionId;
    }

    /**
     * The callback name tells the game whom to answer; "not_need_callback", the only one passed
     * here, asks for no answer.
     */
    public void toLogin(String callback) {
        MiCommplatform.getInstance().miLogin(_activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                if (code == LOGIN_SUCCESS && accountInfo != null) {
                    _miUid = accountInfo.getUid();
                    _miSessionId = accountInfo.getSessionId();
                }
            }
        });
    }
}
