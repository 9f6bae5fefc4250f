/*
 * Static wrappers that forward crash-report setup and logging to Bugly on the UI thread of the
 * Unity activity. The activity is read once, when the class is initialised. If it is null at that
 * moment, every method returns without doing anything, because the field is never reassigned.
 * log() drops messages with an empty tag and maps levels 0 to 4 onto Bugly's verbose to error
 * levels.
 */
package com.branozo.onesdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

public class BuglyAgent {

    /**
     * Captured once at class load; a later change to UnityPlayer.currentActivity is not seen.
     */
    private static Activity _activity = UnityPlayer.currentActivity;

    public static void initCrashReport(String appID, boolean debug){
        if(_activity == null)
            return;
        // Each call is posted rather than run inline, so it returns before Bugly has processed it.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrashReport.initCrashReport(_activity, appID, debug);
            }
        });
    }

    public static void setUserId(String userId){
        if(_activity == null)
            return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrashReport.setUserId(userId);
            }
        });
    }

    public static void setAppChannel(String channel){
        if(_activity == null)
            return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrashReport.setAppChannel(_activity, channel);
            }
        });
    }

    public static void setAppVersion(String version){
        if(_activity == null)
            return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrashReport.setAppVersion(_activity, version);
            }
        });
    }

    public static void log(final int level, final String tag, final String msg){
        // A null or empty tag drops the message; a null msg is still passed on.
        if(_activity == null || TextUtils.isEmpty(tag))
            return;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 verbose, 1 debug, 2 info, 3 warn, 4 error; any other level is silently
                // ignored.
                switch (level){
                    case 0:
                        BuglyLog.v(tag, msg);
                        break;
                    case 1:
                        BuglyLog.d(tag, msg);
                        break;
                    case 2:
                        BuglyLog.i(tag, msg);
                        break;
                    case 3:
                        BuglyLog.w(tag, msg);
                        break;
                    case 4:
                        BuglyLog.e(tag, msg);
                        break;
                }

            }
        });
    }

}
