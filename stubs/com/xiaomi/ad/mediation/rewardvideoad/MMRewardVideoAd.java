// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project): one loaded ad. Showing it plays through at
// once: shown, video complete, reward, closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final String mPlacementId;
    private final MMAdConfig mConfig;
    private RewardVideoAdInteractionListener mListener;
    private boolean mShown = false;

    MMRewardVideoAd(String placementId, MMAdConfig config) {
        mPlacementId = placementId;
        mConfig = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        if (mListener == null) {
            return;
        }
        if (mShown || activity == null || activity.isFinishing()) {
            mListener.onAdError(this, new MMAdError(-2, "ad " + mPlacementId + " cannot be shown"));
            return;
        }
        mShown = true;
        mListener.onAdShown(this);
        mListener.onAdVideoComplete(this);
        mListener.onAdReward(this, new MMAdReward(mConfig.rewardName, mConfig.rewardCount));
        mListener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
