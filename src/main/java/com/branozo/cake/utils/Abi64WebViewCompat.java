/*
 * Performs a one-time WebView cleanup on Android 6.0 through 8.1. It clears the
 * WebViewChromiumPrefs preferences and recursively deletes the app_webview/GPUCache directory
 * under the app's data directory. A private preferences file records completion so later calls
 * skip the work. obliterate is the entry point, and deleteRecursive does the file removal, logging
 * each delete result through printInfo. Exceptions inside the cleanup are caught and logged, so
 * obliterate does not throw them to its caller.
 */
package com.branozo.cake.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 清除缓存
 */

public final class Abi64WebViewCompat {

    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview";
    private static final String GPU_CACHE_DIR_NAME = "GPUCache";
    private static final String CHROMIUM_PREFS_NAME = "WebViewChromiumPrefs";

    public static void obliterate(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // M is API 23 and O_MR1 is API 27, so a device on API 22 or 28 returns here with nothing
        // touched.
        if (sdkInt < Build.VERSION_CODES.M || sdkInt > Build.VERSION_CODES.O_MR1) return;
        try {
            Context appContext = context.getApplicationContext();
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("webview_cache_delete",
                    Context.MODE_PRIVATE);
            // A missing key reads as 0, so the cleanup runs on every call until the marker below
            // is written as 1.
            if (sharedPreferences.getInt("webview_delete", 0) == 0) {
                SharedPreferences chromiumSharedPreferences = appContext.getSharedPreferences(CHROMIUM_PREFS_NAME,
                        Context.MODE_PRIVATE);
                chromiumSharedPreferences.edit().clear().apply();

                // Context.getDataDir exists only from API 24 (N), so API 23 takes the path from
                // ApplicationInfo.dataDir instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String appDir = appContext.getDataDir() + File.separator;
                    File gpuCache = new File(
                            appDir
                                    + APP_WEB_VIEW_DIR_NAME
                                    + File.separator
                                    + GPU_CACHE_DIR_NAME);
                    deleteRecursive(gpuCache);
                } else {
                    ApplicationInfo appInfo = appContext.getApplicationInfo();
                    // If reading dataDir fails, the value stays empty and the isEmpty check below
                    // skips the delete.
                    String dataDir = "";
                    try {
                        dataDir = appInfo.dataDir;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(dataDir)) {
                        File gpuCache = new File(
                                dataDir
                                        + File.separator + APP_WEB_VIEW_DIR_NAME
                                        + File.separator + GPU_CACHE_DIR_NAME);
                        deleteRecursive(gpuCache);
                    }
                }
                // The marker is written only after the deletion steps finish, so an exception
                // before this point leaves it at 0 and the cleanup is tried again on the next
                // call.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("webview_delete", 1);
                editor.apply();
            }
        } catch (Exception e) {
            printInfo(e.getMessage());
        }
    }


    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. A null argument is ignored, and a path that does not exist just logs
     * false.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) return;
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles can return null, for example on an I/O error; the loop is then skipped and
            // the directory delete below is still attempted.
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        // The result is only logged, not returned, so callers cannot tell whether anything was
        // left behind.
        boolean isSuccessDelete = fileOrDirectory.delete();
        printInfo("delete isSuccessDelete: " + isSuccessDelete + " fileName: " + fileOrDirectory);
    }

    private static void printInfo(String info) {
        Log.i("Abi64WebViewCompat", info);
    }
}
