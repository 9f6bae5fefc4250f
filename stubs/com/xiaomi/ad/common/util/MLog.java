// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project): its log.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
