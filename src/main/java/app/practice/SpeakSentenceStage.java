/*
 * Runs a speaking stage: each lesson label whose example sentence exists in both languages becomes
 * a SpeakQuestion with the source text, the target text and id -1. A SpeakPanel shows the
 * question. Its speak button starts the VoiceRecognizer after a microphone permission check. The
 * recognizer's results go back to the panel as the user's answer, and its start and stop callbacks
 * disable and restore the button. Check and Next work as in the other stages, and a Skip link
 * moves on without checking. release() destroys the recognizer as well as the base answer tracker.
 */
package app.practice;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import app.util.ResourceStrings;
import app.util.ThemeColors;

import java.util.ArrayList;

import speaktest.SpeakPanel;

import voice.SpeechHelper;
import voice.VoiceRecognizer;

import data.Sentence;

/*
   Stage in which each given sentence is answered by speaking it; the spoken
   answer comes from speech recognition and questions can be skipped.
*/
public class SpeakSentenceStage extends Stage {
    private final SpeakPanel speakView;
    private final QuestionControls controls;
    /**
     * The panel callbacks call recognizer, which is created after them, so they must not run
     * before the constructor finishes.
     */
    private final VoiceRecognizer recognizer;

    public SpeakSentenceStage(Activity activity, String[] words, String[] lessonLabels) {
        super(activity, words);

        this.stageId = 11;
        this.stageName = ResourceStrings.getString(context, "speakSentence");

        // Question panel
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        speakView = new SpeakPanel(this.context, true);
        speakView.setLayoutParams(panelParams);
        speakView.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {

            private void speakLater(QuestionItem q) {
                speak(q.getText(), false);
            }

            @Override
            public void onQuestionShown(QuestionItem q) {
                controls.setNextVisibility(View.INVISIBLE);
                controls.setCheckVisibility(View.INVISIBLE);
                if (q != null) {
                    // Any running recognition is stopped before the new question's text is spoken
                    // 750 ms later.
                    recognizer.stop();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> speakLater(q), 750);
                }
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
                if (q != null) {
                    // The correct flag becomes speak's slow argument, giving rate 0.40 when true.
                    recognizer.stop();
                    speak(q.getText(), correct);
                }
            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                controls.setCheckVisibility(View.VISIBLE);
            }
        });

        // A tap on the panel's speak button starts listening through startListening.
        speakView.getSpeakBtn().setOnClickListener(this::onSpeakClicked);
        questionHolder.addView(speakView);

        // Controls panel
        LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;

        controls = new QuestionControls(this.context, new QuestionControls.Listener() {

            @Override
            public void onCheck() {
                speakView.check();
            }

            @Override
            public void onNext() {
                controls.setNextEnabled(false);
                showNextQuestion();
            }
        });

        controls.setLayoutParams(bar);
        controlBar.addView(controls);

        // Skip control
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The Skip link is added to the stage itself, after the base spacer. In the default
        // vertical layout it is the last row, aligned right.
        skipParams.gravity = Gravity.RIGHT;

        TextView skipTxt = new TextView(this.context);
        skipTxt.setTextSize(19);
        skipTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipTxt.setLayoutParams(skipParams);
        skipTxt.setText("Skip");
        skipTxt.setTextColor(ThemeColors.getTextColor());
        // With unitPadding at 5dp this gives 10dp left and right and 15dp top and bottom.
        skipTxt.setPadding(unitPadding * 2, unitPadding * 3, unitPadding * 2, unitPadding * 3);
        skipTxt.setOnClickListener(this::onSkipClicked);
        this.addView(skipTxt);
        //------------------------------------------------------------------------------------------
        recognizer = new VoiceRecognizer(this.context, voice.Speaker.getLocale(sourceLang), new VoiceRecognizer.Listener() {
            @Override
            public void onStopped() {
                // The speak button is disabled and greyed from onStarted until onStopped, when it
                // gets back its accent colour.
                speakView.getSpeakBtn().setEnabled(true);
                speakView.getSpeakBtn().setBackColor(ThemeColors.accentColor);
            }

            @Override
            public void onResults(ArrayList results) {
                // The recognizer's result list is handed unchanged to the panel as the spoken
                // answer.
                speakView.setUserAnswer(results);
            }

            @Override
            public void onStarted() {
                speakView.getSpeakBtn().setEnabled(false);
                speakView.getSpeakBtn().setBackColor(ThemeColors.disabledColor);
            }

            @Override
            public void onError(int error) {
                // Recognition errors are shown through SpeechHelper, anchored to this stage.
                SpeechHelper.showError(activity, SpeakSentenceStage.this, error);
            }
        });


        Sentence source;
        for (String s : lessonLabels) {
            source = data.DataStore.getExample(context, sourceLang, s);
            Sentence target = data.DataStore.getExample(context, targetLang, s);
            if (source != null && target != null) {
                // Each question uses the fixed id -1.
                speaktest.SpeakQuestion q = new speaktest.SpeakQuestion(source.getText(), target.getText(), -1);
                this.questions.add(q);
            }
        }
    }

    private void onSpeakClicked(View v) {
        startListening();
    }

    private void onSkipClicked(View v) {
        // Skipping does not call recordAnswer, so a skipped question adds nothing to score. On the
        // last question it finishes the stage.
        showNextQuestion();
    }

    @Override
    public void advance()
    {
        if (!this.questions.isEmpty())
            showNextQuestion();
        else
            finishStage();
    }

    private void showNextQuestion() {
        // From -1, the first call shows question 0 and reports 1 of N; passing the last index
        // finishes the stage.
        ++this.questionIndex;

        if (this.questionIndex >= this.questions.size()) {
            finishStage();
            return;
        }

        this.speakView.setQuestionItem((QuestionItem) this.questions.get(this.questionIndex));
        this.notifyProgress(this.questionIndex + 1, this.questions.size());
    }

    private void startListening() {
        // Speech recognition starts only when the microphone permission check passes.
        if (SpeechHelper.checkPermission(activity, this))
            recognizer.start();
    }

    @Override
    public void release() {
        super.release();
        // The base release runs first, then the recognizer is destroyed.
        recognizer.destroy();
    }
}
