/*
 * Runs a word-fill stage. Items whose left meaning is longer than three characters become
 * WordFillQuestions holding that meaning in lower case, the right meaning and the dictionary id,
 * or -1 when none matches. A WordFillPanel with hints turned on shows one question at a time, and
 * its events switch the nav bar's Check and Next buttons. Check grades through the panel, and each
 * graded answer is recorded before Next moves on, until finishStage is called.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;
import java.util.Locale;

import data.DataStore;

import app.dialogs.MessageDialog;

import wordfill.WordFillPanel;
import wordfill.WordFillQuestion;

import app.util.ResourceStrings;

public class WordFillingPage extends Stage {
    private final WordFillPanel wordView;
    private final QuestionControls navBar;

    public WordFillingPage(Activity activity, String[] words) {
        super(activity, words);
        stageId = 2;
        stageName = ResourceStrings.getString(context, "wordFilling");

        // Text view
        var parameters1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The panel spans the full width and sits at the bottom of the question area.
        parameters1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The panel is given the stage's source language, the same one used to lower-case the
        // answers.
        wordView = new WordFillPanel(context, sourceLang);
        wordView.setLayoutParams(parameters1);
        wordView.setHintsEnabled(true);
        wordView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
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
        questionHolder.addView(wordView);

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
                wordView.check();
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

        // A failed read shows an error dialog and leaves questions empty, so advance ends the
        // stage straight away.
        var wordList = DataStore.readWords(context, words);

        if (wordList != null) {
            // Only source-language items are used; words too short for makeQuestion are skipped.
            var items = (ArrayList<WritingItem>) itemParser.parseAll(wordList, sourceLang);

            for (WritingItem w : items) {
                WordFillQuestion q;

                Word entry = DictionaryDatabase.getInstance(context).findWord(w.getLanguage(), w.getAnswer(), 0);
                q = makeQuestion(w, entry != null ? entry.getId() : -1);
                if (q != null)
                    questions.add(q);
            }

        } else {
            MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
        }
    }

    /**
     * The length check counts UTF-16 chars of the left meaning, so "cat" (3) gives null while
     * "tree" (4) gives a question. Lower-casing uses a Locale built from sourceLang, so that
     * language's casing rules apply: with "tr", "I" becomes the dotless "ı".
     */
    private WordFillQuestion makeQuestion(WritingItem w, int wordId) {
        if (w.getLeftMeaning().length() > 3) {
            return new WordFillQuestion(
                    w.getLeftMeaning().toLowerCase(new Locale(sourceLang)),
                    w.getRightMeaning(),
                    wordId);
        }

        return null;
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

        wordView.setQuestionItem((QuestionItem) questions.get(questionIndex));

        notifyProgress(questionIndex + 1, questions.size());
    }

    @Override
    public void advance() {
        // If every item was too short or none could be read, there are no questions and the stage
        // ends immediately.
        if (!questions.isEmpty()) {
            showNextQuestion();
        } else {
            finishStage();
        }
    }
}
