/*
 * Tracks the full-screen lifecycle of a shown rewarded ad. When the ad is shown, dismissed or
 * fails to show, it clears the owning dialog's rewardedAd, reached through the loader, so a used
 * ad is not kept. A show failure also displays the "rewardFail" toast.
 */
package app.galvidex;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util.ResourceStrings;

class RewardAdShowCallback extends FullScreenContentCallback {
  final RewardAdLoader loader;

  RewardAdShowCallback(RewardAdLoader loader) {
    this.loader = loader;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    loader.dialog.rewardedAd = null;
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    Toast.makeText(loader.dialog.context, ResourceStrings.getString(loader.dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
    loader.dialog.rewardedAd = null;
  }

  @Override
  public void onAdShowedFullScreenContent() {
    loader.dialog.rewardedAd = null;
  }
}
