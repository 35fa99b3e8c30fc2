package app.galvidex;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import j4.b_2;
import j4.c_2;
import j4.d_2;

import p3.m_2;

import app.util.ResourceStrings;

class RewardAdLoader extends d_2 {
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
  public void a(m_2 loadAdError) {
    // Clears the stored ad, hides the progress bar and closes the dialog after reporting the
    // failure.
    dialog.rewardedAd = null;
    bar.setVisibility(View.GONE);
    Toast.makeText(dialog.context, ResourceStrings.getString(dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
    dialog.dismiss();
  }

  @Override
  public void b(Object ad) {
    onAdLoaded((c_2) ad);
  }

  /**
   * Registers the show callback before showing the ad, so it receives the ad's events.
   */
  public void onAdLoaded(c_2 ad) {
    dialog.rewardedAd = ad;
    dialog.rewardedAd.c(
      new RewardAdShowCallback(this)
    );
    if (dialog.rewardedAd != null)
      dialog.rewardedAd.d(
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

  private static void notifyReward(RewardDialog.RewardCallback callback, b_2 rewardItem) {
    // Every reward gives a fixed 1000 stars; the reward item is ignored.
    callback.onReward(1000);
  }
}
