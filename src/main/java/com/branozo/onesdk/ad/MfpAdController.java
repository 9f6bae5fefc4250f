/*
 * Wraps a rewarded-video mediation ad SDK behind a singleton and reports init, load and show
 * outcomes to one AdvertisementListener. initAd must be called first: it stores the activity and
 * listener, starts asynchronous SDK init and builds the shared ad config. Loading and showing stay
 * inactive until the init success callback sets _adInited. Loaders and loaded ads are cached per
 * placement id in static maps. isReady starts a load when nothing is cached, loadAd posts the SDK
 * load to a Handler, and showAd takes the cached ad out of its map and posts its display.
 */
package com.branozo.onesdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public class MfpAdController {
    static String TAG = "MfpAdController";
    private static MfpAdController mfpAdController;
    private AdvertisementListener _advertisementListener;
    /**
     * Holds one loader per placement id, created lazily and reused across loads; because the map
     * is static, it is shared by every instance.
     */
    private static Map<String, MMAdRewardVideo> _rewardVideoAdLoader = new HashMap<String, MMAdRewardVideo>();
    /**
     * Holds loaded ads waiting to be shown, keyed by placement id; a load callback fills it and
     * showAd takes entries out.
     */
    private static Map<String, MMRewardVideoAd> _rewardVideoAd = new HashMap<String, MMRewardVideoAd>();
    private String adPlatform = "mfpad";
    private MMAdConfig adConfig = null;
    private Activity _activity;
    /**
     * Set true on video completion or reward and false on skip or error; onAdClosed reads it to
     * decide the reported result.
     */
    private boolean _bWatchComplete = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the controller; all
     * load and show work is posted there.
     */
    private Handler _handler = new Handler();
    /**
     * Static, and written only by the two init callbacks; isReady, loadAd and showAd all check it.
     */
    private static boolean _adInited = false;

    public static MfpAdController getInstance() {
        if (mfpAdController == null) {
            mfpAdController = new MfpAdController();
        }
        return mfpAdController;

    }



    public void initAd(Activity activity, String appid, String userId, AdvertisementListener listener) {
        _activity = activity;
        _advertisementListener = listener;
        MIMOAdSdkConfig.Builder builder = new MIMOAdSdkConfig.Builder();
        MIMOAdSdkConfig config = builder.setDebug(false).setStaging(false).build();
        // Init completes asynchronously, so calls to isReady, loadAd or showAd made before
        // onSuccess behave as if the SDK were not initialised.
        MiMoNewSdk.init(activity, appid, getAppName(activity), config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                _adInited = true;
                _advertisementListener.onInitResult(true, adPlatform);
            }

            @Override
            public void onFailed(int code) {
                // With _adInited false, load and show stay inactive.
                _adInited = false;
                MLog.d(TAG, "mediation config init failed: " + code);
                _advertisementListener.onInitResult(false, adPlatform);
            }
        });
        // init ad config
        adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "item";
        adConfig.userId = userId;
        adConfig.setRewardVideoActivity(activity);

    }

    /**
     * Returns true only when an ad for this placement is already cached. Otherwise it starts a
     * load and returns false, so polling this method both checks for an ad and fetches one.
     */
    public boolean isReady(final String placementId) {
        boolean bRet = false;
        if (_adInited) {
            final MMRewardVideoAd ad = getAdByPlacementId(placementId);
            if (ad != null) {
                bRet = true;
            } else {
                this.loadAd(placementId);
                bRet = false;
            }
        } else {
            bRet = false;
        }

        return bRet;
    }

    public void loadAd(final String placementId) {
        if (_adInited) {
            final MMRewardVideoAd ad = getAdByPlacementId(placementId);
            // Loads only when nothing is cached for the placement; a cached ad stays in place
            // until showAd takes it.
            if (ad == null) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MMAdRewardVideo adLoader = getAdLoaderByPlacementId(placementId);
                        adLoader.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                            @Override
                            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                                // Caching the ad here is what makes the next isReady call return
                                // true for this placement.
                                _rewardVideoAd.put(placementId, mmRewardVideoAd);
                                _advertisementListener.onLoadResult(true, adPlatform, "");
                            }

                            @Override
                            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                                // Falls back to a fixed message when the SDK supplies no error
                                // object.
                                _advertisementListener.onLoadResult(false, adPlatform, mmAdError == null ? "加载广告失败" : mmAdError.errorMessage);
                            }
                        });

                    }
                });
            }
        }
    }

    public void showAd(final String placementId) {
        if (_adInited) {
            // Removed so each loaded ad is shown at most once, even when showAd is called again
            // before this show runs; the next isReady call starts a fresh load.
            final MMRewardVideoAd mmRewardVideoAd = _rewardVideoAd.remove(placementId);
            if (mmRewardVideoAd != null) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before each show so that a previous show's completion cannot carry
                        // over into this one.
                        _bWatchComplete = false;
                        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            @Override
                            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                                _bWatchComplete = false;
                                _advertisementListener.onShowResult(false, adPlatform, mmAdError == null ? "播放失败" : mmAdError.errorMessage);
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                                // Either completion or a reward counts as watched; a later skip
                                // clears the flag again.
                                _bWatchComplete = true;
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                                _bWatchComplete = false;

                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                                _bWatchComplete = true;
                            }

                            @Override
                            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                                // Reports success only if completion or reward was seen before
                                // closing; for example, complete, then skip, then close reports
                                // false. The flag is then reset for the next show.
                                _advertisementListener.onShowResult(_bWatchComplete, adPlatform, "");
                                _bWatchComplete = false;
                            }
                        });
                        mmRewardVideoAd.showAd(_activity);
                    }
                });


            } else {
                // The same failure result is reported whether no ad is cached or init has not
                // succeeded.
                _advertisementListener.onShowResult(false, adPlatform, "广告未加载");
            }
        } else {
            _advertisementListener.onShowResult(false, adPlatform, "广告未加载");
        }

    }

    /**
     * The first time a placement is used, creates a loader against the Application of the stored
     * activity and calls its onCreate; this depends on initAd having set _activity.
     */
    private MMAdRewardVideo getAdLoaderByPlacementId(final String placementId) {
        MMAdRewardVideo adLoader = _rewardVideoAdLoader.get(placementId);
        if (adLoader == null) {
            adLoader = new MMAdRewardVideo(_activity.getApplication(), placementId);
            adLoader.onCreate();
            _rewardVideoAdLoader.put(placementId, adLoader);
        }

        return adLoader;
    }

    private MMRewardVideoAd getAdByPlacementId(final String placementId) {
        return _rewardVideoAd.get(placementId);
    }

    /**
     * Resolves the app label from its resource id; returns an empty string if the package lookup
     * throws NameNotFoundException.
     */
    private String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String name = "";

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return name;

    }
}
