/*
 * Stage 9 of a lesson: for each lesson label it looks up an example sentence in the source and the
 * target language and, when both exist, builds a sentence question from the pair. After each
 * answer the expected sentence is shown. The panel's callbacks and the Check and Next controls
 * follow a fixed cycle: a new question hides both buttons, selecting an answer shows Check,
 * answering shows Next, and Next calls nextQuestion. nextQuestion is the only way forward; it
 * reports progress and ends the stage after the last question.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.makingsentence.SentencePanel;
import com.bratenix.dictionarylibrary.makingsentence.SentenceQuestion;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.test.QuestionControls;

import java.util.Locale;

import app.util.ResourceStrings;
import data.Sentence;
import data.DataStore;

public class WriteSentenceStage extends Stage {
    private final QuestionControls controls;

    private final SentencePanel answerView;

    public WriteSentenceStage(Activity activity, String[] lessonPages, String[] lessonLabels) {
        super(activity, lessonPages);

        stageId = 9;
        stageName = ResourceStrings.getString(context, "writeSent");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        answerView = new SentencePanel(activity, false);
        answerView.setLayoutParams(params);
        answerView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
            @Override
            public void onQuestionShown(QuestionItem question) {
                // Both buttons start hidden for each question; Check appears only after
                // onAnswerSelected.
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswered(QuestionItem question) {
                controls.setCheckVisibility(View.INVISIBLE);
                controls.setNextEnabled(true);
                controls.setNextVisibility(View.VISIBLE);
                // The answer is recorded before showSolution() reveals the expected sentence, so the
                // record reflects the user's own attempt.
                recordAnswer(question);
                answerView.showSolution(question);
            }

            @Override
            public void onSpeakRequest(QuestionItem question, boolean isCorrect) {
            }

            @Override
            public void onAnswerSelected(QuestionItem question) {
                controls.setCheckVisibility(View.VISIBLE);
            }
        });

        questionHolder.addView(answerView);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;

        controls = new QuestionControls(context, new QuestionControls.Listener() {
            @Override
            public void onCheck() {
                answerView.check();
            }

            @Override
            public void onNext() {
                // Disabled on press and enabled again only in onAnswered, so one tap cannot move
                // more than one question ahead.
                controls.setNextEnabled(false);
                nextQuestion();
            }
        });
        controls.setLayoutParams(params1);
        controlBar.addView(controls);

        Sentence source;
        SentenceQuestion q;

        // Built from the source language code and passed unchanged to every question.
        Locale locale = new Locale(sourceLang);

        // Labels without an example in both languages are skipped, so the question count can be
        // smaller than the label count, down to zero.
        for (String label : lessonLabels) {
            source = DataStore.getExample(context, sourceLang, label);
            Sentence target = DataStore.getExample(context, targetLang, label);

            if (source != null && target != null) {
                q = new SentenceQuestion(target.getText(), source.getText(), locale);
                questions.add(q);
            }
        }
    }

    private void nextQuestion() {
        // The index moves forward before it is used, which is how advance shows the first
        // question; once it reaches the question count the stage ends instead. With three
        // questions, progress reads 1/3, 2/3, 3/3, and the next Next finishes.
        questionIndex += 1;

        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        answerView.setQuestionItem((QuestionItem) questions.get(questionIndex));
        notifyProgress(questionIndex + 1, questions.size());
    }

    @Override
    public void advance() {
        // An empty question list ends the stage at once instead of showing a blank panel.
        if (!questions.isEmpty()) {
            nextQuestion();
        } else {
            finishStage();
        }
    }
}
