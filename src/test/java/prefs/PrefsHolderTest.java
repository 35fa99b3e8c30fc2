/*
 * Checks that saving a practice record adds its points to the level and counts it in the training
 * statistics under the skill chosen by PrefsHolder.stage.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratenix.dictionarylibrary.training.TrainingSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHolderTest {
    @Test
    public void savedRecordsCountInLevelAndStats() {
        // The level may already hold points, so the test checks the increase.
        int level = PrefsHolder.getLevel();
        // Cleared so the assertion shows that save itself sets the flag.
        TrainingSession.statsChanged = false;
        PrefsHolder.stage = 4; // writing test
        // The arguments are total, right, wrong and points, as the assertions show: 8 = 6 + 2, and
        // 120 points go to the level.
        PrefsHolder.save(PrefsHolder.createRecord(8, 6, 2, 120));

        assertEquals(level + 120, PrefsHolder.getLevel());
        assertTrue(TrainingSession.statsChanged);
        TrainingSession stats = TrainingSession.getInstance();
        assertEquals(8, stats.getTotalCount());
        assertEquals(6, stats.getTotalRight());
        assertEquals(2, stats.getTotalWrong());
        assertEquals(8, stats.getWriting().getCount());
        assertEquals(6, stats.getWriting().getRight());
        assertEquals(2, stats.getWriting().getWrong());
        // Stage 4 counts only as writing; reading stays at 0.
        assertEquals(0, stats.getReading().getCount());

        PrefsHolder.stage = 7; // dictation
        PrefsHolder.save(PrefsHolder.createRecord(4, 1, 3, 60));
        assertEquals(4, stats.getListening().getCount());
        assertEquals(0, stats.getSpeaking().getCount());
        // Stage 7 counts as listening; the total adds across skills, 8 + 4 = 12, and the level
        // rises by 120 + 60 = 180.
        assertEquals(12, stats.getTotalCount());
        assertEquals(level + 180, PrefsHolder.getLevel());
    }
}
