/*
 * Scans a QR code either live through a ZXingScannerView or from an image picked from the photo
 * library, and passes each outcome to QrCodeScanUtil.callScanListener with a result code (1 ok, -1
 * error, 0 canceled) and a text value. onStart either asks for the camera permission, which the
 * intent extra can turn off, or starts the camera. A refusal leads through alert dialogs that
 * either ask again or open the app's settings page, and onActivityResult checks the permission
 * again when that page returns. If the listener rejects a result, the activity stays open and
 * restarts the camera a second later through the shared handler, which onPause clears.
 */
package com.branozo.onesdk.platform.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.branozo.onesdk.R;
import com.branozo.onesdk.utils.AndroidUtil;

import java.util.Hashtable;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    /**
     * Set by showAlertDialog and cleared by each button listener before it acts, so a second alert
     * is not stacked on one already showing.
     */
    private boolean dialogShowing = false;

    /**
     * Created in onCreate; holds only the delayed camera restarts posted by finishWithResult, all
     * of which onPause removes.
     */
    private Handler handler;

    /**
     * Request code for the runtime camera permission request, matched in
     * onRequestPermissionsResult.
     */
    public static final int ZXING_CAMERA_PERMISSION = 1223;

    public static final int QR_RESULT_OK = 1;

    public static final int QR_RESULT_ERROR = -1;

    public static final int QR_RESULT_CANCELED = 0;

    /**
     * Boolean intent extra, default true; when false, onStart never asks for the camera permission
     * and the screen shows the alternate hint instead.
     */
    public static final String NEED_REQUEST_PERMISSIONS = "need_request_permissions";

    private boolean needRequestPermissions = true;

    /**
     * Picks the alternate hint only when permission requests are turned off and the camera is not
     * granted, e.g. extra false plus permission denied gives hint2; every other case shows the
     * default hint. Returns quietly if the layout has no hint view.
     */
    private void refreshHint() {
        TextView hint = findViewById(R.id.qr_scan_info_text);
        if (hint == null) {
            return;
        }

        if (!needRequestPermissions && !hasPermission(Manifest.permission.CAMERA)) {
            hint.setText(R.string.onesdk_qrcode_hint2);
        } else {
            hint.setText(R.string.onesdk_qrcode_hint);
        }
    }

    /**
     * The listener's return value decides the outcome: true closes the activity, false keeps it
     * open and, after 1000 ms, registers this activity as result handler again and restarts the
     * camera so scanning continues.
     */
    private void finishWithResult(int result, String value) {
        if (QrCodeScanUtil.callScanListener(result, value)) {
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scannerView.setResultHandler(QrScanActivity.this);
                    scannerView.startCamera();
                }
            }, 1000);  // 1000毫秒就是1秒
        }
    }

    /**
     * Positive action of the camera alert when ask is true. It clears the flag first, since
     * showAlertDialog would otherwise return without showing the settings alert.
     */
    private DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            showSettingsAlert();
        }
    };

    /**
     * Positive action of the camera alert when ask is false; asks again through requestPermission,
     * which may still show an alert instead of the system prompt.
     */
    private DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            requestPermission(Manifest.permission.CAMERA, ZXING_CAMERA_PERMISSION);
        }
    };

    /**
     * Negative action of both alerts; after 2000 ms reports an error with the camera permission
     * message. It posts to a new Handler, not the shared one, so onPause does not remove it.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finishWithResult(QR_RESULT_ERROR, getString(R.string.onesdk_qrcode_camera_permission));
                }
            }, 2000);
        }
    };

    /**
     * Strings are looked up by resource name in the running package, so the host app must define
     * them. ask picks the positive action: true leads to the settings alert, false to another
     * permission request.
     */
    private void showCameraPermissionAlert(Boolean ask) {

        Resources res = getResources();
        final String title = getString(res.getIdentifier("permission_alert_title", "string", getPackageName()));
        final String msgTitle = getString(res.getIdentifier("permission_alert_msg_title_camera", "string", getPackageName())) + "\n";
        final String msgContent = getString(res.getIdentifier("permission_alert_msg_content_camera", "string", getPackageName()));

        final String yes = getString(res.getIdentifier("permission_alert_yes_button", "string", getPackageName()));
        final String no = getString(res.getIdentifier("permission_alert_no_button", "string", getPackageName()));

        showAlertDialog(title, msgTitle + msgContent, yes, no, ask ? settingsListener : requestPermissionListener, cancelListener);
    }

    /**
     * Positive action of the settings alert; opens the app's system details page.
     */
    private DialogInterface.OnClickListener openSettingsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            openAppSettings();
        }
    };

    /**
     * The system prompt is used only when the rationale check returns true; when it returns false
     * the alert is shown with ask true, steering the user to settings.
     */
    private void requestPermission(String permission, int requestCode) {
        if (AndroidUtil.shouldShowRequestPermissionRationale4ActivityCompat(this, permission)) {
            AndroidUtil.requestPermissions4ActivityCompat(this, new String[]{permission}, requestCode);
        } else {
            showCameraPermissionAlert(true);
        }
    }

    /**
     * Returns without showing anything while another alert is up. The negative button is added
     * only when both its text is non-empty and its listener is non-null. The dialog cannot be
     * dismissed with back or an outside tap, so it closes only through a button.
     */
    private void showAlertDialog(String title, String message, String positiveBtnText, String negativeBtnText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {

        if (dialogShowing) {
            return;
        }
        dialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.onesdk_alert_dialog_theme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, positiveListener);
        if (!TextUtils.isEmpty(negativeBtnText) && negativeListener != null) {
            builder.setNegativeButton(negativeBtnText, negativeListener);
        }
        builder.setCancelable(false);
        builder.show();
    }

    private boolean hasPermission(String permission) {
        return AndroidUtil.checkSelfPermission4ContextCompat(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The picked image comes back to onActivityResult under request code 1102.
     */
    private void openPhotoPicker() {

        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 低版本用ACTION_GET_CONTENT，4.4以上用ACTION_OPEN_DOCUMENT */

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 低版本
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else { // 4.4以上
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }

        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 1102);
    }

    /**
     * Like the camera alert, its strings are resolved by name; positive opens settings, negative
     * cancels with an error.
     */
    private void showSettingsAlert() {

        Resources res = getResources();

        final String title = getString(res.getIdentifier("setting_alert_title", "string", getPackageName()));
        final String message = getString(res.getIdentifier("setting_alert_msg", "string", getPackageName()));
        final String yes = getString(res.getIdentifier("setting_alert_yes_button", "string", getPackageName()));
        final String no = getString(res.getIdentifier("setting_alert_no_button", "string", getPackageName()));

        showAlertDialog(title, message, yes, no, openSettingsListener, cancelListener);
    }

    /**
     * Request code 50100 makes onActivityResult check the camera permission again when the user
     * returns from the settings page.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 50100);
    }


    @Override
    public void handleResult(Result result) {
        // Reached both from the live scanner and from a decoded library image; either way the
        // decoded text is reported as OK.
        finishWithResult(QR_RESULT_OK, result.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Back from settings: the camera starts if the permission is now granted; otherwise the
        // request flow runs again, which can reopen the alerts.
        if ((requestCode == 50100)) {
            if (hasPermission(Manifest.permission.CAMERA)) {
                // A camera that fails to open is reported as unsupported.
                scannerView.startCamera(new BarcodeScannerView.OnCameraError() {
                    @Override
                    public void OnError() {
                        finishWithResult(QR_RESULT_ERROR, getString(R.string.onesdk_qrcode_unsupport));
                    }
                });
            } else {
                requestPermission(Manifest.permission.CAMERA, ZXING_CAMERA_PERMISSION);
            }
        }
        //相册
        else if ((requestCode == 1102) && (resultCode == RESULT_OK)) {

            Uri imageUri = data.getData();

            try {
                //获取图片
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                //判断是否为空还有大小（限制最大200M）
                if (bitmap == null || bitmap.getByteCount() / 1024 / 1024 > 200) {
                    // Reached when the bitmap is null or its size, integer-divided to whole MiB,
                    // exceeds 200; e.g. 4000x3000 at 4 bytes per pixel is 48,000,000 bytes, 45
                    // MiB, which passes.
                    finishWithResult(QR_RESULT_ERROR, getString(R.string.onesdk_qrcode_image_too_large));
                    return;
                }

                // One packed ARGB int per pixel; passing width as the stride packs the rows back
                // to back.
                int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];

                bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                // TRY_HARDER makes the reader spend more time searching a still image for the
                // code.
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

                // The pixels are turned into luminance, then HybridBinarizer thresholds them
                // locally into the black and white grid that QRCodeReader decodes.
                LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();

                handleResult(reader.decode(binaryBitmap, hints));
            } catch (Exception ex) {
                // Any failure while loading or decoding, including an image that holds no QR code,
                // is reported as unrecognized.
                finishWithResult(QR_RESULT_ERROR, getString(R.string.onesdk_qrcode_unrecognized));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A cancel is reported with an empty value. The scanner closes only if the listener
        // accepts it.
        finishWithResult(QR_RESULT_CANCELED, "");
    }

    /**
     * The scanner view is built in code and added to the layout frame. The close button is
     * optional and null-checked, but the photo library button must exist in the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            needRequestPermissions = getIntent().getBooleanExtra(NEED_REQUEST_PERMISSIONS, true);
        }
        handler = new Handler();
        setContentView(R.layout.activity_qr_scan);
        scannerView = new ZXingScannerView(this);

        ViewGroup contentFrame = findViewById(R.id.qr_content_frame);
        contentFrame.addView(scannerView);

        ImageButton button = findViewById(R.id.qr_close_button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button goes through onBackPressed so it reports a cancel the same
                    // way.
                    QrScanActivity.this.onBackPressed();
                }
            });
        }
        button = findViewById(R.id.qr_photo_library_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending camera restart is dropped; onStart starts the camera again.
        handler.removeCallbacksAndMessages(null);
        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Checks the actual permission state rather than grantResults. On denial, ask is the
        // negated rationale check, so when the system will not show a rationale the alert leads to
        // settings, and otherwise it offers another request.
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION: {
                if (hasPermission(Manifest.permission.CAMERA)) {
                    scannerView.startCamera();
                } else {
                    showCameraPermissionAlert(!AndroidUtil.shouldShowRequestPermissionRationale4ActivityCompat(this, Manifest.permission.CAMERA));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because the permission can change while the user is away, for
        // example in settings.
        refreshHint();
    }

    @Override
    protected void onStart() {
        // The result handler is registered again on each start. With the permission missing and
        // requests allowed, the camera starts later in onRequestPermissionsResult. With requests
        // turned off and no permission, the camera stays off.
        super.onStart();
        scannerView.setResultHandler(this);
        if (!hasPermission(Manifest.permission.CAMERA) && needRequestPermissions) {
            AndroidUtil.requestPermissions4ActivityCompat(this, new String[]{Manifest.permission.CAMERA}, QrScanActivity.ZXING_CAMERA_PERMISSION);
        } else {
            if (hasPermission(Manifest.permission.CAMERA)) {
                scannerView.startCamera(new BarcodeScannerView.OnCameraError() {
                    @Override
                    public void OnError() {
                        finishWithResult(QR_RESULT_ERROR, getString(R.string.onesdk_qrcode_unsupport));
                    }
                });
            }
        }
    }
}
