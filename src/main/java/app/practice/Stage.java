/*
 * Lays out a practice stage as a vertical LinearLayout: a weighted RelativeLayout for the
 * question, a centred control bar and an invisible spacer, which subclasses fill with their panels
 * and buttons. Subclasses fill questions, move questionIndex forward and call recordAnswer,
 * notifyProgress and finishStage. The owner receives exit, progress and finish events through the
 * StageListener set with setOnStageActionListener. finishStage counts results, saves a record and
 * shows the results. When TextSizes.isPremium() is false and the stage has a parent view, an ad
 * and a loading dialog come first. speak wraps voice.Speaker and opens the speaker on demand.
 */
package app.practice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.controls.SpeechErrorPopup;
import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.QuestionItem;

import java.util.ArrayList;

import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;

import session.SessionManager;

import prefs.PrefsHolder;

import app.controls.IconSymbol;

/*
   Base view of a practice stage: a question area above a control bar, with
   shared scoring, speech output, result display and listener callbacks.
*/
public abstract class Stage extends LinearLayout {

    /**
     * Events sent to the stage's owner: leaving, progress as current and total, and completion
     * with stage id and score.
     */
    public interface StageListener
    {
        void onExit();
        void onProgress(int index, int total);
        void onFinished(int stageID, int score);
    }

    /**
     * Raised by 10 for each Correct answer in recordAnswer and passed to onFinished.
     */
    protected int score = 0;
    protected int stageId = -1;
    /**
     * -1 means no question shown yet; the first increment selects index 0.
     */
    protected int questionIndex = -1;
    protected String stageName;

    protected final int unitPadding;
    protected final int smallPadding;
    protected final String[] words;
    protected final String sourceLang;
    protected final String targetLang;

    protected final Activity activity;
    protected final Context context;
    protected final WritingItem.WritingItemParser itemParser;

    private StageListener listener;

    protected final RelativeLayout questionHolder;

    protected final LinearLayout controlBar;

    protected final voice.AnswerTracker answerTracker;


    /**
     * Static, so it is shared by every stage. After one speech error popup in any stage, later
     * speech errors show nothing while the class stays loaded.
     */
    private static boolean errorShown = false;

    /**
     * Raw list that subclasses fill with QuestionItem objects; finishStage casts each element and
     * passes the list to the results view.
     */
    protected final ArrayList questions;

    public Stage(Activity activity, String[] words) {
        // The view is built on the application context; activity is kept separately for dialogs,
        // ads and speech error popups.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // 5dp and 3dp converted to pixels, used as padding units by subclasses.
        unitPadding = DimenUtil.dpToPx(context, 5f);
        smallPadding = DimenUtil.dpToPx(context, 3f);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(par);

        questions = new ArrayList<>();

        this.words = words;

        itemParser = new WritingItem.WritingItemParser();

        sourceLang = SessionManager.getInstance().getSourceLanguage().getCode();
        targetLang = SessionManager.getInstance().getTargetLanguage().getCode();

        // Question area
        LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 makes the question area take the height left after the control bar and the 40dp
        // spacer, with a bottom margin of 10dp.
        holderParams.weight = 1;
        holderParams.setMargins(0, 0, 0, unitPadding * 2);

        questionHolder = new RelativeLayout(context);
        questionHolder.setLayoutParams(holderParams);
        this.addView(questionHolder);

        // Control bar
        LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;

        // Adds the control button bar.
        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setLayoutParams(bar);

        this.addView(controlBar);

        // Invisible spacer below the control bar.
        //
        // 20dp wide and 40dp high.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParams.width = DimenUtil.dpToPx(context, 20);
        spacerParams.height = DimenUtil.dpToPx(context, 40);

        View spacer = new View(context);
        spacer.setVisibility(View.INVISIBLE);
        spacer.setLayoutParams(spacerParams);

        this.addView(spacer);

        answerTracker = new voice.AnswerTracker(context);
    }

    private void showResultsIfConfirmed(LoadingDialog d, com.bratenix.dictionarylibrary.test.ResultsView results, View parentView, boolean okay) {
        // The loading dialog is dismissed whatever the ad outcome, but results are shown only when
        // the ad callback reports okay.
        d.dismiss();
        if (okay) results.show(parentView, questions);
    }

    private void showAdThenResults(LoadingDialog d, com.bratenix.dictionarylibrary.test.ResultsView results, View parentView) {
        SessionManager.showAd(activity, okay -> showResultsIfConfirmed(d, results, parentView, okay));
    }

    private void onLeaveDecision(MessageDialog.Result result) {
        // Only an OK result exits. The dialog is shown only when a listener is set, so listener is
        // non-null here.
        if (result == MessageDialog.Result.OK) this.listener.onExit();
    }

