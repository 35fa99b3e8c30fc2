package voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Text to speech over one shared engine. Nothing is spoken before open() and the engine's init.
 */
public final class Speaker {

    public enum Status { SUCCESS, NOT_OPENED, MISSING_DATA, NOT_SUPPORTED, ERROR }

    public static final class Result {
        private final Status status;
        private final String language;

        Result(Status status, String language) {
            this.status = status;
            this.language = language;
        }

        public Status getStatus() {
            return status;
        }

        public String getLanguage() {
            return language;
        }
    }

    /**
     * These fields are shared with TtsHelper, which reads them and resets them.
     */
    static TextToSpeech tts;
    // null while the engine starts, then whether it started
    static Boolean ready;
    // init error, or the opened language's availability, as TtsHelper.getStatus reports it
    static int status = TextToSpeech.SUCCESS;

    private Speaker() {
    }

    // Does nothing while an engine is open or starting.
    public static void open(Context context, String lang) {
        // A second open with another language keeps the first engine; speak() sets the language on
        // every call.
        if (tts != null)
            return;
        tts = new TextToSpeech(context.getApplicationContext(), initStatus -> {
            // On success, status holds setLanguage's availability code, which is negative when the
            // language is missing or unsupported.
            status = initStatus != TextToSpeech.SUCCESS ? initStatus : tts.setLanguage(getLocale(lang));
            ready = initStatus == TextToSpeech.SUCCESS;
        });
    }

    public static Result speak(String text, String lang, float rate) {
        // null means open() was not called or the engine is still starting.
        if (ready == null)
            return new Result(Status.NOT_OPENED, lang);
        if (!ready)
            return new Result(Status.ERROR, lang);
        int availability = tts.setLanguage(getLocale(lang));
        // Negative codes mean the language can't be spoken; 0 and above are usable.
        if (availability < 0)
            return new Result(availability == TextToSpeech.LANG_MISSING_DATA ? Status.MISSING_DATA : Status.NOT_SUPPORTED, lang);
        tts.setSpeechRate(rate);
        // QUEUE_FLUSH drops anything still being spoken; the text also serves as the utterance id.
        return new Result(tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text) == TextToSpeech.SUCCESS
                ? Status.SUCCESS : Status.ERROR, lang);
    }

    public static Locale getLocale(String lang) {
        return new Locale(TtsHelper.getVoiceCode(lang));
    }
}
