package com.bratenix.dictionarylibrary.training;

import java.util.ArrayList;
import java.util.List;

/** The user's word lists; list 0 holds the lesson words and is the primary dictionary. */
public class DictionaryManager {
    private static final DictionaryManager instance = new DictionaryManager();
    private final List<ListItem> lists = new ArrayList<>(List.of(new ListItem(0)));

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

    List<ListItem> getLists() {
        return lists;
    }

    public ListItem getPrimary() {
        return lists.get(0);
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