    protected final void finishStage() {
        // With no questions, no results are shown and nothing is saved, but the listener is still
        // told the stage finished.
        if (!questions.isEmpty()) {
            View parentView = null;
            if (getParent() != null && getParent() instanceof View)
                parentView = (View) getParent();

            com.bratenix.dictionarylibrary.test.ResultsView results = new com.bratenix.dictionarylibrary.test.ResultsView(activity, true);

            // If TextSizes.isPremium() is false and there is a parent view, a loading dialog shows
            // for 1000 ms, then the ad, then the results on the parent. Otherwise the results show
            // on this stage at once.
            if (!TextSizes.isPremium() && parentView != null) {
                LoadingDialog d = new LoadingDialog(context);
                d.show(this);

                View finalParentView = parentView;
                new Handler(Looper.getMainLooper()).postDelayed(() -> showAdThenResults(d, results, finalParentView), 1000);
            } else
                results.show(this, questions);

            // Results other than Correct or Wrong fall into neither count.
            int correct = 0;
            int wrong = 0;
            QuestionItem q;

            for (Object o : questions) {
                q = (QuestionItem) o;
                AnswerResult answer = q.getResult();
                if (answer == AnswerResult.Correct)
                    correct++;
                else if (answer == AnswerResult.Wrong)
                    wrong++;
            }
            PrefsHolder.stage = stageId;
            // The record gets the question count, the correct and wrong counts, and 15 per
            // question; for example, 4 questions give 60.
            PrefsHolder.save(PrefsHolder.createRecord(questions.size(), correct, wrong, questions.size() * 15));
        }
        // This runs without waiting for the delayed ad and results. onProgress(0, 0) follows
        // onFinished.
        if (this.listener != null) {
            this.listener.onFinished(this.stageId, this.score);
            this.listener.onProgress(0, 0);
        }
    }

    protected final void notifyExit() {
        if (this.listener != null)
            this.listener.onExit();
    }

    public int getStageID() {
        return this.stageId;
    }

    public String getStageName() {
        return this.stageName;
    }

    /**
     * Speaks the text in the source language, at the rate 0.40 when slow is true, otherwise at the
     * user's speech rate setting. If the speaker is not opened it is opened with no
     * retry, so this text is not spoken.
     */
    protected final void speak(String text, boolean slow) {
        float speechRate = slow ? 0.40f : TextSizes.getSpeechRate();
        voice.Speaker.Result result = voice.Speaker.speak(text, sourceLang, speechRate);
        // NOT_OPENED opens the speaker, as the doc above says. Any other failure shows the popup
        // only if none has been shown yet.
        if (result.getStatus() != voice.Speaker.Status.SUCCESS) {
            if (result.getStatus() == voice.Speaker.Status.NOT_OPENED)
                voice.Speaker.open(context, sourceLang);
            else if (!errorShown) {
                errorShown = true;
                SpeechErrorPopup.show(this, activity, result);
            }
        }
    }

    public boolean handleBack() {
        // Returns false after showing the leave dialog. Returns true, showing nothing, when no
        // listener is set.
        if (this.listener != null) {
            MessageDialog d = new MessageDialog(context);

            d.setMessage(ResourceStrings.getString(context, "wantToLeave"));
            d.setPositiveText(ResourceStrings.getString(context, "leave"));
            d.setOkIcon(IconSymbol.LogOut);
            d.setNegativeText(ResourceStrings.getString(context, "stay"));
            d.setOnResult(this::onLeaveDecision);
            d.show(this);
            return false;
        }
        return true;
    }

    // Releases the answer feedback resources.
    public void release() {
        this.answerTracker.release();
    }

    protected final void notifyProgress(int current, int total) {
        if (this.listener != null)
            this.listener.onProgress(current, total);
    }

    protected final void recordAnswer(QuestionItem q) {
        AnswerResult result = q.getResult();
        // The tracker gets true only for a Correct result; anything else counts as not correct.
        this.answerTracker.onAnswer(result == AnswerResult.Correct);
        if (result == AnswerResult.Correct)
            this.score += 10;
    }

    // Mode 0 puts the control bar beside the question area, any other mode below it.
    public final void setLayoutMode(int mode) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (mode == 0) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            this.controlBar.setOrientation(LinearLayout.VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.controlBar.setOrientation(LinearLayout.HORIZONTAL);
            setOrientation(LinearLayout.VERTICAL);
        }
        this.controlBar.setLayoutParams(layoutParams);
        // Setting the stage's own layout params again makes the view lay itself out again with the
        // new orientations.
        setLayoutParams(getLayoutParams());
    }

    /**
     * Does nothing here. Subclasses override it to show the first question or finish when they
     * have none.
     */
    public void advance() {
    }

    public final void setOnStageActionListener(StageListener listener) {
        this.listener = listener;
    }
}
