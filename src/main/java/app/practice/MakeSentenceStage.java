/*
 * Builds a sentence-making stage: each lesson label whose example sentence exists in both
 * languages becomes a question holding the target text, the source text and the source locale. A
 * SentencePanel fills the question area and a QuestionControls bar the control bar. The panel's
 * callbacks show or hide Check and Next. After a checked answer they record the score and show the
 * solution. Next and advance() both call showNextQuestion, which steps the shared questionIndex
 * until it passes the last question and then finishes the stage.
 */
package app.practice;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.makingsentence.SentencePanel;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import app.util.ResourceStrings;

import java.util.Locale;

import data.Sentence;

/*
   Stage with one sentence-making question per given sentence.
*/
public class MakeSentenceStage extends Stage {
    /**
     * The panel's listener uses controlsDisplay, which is assigned later in the constructor, so
     * the panel must not fire callbacks before construction ends.
     */
    private final SentencePanel sentenceView;
    private final QuestionControls controlsDisplay;


    public MakeSentenceStage(Activity activity, String[] words, String[] lessonLabels) {
        super(activity, words);

        // Reported through listener.onFinished and saved to PrefsHolder.stage when the stage
        // finishes.
        this.stageId = 8;
        this.stageName = ResourceStrings.getString(context, "makeSent");

        // Question panel
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        sentenceView = new SentencePanel(context, false);
        sentenceView.setLayoutParams(panelParams);
        sentenceView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {

            @Override
            public void onQuestionShown(QuestionItem q) {
                // INVISIBLE and VISIBLE are the View constants, reached without a prefix because
                // Stage extends LinearLayout.
                controlsDisplay.setNextVisibility(INVISIBLE);
                controlsDisplay.setCheckVisibility(INVISIBLE);
            }

            @Override
            public void onAnswered(QuestionItem q) {
                controlsDisplay.setCheckVisibility(INVISIBLE);
                controlsDisplay.setNextEnabled(true);
                controlsDisplay.setNextVisibility(VISIBLE);
                // The answer is scored and tracked before the solution is drawn over the panel.
                recordAnswer(q);
                sentenceView.showSolution(q);
            }

            // This stage speaks nothing, so speak requests from the panel are ignored.
            @Override
            public void onSpeakRequest(QuestionItem q, boolean correct) {
            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                controlsDisplay.setCheckVisibility(VISIBLE);
            }
        });
        questionHolder.addView(sentenceView);

        // Controls panel
        LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;

        controlsDisplay = new QuestionControls(context, new QuestionControls.Listener() {

            @Override
            public void onCheck() {
                sentenceView.check();
            }

            @Override
            public void onNext() {
                // Next is disabled until onAnswered enables it again for the next question.
                controlsDisplay.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlsDisplay.setLayoutParams(bar);
        controlBar.addView(controlsDisplay);

        //------------------------------------------------------------------------------------------

        Sentence source;
        // One Locale, built from the source language code, is shared by every question.
        Locale locale = new Locale(sourceLang);
        // Sentences missing in either language are skipped, so there can be fewer questions than
        // labels, or none.
        for (String s : lessonLabels) {
            source = data.DataStore.getExample(context, sourceLang, s);
            Sentence target = data.DataStore.getExample(context, targetLang, s);
            // SentenceQuestion receives the target-language text first and the source-language
            // text second.
            if (source != null && target != null)
                this.questions.add(new com.bratenix.dictionarylibrary.makingsentence.SentenceQuestion(target.getText(), source.getText(), locale));
        }
    }

    @Override
    public void advance()
    {
        // With no questions, finishStage skips the results and record and only notifies the
        // listener.
        if (!this.questions.isEmpty())
            showNextQuestion();
        else
            finishStage();
    }

    private void showNextQuestion() {
        // Starting from -1, the first call shows question 0 and reports 1 of N; the call after the
        // last question finishes the stage.
        ++this.questionIndex;

        if (this.questionIndex >= this.questions.size()) {
            finishStage();
            return;
        }

        this.sentenceView.setQuestionItem((QuestionItem) this.questions.get(this.questionIndex));
        this.notifyProgress(this.questionIndex + 1, this.questions.size());
    }
}
