/*
 * Runs one lesson as a series of practice stages. An intro wheel lets the user pick a stage,
 * loadStage builds the page for the stored stage number, and each finished stage reports back
 * through stageListener. The listener moves the number forward, saves the lesson and returns to
 * the wheel until the number reaches 12, when a completion page appears instead. The lesson being
 * played and the started flag live in static fields, so they are shared with other code and
 * outlive any one instance; the constructor reuses currentLesson when it is set and otherwise
 * looks it up by lessonIndex. A thin bar under the header tracks progress inside the current
 * stage, and the forward button lets the user skip any stage that has a real id.
 */
package app.practice;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.Analytics;
import app.common.Languages;
import app.common.LessonFiles;
import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.dialogs.MessageDialog;
import app.model.StatsModel;
import app.pages.SessionManager;
import app.galvidex.StarRatingView;
import app.util.DimenUtil;
import app.util.LessonStats;
import app.util.ResourceStrings;
import app.util.StringUtil;
import app.util.TextSizes;
import app.util.ThemeColors;
import app.widgets.ArcProgress;
import app.widgets.ColoredBar;

public class LessonActivity extends SessionManager {
    /**
     * Set to true when a lesson is first started and again whenever any stage finishes; nothing in
     * this class sets it back to false.
     */
    public static boolean lessonStarted;
    /**
     * Used as the repository key only when currentLesson is still null at construction time.
     */
    public static int lessonIndex;
    /**
     * Static, so a lesson chosen elsewhere is picked up by the constructor; changes made through
     * it reach the repository only when save is called.
     */
    public static LessonItem currentLesson;

    private final TextView titleView;

    /**
     * Shown only while the current stage has an id other than -1, as set at the end of showStage.
     */
    private final IconFonts forwardButton;

    /**
     * Thin bar whose width follows the position the current stage reports through onProgress.
     */
    private final ProgressMeter progressBar;

    /**
     * Built once and reused each time the flow returns to the wheel after a stage ends.
     */
    private final IntroStage introStage;

    /**
     * Holds introStage, a stage from loadStage, or the completion page; it stays null when the
     * lesson file cannot be read, which is why back, pause, layout and skip handling all check it
     * first.
     */
    private Stage currentStage;

    /**
     * Attached to every stage by showStage; onFinished is the only place in this class where the
     * stage number moves forward after a stage ends.
     */
    private final Stage.StageListener stageListener = new Stage.StageListener() {
        @Override
        public void onExit() {
            // Finish the activity
            activity.finish();
        }

        @Override
        public void onFinished(int stageId, int score) {
            // Save changes
            lessonStarted = true;
            // The next stage is the reporting id plus one, so a stage that reports -1, such as the
            // completion page, gives 0 and sends the flow back to the wheel at the first stage.
            currentLesson.setStage(stageId + 1);

            // Scores, the stars popup and the finished flag apply only while the lesson is not yet
            // finished; replaying a finished lesson only moves the stage number and saves it.
            if (!currentLesson.isFinished()) {
                LessonStats.recordScore(score);

                // 12 is one past the last numbered case in loadStage, so the lesson is marked
                // finished when its final stage ends, once per lesson.
                if (currentLesson.getStage() == 12) {
                    currentLesson.setFinished(true);
                    Analytics.logEvent(context, "LS_finished");
                }

                StarRatingView.showStarsPopup(anchorView());
            }

            // Saved after every stage, finished lesson or not, so the stored stage matches where
            // the user stopped.
            LessonRepository.get(context).save(currentLesson);

            // Show next stage
            if (currentLesson.getStage() < 12) {
                // Below 12 the user goes back to the wheel with the new stage highlighted; at 12
                // or above loadStage falls to its default case and shows the completion page.
                currentStage = introStage;
                introStage.wheel.highlight(currentLesson.getStage());
                showStage();
            } else {
                loadStage();
            }
        }

        @Override
        public void onProgress(int progress, int limit) {
            // Passes the stage's position straight to the bar, which clamps the values itself.
            progressBar.setProgress(progress, limit);
        }
    };

