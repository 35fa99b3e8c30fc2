package com.bratenix.dictionarylibrary.training;

import android.content.SharedPreferences;

import app.util.TextSizes;

import java.util.ArrayList;
import java.util.List;

/** The user's word lists; list 0 holds the lesson words and is the primary dictionary. */
public class DictionaryManager {
    private static final DictionaryManager instance = new DictionaryManager();

    public static class ListItem {
        private final int id;

        ListItem(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static DictionaryManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return TextSizes.prefs("dictionary");
    }

    List<ListItem> getLists() {
        List<ListItem> lists = new ArrayList<>();
        // The stored count defaults to 1, so list 0 exists before any list is added. List ids are
        // the positions 0 to count-1.
        for (int id = 0; id < prefs().getInt("lists", 1); id++)
            lists.add(new ListItem(id));
        return lists;
    }

    /** Adds a list after the last one; the number of lists is kept across runs. */
    void addList() {
        // The new list's id equals the old count, e.g. lists 0 and 1 become 0, 1 and 2.
        prefs().edit().putInt("lists", getLists().size() + 1).apply();
    }

    public ListItem getPrimary() {
        // List 0 is always at position 0 while the count is at least 1.
        return getLists().get(0);
    }

    // No secondary dictionary is chosen.
    public int getSecondaryId() {
        return -1;
    }

    // The lessons are the one course.
    public int getCourseId() {
        return 0;
    }
}
