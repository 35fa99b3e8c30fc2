/*
 * Checks that TrainingSnapshot.capture copies the primary, secondary and course ids from the
 * DictionaryManager singleton, the TextSizes user level and the mode it is given, and shows which
 * fields decide sameAs and isUnset.
 */
package app.galvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratenix.dictionarylibrary.training.DictionaryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.TextSizes;

@RunWith(RobolectricTestRunner.class)
public class TrainingSnapshotTest {
    @Test
    public void capturesTheDictionaryState() {
        // capture reads the level at call time, so it is set first; getLevel must then return 5.
        TextSizes.setUserLevel(5);
        TrainingSnapshot snapshot = TrainingSnapshot.capture(2);
        DictionaryManager manager = DictionaryManager.getInstance();
        assertEquals(manager.getPrimary().getId(), snapshot.getPrimaryId());
        assertEquals(manager.getSecondaryId(), snapshot.getSecondaryId());
        assertEquals(manager.getCourseId(), snapshot.getCourseId());
        assertEquals(5, snapshot.getLevel());
        assertEquals(2, snapshot.getMode());
        assertFalse(snapshot.isUnset());

        // A capture with mode 3 still matches one with mode 2, so sameAs does not compare the
        // mode, but a changed index breaks the match.
        TrainingSnapshot other = TrainingSnapshot.capture(3);
        assertTrue(snapshot.sameAs(other));
        other.setIndex(1);
        assertFalse(snapshot.sameAs(other));

        // A new snapshot counts as unset; started alone or index 4 alone is enough to make it set.
        TrainingSnapshot empty = new TrainingSnapshot();
        assertTrue(empty.isUnset());
        empty.setStarted(true);
        assertFalse(empty.isUnset());
        empty.setStarted(false);
        empty.setIndex(4);
        assertFalse(empty.isUnset());
    }
}
