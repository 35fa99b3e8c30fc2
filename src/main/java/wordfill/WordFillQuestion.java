package wordfill;

import com.bratenix.dictionarylibrary.test.QuestionItem;

import data.DataStore;

/**
 * A word to complete: its meaning is the question, and some of its letters (never the first) are
 * left out.
 */
public class WordFillQuestion extends QuestionItem {
    final boolean[] missing;

    public WordFillQuestion(String word, String meaning, int id) {
        super(meaning, word, id);
        missing = new boolean[word.length()];
        // count stays 0 when no letter was drawn; the last character is then forced missing, even
        // if it isn't a letter, and a one-character word keeps nothing missing.
        int count = 0;
        // Starts at 1 so the first character always shows; only letters can go missing, each at
        // even odds.
        for (int i = 1; i < word.length(); i++) {
            missing[i] = Character.isLetter(word.charAt(i)) && DataStore.random.nextBoolean();
            if (missing[i])
                count++;
        }
        // At least one letter is missing.
        if (count == 0 && word.length() > 1)
            missing[word.length() - 1] = true;
    }
}
