/*
 * Tests three voice feedback parts. AnswerTracker plays an acknowledge tone for a right answer and
 * a negative tone for a wrong one, and still plays after release. HintProvider returns
 * pronunciation hints from an asset for supported languages, and ListenButton switches between
 * normal and slow speech on successive clicks.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.ToneGenerator;

import com.bratenix.dictionarylibrary.controls.ListenButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void answersSoundRightOrWrongAlsoAfterARelease() {
        AnswerTracker tracker = new AnswerTracker(RuntimeEnvironment.getApplication());
        tracker.onAnswer(true);
        tracker.onAnswer(false);
        // After release the next answer still sounds, which makes three tones in total.
        tracker.release();
        tracker.onAnswer(true);
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(1).type());
    }

    @Test
    public void hintsComeFromTheLanguagesAsset() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(HintProvider.isSupported("en"));
        assertFalse(HintProvider.isSupported("de"));
        assertEquals("/haʊs/", HintProvider.getHint(context, "House", "en"));
        // A phrase with no entry gives null rather than an empty hint.
        assertNull(HintProvider.getHint(context, "zebra crossing", "en"));
    }

    @Test
    public void listenButtonAlternatesNormalAndSlowSpeech() {
        ListenButton button = new ListenButton(RuntimeEnvironment.getApplication());
        ArrayList<Boolean> slow = new ArrayList<>();
        // Each click reports whether slow speech is wanted: three clicks give false, true, false.
        button.setOnListenRequested(slow::add);
        button.performClick();
        button.performClick();
        button.performClick();
        assertEquals(Arrays.asList(false, true, false), slow);
    }
}
