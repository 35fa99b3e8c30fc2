/*
 * Tests Speaker and TtsHelper around one shared text-to-speech engine, plus how SpeechErrorPopup
 * words speech results. Speaker.open creates the engine, its init callback is fired by hand with a
 * chosen status, and Speaker.speak then reports a Status. TtsHelper answers voice and engine
 * questions from that same open engine, so it must be reset after each test.
 */
package voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.FrameLayout;

import com.bratenix.dictionarylibrary.controls.SpeechErrorPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Shuts the shared engine down and clears its state; without this, one test's engine would
        // carry into the next.
        TtsHelper.reset();
    }

    /**
     * Fires init by hand with the given status, so each test decides whether the engine came up.
     */
    private ShadowTextToSpeech openEngine(int initStatus) {
        Speaker.open(context, "en");
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(initStatus);
        return engine;
    }

    @Test
    public void speaksOnlyOnceOpened() {
        // Speaking before any open reports NOT_OPENED rather than failing.
        assertEquals(Speaker.Status.NOT_OPENED, Speaker.speak("house", "en", 0.4f).getStatus());
        // Only languages added to the shadow count as available, so English must be added before
        // opening.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech engine = openEngine(TextToSpeech.SUCCESS);

        assertEquals(Speaker.Status.SUCCESS, Speaker.speak("house", "en", 0.4f).getStatus());
        assertEquals("house", engine.getLastSpokenText());
        // The framework stores the speech rate as a whole percentage under "rate": 0.4f × 100 =
        // 40.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(40, params.getInt("rate"));
        // the engine has no Spanish voice
        assertEquals(Speaker.Status.NOT_SUPPORTED, Speaker.speak("casa", "es", 1f).getStatus());
    }

    @Test
    public void speechErrorsAreExplainedOrLeadToVoiceData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        openEngine(TextToSpeech.SUCCESS);

        // A NOT_SUPPORTED result is shown as the engine not speaking the language.
        SpeechErrorPopup.show(view, activity, Speaker.speak("casa", "es", 1f));
        assertTrue(RecognitionTest.texts(view.getRootView()).contains("does not speak this language"));
        // A hand-made MISSING_DATA result names the language by display name: "de" becomes German.
        SpeechErrorPopup.show(view, activity, new Speaker.Result(Speaker.Status.MISSING_DATA, "de"));
        assertTrue(RecognitionTest.texts(view.getRootView()).contains("Voice data is not installed for German"));
    }

    @Test
    public void engineChecksFollowTheOpenedEngine() {
        // Codes are mapped for the voice engine: "no" to "nb", "tl" to "fil"; any other code is
        // kept as is.
        assertEquals("nb", TtsHelper.getVoiceCode("no"));
        assertEquals("fil", TtsHelper.getVoiceCode("tl"));
        assertEquals("de", TtsHelper.getVoiceCode("de"));
        // Before an engine is open there is no answer at all, null rather than all false.
        assertNull(TtsHelper.getVoiceSupport("en", "de"));

        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech engine = openEngine(TextToSpeech.SUCCESS);
        assertTrue(TtsHelper.getStatus() >= TextToSpeech.LANG_AVAILABLE);
        // One entry per argument, in order: English was added to the shadow, German was not.
        assertArrayEquals(new Boolean[] { true, false }, TtsHelper.getVoiceSupport("en", "de"));
        assertEquals(false, TtsHelper.isDownloadable("de"));
        // hasEngine follows what the package manager resolves for the text-to-speech service
        // intent, so it turns true only after such a service is registered.
        assertEquals(false, TtsHelper.hasEngine());
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.tts";
        service.serviceInfo.name = "Engine";
        service.serviceInfo.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), service);
        assertTrue(TtsHelper.hasEngine());

        // After reset, the old engine is shut down, voice support is unknown again and speaking
        // reports NOT_OPENED.
        TtsHelper.reset();
        assertTrue(engine.isShutdown());
        assertNull(TtsHelper.getVoiceSupport("en", "de"));
        assertEquals(Speaker.Status.NOT_OPENED, Speaker.speak("house", "en", 1f).getStatus());
    }

    @Test
    public void failedEngineReportsMissingDataAndSpeaksNothing() {
        // A failed init is reported as LANG_MISSING_DATA, with no engine and no voice support.
        openEngine(TextToSpeech.ERROR);
        assertEquals(TextToSpeech.LANG_MISSING_DATA, TtsHelper.getStatus());
        assertEquals(false, TtsHelper.hasEngine());
        assertNull(TtsHelper.getVoiceSupport("en", "de"));
        // opening again keeps the failed engine, so the error shows instead of a retry loop
        Speaker.open(context, "en");
        assertEquals(Speaker.Status.ERROR, Speaker.speak("house", "en", 1f).getStatus());
    }
}
