/*
 * Adapts the generic purchase wrapper to the Xiaomi game center SDK. init takes the app secret
 * from its first argument, registers user agreement with the SDK and reports success at once.
 * purchase checks login through XiaomiNetPlatform, turns the price into an integer amount, starts
 * miUniPay and maps the SDK's finish code to a PurchaseResult sent through _listener.payComplete.
 * Certification posts a signed session-validation request with Volley, and certificationResult
 * maps the response's adult field into a certificationCallback. exitGame hands off to the SDK exit
 * dialog.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.platform.login.XiaomiNetPlatform;
import com.branozo.onesdk.utils.AndroidUtil;
import com.branozo.onesdk.utils.Base64Util;
import com.branozo.onesdk.utils.NetworkVolleyManager;
import com.branozo.onesdk.utils.SignUtil;
import com.branozo.onesdk.utils.StringUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class IAPXiaomiNetWrapper extends IAPWrapper {
    private static final String LOGIN_VALIDATE_URL = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";
    /**
     * Assigned by every constructor call, so getInstance returns the most recently built wrapper,
     * or null before any is built.
     */
    private static IAPXiaomiNetWrapper _instance;
    /**
     * HMAC key for the certification signature. It stays empty unless init gets at least one
     * argument, and while it is empty doCertification answers "app secret is null" instead of
     * sending a request.
     */
    private String _appSecret = "";

    public IAPXiaomiNetWrapper(Activity activity, PurchaseListener listener) {
        super(activity, listener);
        _platform = PlatformEnum.XiaomiNet;
        _instance = this;
    }

    public static IAPXiaomiNetWrapper getInstance() {
        return _instance;
    }

    private boolean _isSDKUserAgreed = false;
    /**
     * Runs the SDK's onUserAgreed at most once per wrapper, and only when an activity is present.
     * If _activity is null the flag stays false, so a later call tries again.
     */
    public void callMiOnUserAgreed(boolean callInit) {
        if (_activity != null && !_isSDKUserAgreed) {
            MiCommplatform.getInstance().onUserAgreed(_activity);
            _isSDKUserAgreed = true;
        }
    }

    @Override
    protected void init(String... params) {
        // With no arguments the secret keeps its empty default.
        if (params.length >= 1)
            _appSecret = params[0];
        callMiOnUserAgreed(true);
        // Success is reported straight away; no SDK result is awaited before initComplete.
        _initState = PurchaseInitState.InitedSuccess;
        _listener.initComplete(_platform, _initState);
    }

    @Override
    protected void purchase(final String productId, final String productName, String price, final String orderId,
                            String roleName, String currencyName) {
        // A missing platform instance and an empty uid both count as not logged in.
        String miUid = XiaomiNetPlatform.getInstance() != null ? XiaomiNetPlatform.getInstance().getMiUid() : "";
        if (XiaomiNetPlatform.getInstance() == null || TextUtils.isEmpty(miUid)) {
            PurchaseResult mResult = getPurchaseResult(PurchaseState.Fail, productId, orderId);
            mResult.setReason("当前未登录，请登录后重试");
            _listener.payComplete(mResult);
            // After the failure is reported, a login is started. This method then returns without
            // retrying the purchase, so the caller must request it again.
            login();
            return;
        }

        int fee;
        try {
            // The price is parsed as a float and truncated toward zero: "6" gives 6 and "6.99"
            // gives 6. A value such as "abc", or null, throws and is reported as a failure with a
            // reason.
            fee = Float.valueOf(price).intValue();
        } catch (Exception e) {
            PurchaseResult mResult = getPurchaseResult(PurchaseState.Fail, productId, orderId);
            mResult.setReason("价格不合理");
            _listener.payComplete(mResult);
            return;
        }

        final MiBuyInfo baseInfo = new MiBuyInfo();
        baseInfo.setCpOrderId(orderId);
        // The order id, the inherited payload, the amount and the role data (_userId, _level)
        // travel in MiBuyInfo. serverName is always "default".
        baseInfo.setCpUserInfo(_payload);
        baseInfo.setAmount(fee);
        Bundle mBundle = new Bundle();
        mBundle.putString("roleId", _userId);
        mBundle.putString("lv", _level);
        mBundle.putString("serverName", "default");
        baseInfo.setExtraInfo(mBundle);

        //支付
        MiCommplatform.getInstance().miUniPay(_activity, baseInfo, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code) {
                // The result starts as Fail, built from the wrapper's _productId and _orderId
                // fields, and each branch then overrides the state. Only the in-progress branch
                // and the default branch attach the numeric code.
                PurchaseResult mResult = getPurchaseResult(PurchaseState.Fail, _productId, _orderId);
                switch (code) {
                    case 0:// 购买成功
                        mResult.setState(PurchaseState.Success);
                        break;
                    case -18006:// 支付处理中
                        mResult.setState(PurchaseState.Purchasing);
                        mResult.setCode(String.valueOf(code));
                        break;
                    case -18004:// 支付取消
                        mResult.setState(PurchaseState.Cancel);
                        break;
                    default:// 支付失败
                        mResult.setState(PurchaseState.Fail);
                        mResult.setCode(String.valueOf(code));
                        mResult.setReason("支付失败");
                        break;
                }
                // Each finished pay process leads to exactly one payComplete call.
                _listener.payComplete(mResult);
            }
        });
    }

    /**
     * Asks XiaomiNetPlatform for a login when an instance exists; nothing is reported back to this
     * wrapper.
     */
    private void login() {
        if (XiaomiNetPlatform.getInstance() != null) {
            XiaomiNetPlatform.getInstance().toLogin("not_need_callback");
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean exitGame() {
        MiCommplatform.getInstance().miAppExit(_activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 quits the app; any other code leaves it running.
                if (code == 10001) {
                    AndroidUtil.quit(_activity);
                }
            }

        });

        // Returns true before the SDK answers, so the actual exit happens later in the listener.
        return true;
    }

    @Override
    protected void checkCertification(String json) {
        // check and info ignore the json argument. They differ only in the type string, which
        // selects the mapping in certificationResult.
        doCertification("check");
    }

    @Override
    protected void getCertificationInfo(String json) {
        doCertification("info");
    }

    /**
     * Any precondition or network failure is answered with status -1 and age -1 plus a message, so
     * the listener always gets exactly one callback per call.
     */
    private void doCertification(final String type) {
        if (TextUtils.isEmpty(XiaomiNetPlatform.getInstance().getMiUid()) || TextUtils.isEmpty(XiaomiNetPlatform.getInstance().getMiSessionId())) {
            _listener.certificationCallback(getCertificationResultString(type, -1, -1, "Need to login, please try again after login."));
            login();
            return;
        }

        if (TextUtils.isEmpty(_appSecret)) {
            _listener.certificationCallback(getCertificationResultString(type, -1, -1, "app secret is null"));
            return;
        }

        // The app id comes from the manifest meta-data key "xiaomi_app_id".
        String appId = AndroidUtil.getMetaValue(_activity, "xiaomi_app_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("session", XiaomiNetPlatform.getInstance().getMiSessionId());
        params.put("uid", XiaomiNetPlatform.getInstance().getMiUid());
        // The signature is computed over appId, session and uid before it is added to the map,
        // because the map is serialized again below as the body. The HMAC-SHA1 output goes through
        // Base64Util.decode and bytesToHexStr, so the signature field holds a hex string.
        String sign = SignUtil.getHmacSHA1Sign(StringUtils.map2String(params), _appSecret);
        sign = SignUtil.bytesToHexStr(Base64Util.decode(sign));
        params.put("signature", sign);

        // The body is the same serialization with the signature added. The getBody override sends
        // it as the raw POST payload.
        final String body = StringUtils.map2String(params);
        StringRequest request = new StringRequest(Request.Method.POST, LOGIN_VALIDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        certificationResult(type, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors reach the listener as -1, -1 with the error text.
                        _listener.certificationCallback(getCertificationResultString(type, -1, -1, error.toString()));
                    }
                })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return body.getBytes();
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE lets the queue dispatch this request ahead of lower-priority ones.
                return Priority.IMMEDIATE;
            }
        };

        NetworkVolleyManager.getInstance(_activity).addToRequestQueue(request);
    }

    /**
     * optInt yields 0 for a missing key, so a response without errcode fails the 200 check. A body
     * that is not JSON throws and is reported with the exception message.
     */
    private void certificationResult(String type, String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("errcode") == 200) {
                int adult = json.optInt("adult");
                int age = json.optInt("age");
                if ("check".equals(type)) {
                    // For "check", adult 407 or 408 gives status 1 and 409 gives 0. For example,
                    // errcode 200 with adult 408 sends status 1 and age -1.
                    if (adult >= 407 && adult <= 408) {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, 1, -1, ""));
                    } else if (adult == 409) {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, 0, -1, ""));
                    } else {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, -1, -1, result));
                    }
                } else if ("info".equals(type)) {
                    // For "info", 407 gives status 1 and 408 gives 0, both with the returned age.
                    // A value of 409 falls through to -1 with the raw response.
                    if (adult == 407) {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, 1, age, ""));
                    } else if (adult == 408) {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, 0, age, ""));
                    } else {
                        _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, -1, -1, result));
                    }
                } else {
                    _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, -1, -1, result));
                }
            } else {
                _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, -1, -1, result));
            }
        } catch (Exception e) {
            _listener.certificationCallback(IAPWrapper.getCertificationResultString(type, -1, -1, e.getMessage()));
        }
    }
}
