package gapfill;

import android.content.Context;

import com.bratenix.dictionarylibrary.test.ChoicePanel;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;

import java.util.ArrayList;
import java.util.Collections;

import data.DataStore;
import data.Sentence;

/**
 * Makes gap-fill questions from lesson sentences: one word of the sentence is taken out and other
 * words of it are the wrong choices; the translation is shown under the sentence.
 */
public class GapQuestionBuilder {
    private final Context context;
    private final String sourceLang;
    private final String targetLang;
    private final int wrongCount;

    public GapQuestionBuilder(Context context, String sourceLang, String targetLang, int wrongCount) {
        this.context = context;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.wrongCount = wrongCount;
    }

    // Null when the sentence is unknown or has too few words of three letters or more.
    public ChoiceQuestion build(String id) {
        Sentence sentence = DataStore.getExample(context, sourceLang, id);
        if (sentence == null)
            return null;
        String[] tokens = sentence.getText().split(" ");
        ArrayList<Integer> picks = new ArrayList<>();
        // Only tokens longer than two letters once punctuation is stripped can be the gap or a
        // wrong choice.
        for (int i = 0; i < tokens.length; i++)
            if (core(tokens[i]).length() > 2)
                picks.add(i);
        // One gap plus wrongCount wrong choices are needed, e.g. wrongCount 3 needs at least 4
        // long tokens.
        if (picks.size() <= wrongCount)
            return null;
        // The shuffle makes both the gap and the wrong choices random.
        Collections.shuffle(picks, DataStore.random);

        int gap = picks.get(0);
        String answer = core(tokens[gap]);
        ArrayList<String> wrongs = new ArrayList<>();
        for (int i : picks)
            if (wrongs.size() < wrongCount && !core(tokens[i]).equalsIgnoreCase(answer) && !wrongs.contains(core(tokens[i])))
                wrongs.add(core(tokens[i]));
        if (wrongs.size() < wrongCount)
            return null;

        // Only the core is replaced, so punctuation stays, e.g. "house," becomes the gap mark plus
        // ",". Every occurrence of the core inside the token is replaced.
        tokens[gap] = tokens[gap].replace(answer, ChoicePanel.GAP);
        Sentence translation = DataStore.getExample(context, targetLang, id);
        // The translation goes on its own line only when the target language has one.
        String text = String.join(" ", tokens) + (translation != null ? "\n" + translation.getText() : "");
        return new ChoiceQuestion(text, answer, wrongs.toArray(new String[0]), -1);
    }

    private static String core(String token) {
        // Strips leading and trailing punctuation only, e.g. "(house)," gives "house" and "don't"
        // stays whole.
        return token.replaceAll("^\\p{P}+|\\p{P}+$", "");
    }
}
