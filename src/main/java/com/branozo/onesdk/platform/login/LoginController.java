package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's entry to login; this build logs in through XiaomiNetPlatform. getInstance is null
 * until the game creates one.
 */
public class LoginController {
    private static LoginController _instance = null;
    private XiaomiNetPlatform _platform;

    public static LoginController getInstance() {
        return _instance;
    }

    public LoginController(Activity activity) {
        _platform = new XiaomiNetPlatform(activity);
        _instance = this;
    }

    // The Xiaomi login needs none of the lifecycle calls Main forwards.
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
