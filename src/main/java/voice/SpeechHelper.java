/*
 * Checks the microphone permission and turns speech recognition error codes into toasts.
 * checkPermission returns true when RECORD_AUDIO is granted. Otherwise it asks for the permission
 * and returns false. showError sorts each error code into one of four string resource names and
 * shows that text with a warning icon. A permission error shows no message and goes back through
 * checkPermission instead.
 */
package voice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;
import android.view.View;

import app.controls.IconSymbol;
import app.dialogs.MessageToast;
import app.util.ResourceStrings;

public final class SpeechHelper {

    private SpeechHelper() {
    }

    // True when the microphone may be used; otherwise asks for it, so that the next try can start.
    public static boolean checkPermission(Activity activity, View view) {
        String permission = Manifest.permission.RECORD_AUDIO;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // This is true after the user has refused once without choosing never to be asked again,
        // so the explaining toast only comes with a repeat request.
        if (activity.shouldShowRequestPermissionRationale(permission))
            MessageToast.showWithIcon(view, ResourceStrings.getString(activity, "micPermission"), IconSymbol.Microphone);
        // The request is sent whether or not the toast showed. Its answer arrives later in the
        // activity's permission callback under request code 1, so this call can only report false.
        activity.requestPermissions(new String[] { permission }, 1);
        return false;
    }

    // Explains a SpeechRecognizer error code.
    public static void showError(Activity activity, View view, int code) {
        String name;
        switch (code) {
        // A missing permission gets a new request and no error text, because checkPermission
        // already shows any explanation.
        case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
            checkPermission(activity, view);
            return;
        case SpeechRecognizer.ERROR_NO_MATCH:
        case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
            name = "recognitionNoMatch";
            break;
        case SpeechRecognizer.ERROR_NETWORK:
        case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
        case SpeechRecognizer.ERROR_SERVER:
        case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
            name = "recognitionNetwork";
            break;
        case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
        case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
            name = "recognitionLanguage";
            break;
        // Any code not listed, including codes added to the platform later, falls back to the
        // general failure text.
        default:
            name = "recognitionFailed";
        }
        MessageToast.showWithIcon(view, ResourceStrings.getString(activity, name), IconSymbol.Exclamation);
    }
}
