/*
 * Receives the result of a rewarded-ad load started by RewardDialog and writes the loaded ad, or
 * null on failure, into the dialog's rewardedAd field. On failure it shows the "rewardFail" toast.
 * On success it attaches a RewardAdShowCallback, shows the ad over the given activity and routes
 * the earned reward to the dialog's RewardCallback. Either way it hides the progress bar and
 * dismisses the dialog. On success the dismiss runs right after show is requested, not after the
 * ad closes.
 */
package app.galvidex;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.ResourceStrings;

class RewardAdLoader extends RewardedAdLoadCallback {
  final RewardDialog dialog;
  final ProgressBar bar;
  final Activity activity;
  final RewardDialog.RewardCallback callback;

  RewardAdLoader(
    RewardDialog dialog,
    ProgressBar bar,
    Activity activity,
    RewardDialog.RewardCallback callback
  ) {
    this.dialog = dialog;
    this.bar = bar;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    dialog.rewardedAd = null;
    bar.setVisibility(View.GONE);
    Toast.makeText(dialog.context, ResourceStrings.getString(dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
    dialog.dismiss();
  }

  @Override
  public void onAdLoaded(RewardedAd ad) {
    dialog.rewardedAd = ad;
    dialog.rewardedAd.setFullScreenContentCallback(
      new RewardAdShowCallback(this)
    );
    if (dialog.rewardedAd != null)
      dialog.rewardedAd.show(
        activity,
        rewardItem -> notifyReward(callback, rewardItem)
      );

    else
      Toast.makeText(
        dialog.context,
        "The rewarded ad wasn't ready yet. Please try later.",
        Toast.LENGTH_LONG
      ).show();

    bar.setVisibility(View.GONE);
    dialog.dismiss();
  }

  /**
   * Ignores the RewardItem's own type and amount and always reports a fixed 1000 to the callback.
   */
  private static void notifyReward(RewardDialog.RewardCallback callback, RewardItem rewardItem) {
    callback.onReward(1000);
  }
}