    /**
     * Builds the header, resolves and starts the lesson, then reads its file; the order matters
     * because IntroStage reads currentLesson's title and the file supplies the pages and labels
     * every later stage is built from.
     */
    public LessonActivity(Activity parent) {
        super(parent, true, false, false);

        // Activity title
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleView = new TextView(context);
        titleView.setTextSize(19f);
        titleView.setTextColor(ThemeColors.primary);
        titleView.setLayoutParams(params);
        headerLayout().addView(titleView);

        // Forward
        forwardButton = addButton(IconSymbol.Forward);
        // Stays hidden until showStage knows whether the first stage shown can be skipped.
        forwardButton.setVisibility(View.INVISIBLE);
        forwardButton.setOnClickListener((view) -> onSkipClicked(view));

        // Load the lesson
        if (currentLesson == null) {
            currentLesson = LessonRepository.get(context).find(lessonIndex);

            if (currentLesson == null) {
                // A lesson missing from the repository stops construction, since every later step
                // dereferences currentLesson.
                throw new RuntimeException(new NullPointerException("LessonItem cannot be null!"));
            }
        }

        // Set as started
        if (!currentLesson.isStarted()) {
            // Runs only on first entry: marks the lesson started, sets its lock state and saves
            // it, then records the start with the lesson's time limit, so this block happens once
            // per lesson.
            currentLesson.setStarted(true);
            currentLesson.setLocked(TextSizes.initialLockState());
            LessonRepository.get(context).save(currentLesson);

            LessonStats.recordStart(currentLesson.getTimeLimit());
            lessonStarted = true;

            Analytics.logEvent(context, "LS_started");
        }

        // Intro page
        introStage = new IntroStage(activity, new String[]{""});

        // Progress bar
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 3dp strip placed 42dp from the top; its width starts at 0 and is set later by
        // ProgressMeter.setProgress.
        params.height = DimenUtil.dpToPx(context, 3f);
        params.width = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, DimenUtil.dpToPx(context, 42f), 0, 0);

        progressBar = new ProgressMeter(context);
        progressBar.setLayoutParams(params);
        progressHolder.addView(progressBar);

        // Read the lesson file
        LessonFiles files = LessonFiles.getInstance();
        String content = files.read(context, currentLesson.getLessonId());

        // Without file content the early return skips splitting and stage display, leaving the
        // stage area empty and currentStage null.
        if (content == null) {
            MessageDialog.showMessage(anchorView(), "Error!", "Lesson could not read from the file!");
            Analytics.logError(new Exception("Lesson could not read from the file!"));
            return;
        }

        // The file is split on '|': the second fragment lists the pages and the third the labels,
        // each comma-separated, and the first fragment is not read here. For example
        // "x|p1,p2|l1,l2" gives pages p1, p2 and labels l1, l2.
        String[] frags = StringUtil.split(content, '|');
        currentLesson.setPages(StringUtil.split(frags[1], ','));
        currentLesson.setLabels(StringUtil.split(frags[2], ','));

