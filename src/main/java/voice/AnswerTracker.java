package voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * A short sound for each answer: a rising one when right, a low one when wrong.
 */
public class AnswerTracker {

    /**
     * Made on the first answer and dropped by release().
     */
    private ToneGenerator tones;

    public AnswerTracker(Context context) {
    }

    // The tones are made again after a release, as after a pause.
    public void onAnswer(boolean correct) {
        if (tones == null)
            tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
        // A 200 ms tone at volume 60 of 100 on the music stream.
        tones.startTone(correct ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 200);
    }

    public void release() {
        if (tones != null)
            tones.release();
        // Cleared so that the next onAnswer builds a new generator.
        tones = null;
    }
}
