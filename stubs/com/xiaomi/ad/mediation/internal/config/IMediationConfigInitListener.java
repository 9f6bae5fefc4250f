// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
