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
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoicePanel;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;

import app.util.ResourceStrings;

import java.util.ArrayList;

/*
   Stage with one test question per word, offering another word's meaning
   as the wrong choice; the question text is spoken when it appears.
*/
public class ListTestStage extends Stage {
    protected final ChoicePanel questionView;
    private final QuestionControls controls;

    public ListTestStage(Activity activity, String[] words)
    {
        super(activity, words);

        // Stage ID reported to the listener by finishStage.
        this.stageId = 3;
        this.stageName = ResourceStrings.getString(context, "listTest");

        // Question panel
        RelativeLayout.LayoutParams qp_p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qp_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qp_p.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The 2 here and setType(2) below mark these as list test questions in the library panel.
        questionView = new ChoicePanel(this.context, true, false, 2);
        questionView.setLayoutParams(qp_p);
        questionView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {

            private void checkAnswerLater(QuestionItem q) {
                checkAnswer(q.getText(), false);
            }

            @Override
            public void onQuestionShown(QuestionItem q) {
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
                // Speaks the new question after 750 ms so it starts once the panel has shown it; a
                // null question means there is nothing to speak.
                if (q != null)
                    new Handler(Looper.getMainLooper()).postDelayed(() -> checkAnswerLater(q), 750);
            }

            @Override
            public void onAnswered(QuestionItem q) {
                controls.setCheckVisibility(View.INVISIBLE);
                controls.setNextEnabled(true);
                controls.setNextVisibility(View.VISIBLE);
                recordAnswer(q);
            }

            @Override
            public void onSpeakRequest(QuestionItem q, boolean correct) {
                if (q != null)
                    checkAnswer(q.getText(), correct);
            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                controls.setCheckVisibility(View.VISIBLE);
            }
        });
        questionHolder.addView(questionView);

        // Controls panel
        LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;

        controls = new QuestionControls(this.context, new QuestionControls.Listener() {

            @Override
            public void onCheck() {
                questionView.check();
            }

            @Override
            public void onNext() {
                controls.setNextEnabled(false);
                showNextQuestion();
            }
        });

        controls.setLayoutParams(bar);
        controlBar.addView(controls);

        //------------------------------------------------------------------------------------------
        ArrayList es = data.DataStore.readWords(context, words);
        if (es != null) {
            es = shuffler.parseAll(es, sourceLang);

            WritingItem weo1;
            WritingItem weo2;
            Word ie;
            for (Object o : es) {
                weo1 = (WritingItem) o;

                weo2 = null;
                // Tries up to 10 random picks for a different item as the wrong choice. With one
                // item, or after 10 misses, weo2 is the item itself and the wrong choice equals
                // the right meaning.
                for (int i = 0; i < 10; i++) {
                    weo2 = (WritingItem) es.get(data.DataStore.random.nextInt(es.size()));
                    if (weo2 != weo1)
                        break;
                }

                ie = DictionaryDatabase.getInstance(this.context).findWord(weo1.getLanguage(), weo1.getAnswer(), 0);

                // The question ID is -1 when the dictionary has no entry for the answer.
                ChoiceQuestion lq = new ChoiceQuestion(weo1.getLeftMeaning(), weo1.getRightMeaning(), new String[]{weo2.getRightMeaning()}, ie != null ? ie.getId() : -1);
                lq.setType(2);
                questions.add(lq);
            }
        }
        else
            app.dialogs.MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
    }

    @Override
    public void advance()
    {
        // An empty stage goes straight to finishStage without showing anything.
        if (!this.questions.isEmpty())
            showNextQuestion();
        else
            finishStage();
    }

    /**
     * questionIndex starts at -1, so the first call shows question 0 and reports progress 1 of N;
     * a call past the last question finishes the stage.
     */
    private void showNextQuestion() {
        ++this.questionIndex;

        if (this.questionIndex >= this.questions.size()) {
            finishStage();
            return;
        }

        this.questionView.setQuestionItem((QuestionItem) this.questions.get(this.questionIndex));
        this.notifyProgress(this.questionIndex + 1, this.questions.size());
    }
}
