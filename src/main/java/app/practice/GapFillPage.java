/*
 * Runs a gap-fill stage whose questions come from lessonLabels through GapQuestionBuilder, not
 * from the words passed to the base stage. A ChoicePanel shows one question at a time, and its
 * events switch the nav bar's Check and Next buttons. Check asks the panel to grade the answer,
 * and Next moves on until the list runs out and finishStage is called. Labels for which the
 * builder returns null are left out.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.ChoicePanel;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import gapfill.GapQuestionBuilder;

import app.util.ResourceStrings;

public class GapFillPage extends Stage {
    private final ChoicePanel gapView;
    private final QuestionControls navBar;


    public GapFillPage(Activity activity,
                       String[] words,
                       String[] lessonLabels) {
        super(activity, words);
        stageId = 6;
        stageName = ResourceStrings.getString(context, "gapFil");

        // Gap view
        var parameters1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        parameters1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parameters1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The listener set below reads navBar, which is assigned only further down this
        // constructor, so the panel's events must not arrive before construction ends.
        gapView = new ChoicePanel(context, false, true, 2);
        gapView.setLayoutParams(parameters1);
        // Check appears once an answer is selected; Next once it is checked, which also records the answer.
        gapView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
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
        questionHolder.addView(gapView);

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
                gapView.check();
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


        // Every label is built and filtered here, so the questions list is complete before the
        // first advance.
        var questionBuilder = new GapQuestionBuilder(context, sourceLang, targetLang, 1);
        for(String qid : lessonLabels) {
            var q = questionBuilder.build(qid);
            if (q != null)
                questions.add(q);
        }
    }

    /**
     * Increments before reading, so questionIndex names the question on screen. Progress is
     * one-based, so the third of five questions reports 3 of 5.
     */
    private void showNextQuestion() {
        questionIndex++;
        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        gapView.setQuestionItem((QuestionItem) questions.get(questionIndex));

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
