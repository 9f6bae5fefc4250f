package com.branozo.onesdk.platform.qrcode;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the scanner and hands its results to the game's listener.
 */
public class QrCodeScanUtil {

    private static QrCodeScanListener _listener = null;

    public static void startScan(Activity activity, boolean needRequestPermissions, QrCodeScanListener listener) {
        _listener = listener;
        Intent intent = new Intent(activity, QrScanActivity.class);
        intent.putExtra(QrScanActivity.NEED_REQUEST_PERMISSIONS, needRequestPermissions);
        activity.startActivity(intent);
    }

    /**
     * The listener's answer decides whether the scanner closes; with no listener it closes.
     */
    public static boolean callScanListener(int result, String value) {
        if (_listener == null) {
            return true;
        }
        return _listener.onScanResult(result, value);
    }

    public interface QrCodeScanListener {
        /**
         * @param result QrScanActivity.QR_RESULT_OK, QR_RESULT_ERROR or QR_RESULT_CANCELED
         * @return true to close the scanner, false to scan on
         */
        boolean onScanResult(int result, String value);
    }
}
