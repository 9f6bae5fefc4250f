/*
 * Produces Base64 HMAC-SHA1 signatures and turns bytes into lowercase hex.
 */
package com.branozo.onesdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * HMAC-SHA1 of data under key, in Base64; an empty string when the digest cannot be made.
     */
    public static String getHmacSHA1Sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            // Key and data are both read as UTF-8; a null key or null data throws inside the try
            // and yields "" like any other failure.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // A 20-byte SHA-1 digest encodes to 28 characters with one '=' pad; NO_WRAP keeps it
            // on one line.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String bytesToHexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking passes an int in 0–255, e.g. (byte)-1 becomes 255 and prints "ff"; each byte
            // gives exactly two digits.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
