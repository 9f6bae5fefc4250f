// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project): what an ad load asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private Activity mRewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        mRewardVideoActivity = activity;
    }
}
