// Stand-in for the ad SDK's full-screen callback: the ad closed, it failed to show, it showed.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void onAdShowedFullScreenContent() {
  }
}
