package app.galvidex;

import android.widget.Toast;

import p3.b_2;
import p3.l_2;

import app.util.ResourceStrings;

class RewardAdShowCallback extends l_2 {
  final RewardAdLoader loader;

  RewardAdShowCallback(RewardAdLoader loader) {
    this.loader = loader;
  }

  /**
   * Each of these events clears the dialog's stored ad.
   */
  @Override
  public void b() {
    loader.dialog.rewardedAd = null;
  }

  @Override
  public void c(b_2 adError) {
    Toast.makeText(loader.dialog.context, ResourceStrings.getString(loader.dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
    loader.dialog.rewardedAd = null;
  }

  @Override
  public void e() {
    loader.dialog.rewardedAd = null;
  }
}
