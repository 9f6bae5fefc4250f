// Stand-in for the camera scanner view (a device; see BarcodeScannerView): it keeps the result
// handler, which a decoded frame would reach; this stand-in decodes none.
package me.dm7.barcodescanner.zxing;

import android.content.Context;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZXingScannerView extends BarcodeScannerView {
    private ResultHandler mResultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public interface ResultHandler {
        void handleResult(Result result);
    }
}
