/*
 * Collects the OAID, VAID and AAID device identifiers from the identifier SDK into static fields.
 * callFromReflect starts the SDK with a listener that fills them when the supplier reports
 * support, and the static getters read them, returning "" until then.
 */
package com.branozo.onesdk.third.msa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper {
    private static final String TAG = "MiitHelper";

    /**
     * The fields are static, so values written by any instance's listener are visible to the
     * static getters.
     */
    private static String _oaid = "";
    private static String _vaid = "";
    private static String _aaid = "";

    private IIdentifierListener _iListener = new IIdentifierListener() {
        @Override
        public void OnSupport(boolean isSupport, IdSupplier supplier) {
            Log.i(TAG, "is support:" + isSupport);
            // A null or unsupported supplier returns early and leaves the earlier values in place.
            if (supplier == null) {
                return;
            }

            if (!supplier.isSupported()) {
                return;
            }

            _oaid = supplier.getOAID();
            _vaid = supplier.getVAID();
            _aaid = supplier.getAAID();
        }
    };

    public int callFromReflect(Context context) {
        int result = 0;
        try {
            // If the SDK throws, result stays 0; otherwise the SDK's own code is returned for the
            // caller to inspect.
            result = MdidSdkHelper.InitSdk(context, true, _iListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "callFromReflect:" + result);
        return result;
    }

    public static String getOAID() {
        String value = _oaid;
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static String getVAID() {
        String value = _vaid;
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static String getAAID() {
        String value = _aaid;
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static void initInApplication(Context context) {
    }
}
