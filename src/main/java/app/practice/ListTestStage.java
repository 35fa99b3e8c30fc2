/*
 * Builds a two-choice test stage: for each word read from the data store it pairs the item's left
 * meaning with its right meaning and with one other item's right meaning as the wrong choice. The
 * constructor puts a ChoicePanel in the base question area and a QuestionControls bar in the
 * control bar. The panel's callbacks show or hide Check and Next and record each checked answer.
 * Next and advance() both go through showNextQuestion, which moves the questionIndex shared with
 * Stage forward until it passes the last question and the stage finishes.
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
    /**
     * The panel's callbacks use controls, which is assigned further down the constructor, so the
     * panel must not fire them before construction ends.
     */
    protected final ChoicePanel questionView;
    private final QuestionControls controls;

    public ListTestStage(Activity activity, String[] words)
    {
        super(activity, words);

        // Passed to listener.onFinished and stored in PrefsHolder.stage by finishStage.
        this.stageId = 3;
        this.stageName = ResourceStrings.getString(context, "listTest");

        // Question panel
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // At most 2 choices; setType(2) below shows them in a column.
        questionView = new ChoicePanel(this.context, true, false, 2);
        questionView.setLayoutParams(panelParams);
        questionView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {

            private void speakLater(QuestionItem q) {
                speak(q.getText(), false);
            }

            @Override
            public void onQuestionShown(QuestionItem q) {
                // Both buttons start hidden on a new question; Check appears only after a choice
                // is selected, and Next only after the answer is checked.
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
                // A null item is not spoken; otherwise the text is spoken 750 ms later on the main
                // looper, so speech starts after the question is on screen.
                if (q != null)
                    new Handler(Looper.getMainLooper()).postDelayed(() -> speakLater(q), 750);
            }

            @Override
            public void onAnswered(QuestionItem q) {
                controls.setCheckVisibility(View.INVISIBLE);
                // recordAnswer adds 10 to score for a Correct result and reports the outcome to
                // the answer tracker.
                controls.setNextEnabled(true);
                controls.setNextVisibility(View.VISIBLE);
                recordAnswer(q);
            }

            @Override
            public void onSpeakRequest(QuestionItem q, boolean correct) {
                // The correct flag is passed as speak's slow argument, so a true value speaks the
                // text at rate 0.40 instead of the user's rate.
                if (q != null)
                    speak(q.getText(), correct);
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
                // Next stays disabled until onAnswered enables it again for the following
                // question.
                controls.setNextEnabled(false);
                showNextQuestion();
            }
        });

        controls.setLayoutParams(bar);
        controlBar.addView(controls);

        //------------------------------------------------------------------------------------------
        ArrayList items = data.DataStore.readWords(context, words);
        // When readWords returns null, no questions are added and the error message is shown, so
        // advance() goes straight to finishStage.
        if (items != null) {
            // The parsed list is expected to hold WritingItem objects, since each element is cast
            // below.
            items = itemParser.parseAll(items, sourceLang);

            WritingItem item;
            WritingItem distractor;
            Word entry;
            for (Object o : items) {
                item = (WritingItem) o;

                distractor = null;
                // Tries up to 10 random picks for a different item as the wrong choice. With one
                // item, or after 10 misses, the distractor is the item itself and the wrong choice equals
                // the right meaning.
                for (int i = 0; i < 10; i++) {
                    distractor = (WritingItem) items.get(data.DataStore.random.nextInt(items.size()));
                    if (distractor != item)
                        break;
                }

                // The word id stored with the question comes from a dictionary lookup by the
                // item's language and answer; with no match it is -1.
                entry = DictionaryDatabase.getInstance(this.context).findWord(item.getLanguage(), item.getAnswer(), 0);

                ChoiceQuestion question = new ChoiceQuestion(item.getLeftMeaning(), item.getRightMeaning(), new String[]{distractor.getRightMeaning()}, entry != null ? entry.getId() : -1);
                question.setType(2);
                questions.add(question);
            }
        }
        else
            app.dialogs.MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
    }

    @Override
    public void advance()
    {
        // With no questions the stage finishes at once, and finishStage skips the results view and
        // the saved record.
        if (!this.questions.isEmpty())
            showNextQuestion();
        else
            finishStage();
    }

    private void showNextQuestion() {
        // questionIndex starts at -1, so the first call shows question 0 and reports progress 1 of
        // N; with 3 questions the fourth call reaches index 3 and finishes the stage.
        ++this.questionIndex;

        if (this.questionIndex >= this.questions.size()) {
            finishStage();
            return;
        }

        this.questionView.setQuestionItem((QuestionItem) this.questions.get(this.questionIndex));
        this.notifyProgress(this.questionIndex + 1, this.questions.size());
    }
}
