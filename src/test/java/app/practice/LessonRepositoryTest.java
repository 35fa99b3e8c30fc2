/*
 * Checks that LessonRepository.find(1) first gives an unstarted lesson at stage 0 titled Lesson 2,
 * that save keeps a changed stage and started flag for a later find through a fresh get, and that
 * lesson 0 stays at stage 0.
 */
package app.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonRepositoryTest {
    @Test
    public void keepsLessonState() {
        Context context = RuntimeEnvironment.getApplication();
        // Index 1 gives the title Lesson 2, so find takes a zero-based index.
        LessonItem lesson = LessonRepository.get(context).find(1);
        assertEquals(0, lesson.getStage());
        assertFalse(lesson.isStarted());
        assertEquals("Lesson 2", lesson.getTitle());

        lesson.setStage(4);
        lesson.setStarted(true);
        LessonRepository.get(context).save(lesson);

        LessonItem again = LessonRepository.get(context).find(1);
        assertEquals(4, again.getStage());
        assertTrue(again.isStarted());
        assertEquals(0, LessonRepository.get(context).find(0).getStage());
    }
}
