/*
 * Tells the user that text-to-speech voice data for a language is missing and offers to install
 * it. The language code is turned into a readable name with Locale and appended to the message.
 * Whatever the user chooses, onInstallChoice finishes the activity afterward.
 */
package app.galvidex;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import app.controls.IconSymbol;

import app.dialogs.MessageDialog;

import app.util.ResourceStrings;

import app.common.Analytics;

public class TtsDataDialog extends MessageDialog {

  public TtsDataDialog(Activity activity, String language) {
    super(activity.getApplicationContext(), 1);
    setCancelable(false);

    super.setTitle(ResourceStrings.getString(context, "missingVoiceData"));
    super.setMessage(
      ResourceStrings.getString(context, "missingVoiceDataMessage") +
        new Locale(language).getDisplayName()
    );
    super.setPositiveText(ResourceStrings.getString(context, "installVoiceData"));
    super.setIcon(IconSymbol.Download);
    super.setOnResult((result)-> onInstallChoice(activity, result));
  }

  private void onInstallChoice(
    Activity activity,
    Result result
  ) {
    // Only the OK result launches the TTS engine's install-data action. If starting it throws, an
    // error message is shown and the exception is logged before the activity is finished.
    if (result == Result.OK) {
      try {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        activity.startActivity(intent);
      } catch (Exception ex) {
        showMessage(
          anchorView,
          "Error!",
          "Text-to-speech engine settings cannot open.");
        Analytics.logError(ex);
      }
    }
    activity.finish();
  }
}
