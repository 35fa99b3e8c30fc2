/*
 * Runs a speaking stage in which each parsed word becomes a SpeakQuestion holding its left and
 * right meanings and its dictionary id, or -1 when none matches. When a question is shown,
 * recognition is stopped and the prompt is spoken 750 ms later. The panel's speak button starts
 * the VoiceRecognizer after a permission check, and the recognition results go to the panel as the
 * user's answer. The recognizer's start and stop callbacks disable and re-enable that button. A
 * wrong answer shows a toast that suggests an example sentence, Skip moves on without recording,
 * and release destroys the recognizer.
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

import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionControls;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import data.DataStore;

import app.dialogs.MessageDialog;
import app.dialogs.MessageToast;

import speaktest.SpeakPanel;
import speaktest.SpeakQuestion;

import app.controls.IconSymbol;

import app.util.ResourceStrings;
import app.util.ThemeColors;

import session.SessionManager;

import voice.SpeechHelper;
import voice.Speaker;
import voice.VoiceRecognizer;

public class SpeechTestPage extends Stage {
    private final SpeakPanel speakPanel;
    private final QuestionControls navBar;

    /**
     * Created in the constructor and destroyed in release; the panel callbacks stop it before any
     * prompt is spoken.
     */
    private final VoiceRecognizer speechRecognizer;

    public SpeechTestPage(Activity activity, String[] words) {
        super(activity, words);
        stageId = 10;
        stageName = ResourceStrings.getString(context, "speTest");

        // Speak panel
        var parameters1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        parameters1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parameters1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        speakPanel = new SpeakPanel(context);
        speakPanel.setLayoutParams(parameters1);
        // Panel events drive nav bar visibility: Check appears once an answer is selected, Next once
        // it is checked.
        speakPanel.setOnQPActionListener(new QuestionPanel.OnQPActionListener() {
            @Override
            public void onQuestionShown(QuestionItem q) {
                navBar.setNextVisibility(View.INVISIBLE);
                navBar.setCheckVisibility(View.INVISIBLE);
                // A null question has nothing to say, so neither the stop nor the delayed prompt
                // happens.
                if (q != null) {
                    speechRecognizer.stop();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Each shown question posts through a new main-thread Handler. speakLater
                    // reads q.getText() when the 750 ms delay ends and speaks it at normal speed.
                    handler.postDelayed(() -> speakLater(q), 750);
                }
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
                if (q != null) {
                    speechRecognizer.stop();
                    // Recognition is stopped before playback for the same reason as in
                    // onQuestionShown.
                    speak(q.getText(), isCorrect);
                }
            }

            @Override
            public void onAnswerSelected(QuestionItem q) {
                navBar.setCheckVisibility(View.VISIBLE);
                // Only a wrong selection brings up a suggestion. The search string is the question
                // text with a space appended, so "Haus" becomes "Haus ". It is passed to
                // DataStore.findSentences together with the session's source and target language
                // codes.
                if (q.getResult() == AnswerResult.Wrong) {
                    var examples = DataStore.findSentences(context, q.getText() + " ", SessionManager.getInstance().getSourceLanguage().getCode(), SessionManager.getInstance().getTargetLanguage().getCode());

                    if (examples != null && !examples.isEmpty()) {
                        // One sentence is picked uniformly with the shared DataStore.random and
                        // shown, timed at 5000, with the microphone icon. A null or empty result
                        // shows nothing.
                        var suggest = examples.get(DataStore.random.nextInt(examples.size())).getText();
                        MessageToast.showWithIconTimed(
                                SpeechTestPage.this,
                                "You can say this: \"" + suggest + "\"",
                                IconSymbol.Microphone,
                                5000
                        );
                    }
                }
            }

            private void speakLater(QuestionItem q) {
                speak(q.getText(), false);
            }
        });
        // The panel's own speak button is wired here to start recognition through startSpeech.
        speakPanel.getSpeakBtn().setOnClickListener(this::onSpeakClicked);
        questionHolder.addView(speakPanel);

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
                speakPanel.check();
            }

            @Override
            public void onNext() {
                navBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        navBar.setLayoutParams(parameters2);
        controlBar.addView(navBar);

        // Skip button
        var parameters3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parameters3.gravity = Gravity.RIGHT;

        var skipButton = new TextView(context);
        skipButton.setTextSize(19);
        skipButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipButton.setLayoutParams(parameters3);
        skipButton.setText("Skip");
        skipButton.setTextColor(ThemeColors.getAccentColor());
        skipButton.setPadding(unitPadding * 2, unitPadding * 3, unitPadding * 2, unitPadding * 3);
        // Skipping calls showNextQuestion directly, so no answer is recorded for the skipped
        // question.
        skipButton.setOnClickListener(this::onSkipClicked);
        addView(skipButton);

        // speech recognizer init
        speechRecognizer = new VoiceRecognizer(context, Speaker.getLocale(sourceLang), new VoiceRecognizer.Listener() {
            @Override
            public void onStopped() {
                speakPanel.getSpeakBtn().setEnabled(true);
                speakPanel.getSpeakBtn().setBackColor(ThemeColors.backColor);
            }

            @Override
            public void onResults(ArrayList texts) {
                // The recognizer's list of texts goes to the panel unchanged; the panel decides
                // how to grade it.
                speakPanel.setUserAnswer(texts);
            }

            @Override
            public void onStarted() {
                // While recognition runs, the speak button is disabled and greyed; onStopped
                // restores both.
                speakPanel.getSpeakBtn().setEnabled(false);
                speakPanel.getSpeakBtn().setBackColor(ThemeColors.disabledColor);
            }

            @Override
            public void onError(int code) {
                // Error codes are handed to SpeechHelper together with the activity and this page,
                // which decide what the user sees.
                SpeechHelper.showError(activity, SpeechTestPage.this, code);
            }
        });

        // If the word file cannot be read, an error dialog appears and questions stays empty, so
        // advance finishes the stage at once.
        var wordList = DataStore.readWords(context, words);

        if (wordList != null) {
            var items = (ArrayList<WritingItem>) itemParser.parseAll(wordList, sourceLang);

            for (WritingItem w : items) {
                // The dictionary lookup supplies the question's id, with -1 standing for a word
                // that has no entry.
                Word entry = DictionaryDatabase.getInstance(context).findWord(w.getLanguage(), w.getAnswer(), 0);

                var q = new SpeakQuestion(
                        w.getLeftMeaning(),
                        w.getRightMeaning(),
                        entry != null ? entry.getId() : -1
                );
                questions.add(q);
            }
        } else {
            MessageDialog.showMessage(this, "Error!", "The data file cannot read!");
        }
    }

    private void onSpeakClicked(View v) {
        startSpeech();
    }
    private void onSkipClicked(View v) {
        showNextQuestion();
    }

    /**
     * Shared by Next, Skip and advance. It increments first, and past the last question it calls
     * finishStage instead of showing anything.
     */
    private void showNextQuestion() {
        questionIndex++;
        if (questionIndex >= questions.size()) {
            finishStage();
            return;
        }

        speakPanel.setQuestionItem((QuestionItem) questions.get(questionIndex));

        notifyProgress(questionIndex + 1, questions.size());
    }
    /**
     * Recognition starts only when SpeechHelper reports the permission as available; otherwise
     * nothing starts here.
     */
    private void startSpeech() {
        if (SpeechHelper.checkPermission(activity, this)) {
            speechRecognizer.start();
        }
    }

    @Override
    public void release() {
        // The base stage is released first, then the recognizer is destroyed.
        super.release();
        speechRecognizer.destroy();
    }
    @Override
    public void advance() {
        if (!questions.isEmpty()) {
            showNextQuestion();
        } else {
            finishStage();
        }
    }
}
