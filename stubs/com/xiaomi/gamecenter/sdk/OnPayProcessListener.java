// Stand-in for the Xiaomi game service SDK (billing and sign-in, not part of this project).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
