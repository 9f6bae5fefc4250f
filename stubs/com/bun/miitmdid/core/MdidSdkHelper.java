// Stand-in for the MSA device-id SDK (a device service, not part of this project): a device that
// supports the ids, made at random once per process, and answers at once.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final int INIT_OK = 0;

    private static final IdSupplier DEVICE = new IdSupplier() {
        private final String mOaid = UUID.randomUUID().toString();
        private final String mVaid = UUID.randomUUID().toString();
        private final String mAaid = UUID.randomUUID().toString();

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public String getOAID() {
            return mOaid;
        }

        @Override
        public String getVAID() {
            return mVaid;
        }

        @Override
        public String getAAID() {
            return mAaid;
        }
    };

    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        listener.OnSupport(DEVICE.isSupported(), DEVICE);
        return INIT_OK;
    }
}
