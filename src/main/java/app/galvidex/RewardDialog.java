/*
 * Offers a rewarded video ad when the user lacks enough stars, with an optional button that opens
 * a purchase page. Tapping the positive button disables both buttons, shows a progress bar and
 * starts RewardedAd.load with the session's ad unit. RewardAdLoader then stores the ad in
 * rewardedAd, shows it, hides the bar and dismisses this dialog, and RewardAdShowCallback clears
 * rewardedAd again. The reward reaches the caller only through RewardCallback.onReward.
 */
package app.galvidex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;

import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.dialogs.MessageDialog;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

import session.SessionManager;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardDialog extends MessageDialog {
  /**
   * Package-visible so the loader and the show callback can set and clear it; it holds an ad only
   * between load and show.
   */
  RewardedAd rewardedAd;

  public RewardDialog(Activity owner, int neededStars, RewardCallback rewardCallback) {
    this(owner, neededStars, true, rewardCallback);
  }

  public RewardDialog(Activity owner, int neededStars, boolean showPreUp, RewardCallback rewardCallback) {
    super(owner.getApplicationContext());
    // When neededStars is 0, both the title and the needed-stars line are left out. For 5, the
    // message starts with the "neededStars" text, a space, "5" and a blank line, followed by the
    // standard text and the indented "*"-prefixed watch-ads note.
    setTitle(neededStars == 0 ? "" : ResourceStrings.getString(context, "inadequateStarsTitle"));
    setMessage(
      (neededStars == 0 ? "" : ResourceStrings.getString(context, "neededStars") + " " + neededStars + "\n\n")
        + ResourceStrings.getString(context, "inadequateStarsMessage")
        + "\n\n\t\t*" + ResourceStrings.getString(context, "watchAds")
    );
    setIcon(IconSymbol.Play);
    setPositiveText(ResourceStrings.getString(context, "showVideoAd"));

    if (showPreUp) {
      int px = DimenUtil.dpToPx(context, 10);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      );
      buttonParams.weight = 1;
      buttonParams.setMargins(px, px, px, 2 * px);

      SymbolButton btnPreUp = new SymbolButton(context);
      btnPreUp.setBackColor(ThemeColors.primary);
      btnPreUp.setFontColor(ThemeColors.getFontColor());
      btnPreUp.setText(ResourceStrings.getString(context, "preUpg"));
      btnPreUp.setSymbol(IconSymbol.MarketBasket);
      btnPreUp.setLayoutParams(buttonParams);
      btnPreUp.setOnClickListener(view -> openPage(owner, view));
      container.addView(btnPreUp);
    }

    primaryButton.setOnClickListener((view) -> showRewardedAd(owner, rewardCallback, view));
  }

  private void openPage(Activity owner, View view) {
    Intent intent = new Intent(context, owner.getClass());
    intent.putExtra("pageId", 32);
    intent.putExtra("optionsId", 0);
    owner.startActivity(intent);
  }

  private void showRewardedAd(Activity owner, RewardCallback rewardCallback, View view) {
    // temporary progress bar
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    progressBar.setVisibility(View.GONE);
    progressBar.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    ));
    progressBar.getIndeterminateDrawable().setColorFilter(
      new LightingColorFilter(ThemeColors.primary, ThemeColors.highlight)
    );
    // A new bar is added to the container on every call. Disabling both buttons next keeps the
    // user from pressing either one while a load is pending.
    container.addView(progressBar);

    // loading the rewarded ad
    primaryButton.setEnabled(false);
    secondaryButton.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
    AdRequest adRequest = new AdRequest.Builder().build();
    String adUnit = SessionManager.getInstance().getAdUnitId();
    RewardedAd.load(owner, adUnit, adRequest,
      new RewardAdLoader(
        this,
        progressBar,
        owner,
        rewardCallback
      ));
  }


  public interface RewardCallback {
    void onReward(int stars);
  }
}
