// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project): a placement's loader. Every load hands back
// one ad for its placement.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String mPlacementId;
    private boolean mCreated = false;

    public MMAdRewardVideo(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void onCreate() {
        mCreated = true;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (!mCreated) {
            listener.onRewardVideoAdLoadError(new MMAdError(-1, "loader not created"));
            return;
        }
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(mPlacementId, config));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
