/*
 * Wraps one platform SpeechRecognizer and passes its callbacks on to a Listener. The recognizer is
 * made on the first start() and kept until destroy(). Each start() begins a free-form listening
 * session in the given locale and reports onStarted. A session ends by stop(), onResults or
 * onError, and each of these reports onStopped first, before any texts or error code. Only results
 * and errors are passed on; the other recognition callbacks do nothing.
 */
package voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech recognition in one language: start() listens once; the texts heard, or the error, end it.
 */
public class VoiceRecognizer implements RecognitionListener {

    public interface Listener {
        void onStarted();

        void onStopped();

        void onResults(ArrayList texts);

        void onError(int code);
    }

    private final Context context;
    private final Locale locale;
    private final Listener listener;
    /**
     * Null before the first start() and again after destroy(), so a start() after destroy() builds
     * and registers a new recognizer.
     */
    private SpeechRecognizer recognizer;

    public VoiceRecognizer(Context context, Locale locale, Listener listener) {
        this.context = context;
        this.locale = locale;
        this.listener = listener;
    }

    public void start() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        // The locale goes as a BCP 47 tag; for example, new Locale("en") is sent as "en".
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag()));
        listener.onStarted();
    }

    public void stop() {
        if (recognizer != null)
            recognizer.cancel();
        // onStopped is reported even when no recognizer was ever made, so a caller's stop always
        // ends in that callback.
        listener.onStopped();
    }

    public void destroy() {
        if (recognizer != null)
            recognizer.destroy();
        recognizer = null;
    }

    @Override
    public void onResults(Bundle results) {
        listener.onStopped();
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A bundle without the results list gives the listener an empty list, never null.
        listener.onResults(texts != null ? texts : new ArrayList<String>());
    }

    @Override
    public void onError(int error) {
        listener.onStopped();
        listener.onError(error);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
