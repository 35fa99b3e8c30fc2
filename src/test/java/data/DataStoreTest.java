/*
 * Robolectric tests for reading bundled lesson and word data. The data covers lesson files split
 * on '|', word records of the form id#lang=word|lang=word#example ids, example sentences, sentence
 * search and articles. The native language set on SessionManager decides which translation
 * readWord returns, and ids that aren't found give null.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.common.LessonFiles;
import app.practice.WritingItem;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsLessonFile() {
        // Lesson 0 has three '|'-separated parts and the second begins with id 1; lesson 99
        // returns null.
        String[] frags = LessonFiles.getInstance().read(context, 0).split("\\|");
        assertEquals(3, frags.length);
        assertEquals("1", frags[1].split(",")[0]);
        assertNull(LessonFiles.getInstance().read(context, 99));
    }

    @Test
    public void readsWordsAndSentences() {
        // Set first, because readWord pairs English with the native language; later switching to
        // "es" yields the Spanish record.
        SessionManager.getInstance().setNativeLanguage("de");
        WritingItem item = new WritingItem.WritingItemParser().parse(DataStore.readWord(context, "1"), "en");
        assertEquals("house", item.getLeftMeaning());
        assertEquals("Haus", item.getRightMeaning());
        assertEquals("en", item.getLanguage());
        // The record's last part holds example id 21, which getExample uses below.
        assertEquals("21", item.getKeywords()[0]);

        // Unknown ids are skipped rather than returned as null entries: three ids give two lines,
        // in request order.
        ArrayList<String> lines = DataStore.readWords(context, new String[]{"2", "99", "3"});
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("3#en=cat|de=Katze#"));

        assertEquals("Das Haus ist groß.", DataStore.getExample(context, "de", "21").getText());
        ArrayList<Sentence> found = DataStore.findSentences(context, "garden", "en", "de");
        assertEquals(2, found.size());
        // The article comes back with its trailing space.
        assertEquals("das ", DataStore.getArticle(context, "Haus"));

        SessionManager.getInstance().setNativeLanguage("es");
        assertEquals("1#en=house|es=casa#21", DataStore.readWord(context, "1"));
    }

    @Test
    public void missingIdsGiveNull() {
        assertNull(DataStore.readWord(context, "99"));
        assertNull(DataStore.getExample(context, "de", "99"));
        // An existing example id still gives null for a language with no sentences.
        assertNull(DataStore.getExample(context, "fr", "21"));
        assertNull(DataStore.getArticle(context, "house"));
    }
}
