/*
 * Checks VoiceRecognizer and SpeechHelper in Robolectric: a recognition session is driven through
 * the shadow speech engine and the order of listener events is recorded, and the microphone
 * permission check is run before and after the grant. The error path is also checked on screen,
 * since the test listener passes each error code to SpeechHelper.showError and the window text is
 * then searched.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

    /**
     * setup() takes the activity through its start callbacks, and JUnit builds a new instance per
     * test, so each test gets its own activity and view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout view = new FrameLayout(activity);

    // the texts on the window of v
    static String texts(View v) {
        // Depth first: a TextView (and any subclass of it) gives its text plus a newline, a
        // ViewGroup gives its children's texts in child order, and any other view gives "".
        if (v instanceof TextView)
            return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void recognisesTextsAndErrors() {
        ArrayList<String> events = new ArrayList<>();
        VoiceRecognizer recognizer = new VoiceRecognizer(activity, Locale.ENGLISH, new VoiceRecognizer.Listener() {
            public void onStarted() { events.add("started"); }
            public void onStopped() { events.add("stopped"); }
            public void onResults(ArrayList texts) { events.add("results " + texts); }
            public void onError(int code) {
                events.add("error " + code);
                SpeechHelper.showError(activity, view, code);
            }
        });
        activity.setContentView(view);
        recognizer.start();
        // Runs whatever start() left queued on the main looper, so that the shadow's latest
        // recognizer and intent can be read.
        ShadowLooper.idleMainLooper();
        ShadowSpeechRecognizer engine = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Locale.ENGLISH reaches the recognizer intent as the bare tag "en", with no country part.
        assertEquals("en", engine.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("house", "mouse")));
        engine.triggerOnResults(heard);
        engine.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        recognizer.stop();
        // Pins the exact order of listener calls, "stopped" included; ERROR_NO_MATCH is reported
        // as its platform value 7.
        assertEquals(Arrays.asList("started", "stopped", "results [house, mouse]", "stopped", "error 7", "stopped"), events);
        // Searched from the root view, so text that showError adds anywhere in the activity's
        // window is found.
        assertTrue(texts(view.getRootView()).contains("Nothing was recognised."));

        recognizer.destroy();
        assertTrue(engine.isDestroyed());
    }

    @Test
    public void microphoneIsAskedForUntilGranted() {
        activity.setContentView(view);
        // Without RECORD_AUDIO the check returns false and asks for the permission; only the first
        // requested permission is compared.
        assertFalse(SpeechHelper.checkPermission(activity, view));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(SpeechHelper.checkPermission(activity, view));
    }
}
