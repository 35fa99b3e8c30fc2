/*
 * Keeps the user's word pairs in one SQLite table, "words", through a single helper per
 * application context. Callers look up a pair by its first language, first word and list, then
 * insert it when it is absent or update it by id. values() maps a Word onto the columns that both
 * writes share. getLanguages() reads the language order from a stored row, and falls back to the
 * session's source and target codes while the table is empty.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import session.SessionManager;

/** The user's dictionary: words in lists, stored in SQLite. */
public class DictionaryDatabase extends SQLiteOpenHelper {
    private static DictionaryDatabase instance;
    private final Context context;

    private DictionaryDatabase(Context context) {
        super(context, "dictionary.db", null, 1);
        this.context = context;
    }

    public static synchronized DictionaryDatabase getInstance(Context context) {
        // A new helper is made when none exists or when the given context's application context
        // differs from the stored one. The stored field only ever holds an application context, so
        // the helper keeps no activity.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new DictionaryDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorite holds 1 or 0, since SQLite has no boolean type.
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY AUTOINCREMENT, list_id INTEGER, first_lang TEXT,"
                + " second_lang TEXT, first_word TEXT, second_word TEXT, favorite INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The word whose first language and word match in the given list, or null. */
    public Word findWord(String lang, String word, int listId) {
        // The column order here fixes the indexes read below. When several rows match, only the
        // first one returned is used.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, list_id, first_lang, second_lang, first_word, second_word, favorite"
                + " FROM words WHERE first_lang = ? AND first_word = ? AND list_id = ?", new String[]{lang, word, String.valueOf(listId)})) {
            if (!c.moveToFirst())
                return null;
            Word w = new Word();
            // id is written to the field directly because Word has no setter for it.
            w.id = c.getInt(0);
            w.setListId(c.getInt(1));
            w.setFirstLang(c.getString(2));
            w.setSecondLang(c.getString(3));
            w.setFirstWord(c.getString(4));
            w.setSecondWord(c.getString(5));
            w.setFavorite(c.getInt(6) != 0);
            return w;
        }
    }

    private static ContentValues values(Word w) {
        ContentValues v = new ContentValues();
        v.put("list_id", w.getListId());
        v.put("first_lang", w.getFirstLang());
        v.put("second_lang", w.getSecondLang());
        v.put("first_word", w.getFirstWord());
        v.put("second_word", w.getSecondWord());
        v.put("favorite", w.isFavorite() ? 1 : 0);
        return v;
    }

    public void insertWord(Word word) {
        // insert returns the new row id, or -1 when the insert fails, and that value becomes the
        // word's id. updateWord relies on this id.
        word.id = (int) getWritableDatabase().insert("words", null, values(word));
    }

    public void updateWord(Word word) {
        // Rows are matched by id alone. A word that was never inserted keeps id 0, which
        // AUTOINCREMENT never assigns, so the update touches no row.
        getWritableDatabase().update("words", values(word), "id = ?", new String[]{String.valueOf(word.getId())});
    }

    /** The database's language order, first language first; the session's order while it is empty. */
    public String[] getLanguages() {
        // Only one row is read, so the order of whichever row SQLite returns first stands for the
        // whole table.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT first_lang, second_lang FROM words LIMIT 1", null)) {
            if (c.moveToFirst())
                return new String[]{c.getString(0), c.getString(1)};
        }
        return new String[]{SessionManager.getInstance().getSourceLanguage().getCode(),
                SessionManager.getInstance().getTargetLanguage().getCode()};
    }
}
