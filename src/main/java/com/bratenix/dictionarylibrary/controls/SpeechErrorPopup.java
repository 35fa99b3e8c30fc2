package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.view.View;

import app.dialogs.MessageDialog;
import app.galvidex.TtsDataDialog;
import app.util.ResourceStrings;
import voice.Speaker;

/**
 * Tells of a failed speech; missing voice data leads to its install dialog.
 */
public final class SpeechErrorPopup {

    private SpeechErrorPopup() {
    }

    public static void show(View view, Activity activity, Speaker.Result result) {
        if (result.getStatus() == Speaker.Status.MISSING_DATA) {
            new TtsDataDialog(activity, result.getLanguage()).show(view);
            return;
        }
        MessageDialog.showMessage(view, ResourceStrings.getString(activity, "speechError"),
                ResourceStrings.getString(activity, result.getStatus() == Speaker.Status.NOT_SUPPORTED
                        ? "speechNotSupported" : "speechFailed"));
    }
}
