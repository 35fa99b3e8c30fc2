/*
 * Sells one extra word list for PRICE stars through a confirm dialog. On OK with enough stars, it
 * spends them, shows the stars popup, adds a list through DictionaryManager and marks itself
 * unlocked. With too few stars, it opens a RewardDialog whose reward stars are added to the
 * balance. After any result, the closed listener, if one is set, hears whether the reward path was
 * taken.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;

import app.controls.IconSymbol;
import app.dialogs.MessageDialog;
import app.galvidex.RewardDialog;
import app.galvidex.StarRatingView;
import app.util.ResourceStrings;
import app.util.StarCounts;

/**
 * Offers a new word list for stars. With too few stars it closes and offers the reward video
 * instead; that path reports itself to the closed listener as the chooser.
 */
class UnlockDialog extends MessageDialog {
    static final int PRICE = 500;
    private final Activity activity;
    private boolean unlocked;
    private OnClosed onClosed;

    interface OnClosed {
        void onClosed(boolean chooser);
    }

    UnlockDialog(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        setIcon(IconSymbol.ListBullet);
        setTitle(ResourceStrings.getString(context, "addListTitle"));
        setMessage(ResourceStrings.getString(context, "neededStars") + " " + PRICE);
        setPositiveText(ResourceStrings.getString(context, "unlock"));
        setOnResult(result -> onResult(result));
    }

    private void onResult(Result result) {
        boolean chooser = false;
        if (result == Result.OK) {
            // unlocked becomes true only on this branch, so isUnlocked() stays false after a
            // cancel or the reward path.
            if (StarCounts.getStarsCount() >= PRICE) {
                StarCounts.spend(PRICE);
                StarRatingView.showStarsPopup(anchorView);
                DictionaryManager.getInstance().addList();
                unlocked = true;
            } else {
                chooser = true;
                // On this path reward stars are only added to the balance; no list is added.
                new RewardDialog(activity, PRICE, stars -> {
                    StarCounts.addReward(stars);
                    StarRatingView.showStarsPopup(anchorView);
                }).show(anchorView);
            }
        }
        // This runs for every result, including a cancel, where chooser stays false.
        if (onClosed != null)
            onClosed.onClosed(chooser);
    }

    boolean isUnlocked() {
        return unlocked;
    }

    void setOnClosed(OnClosed onClosed) {
        this.onClosed = onClosed;
    }
}
