/*
 * Bridges WeChat login and sharing to a Unity caller through IUnityWechat. The constructor
 * registers the app with WeChat on the UI thread and forwards auth and share results. auth() sends
 * an in-app auth request on the UI thread. qrcodeAuth() runs a QR-code login instead: it stops any
 * running QR session and starts a new one with a single listener that is kept and reused. That
 * listener saves the QR image to app storage and reports its path, forwards the scan event, and
 * maps finish codes.
 */
package com.branozo.onesdk.unity;

import android.app.Activity;

import com.branozo.onesdk.platform.wechat.WechatListener;
import com.branozo.onesdk.platform.wechat.WechatUtil;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UnityWechatImp {

    private static String TAG = "UnityWechatImp";
    private Activity mActivity;
    private IUnityWechat mListener;

    /**
     * Created on the first qrcodeAuth call and reused by every later one, so all QR sessions
     * report through the same mListener.
     */
    private OAuthListener wechatAuthListner = null;


    public UnityWechatImp(Activity activity, String appId, IUnityWechat listener){
        mActivity = activity;
        mListener = listener;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WechatUtil.regToWx(activity,
                        new WechatListener() {
                            @Override
                            public void onAuthCallback(int code, String result, String openid, String unionid, String accessToken) {
                                // Only code and result are forwarded; openid, unionid and
                                // accessToken are dropped here.
                                mListener.onAuthCallback(code, result);
                            }

                            @Override
                            public void onShareCallback(int code, Object ext) {
                                mListener.onShareCallback(code);
                            }
                        },
                        null,
                        appId
                );
            }
        });
    }

    public boolean isWechatInstalled(){
        return WechatUtil.isWxAppInstalled();
    }

    public void auth(String scope, String state){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                WechatUtil.sendAuthRequest(scope, state);
            }
        });
    }

    public void qrcodeAuth(String appId, String noncestr, String signature){
        // Any running QR session is stopped before the new one starts, so at most one is active.
        DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
        if(wechatAuthListner == null) {
            wechatAuthListner = new OAuthListener() {
                @Override
                public void onAuthGotQrcode(String s, byte[] bytes) {
                    // The path is fixed, so each new QR image replaces the previous file.
                    String path = mActivity.getFilesDir().getAbsolutePath() + "/wechat_qr_code.png";
                    if (saveQrcodeImage(bytes, path)) {
                        mListener.onAuthGotQrcode(0, path);
                    } else {
                        // A failed write is reported as -3 with an empty path.
                        mListener.onAuthGotQrcode(-3, "");
                    }
                }

                @Override
                public void onQrcodeScanned() {
                    mListener.onQrcodeScanned();
                }

                @Override
                public void onAuthFinish(OAuthErrCode errCode, String s) {
                    // Cancel maps to -2 and network error to -6; every other error keeps its own
                    // getCode() value. A null message is sent as "".
                    int code = errCode.getCode();
                    if (errCode == OAuthErrCode.WechatAuth_Err_Cancel) {
                        code = -2;
                    }else if (errCode == OAuthErrCode.WechatAuth_Err_NetworkErr) {
                        code = -6;
                    }
                    s = s  == null ? "" : s;
                    mListener.onAuthCallback(code, s);
                }
            };
        }
        // the nonce string is also passed as the timestamp
        DiffDevOAuthFactory.getDiffDevOAuth().auth(appId, "snsapi_userinfo", noncestr, noncestr, signature, wechatAuthListner);
    }

    //保存图片
    private boolean saveQrcodeImage(byte[] bytes, String path){
        // Returns true only when the whole byte array was written. An IOException gives false, and
        // try-with-resources closes the stream on both paths.
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
