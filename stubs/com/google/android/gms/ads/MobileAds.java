// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served here): an ad
// loads at once when asked, and show() plays it later on the main looper, as the ad's own screen would.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
