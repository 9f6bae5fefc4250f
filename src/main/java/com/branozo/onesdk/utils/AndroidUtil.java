package com.branozo.onesdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Permission calls that work on every API level, the app's meta-data, quitting, and the clipboard
 * text for the game.
 */
public class AndroidUtil {

    private static String _clipboardValue = "";

    /**
     * Below API 23 permissions are granted at install, so there is never a rationale to show.
     */
    public static boolean shouldShowRequestPermissionRationale4ActivityCompat(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static void requestPermissions4ActivityCompat(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static int checkSelfPermission4ContextCompat(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission);
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The application's meta-data value as text; "" when it is missing.
     */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finishes the activity, then ends the process.
     */
    public static void quit(Activity activity) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Android hands the clipboard only to the app in front, so it is read when the activity
     * resumes and kept for the game.
     */
    public static void setClipboardValueOnResume(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).coerceToText(activity);
            _clipboardValue = text == null ? "" : text.toString();
        }
    }

    public static String getClipboardValue() {
        return _clipboardValue;
    }
}
