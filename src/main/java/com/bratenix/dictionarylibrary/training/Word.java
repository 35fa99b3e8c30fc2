/*
 * Holds one stored word pair: its row id, list number, two language codes, two words and a
 * favorite flag. DictionaryDatabase maps these one to one onto the words table.
 */
package com.bratenix.dictionarylibrary.training;

/** A word pair of the user's dictionary, in one of its lists. */
public class Word {
    /**
     * This field is package-private with no setter. DictionaryDatabase writes it after a read or
     * an insert, and updateWord matches rows by it. It stays 0 until the word is read or inserted.
     */
    int id;
    private int listId;
    private String firstLang;
    private String secondLang;
    private String firstWord;
    private String secondWord;
    /**
     * Stored as 1 or 0 in the favorite column.
     */
    private boolean favorite;

    public int getId() {
        return id;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getFirstLang() {
        return firstLang;
    }

    public void setFirstLang(String firstLang) {
        this.firstLang = firstLang;
    }

    public String getSecondLang() {
        return secondLang;
    }

    public void setSecondLang(String secondLang) {
        this.secondLang = secondLang;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public String getSecondWord() {
        return secondWord;
    }

    public void setSecondWord(String secondWord) {
        this.secondWord = secondWord;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
