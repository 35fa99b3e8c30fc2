/*
 * Robolectric tests for the word database. One test runs the installer, waits for its main-thread
 * callback and then queries the installed lesson words through DictionaryDatabase.getInstance. The
 * other inserts a word, updates it and checks that lookups by first language, first word and list
 * id follow the change.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installsLessonWords() throws InterruptedException {
        // Holds the flag passed to the install callback; an empty list means the callback has not
        // run yet.
        ArrayList<Boolean> results = new ArrayList<>();
        DatabaseInstaller.install(context, done -> {
            // The callback is required to arrive on the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(done);
        });
        // Polls up to 200 times at 20 ms, about four seconds, idling the main looper each round so
        // posted callbacks can run, and stops once a result arrives.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the callback never ran, get(0) throws, so a timeout fails here as well.
        assertEquals(Boolean.TRUE, results.get(0));

        DictionaryDatabase db = DictionaryDatabase.getInstance(context);
        assertEquals("Haus", db.findWord("en", "house", 0).getSecondWord());
        assertEquals("Tisch", db.findWord("en", "table", 0).getSecondWord());
        assertArrayEquals(new String[]{"en", "de"}, db.getLanguages());
        assertNull(db.findWord("en", "unicorn", 0));
        // Lookup is keyed on the first language: the English word is not found under "de".
        assertNull(db.findWord("de", "house", 0));
    }

    @Test
    public void insertsAndUpdatesWords() {
        DictionaryDatabase db = DictionaryDatabase.getInstance(context);
        Word word = new Word();
        word.setFirstLang("en");
        word.setSecondLang("de");
        word.setFirstWord("lamp");
        word.setSecondWord("Lampe");
        word.setListId(3);
        db.insertWord(word);

        // The word is found with the list id it was inserted with, 3.
        Word found = db.findWord("en", "lamp", 3);
        assertEquals("Lampe", found.getSecondWord());
        assertFalse(found.isFavorite());
        found.setFavorite(true);
        found.setListId(4);
        found.setSecondWord("Leuchte");
        db.updateWord(found);

        // After the update moves the word to list 4, list 3 no longer finds it.
        assertNull(db.findWord("en", "lamp", 3));
        Word again = db.findWord("en", "lamp", 4);
        assertTrue(again.isFavorite());
        assertEquals("Leuchte", again.getSecondWord());
        // The same id shows the row was changed in place rather than copied.
        assertEquals(found.getId(), again.getId());
    }
}
