// Stand-in for the ad SDK's load callback: the load failed, or the loaded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {
  public void onAdFailedToLoad(LoadAdError loadAdError) {
  }

  public void onAdLoaded(RewardedAd ad) {
  }
}
