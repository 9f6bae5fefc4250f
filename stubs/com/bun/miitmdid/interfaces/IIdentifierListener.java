// Stand-in for the MSA device-id SDK (a device service, not part of this project).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
