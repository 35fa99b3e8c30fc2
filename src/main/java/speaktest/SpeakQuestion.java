package speaktest;

import com.bratenix.dictionarylibrary.test.QuestionItem;

/**
 * A text to say: the answer is the text itself, shown with its meaning.
 */
public class SpeakQuestion extends QuestionItem {
    final String meaning;

    public SpeakQuestion(String text, String meaning, int id) {
        // The text is both the question and its expected answer.
        super(text, text, id);
        this.meaning = meaning;
    }
}
