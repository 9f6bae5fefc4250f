/*
 * Application subclass whose onCreate runs initXiaomiSDK unless the first-run flag from
 * SharedPreferencesUtil is set; an instance flag makes later calls to initXiaomiSDK return early.
 */
package com.branozo.cake.mi;

import android.util.Log;

import com.branozo.cake.utils.SharedPreferencesUtil;
import com.branozo.onesdk.android.MFApplication;

public class XiaomiApplication extends MFApplication {

    private final String TAG = "XiaomiApplication";

    private boolean isInitXiaomi = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 非首次启动时直接初始化
        if(!SharedPreferencesUtil.getInstance(this).getFirstFlag()){
            initXiaomiSDK();
        }
    }

    public void initXiaomiSDK(){
        // Once the flag is set, any later call only returns.
        if(isInitXiaomi){
            return;
        }

        Log.d(TAG, "initXiaomi");

        isInitXiaomi = true;
    }

}
