package voice;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Answers the setup's engine and voice-data checks from the engine that Speaker opened.
 */
public final class TtsHelper {

    private TtsHelper() {
    }

    // TextToSpeech.LANG_MISSING_DATA (= ERROR) when the engine failed to start or lacks the data.
    public static int getStatus() {
        return Speaker.status;
    }

    public static boolean hasEngine() {
        // False before open() and after reset().
        return Speaker.tts != null && !Speaker.tts.getEngines().isEmpty();
    }

    // Engines know Norwegian as "nb" and Tagalog as "fil".
    public static String getVoiceCode(String code) {
        return "no".equals(code) ? "nb" : "tl".equals(code) ? "fil" : code;
    }

    // Whether each voice is installed; null while no engine is ready.
    public static Boolean[] getVoiceSupport(String source, String target) {
        // Compared with TRUE so that both null (starting) and false (failed) give null.
        if (Speaker.ready != Boolean.TRUE)
            return null;
        // Index 0 is the source, 1 the target; codes of 0 and above count as installed.
        return new Boolean[] { availability(source) >= 0, availability(target) >= 0 };
    }

    public static boolean isDownloadable(String code) {
        // Only LANG_MISSING_DATA counts: the engine knows the language but lacks its data.
        return Speaker.ready == Boolean.TRUE && availability(code) == TextToSpeech.LANG_MISSING_DATA;
    }

    // Closes the engine so that the next speech opens and checks it again.
    public static void reset() {
        if (Speaker.tts != null)
            Speaker.tts.shutdown();
        Speaker.tts = null;
        Speaker.ready = null;
        // Status goes back to SUCCESS, so getStatus reports no error until the next engine reports
        // its own.
        Speaker.status = TextToSpeech.SUCCESS;
    }

    private static int availability(String code) {
        return Speaker.tts.isLanguageAvailable(new Locale(code));
    }
}
