/*
 * Decodes Base64 text into bytes; malformed input throws IllegalArgumentException.
 */
package com.branozo.onesdk.utils;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
