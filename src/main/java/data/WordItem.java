/*
 * An immutable word pair of two Language objects and two words, held in a Pair and reached through
 * getPair(). Every field is set once in the constructor and only read afterwards.
 */
package data;

import session.SessionManager.Language;

/** A word pair to edit: a word in each of two languages. */
public class WordItem {
    private final Pair pair;

    public WordItem(Language firstLang, String firstWord, Language secondLang, String secondWord) {
        pair = new Pair(firstLang, firstWord, secondLang, secondWord);
    }

    public Pair getPair() {
        return pair;
    }

    public static class Pair {
        private final Language firstLang;
        private final String firstWord;
        private final Language secondLang;
        private final String secondWord;

        /**
         * The constructor is package-private, so outside the data package a Pair is only obtained
         * through WordItem.
         */
        Pair(Language firstLang, String firstWord, Language secondLang, String secondWord) {
            this.firstLang = firstLang;
            this.firstWord = firstWord;
            this.secondLang = secondLang;
            this.secondWord = secondWord;
        }

        public Language getFirstLang() {
            return firstLang;
        }

        public String getFirstWord() {
            return firstWord;
        }

        public Language getSecondLang() {
            return secondLang;
        }

        public String getSecondWord() {
            return secondWord;
        }
    }
}