        // Show the stage
        if (currentLesson.getStage() < 12) {
            // Same branch as the end of onFinished: resume at the wheel below 12, otherwise show
            // the completion page.
            currentStage = introStage;
            introStage.wheel.highlight(currentLesson.getStage());
            showStage();
        } else {
            loadStage();
        }
    }

    /**
     * Any result other than OK leaves the current stage running as it was.
     */
    private void onSkipResult(MessageDialog.Result result) {
        if (result == MessageDialog.Result.OK)
            currentStage.finishStage();
    }

    private void onSkipClicked(View view) {
        // Skipping is offered only for stages with a real id; the wheel and the completion page
        // report -1 and are excluded, matching the forward button being hidden for them.
        if (currentStage != null && currentStage.getStageID() != -1) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(ResourceStrings.getString(context, "skipLesson"));
            dialog.setIcon(IconSymbol.Forward);
            dialog.setPositiveText(ResourceStrings.getString(context, "skip"));
            dialog.setOnResult((result) -> onSkipResult(result));
            dialog.show(anchorView());
        }
    }

    /**
     * Swaps the stage area to currentStage, attaches the shared listener and calls advance, which
     * the question stages use to show their first question; callers must set currentStage before
     * calling it.
     */
    private void showStage() {
        // Clears the previous stage's view so only one stage is attached at a time.
        stageLayout().removeAllViews();

        // Without the shared listener, finishing, exiting and progress from this stage would not
        // reach the activity.
        currentStage.setOnStageActionListener(stageListener);

        // The layout mode is reset only when it is 0.
        if (layoutMode == 0)
            currentStage.setLayoutMode(layoutMode);
        stageLayout().addView(currentStage);

        currentStage.advance();
        titleView.setText(currentStage.getStageName());
        // Reads the id after advance, so the button matches the stage now on screen.
        forwardButton.setVisibility(currentStage.getStageID() == -1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Turns the stored stage number into a stage view, first moving the number past stages that do
     * not fit the source language; the adjusted number stays in currentLesson, so onFinished
     * continues from it.
     */
    private void loadStage() {
        // Get the current language
        String lang = SessionManager.current().getSettings().getSourceLanguage().getCode();
        boolean isSpaced = Languages.isSpaced(lang);

        // Adjust the stage for the language
        if (!isSpaced) {
            // For a language that Languages.isSpaced rejects, stages 3, 5, 7, 10 and 11 each move
            // one step on; for example 3 becomes 4, the writing test, and 11 becomes 12, which
            // falls to the completion page.
            if (currentLesson.getStage() == 3 || currentLesson.getStage() == 5
                    || currentLesson.getStage() == 10 || currentLesson.getStage() == 7
                    || currentLesson.getStage() == 11)
                currentLesson.setStage(currentLesson.getStage() + 1);
        }

        // Runs after the shift above, so a stage shifted into 6 or 8 can be moved again; with code
        // "ja" and a stored stage of 8 the result is 10, the speech test.
        if (currentLesson.getStage() == 6 || currentLesson.getStage() == 8
                || currentLesson.getStage() == 7) {
            if ("zh".equals(lang) || "ja".equals(lang))
                currentLesson.setStage(10);
        }

        Stage stage;

        // Each case number matches the stageID its stage reports, since onFinished stores
        // that id plus one.
        switch (currentLesson.getStage()) {
            case 0:
                stage = new FlashcardPage(activity, currentLesson.getPages());
                break;
            case 1:
                stage = new TestPage(activity, currentLesson.getPages());
                break;
            case 2:
                stage = new WordFillingPage(activity, currentLesson.getPages());
                break;
            case 3:
                stage = new ListTestStage(activity, currentLesson.getPages());
                break;
            case 4:
                stage = new WritingTestStage(activity, currentLesson.getPages());
                break;
            case 5:
                stage = new ListeningPage(activity, currentLesson.getPages());
                break;
            case 6:
                stage = new GapFillPage(activity, currentLesson.getPages(), currentLesson.getLabels());
                break;
            case 7:
                stage = new DictationStage(activity, currentLesson.getPages(), currentLesson.getLabels());
                break;
            case 8:
                stage = new MakeSentenceStage(activity, currentLesson.getPages(), currentLesson.getLabels());
                break;
            case 9:
                stage = new WriteSentenceStage(activity, currentLesson.getPages(), currentLesson.getLabels());
                break;
            case 10:
                stage = new SpeechTestPage(activity, currentLesson.getPages());
                break;
            case 11:
                stage = new SpeakSentenceStage(activity, currentLesson.getPages(), currentLesson.getLabels());
                break;
            // Any number outside 0 to 11, including 12 after the last stage, gives the completion
            // page.
            default:
                stage = new CompletionStage(activity);
                break;
        }

        currentStage = stage;
        showStage();
    }

    @Override
    public boolean consumeBack() {
        if (currentStage != null)
            return currentStage.handleBack();
        return super.consumeBack();
    }

    @Override
    public void onPause() {
        // The stage's release call comes before the base pause runs.
        if (currentStage != null)
            currentStage.release();
        super.onPause();
    }

    @Override
    protected void onLayoutChanged(int layoutMode, int keyboardHeight) {
        if (currentStage != null)
            currentStage.setLayoutMode(layoutMode);

        progressHolder.setVisibility(layoutMode == 0
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Bar whose width is the parent's width scaled by current divided by total.
     */
    private static class ProgressMeter extends ColoredBar {
        int current = 0;
        int total = 1;

        public ProgressMeter(Context context) {
            super(context);

            setColor(ThemeColors.primary);
        }

        /**
         * Clamps first: total at least 1, current at least 0 and total at least current, so the
         * fraction stays between 0 and 1. For example (3, 10) in a 1000px parent gives 300px, (5,
         * 0) raises total to 5 and gives full width, and (-2, 4) gives 0.
         */
        public void setProgress(int progress, int limit) {
            current = progress;
            total = limit;

            if (total < 1) total = 1;
            if (current < 0) current = 0;
            if (total < current) total = current;

            // Before the bar is attached, the values are only stored, and the width waits for the
            // next call.
            if (getParent() == null || getLayoutParams() == null)
                return;

            getLayoutParams().width = (int) (
                    ((ViewGroup) getParent()).getWidth() * (current * 1f / total));
            // Reassigning the params makes the view lay out again with the new width.
            setLayoutParams(getLayoutParams());
        }
    }

    /**
     * Final page with a congratulation text and leave and refresh buttons; its id -1 keeps the
     * forward button hidden and skipping disabled.
     */
    private static class CompletionStage extends Stage {
        public CompletionStage(Activity activity) {
            super(activity, new String[]{""});

            // With id -1, onFinished turns a finish from this page into stage 0.
            stageId = -1;
            score = 0;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView textView = new TextView(context);
            textView.setTextColor(ThemeColors.secondary());
            textView.setTextSize(23f);
            textView.setLayoutParams(params);

            String msg = ResourceStrings.getString(context, "congratu") + "\n"
                    + ResourceStrings.getString(context, "lessonCompMes");

            textView.setText(msg);
            questionHolder.addView(textView);

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            btnParams.setMargins(unitPadding, unitPadding * 4, unitPadding, unitPadding * 2);

            SymbolButton leaveButton = new SymbolButton(context, true);
            leaveButton.setSymbol(IconSymbol.LogOut);
            leaveButton.setText(ResourceStrings.getString(context, "leave"));
            leaveButton.setDisabledForeground(ThemeColors.primary);
            leaveButton.setClipToPadding(false);
            leaveButton.setElevation(unitPadding);
            leaveButton.setLayoutParams(btnParams);
            leaveButton.setOnClickListener((view) -> onLeaveClicked(view));

            SymbolButton refreshButton = new SymbolButton(context);
            refreshButton.setSymbol(IconSymbol.Refresh);
            refreshButton.setText(ResourceStrings.getString(context, "refresh"));
            refreshButton.setDisabledForeground(ThemeColors.primary);
            refreshButton.setClipToPadding(false);
            refreshButton.setElevation(unitPadding);
            refreshButton.setLayoutParams(btnParams);
            refreshButton.setOnClickListener((view) -> onRefreshClicked(view));

            controlBar.addView(refreshButton);
            controlBar.addView(leaveButton);
        }

        private void onLeaveClicked(View view) {
            // Leave exits through the listener's onExit, which finishes the activity, unlike
            // refresh.
            notifyExit();
        }

        private void onRefreshClicked(View view) {
            // Refresh reports the page as finished rather than exiting.
            finishStage();
        }

        /**
         * Returns true, so the back press goes to the activity without the leave prompt.
         */
        @Override
        public boolean handleBack() {
            return true;
        }
    }

    /**
     * Receives the stage number picked on the wheel, already reduced by one to skip the ring
     * child.
     */
    private interface OnIconSelectedListener {
        public void onSelected(int index);
    }

    /**
     * Page shown between stages; it is an inner class because it reads and writes currentLesson.
     * The wheel changes the stage number only in memory, and Next builds that stage through
     * loadStage.
     */
    private class IntroStage extends Stage {
        private final IconWheel wheel;

        public IntroStage(Activity activity, String[] lessonPages) {
            super(activity, lessonPages);

            stageId = -1;
            // While the wheel is up, the header shows the lesson's title.
            stageName = currentLesson.getTitle();

            // Intro page
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = params.height = DimenUtil.dpToPx(context, 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            wheel = new IconWheel(context, (index) -> setStageIndex(index));
            wheel.setLayoutParams(params);

            questionHolder.addView(wheel);

            // Next button
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            btnParams.setMargins(unitPadding, unitPadding * 4, unitPadding, unitPadding * 2);

            SymbolButton button = new SymbolButton(context, true);
            button.setSymbol(IconSymbol.ArrowRight);
            button.setText(ResourceStrings.getString(context, "next"));
            button.setDisabledForeground(ThemeColors.primary);
            button.setSize(unitPadding * 11);
            button.setClipToPadding(false);
            button.setElevation(unitPadding);
            button.setLayoutParams(btnParams);
            button.setMinimumWidth(DimenUtil.dpToPx(context, 120f));
            button.setOnClickListener((view) -> onNextClicked(view));

            controlBar.addView(button);
        }

        private void setStageIndex(int index) {
            // Not saved here; the chosen number reaches the repository when onFinished saves after
            // that stage ends.
            currentLesson.setStage(index);
        }

        private void onNextClicked(View view) {
            LessonActivity.this.loadStage();
        }

        @Override
        public boolean handleBack() {
            return true;
        }
    }

    /**
     * Ring of twelve stage icons around an arc whose sweep shows progress; the ring is child 0 and
     * icon i is child i+1, an order that onIconClicked and highlight rely on.
     */
    static class IconWheel extends RelativeLayout {
        private final ArcProgress ring;

        public IconWheel(Context context, OnIconSelectedListener listener) {
            super(context);

            // Progress
            int arcWidth = DimenUtil.dpToPx(context, 5);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Inset by the stroke width on every side, the same value the stroke and shadow use.
            params.setMargins(arcWidth, arcWidth, arcWidth, arcWidth);
            params.addRule(CENTER_IN_PARENT);

            ring = new ArcProgress(context);
            ring.setStartAngle(270);
            ring.setFillColor(ThemeColors.withAlpha(35, ThemeColors.accent()));
            ring.setStrokeWidth(arcWidth);
            ring.setStrokeColor(ThemeColors.accent());
            ring.setShadowWidth(arcWidth);
            ring.setShadowColor(ThemeColors.withAlpha(35, ThemeColors.secondary()));
            ring.setLayoutParams(params);

            addView(ring);

            // Icons
            final OnClickListener clickListener = (view) -> onIconClicked(listener, view);

            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.width = params1.height = DimenUtil.dpToPx(context, 33);
            params1.addRule(CENTER_IN_PARENT);

            // One icon id per stage number 0 to 11, in the same order as the cases in loadStage.
            int[] iconIds = new int[]{
                    StatsModel.ICON_FLASHCARD, StatsModel.ICON_TEST, StatsModel.ICON_WORD_FILLING,
                    StatsModel.ICON_LIST_TEST, StatsModel.ICON_WRITING, StatsModel.ICON_LISTENING,
                    StatsModel.ICON_GAP_FILL, StatsModel.ICON_DICTATION, StatsModel.ICON_DICTATION,
                    StatsModel.ICON_WRITING, StatsModel.ICON_SPEECH, StatsModel.ICON_SPEECH};
            ImageView icon;
            double angle;

            // Each icon starts centred and is pushed 110dp out; angle 0 points straight up and
            // grows clockwise, because x uses sine and y uses negative cosine. Icon 0 sits at 15
            // degrees, just right of the top, and icon 3 at 105 degrees, just below the right
            // side.
            for (int i = 0; i < 12; i++) {
                icon = new ImageView(context);
                icon.setLayoutParams(params1);
                icon.setImageResource(iconIds[i]);

                angle = Math.toRadians(15 + i * 30);
                int radius = DimenUtil.dpToPx(context, 110);
                float yOff = radius * (float) Math.cos(angle);
                float xOff = radius * (float) Math.sin(angle);
                icon.setTranslationX(xOff);
                icon.setTranslationY(-yOff);
                icon.setOnClickListener(clickListener);

                addView(icon);
            }
        }

        /**
         * indexOfChild counts the ring, so subtracting one turns child 3 into stage 2, the
         * word-filling page; the wheel is highlighted before the listener stores the number, and a
         * view not in the wheel gives -1 and is ignored.
         */
        private void onIconClicked(OnIconSelectedListener listener, View view) {
            int index = indexOfChild(view);

            if (index != -1) {
                index--;
                highlight(index);
                listener.onSelected(index);
            }
        }

        /**
         * Sweeps 30 degrees for each stage before the index, so stage 2 gives 60 degrees, and
         * tints only child index+1 with the accent color; index 12 would sweep the full circle and
         * tint no icon.
         */
        public void highlight(int index) {
            ring.setSweepAngle(index * 360f / 12f);

            int color;

            for (int i = 1; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                    color = (i == index + 1) ? ThemeColors.accent() : ThemeColors.secondary();
                    ((ImageView) getChildAt(i)).setColorFilter(color);
                }
            }
        }
    }
}
