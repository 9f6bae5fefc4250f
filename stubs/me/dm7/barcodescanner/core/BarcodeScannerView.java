// Stand-in for the camera scanner view (a device; the app was built against a changed copy of
// me.dm7 barcodescanner that can't be had). It opens and releases the camera but shows no preview
// and decodes no frames.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

public class BarcodeScannerView extends FrameLayout {
    private Camera mCamera;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public void startCamera() {
        startCamera(null);
    }

    /**
     * Reports through cameraError when the device has no camera or it cannot be opened.
     */
    public void startCamera(OnCameraError cameraError) {
        if (mCamera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null && cameraError != null) {
            cameraError.OnError();
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public interface OnCameraError {
        void OnError();
    }
}
