// Stand-in for the Xiaomi ad mediation SDK (an ad service, not part of this project): the reward a watched video gives.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
