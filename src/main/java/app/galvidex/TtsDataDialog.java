package app.galvidex;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import widgets.IconSymbol;

import popups.MessageDialog;

import utils.ResourceStrings;

import errors.ErrorReporter;

public class TtsDataDialog extends MessageDialog {

  public TtsDataDialog(Activity activity, String language) {
    super(activity.getApplicationContext(), 1);
    setCancelable(false);

    super.setTitle(ResourceStrings.getString(context, "missingVoiceData"));
    super.setMessage(
      ResourceStrings.getString(context, "missingVoiceDataMessage") +
        new Locale(language).getDisplayName()
    );
    super.setButtonText(ResourceStrings.getString(context, "installVoiceData"));
    super.setIcon(IconSymbol.Download);
    // The result is handled whichever button was chosen; only OK opens the installer.
    super.setListener((result)-> onInstallChoice(activity, result));
  }

  private void onInstallChoice(
    Activity activity,
    Result result
  ) {
    if (result == Result.OK) {
      try {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        activity.startActivity(intent);
      } catch (Exception ex) {
        showError(
          owner,
          "Error!",
          "Text-to-speech engine settings cannot open.");
        ErrorReporter.report(ex);
      }
    }
    // Finishes the activity on every outcome, including cancel and a failed install launch.
    activity.finish();
  }
}
