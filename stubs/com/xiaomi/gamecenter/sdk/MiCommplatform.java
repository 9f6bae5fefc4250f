// Stand-in for the Xiaomi game service SDK (billing and sign-in, not part of this project). Sign-in makes a new local account with a random uid and
// session once the player has agreed; billing is not here, so every payment answers unpaid;
// exit is confirmed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.security.SecureRandom;
import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_AGREED = -102;
    public static final int PAY_FAILED = -18003;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform sInstance;

    private final SecureRandom mRandom = new SecureRandom();
    private boolean mUserAgreed = false;

    protected MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        mUserAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!mUserAgreed) {
            listener.finishLoginProcess(LOGIN_NOT_AGREED, null);
            return;
        }
        String uid = String.valueOf(1000000000L + (mRandom.nextLong() & Long.MAX_VALUE) % 9000000000L);
        listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_FAILED);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}
