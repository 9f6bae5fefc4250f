/*
 * Robolectric tests of application start-up. They check that the SDK init, seen through
 * "initXiaomi" log entries tagged XiaomiApplication, waits until the first-launch flag is cleared
 * and then runs only once. They also check that CakeApplication clears WebView leftovers once on
 * API 23–27 and leaves them alone otherwise.
 */
package com.branozo.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.branozo.cake.mi.XiaomiApplication;
import com.branozo.cake.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Counts entries rather than checking for one, so a second initialisation would show up as 2.
     */
    private static int xiaomiInits() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XiaomiApplication")) {
            if ("initXiaomi".equals(item.msg)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void xiaomiSdkStartsOnlyFromTheSecondLaunch() {
        // The manifest's application has started: a first launch.
        XiaomiApplication firstLaunch = (XiaomiApplication) RuntimeEnvironment.getApplication();
        // With the flag at its default of true, start-up must not have initialised the SDK.
        assertEquals(0, xiaomiInits());

        // The game clears the flag once the player agrees; the next launch starts the SDK itself.
        SharedPreferencesUtil.getInstance(firstLaunch).setFirstFlag(false);
        // A second application object stands for the next launch; attachBaseContext is protected,
        // so it is called by reflection, and the first launch's base context lets it read the same
        // preferences.
        XiaomiApplication laterLaunch = new XiaomiApplication();
        ReflectionHelpers.callInstanceMethod(laterLaunch, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, firstLaunch.getBaseContext()));
        laterLaunch.onCreate();
        assertEquals(1, xiaomiInits());

        // An explicit call after start-up has already initialised the SDK must not initialise it
        // again, so the count stays 1.
        laterLaunch.initXiaomiSDK();
        assertEquals(1, xiaomiInits());
    }

    private static File gpuCache(Context app) {
        return new File(app.getDataDir(), "app_webview" + File.separator + "GPUCache");
    }

    private static void leaveWebViewLeftovers(Context app) throws Exception {
        // commit rather than apply, so the preferences are written before onCreate runs.
        app.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        File cache = gpuCache(app);
        // mkdirs returns false if the directory already exists, so the second call also asserts
        // that the previous onCreate removed it.
        assertTrue(cache.mkdirs());
        assertTrue(new File(cache, "data_0").createNewFile());
    }

    @Test
    @Config(application = CakeApplication.class)
    public void cakeAppClearsWebViewLeftoversOnceOnApi23To27() throws Exception {
        CakeApplication app = (CakeApplication) RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        // Forces API 26, inside the 23–27 range; the finally block restores the real level for
        // other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            leaveWebViewLeftovers(app);

            // Under the forced level, this onCreate must delete the GPUCache directory and empty
            // the WebView preferences.
            app.onCreate();
            assertFalse(gpuCache(app).exists());
            assertTrue(app.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).getAll().isEmpty());

            // Done once: later launches leave new files alone.
            leaveWebViewLeftovers(app);
            // A second onCreate must leave the newly written files in place, showing the cleanup
            // is remembered as done.
            app.onCreate();
            assertTrue(gpuCache(app).exists());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    @Config(application = CakeApplication.class)
    public void cakeAppLeavesWebViewAloneOutsideApi23To27AndNeverRunsTheNeteaseCleanUp() throws Exception {
        CakeApplication app = (CakeApplication) RuntimeEnvironment.getApplication();
        // SDK_INT is not overridden here, so onCreate must leave both the cache and the WebView
        // preferences in place.
        leaveWebViewLeftovers(app);
        // These two preference files show that the other cleanup never ran: the seeded value must
        // survive and the counter must stay 0.
        SharedPreferences shell = app.getSharedPreferences("yx_game_shell_pref", Context.MODE_PRIVATE);
        shell.edit().putString("k", "v").commit();

        app.onCreate();

        assertTrue(gpuCache(app).exists());
        assertFalse(app.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        // This build has no IAPNeteaseWrapper.
        assertEquals("v", shell.getString("k", ""));
        assertEquals(0, app.getSharedPreferences("netease_app_plugins_mfp", Context.MODE_PRIVATE)
                .getInt("plugins_delete", 0));
    }
}
