// Stand-in for the ad SDK's rewarded ad, a plain unpaid ad service: no ad is fetched or drawn.
// A load hands back an ad on the main thread, or a load error when the ad unit id is empty;
// showing it reports the reward to the listener and then the close to the full-screen callback.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
  private FullScreenContentCallback callback;

  public static void load(Activity activity, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.isEmpty())
        loadCallback.onAdFailedToLoad(new LoadAdError());
      else
        loadCallback.onAdLoaded(new RewardedAd());
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  /**
   * This stub reports the reward and then the dismissal at once and never calls
   * onAdShowedFullScreenContent, unlike the real SDK, which shows the ad first.
   */
  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    listener.onUserEarnedReward(new RewardItem());
    if (callback != null)
      callback.onAdDismissedFullScreenContent();
  }
}
