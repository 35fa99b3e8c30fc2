/*
 * Stage 4 of a lesson: reads the lesson's word lines, parses them into writing items, links each
 * to a dictionary word id where one exists, and asks the user to write the answers in a
 * WritingView. Its controls follow the same cycle as the sentence stage: a new question hides
 * Check and Next, a selection shows Check, an answer records it and shows Next, and Next calls
 * nextQuestion. nextQuestion reports progress and finishes the stage after the last question. If
 * the word file cannot be read, an error message is shown and the stage finishes as soon as it is
 * advanced.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.dictionarylibrary.writing.WritingView;

import java.util.ArrayList;

import app.dialogs.MessageDialog;
import app.pages.SessionManager;
import app.util.ResourceStrings;
import data.DataStore;

public class WritingTestStage extends Stage {
    private final QuestionControls controls;

    private final WritingView writingView;

    public WritingTestStage(final Activity activity, String[] lessonPages) {
        super(activity, lessonPages);

        stageId = 4;
        stageName = ResourceStrings.getString(context, "title_activity_writing_test");

        RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        writingView = new WritingView(context, false);
        writingView.setIsQuestionVisible(true);
        writingView.setLayoutParams(wvParams);
        writingView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
            @Override
            public void onQuestionShown(QuestionItem question) {
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswered(QuestionItem question) {
                controls.setCheckVisibility(View.INVISIBLE);
                controls.setNextEnabled(true);
                controls.setNextVisibility(View.VISIBLE);
                // Unlike the sentence stage, no solution is revealed here; the answer is only
                // recorded.
                recordAnswer(question);
            }

            @Override
            public void onSpeakRequest(QuestionItem question, boolean isCorrect) {
            }

            @Override
            public void onAnswerSelected(QuestionItem question) {
                controls.setCheckVisibility(View.VISIBLE);
            }
        });

        questionHolder.addView(writingView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        controls = new QuestionControls(context, new QuestionControls.Listener() {
            @Override
            public void onCheck() {
                writingView.check();
            }

            @Override
            public void onNext() {
                // Disabled on press and enabled again only in onAnswered, so one tap cannot skip
                // past a question.
                controls.setNextEnabled(false);
                nextQuestion();
            }
        });
        controls.setLayoutParams(params);
        controlBar.addView(controls);

        // Built once from the current source language code and reused for every item.
        final WritingQuestion.Factory questionFactory = new WritingQuestion.Factory(SessionManager.current().getSettings().getSourceLanguage().getCode());

        // A null result means the word file could not be read, which leads to the error branch
        // below.
        ArrayList<String> lines = DataStore.readWords(context, words);
        ArrayList<WritingItem> items;
        WritingQuestion question;
        int wordId;

        Word entry;

        if (lines != null) {
            items = itemParser.parseAll(lines, sourceLang);

            for (WritingItem item : items) {
                // Looks up the answer as a word in the answer's own language; when no entry is
                // found, -1 is passed to the factory as the word id.
                entry = DictionaryDatabase.getInstance(context).findWord(item.getLanguage(),
                        item.getAnswer(), 0);
                wordId = (entry != null) ? entry.getId() : -1;

                question = questionFactory.create(item, wordId);

                // Items the factory rejects are skipped; mode 1 is set on each question kept.
                if (question != null) {
                    question.setMode(1);
                    questions.add(question);
                }
            }
        } else {
            // No questions are added on this path, so advance finishes the stage right away.
            MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
        }
    }

    private void nextQuestion() {
        // With four questions, progress reads 1/4 through 4/4, and Next on the last one ends the
        // stage instead of indexing past the list.
        questionIndex += 1;

        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        writingView.setQuestionItem((QuestionItem) questions.get(questionIndex));
        notifyProgress(questionIndex + 1, questions.size());
    }

    @Override
    public void advance() {
        // An empty list, from an unreadable file or items that all failed, ends the stage at once.
        if (!questions.isEmpty()) {
            nextQuestion();
        } else {
            finishStage();
        }
    }
}
