/*
 * On startup, runs a WebView compatibility step and then, only when a particular purchase wrapper
 * class is present, performs a one-time cleanup. The cleanup removes a plugin directory under the
 * app data folder and clears a second preferences file. It records completion in a private
 * preferences flag so that later launches skip it.
 */
package com.branozo.cake;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.branozo.cake.utils.Abi64WebViewCompat;
import com.branozo.onesdk.android.MFApplication;
import com.branozo.onesdk.utils.Utils;

import java.io.File;

public class CakeApplication extends MFApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Abi64WebViewCompat.obliterate(getApplicationContext());

        if (Utils.hasClass("com.branozo.onesdk.purchase.IAPNeteaseWrapper")) {
            deleteNetease();
        }
    }

    private void deleteNetease() {
        SharedPreferences sharedPreferences = getSharedPreferences("netease_app_plugins_mfp", Context.MODE_PRIVATE);
        // The flag reads 0 when it has never been written, so the first launch (or one after app
        // data is cleared) runs the cleanup.
        int delete = sharedPreferences.getInt("plugins_delete", 0);
        File filesDir = getFilesDir();
        if (delete == 0) {

            try {
                String filePath;
                // getDataDir exists only from API 24 (N), so older versions read the same data
                // path from ApplicationInfo.dataDir instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filePath = getDataDir().getAbsolutePath();
                } else {
                    filePath = getApplicationInfo().dataDir;
                }
                File file = new File(filePath + File.separator + "app_ncggame");
                if (file.exists()) {
                    Abi64WebViewCompat.deleteRecursive(file);
                }
                getSharedPreferences("yx_game_shell_pref", Context.MODE_PRIVATE).edit().clear().commit();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The flag is set only after the steps above finish without throwing; if any step
                // throws, it stays 0 and the cleanup runs again on the next launch.
                editor.putInt("plugins_delete", 1);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
