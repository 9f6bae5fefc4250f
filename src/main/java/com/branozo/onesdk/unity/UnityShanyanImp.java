/*
 * Wraps the Shanyan one-key phone login for a Unity caller and reports every login outcome through
 * IUnityShanyan.onAuthCallback. The constructor starts SDK init on the UI thread, and a successful
 * init pre-fetches phone info. auth() sets the landscape theme. It then opens the login page at
 * once, or first fetches phone info. Two listener fields turn page-open and login results into a
 * success token or a failure message. The code in a failure message is offset by stage: 30000000
 * for the phone-info fetch inside auth, 20000000 for opening the page, and the raw code for the
 * login itself.
 */
package com.branozo.onesdk.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.branozo.onesdk.config.ShanyanConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityShanyanImp {

    private static String TAG = "UnityWechatImp";

    /**
     * Used only for its application context when auth builds the theme config.
     */
    private Activity mActivity;
    /**
     * Receives every auth result, success or failure; init and pre-fetch results are only logged.
     */
    private IUnityShanyan mListener;

    public UnityShanyanImp(Activity activity, String appId, IUnityShanyan listener){
        mActivity = activity;
        mListener = listener;
        // Init is posted to the UI thread, so the constructor returns before init completes and
        // before its listener runs.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                OneKeyLoginManager.getInstance().init(activity.getApplicationContext(),
                        appId,
                        new InitListener() {
                            @Override
                            public void getInitStatus(int code, String result) {
                                // Only 1022 is treated as success; any other init code is logged
                                // and nothing reaches mListener.
                                if(code == 1022){
                                    Log.i(TAG, "init success.");
                                    preGetPhone();
                                }else {
                                    Log.e(TAG, String.format("Init error! code: %d, result: %s", code, result));
                                }
                            }
                        });
            }
        });
    }

    /**
     * The outcome of this pre-fetch is only logged; auth() decides for itself whether to fetch
     * phone info again.
     */
    private void preGetPhone(){
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if(code == 1022){
                    Log.i(TAG, "getPhoneInfo success");
                }else{
                    Log.e(TAG, String.format("getPhoneInfo error: code=%d, result=%s", code, result));
                }
            }
        });
    }

    public void auth(){
        // The theme config is set again on every auth call, always before the login page is
        // opened.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(
		          ShanyanConfig.getCJSLandscapeUiConfig(mActivity.getApplicationContext()));
        // When getPreIntStatus() is true the page opens directly; otherwise phone info is fetched
        // first and the page opens only on 1022.
        if(OneKeyLoginManager.getInstance().getPreIntStatus()){
            OneKeyLoginManager.getInstance().openLoginAuth(true, mLoginAuthListener, mLoginListener);
        }else{
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    if(code == 1022){
                        OneKeyLoginManager.getInstance().openLoginAuth(true, mLoginAuthListener, mLoginListener);
                    }else{
                        // Phone-info failures are offset by 30000000, so code 1023 becomes
                        // "result, code=30001023" and cannot be confused with the other stages.
                        mListener.onAuthCallback(false, String.format("%s, code=%d", result, 30000000 + code));
                    }
                }
            });
        }
    }

    /**
     * Reports only failures; on 1000 the page is up and the outcome arrives later through
     * mLoginListener. For example, code 1011 is reported as code=20001011.
     */
    private OpenLoginAuthListener mLoginAuthListener = new OpenLoginAuthListener() {
        @Override
        public void getOpenLoginAuthStatus(int code, String result) {
            Log.i("TAG", "getOpenLoginAuthStatus:" + code);
            if (code == 1000) {
                Log.i(TAG, "授权页成功拉起");
            } else {
                mListener.onAuthCallback(false, String.format("%s, code=%d", result, 20000000 + code));
            }
        }
    };

    private OneKeyLoginListener mLoginListener = new OneKeyLoginListener() {
        @Override
        public void getOneKeyLoginStatus(int code, String result) {
            Log.i("TAG", "getOneKeyLoginStatus:" + code);
            // 拉起授权页成功并将token携带回调
            if (code == 1000) {
                String token = null;
                String err = null;

                // optString returns "" for a missing key, so a missing token and a parse failure
                // both take the failure branch. When the JSON parses but has no token, err stays
                // null and the message reads "err: null".
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.optString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                    err = e.getMessage();
                }

                if(!TextUtils.isEmpty(token)){
                    mListener.onAuthCallback(true, token);
                }else{
                    mListener.onAuthCallback(false, String.format("result: %s, err: %s", result, err));
                }
            } else {
                // Failure text is the "message" field; it falls back to the raw result when that
                // field is empty or the result is not JSON. The code is passed on without an
                // offset.
                String err = "";
                try {
                    JSONObject json = new JSONObject(result);
                    err = json.optString("message");
                    if (TextUtils.isEmpty(err))
                        err = result;
                } catch (JSONException e) {
                    // result is not JSON: report it as it is
                    err = result;
                }
                mListener.onAuthCallback(false, String.format("%s, code=%d", err, code));
            }
        }
    };

}
