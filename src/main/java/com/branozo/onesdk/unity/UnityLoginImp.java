package com.branozo.onesdk.unity;

import android.content.Intent;

/**
 * Holds the permission helper the game hands in; Main forwards activity and permission results
 * to it.
 */
public class UnityLoginImp {

    private static PermissionHelper _permissionHelper = null;

    public static PermissionHelper getPermissionHelper() {
        return _permissionHelper;
    }

    public static void setPermissionHelper(PermissionHelper permissionHelper) {
        _permissionHelper = permissionHelper;
    }

    public interface PermissionHelper {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
