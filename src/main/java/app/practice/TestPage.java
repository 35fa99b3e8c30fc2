/*
 * Runs a choice test in which each parsed word becomes a ChoiceQuestion built from its left
 * meaning, its right meaning and an array holding the right meaning of one other word picked at
 * random. A ChoicePanel shows the questions one by one, and its events toggle the nav bar's Check
 * and Next buttons. Check grades through the panel, and each graded answer is recorded before Next
 * moves on. The stage finishes when the list runs out, or at once if the word file could not be
 * read.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.ChoicePanel;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import data.DataStore;

import app.dialogs.MessageDialog;

import app.util.ResourceStrings;

public class TestPage extends Stage {
    private final ChoicePanel testView;
    private final QuestionControls navBar;

    public TestPage(Activity activity, String[] words) {
        super(activity, words);
        stageId = 1;
        stageName = ResourceStrings.getString(context, "title_activity_test");

        // Test view
        var parameters1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        parameters1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parameters1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        testView = new ChoicePanel(context, false, false, 2);
        testView.setLayoutParams(parameters1);
        // The listener reads navBar, which is assigned only further down this constructor, so
        // panel events must not arrive before construction ends.
        testView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
            @Override
            public void onQuestionShown(QuestionItem q) {
                navBar.setNextVisibility(View.INVISIBLE);
                navBar.setCheckVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswered(QuestionItem q) {
                navBar.setCheckVisibility(View.INVISIBLE);
                navBar.setNextEnabled(true);
                navBar.setNextVisibility(View.VISIBLE);
                recordAnswer(q);
            }

            @Override
            public void onSpeakRequest(QuestionItem q, boolean isCorrect) {

            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                navBar.setCheckVisibility(View.VISIBLE);
            }
        });
        questionHolder.addView(testView);

        // Control bar buttons
        // Nav bar
        var parameters2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parameters2.gravity = Gravity.CENTER_HORIZONTAL;

        navBar = new QuestionControls(context, new QuestionControls.Listener() {
            @Override
            public void onCheck() {
                testView.check();
            }

            @Override
            public void onNext() {
                // After a tap, Next stays disabled until onAnswered re-enables it for the
                // following question.
                navBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        navBar.setLayoutParams(parameters2);
        controlBar.addView(navBar);

        // A failed read shows an error dialog and leaves questions empty; an empty parse result
        // also builds nothing, since the loop never runs.
        var wordList = DataStore.readWords(context, words);

        if (wordList != null) {

            var items = (ArrayList<WritingItem>) itemParser.parseAll(wordList, sourceLang);

            // Items are compared by identity, so an equal word at another position counts as a
            // valid distractor.
            for (WritingItem item : items) {
                WritingItem distractor = null;
                // Up to 10 random draws to find a distractor other than the current item, then the
                // next item; a single item is its own distractor.
                for (int i = 0; i < 10; i++) {
                    // Draws are uniform over all items, so with n items each draw hits the current
                    // item with chance 1/n. With two items, ten misses in a row have a chance of
                    // 1/1024.
                    distractor = items.get(DataStore.random.nextInt(items.size()));
                    if (distractor != item)
                        break;
                }
                // The fallback takes the next item in list order and wraps at the end, so with
                // three items the item at index 2 gets the item at index 0.
                if (distractor == item)
                    distractor = items.get((items.indexOf(item) + 1) % items.size());
                // The dictionary id goes into the question, or -1 when no entry matches.
                Word entry = DictionaryDatabase.getInstance(context).findWord(item.getLanguage(), item.getAnswer(), 0);

                ChoiceQuestion q = new ChoiceQuestion(
                        item.getLeftMeaning(),
                        item.getRightMeaning(),
                        new String[]{distractor.getRightMeaning()},
                        entry != null ? entry.getId() : -1);
                q.setAnswerIndex(0);
                questions.add(q);
            }

        } else {
            MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
        }
    }


    /**
     * Increments first, so questionIndex names the question on screen. Progress is one-based, and
     * past the last question finishStage runs.
     */
    private void showNextQuestion() {
        questionIndex++;

        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        testView.setQuestionItem((QuestionItem) questions.get(questionIndex));

        notifyProgress(questionIndex + 1, questions.size());
    }

    @Override
    public void advance() {
        // With no questions, the stage ends at once instead of showing an empty panel.
        if (!questions.isEmpty()) {
            showNextQuestion();
        } else {
            finishStage();
        }
    }
}
