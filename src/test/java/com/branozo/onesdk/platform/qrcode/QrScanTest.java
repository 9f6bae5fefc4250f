/*
 * Starts a scan from a plain activity with QrCodeScanUtil.startScan, builds QrScanActivity from
 * the intent that call launched, and logs each listener call as "result:value ". Whether the
 * scanner closes after a result depends on the listener's return value. Two shadows replace
 * picked-image loading and count open cameras. Native graphics mode lets BitmapFactory really
 * decode PNGs written with ImageIO from ZXing bit matrices. The logs show 1 with decoded text, -1
 * with an error string, and 0 with an empty value for a cancel.
 */
package com.branozo.onesdk.platform.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.branozo.onesdk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {QrScanTest.PickedImages.class, QrScanTest.OpenCameras.class})
public class QrScanTest {

    /**
     * Robolectric answers every picked image with a blank bitmap; this decodes the file, as Android
     * does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PickedImages {
        /**
         * Decodes whatever the resolver streams for the uri; try-with-resources closes the stream
         * even when decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Counts the cameras that are open.
     */
    @Implements(Camera.class)
    public static class OpenCameras extends ShadowCamera {
        /**
         * Static and shared across tests, so the test that checks it sets it to zero first.
         */
        static int open = 0;

        @Implementation
        protected static Camera open(int cameraId) {
            // Each open adds one and each release subtracts one, so the value is the number of
            // cameras currently held.
            open++;
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        @Override
        protected void release() {
            open--;
            super.release();
        }
    }

    private final StringBuilder results = new StringBuilder();
    // What every listener call returns: true lets the scanner finish after a result, false keeps
    // it open.
    private boolean closeOnResult = true;
    // Kept so a test can pause, stop, start and resume the scanner after opening it.
    private ActivityController<QrScanActivity> scannerController;

    // needRequestPermissions decides whether the scanner asks for the camera permission itself;
    // with false and no grant it only shows a different hint.
    private QrScanActivity openScanner(boolean needRequestPermissions) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeScanUtil.startScan(game, needRequestPermissions, new QrCodeScanUtil.QrCodeScanListener() {
            @Override
            public boolean onScanResult(int result, String value) {
                results.append(result).append(':').append(value).append(' ');
                return closeOnResult;
            }
        });
        // startScan only launches the scanner, so its intent is taken from the game's shadow and
        // used to set up the real activity, carrying any extras startScan put in it.
        Intent started = shadowOf(game).getNextStartedActivity();
        scannerController = Robolectric.buildActivity(QrScanActivity.class, started).setup();
        return scannerController.get();
    }

    private static String hint(QrScanActivity scanner) {
        return ((TextView) scanner.findViewById(R.id.qr_scan_info_text)).getText().toString();
    }

    private void pickImage(QrScanActivity scanner, BitMatrix matrix) throws Exception {
        // One pixel per module, set modules black and unset white; the writer already sized the
        // matrix, so no scaling is applied.
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Written to the scanner's cache directory so the picked uri is a file uri that the
        // PickedImages shadow can open and decode.
        File file = new File(scanner.getCacheDir(), "picked.png");
        ImageIO.write(image, "png", file);

        // The library button must start an ACTION_OPEN_DOCUMENT picker; answering it with
        // RESULT_OK and the file uri runs the scanner's decode of that image.
        scanner.findViewById(R.id.qr_photo_library_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aQrCodeFromThePhotoLibraryIsDecodedAndClosesTheScanner() throws Exception {
        QrScanActivity scanner = openScanner(true);
        assertEquals(scanner.getString(R.string.onesdk_qrcode_hint), hint(scanner));

        // The text encoded here comes back unchanged with result 1, and the listener's true closes
        // the scanner.
        pickImage(scanner, new QRCodeWriter().encode("cake://table/7", BarcodeFormat.QR_CODE, 240, 240));

        assertEquals("1:cake://table/7 ", results.toString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anImageWithoutACodeIsReportedAndAListenerSayingNoKeepsScanning() throws Exception {
        closeOnResult = false;
        QrScanActivity scanner = openScanner(true);

        // An all-white 120 by 120 image holds no code, so the report is -1 with the unrecognized
        // string.
        pickImage(scanner, new BitMatrix(120, 120));
        // Idling for a second runs the delayed work queued after the failed decode; with the
        // listener saying false, the scanner stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("-1:" + scanner.getString(R.string.onesdk_qrcode_unrecognized) + " ", results.toString());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aRestartDueAfterTheUserLeftLeavesTheCameraReleased() throws Exception {
        // Granting the permission and adding one camera lets setup open a camera, so the count
        // starts at 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        OpenCameras.open = 0;
        closeOnResult = false;
        QrScanActivity scanner = openScanner(true);
        assertEquals(1, OpenCameras.open);

        pickImage(scanner, new BitMatrix(120, 120));
        // The scanner is paused and stopped before the delayed work after a failed decode runs;
        // after it runs, no camera is held, and resuming opens exactly one again, not two.
        scannerController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, OpenCameras.open);

        scannerController.start().resume();
        assertEquals(1, OpenCameras.open);
    }

    @Test
    public void withoutRequestsAndWithoutCameraPermissionTheSecondHintShows() {
        // With no permission and no request allowed, the scanner shows the second hint instead of
        // the first.
        QrScanActivity scanner = openScanner(false);

        assertEquals(scanner.getString(R.string.onesdk_qrcode_hint2), hint(scanner));
    }

    @Test
    public void aGrantedCameraThatTheDeviceLacksIsReported() {
        // The permission is granted but no camera was added, so the scanner reports -1 with the
        // unsupported string and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrScanActivity scanner = openScanner(false);

        assertEquals("-1:" + scanner.getString(R.string.onesdk_qrcode_unsupport) + " ", results.toString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aRefusedCameraLeadsThroughThePermissionAndSettingsAlertsToTheAppSettings() {
        QrScanActivity scanner = openScanner(true);
        // With requests allowed and no grant, setup asks for the camera under
        // ZXING_CAMERA_PERMISSION.
        assertEquals(QrScanActivity.ZXING_CAMERA_PERMISSION,
                shadowOf(scanner).getLastRequestedPermission().requestCode);

        // A denial leads to the permission alert; its positive button leads to the settings alert,
        // whose positive button opens the app's details settings for a result. The looper is idled
        // after each click so the next dialog or start has run.
        scanner.onRequestPermissionsResult(QrScanActivity.ZXING_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.permission_alert_title), shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.setting_alert_title), shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(scanner).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backReportsACancel() {
        closeOnResult = false;
        QrScanActivity scanner = openScanner(true);

        // A listener saying no keeps the scanner open.
        scanner.findViewById(R.id.qr_close_button).performClick();
        // A cancel is reported as 0 with an empty value, which is why the entry reads "0: ".
        assertEquals("0: ", results.toString());
        assertFalse(scanner.isFinishing());

        closeOnResult = true;
        // With the answer switched to true, the same scanner reports a second cancel and now
        // finishes; each click reports once.
        scanner.findViewById(R.id.qr_close_button).performClick();
        assertEquals("0: 0: ", results.toString());
        assertTrue(scanner.isFinishing());
    }
}
