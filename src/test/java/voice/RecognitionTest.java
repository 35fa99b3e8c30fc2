package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void recognisesTextsAndErrors() {
        ArrayList<String> events = new ArrayList<>();
        VoiceRecognizer recognizer = new VoiceRecognizer(activity, Locale.ENGLISH, new VoiceRecognizer.Listener() {
            public void onStarted() { events.add("started"); }
            public void onStopped() { events.add("stopped"); }
            public void onResults(ArrayList texts) { events.add("results " + texts); }
            public void onError(int code) { events.add("error " + code); }
        });
        recognizer.start();
        ShadowLooper.idleMainLooper();
        ShadowSpeechRecognizer engine = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en", engine.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("house", "mouse")));
        engine.triggerOnResults(heard);
        engine.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        recognizer.stop();
        assertEquals(Arrays.asList("started", "stopped", "results [house, mouse]", "stopped", "error 7", "stopped"), events);

        recognizer.destroy();
        assertTrue(engine.isDestroyed());
    }
}
