/*
 * A practice stage that asks each question aloud with the question text hidden and checks what the
 * learner types. The constructor turns each lesson label that has an example sentence into a
 * WritingQuestion whose prompt and answer are the same sentence. The panel's callbacks decide
 * which control shows: none while a question appears, Check once an answer is entered, then Next
 * once it is checked. Next moves questionIndex forward and the stage finishes after the last
 * question.
 */
package app.practice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.dictionarylibrary.writing.WritingView;

import app.util.ResourceStrings;
import data.DataStore;
import data.Sentence;

/*
   Stage 7: each lesson label's sentence is heard, not shown, and typed.
*/
public class DictationStage extends Stage {
    private final WritingView writingView;
    private final QuestionControls controls;

    public DictationStage(Activity activity, String[] lessonPages, String[] lessonLabels) {
        super(activity, lessonPages);
        stageId = 7;
        stageName = ResourceStrings.getString(context, "dictation");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        writingView = new WritingView(context, true);
        writingView.setIsQuestionVisible(false);
        writingView.setLayoutParams(params);
        writingView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
            @Override
            public void onQuestionShown(QuestionItem q) {
                // Both stay hidden until onAnswerSelected shows Check.
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
                // Spoken once the panel shows the empty answer field.
                new Handler(Looper.getMainLooper()).postDelayed(() -> speak(q.getText(), false), 750);
            }

            @Override
            public void onAnswered(QuestionItem q) {
                controls.setCheckVisibility(View.INVISIBLE);
                // Re-enabled here because onNext disables it; a second tap on Next cannot skip a
                // question unanswered.
                controls.setNextEnabled(true);
                controls.setNextVisibility(View.VISIBLE);
                // Recorded only after the panel judged the answer.
                recordAnswer(q);
            }

            @Override
            public void onSpeakRequest(QuestionItem q, boolean isCorrect) {
                // On the panel's request the sentence is spoken again, with the correctness flag
                // passed along.
                speak(q.getText(), isCorrect);
            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                controls.setCheckVisibility(View.VISIBLE);
            }
        });
        questionHolder.addView(writingView);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;

        controls = new QuestionControls(context, new QuestionControls.Listener() {
            @Override
            public void onCheck() {
                writingView.check();
            }

            @Override
            public void onNext() {
                // Disabled before moving on, until the next answer turns it back on.
                controls.setNextEnabled(false);
                nextQuestion();
            }
        });
        controls.setLayoutParams(params1);
        controlBar.addView(controls);

        for (String label : lessonLabels) {
            // Labels without an example sentence are skipped, so there can be fewer questions than
            // labels, or none at all.
            Sentence sentence = DataStore.getExample(context, sourceLang, label);
            if (sentence != null)
                questions.add(new WritingQuestion(sentence.getText(), sentence.getText(), -1));
        }
    }

    private void nextQuestion() {
        // Incremented before the bounds check: with 3 questions and index 2, it becomes 3 and the
        // stage finishes.
        questionIndex++;

        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        writingView.setQuestionItem((QuestionItem) questions.get(questionIndex));
        // Progress counts from 1: index 0 of 3 reports 1 of 3.
        notifyProgress(questionIndex + 1, questions.size());
    }

    @Override
    public void advance() {
        // Without questions the stage finishes without showing a question.
        if (!questions.isEmpty())
            nextQuestion();
        else
            finishStage();
    }
}
