/*
 * Sets up Main and checks that its content view's first child is a UnityPlayer, that
 * UnityPlayer.currentActivity is Main, and that MiitHelper holds non-empty device ids. Other tests
 * check several routes through static helpers. Permission and activity results reach the helper
 * handed to UnityLoginImp. Clipboard text is read again on resume. UserDefaultHelper stores typed
 * values and converts or falls back on a wrong type. BuglyAgent calls reach CrashReport once the
 * main looper runs.
 */
package com.branozo.onesdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.branozo.onesdk.third.msa.MiitHelper;
import com.branozo.onesdk.utils.AndroidUtil;
import com.branozo.onesdk.utils.BuglyAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startsWithThePlayerAsContentAndReadsDeviceIds() {
        // A full setup is enough for the player to be in place and the ids to be read, without
        // idling the looper.
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(main, UnityPlayer.currentActivity);
        assertFalse(MiitHelper.getOAID().isEmpty());
        assertFalse(MiitHelper.getVAID().isEmpty());
        assertFalse(MiitHelper.getAAID().isEmpty());
    }

    @Test
    public void forwardsResultsToThePermissionHelperTheGameHandsIn() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        final int[] seen = new int[2];
        // The helper is static, so the finally block resets it to null and later tests never see
        // this one.
        UnityLoginImp.setPermissionHelper(new UnityLoginImp.PermissionHelper() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen[0] = requestCode;
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                seen[1] = requestCode;
            }
        });
        try {
            // The two request codes differ, 7 for permissions and 5 for the activity result, and
            // land in separate slots, so a swapped forward would fail.
            main.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
            Intent pick = new Intent(Intent.ACTION_PICK);
            main.startActivityForResult(pick, 5);
            // Delivering the result for the started intent runs Main's onActivityResult, which
            // hands requestCode 5 to the helper.
            shadowOf(main).receiveResult(pick, 0, null);
        } finally {
            UnityLoginImp.setPermissionHelper(null);
        }
        assertEquals(5, seen[0]);
        assertEquals(7, seen[1]);
    }

    @Test
    public void keepsTheClipboardTextOnResume() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text placed on the clipboard while Main runs is read by the pause and resume, which is
        // what stores it for AndroidUtil.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "CAKE-2026"));

        controller.pause().resume();

        assertEquals("CAKE-2026", AndroidUtil.getClipboardValue());
    }

    @Test
    public void userDefaultsRoundTripAndFallBackOnAWrongType() {
        // The activity is set up and not kept; the static helper calls below run after it exists.
        Robolectric.buildActivity(Main.class).setup();

        UserDefaultHelper.setBoolForKey("music", true);
        UserDefaultHelper.setIntegerForKey("coins", 42);
        UserDefaultHelper.setFloatForKey("volume", 0.5f);
        UserDefaultHelper.setDoubleForKey("speed", 1.25);
        UserDefaultHelper.setStringForKey("name", "Mia");
        assertTrue(UserDefaultHelper.getBoolForKey("music", false));
        assertEquals(42, UserDefaultHelper.getIntegerForKey("coins", 0));
        assertEquals(0.5f, UserDefaultHelper.getFloatForKey("volume", 0f), 0f);
        assertEquals(1.25, UserDefaultHelper.getDoubleForKey("speed", 0), 0);
        assertEquals("Mia", UserDefaultHelper.getStringForKey("name", ""));
        // A key never written gives back the default passed in.
        assertEquals(9, UserDefaultHelper.getIntegerForKey("missing", 9));

        // A boolean read of an int key counts a positive number as true; of a text key, false.
        assertTrue(UserDefaultHelper.getBoolForKey("coins", false));
        assertFalse(UserDefaultHelper.getBoolForKey("name", true));
        // The other getters fall back to the default.
        assertEquals(5, UserDefaultHelper.getIntegerForKey("name", 5));
        assertEquals("x", UserDefaultHelper.getStringForKey("coins", "x"));
    }

    @Test
    public void buglyCallsReachTheSdkOnTheUiThreadOnceThePlayerExists() {
        Robolectric.buildActivity(Main.class).setup();
        // Bugly's reports go to this machine, never out.
        CrashReport.setServerUrl("http://127.0.0.1:9/");

        // BuglyAgent posts its calls to the UI thread, so CrashReport shows the values only after
        // the main looper is idled.
        BuglyAgent.initCrashReport("cake-app-id", false);
        BuglyAgent.setUserId("player-1");
        BuglyAgent.setAppChannel("xiaomi");
        BuglyAgent.setAppVersion("1.2.3");
        // Takes a level, a tag and a message; this log line is not checked.
        BuglyAgent.log(2, "shop", "opened");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cake-app-id", CrashReport.getAppID());
        assertEquals("player-1", CrashReport.getUserId());
        assertEquals("xiaomi", CrashReport.getAppChannel());
        assertEquals("1.2.3", CrashReport.getAppVer());
    }
}
