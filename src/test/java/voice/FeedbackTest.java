package voice;

import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void answersSoundRightOrWrongUntilReleased() {
        AnswerTracker tracker = new AnswerTracker(RuntimeEnvironment.getApplication());
        tracker.onAnswer(true);
        tracker.onAnswer(false);
        tracker.release();
        tracker.onAnswer(true);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(1).type());
    }
}
