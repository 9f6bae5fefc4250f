/*
 * Runs the MfpAdManager singleton through onCreate, initAd, readiness checks and shows on a fresh
 * activity, and records every load and show result the game listener gets in one string. Load
 * results and successful shows arrive only after the main looper is idled. A show with nothing
 * loaded reports at once. A failed init is seen only in the log under the manager's tag.
 */
package com.branozo.onesdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.branozo.onesdk.unity.IUnityAdvertisement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MfpAdManagerTest {

    private final StringBuilder results = new StringBuilder();

    /**
     * Each result is written as kind, flag and message with no separator between the last two; the
     * expected "load:true " shows the success message is an empty string, since a null would
     * append "null".
     */
    private final IUnityAdvertisement game = new IUnityAdvertisement() {
        @Override
        public void onLoadResult(boolean success, String errMsg) {
            results.append("load:").append(success).append(errMsg).append(' ');
        }

        @Override
        public void onShowResult(boolean success, String errMsg) {
            results.append("show:").append(success).append(errMsg).append(' ');
        }
    };

    /**
     * onCreate hands over the activity and listener before initAd, the order both tests use.
     */
    private MfpAdManager startAds(String appId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MfpAdManager ads = MfpAdManager.getInstance();
        ads.onCreate(activity, game);
        ads.initAd(appId, "player-1");
        return ads;
    }

    @Test
    public void aRewardedVideoIsLoadedShownAndUsedUp() {
        MfpAdManager ads = startAds("2882303761");

        // The first check finds nothing loaded and starts a load, whose result appears only after
        // idling.
        assertFalse(ads.isReady("reward_1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("load:true ", results.toString());
        assertTrue(ads.isReady("reward_1"));

        // A second show before the first one runs finds the ad already taken.
        ads.showAd("reward_1");
        // In the expected log the failure comes before the success, so the second show reports at
        // once while the first reports only when the looper runs.
        ads.showAd("reward_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("load:true show:false广告未加载 show:true ", results.toString());

        // Used up: the next check starts a new load.
        assertFalse(ads.isReady("reward_1"));

        // Nothing loaded for this placement: the failure comes at once.
        ads.showAd("reward_2");
        assertTrue(results.toString().endsWith("show:false广告未加载 "));
    }

    @Test
    public void aFailedInitIsReportedAsAFailure() {
        // An empty app id makes init fail; the manager logs that result and no placement becomes
        // ready.
        MfpAdManager ads = startAds("");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MfpAdManager");
        assertEquals("init platform:mfpad, result:false", logs.get(logs.size() - 1).msg);
        assertFalse(ads.isReady("reward_1"));
    }
}
