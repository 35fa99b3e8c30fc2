/*
 * Drives MainActivity through the first-run setup wizard and the lesson intro screen by tapping
 * shown texts, much as a user would. The static helpers find views by class or by text and are
 * reused by other tests; load combines a wheel pick, Next and two seconds of looper time. The
 * tests share LessonActivity's static currentLesson and lessonIndex and the TextSizes store, so
 * setUp clears the lesson state first. The Robolectric main looper is idled by hand wherever the
 * app posts delayed work.
 */
package app.practice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.galvidex.MainActivity;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import app.util.TextSizes;
import app.util.ThemeColors;
import voice.TtsHelper;

@RunWith(RobolectricTestRunner.class)
public class LessonPageTest {

	@Before
	public void setUp() {
		// These statics outlive a single activity, so a stage or lesson index left by an earlier
		// test would otherwise carry over.
		LessonActivity.currentLesson = null;
		LessonActivity.lessonIndex = 0;
	}

	@After
	public void tearDown() {
		// The lesson's stages open the shared speech engine.
		TtsHelper.reset();
	}

	static MainActivity start(boolean setupShown) {
		// The flag is written before the activity is built because MainActivity reads it during
		// setup; false shows the wizard, true goes straight to the lesson.
		TextSizes.putBoolean("isSetupDialogShowedBefore", setupShown);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reuses the text collector from SmallControlsTest on the whole window, dialogs included.
	 */
	static List<String> texts(MainActivity activity) {
		return app.galvidex.SmallControlsTest.texts(activity.getWindow().getDecorView());
	}

	/**
	 * Depth first in child order, so the first match in layout order wins; returns null when no
	 * view of the type exists.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the shown control whose text (or a child's text) is the given one. */
	static void tap(MainActivity activity, String text) {
		// findText looks from the last child to the first, so a view drawn on top, such as a
		// dialog, is found before the page under it; the walk up then reaches the clickable
		// container that owns the text.
		View view = findText(activity.getWindow().getDecorView(), text);
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
	}

	/**
	 * Only shown TextViews whose whole text equals the given string match; partial matches are not
	 * found.
	 */
	static TextView findText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static LessonActivity.IconWheel wheel(MainActivity activity) {
		return find(activity.getWindow().getDecorView(), LessonActivity.IconWheel.class);
	}

	/** Picks stage k on the intro wheel and loads it with Next. */
	static void load(MainActivity activity, int k) {
		// Child 0 of the wheel is not a stage icon (13 children, 12 icons), so stage k sits at
		// child k + 1; the two-second idle lets the loaded stage finish building.
		wheel(activity).getChildAt(k + 1).performClick();
		tap(activity, "Next");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void firstRunWalksTheSetupWizard() throws Exception {
		MainActivity activity = start(false);
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		// The speech engine's init callback is fired by hand with SUCCESS, since Robolectric does
		// not start it; English was registered as available just before.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(texts(activity).containsAll(List.of("Your language", "German")));
		tap(activity, "German");
		assertEquals("es", TextSizes.getString("nativeLangCode", ""));
		tap(activity, "Spanish");
		assertEquals("de", TextSizes.getString("nativeLangCode", ""));
		tap(activity, "German");

		// Back then Next returns to the same level page, and the level button stays where it was.
		tap(activity, "Next");
		assertTrue(texts(activity).contains("1\t\tBeginner"));
		tap(activity, "Back");
		tap(activity, "Next");
		tap(activity, "1\t\tBeginner");
		// Each tap raises the level by one, so tapping Beginner leaves level 2 and the button now
		// reads Elementary.
		assertEquals(2, TextSizes.getUserLevel());
		assertTrue(texts(activity).contains("2\t\tElementary"));
		for (String level : List.of("2\t\tElementary", "3\t\tIntermediate", "4\t\tUpper intermediate", "5\t\tAdvanced"))
			tap(activity, level);
		// past the last level the button starts again at the first
		assertEquals(1, TextSizes.getUserLevel());
		assertTrue(texts(activity).contains("1\t\tBeginner"));

		tap(activity, "Next");
		TextView sample = findText(activity.getWindow().getDecorView(), "Text size");
		float size = sample.getTextSize();
		// Progress 20 must give a stored font size of 30 and enlarge the sample text right away.
		find(activity.getWindow().getDecorView(), SeekBar.class).setProgress(20);
		assertEquals(30f, TextSizes.getFontSize(), 0f);
		assertTrue(sample.getTextSize() > size);

		tap(activity, "Next");
		assertTrue(texts(activity).contains("Installing the dictionary…"));
		assertFalse(texts(activity).contains("Let's start"));
		// Installation finishes off the main thread, so each round sleeps 50 ms of real time for
		// it and then idles 500 ms of looper time to deliver its result; after 100 rounds the
		// asserts below report the failure.
		for (int i = 0; i < 100 && !texts(activity).contains("Let's start"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// the engine that MainActivity opened has started by the last step, so the voices are checked
		assertArrayEquals(new Boolean[] {true, false}, TtsHelper.getVoiceSupport("en", "es"));
		tap(activity, "Let's start");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(texts(activity).contains("Let's start"));
		// the dictionary holds the pairs of the language picked
		assertEquals("casa", DictionaryDatabase.getInstance(activity).findWord("en", "house", 0).getSecondWord());
		// A second activity opened after the wizard shows the lesson directly.
		assertTrue(texts(start(true)).contains("Lesson 1"));
		LessonActivity.currentLesson = null;
		// This build does not set the flag, so it proves the wizard itself saved that setup was
		// shown.
		assertFalse(texts(Robolectric.buildActivity(MainActivity.class).setup().get()).contains("Your language"));
	}

	@Test
	public void introHighlightsAndLoadsTheChosenStage() {
		MainActivity activity = start(true);
		assertTrue(texts(activity).contains("Lesson 1"));
		LessonActivity.IconWheel wheel = wheel(activity);
		// Twelve stage icons plus one other child; at stage 0 icon 1 carries the accent filter and
		// icon 2 does not.
		assertEquals(13, wheel.getChildCount());
		PorterDuffColorFilter accent = new PorterDuffColorFilter(ThemeColors.accent(), PorterDuff.Mode.SRC_ATOP);
		assertEquals(accent, ((ImageView) wheel.getChildAt(1)).getColorFilter());
		assertNotEquals(accent, ((ImageView) wheel.getChildAt(2)).getColorFilter());

		// Picking icon 2 moves the accent to it and sets the lesson's stage to 1 before Next is
		// pressed.
		wheel.getChildAt(2).performClick();
		assertEquals(accent, ((ImageView) wheel.getChildAt(2)).getColorFilter());
		assertEquals(1, LessonActivity.currentLesson.getStage());
		tap(activity, "Next");
		assertTrue(texts(activity).contains("Test"));
	}

	@Test
	public void skipFinishesTheStageAndBackLeaves() {
		MainActivity activity = start(true);
		load(activity, 1);
		// The control is found by its glyph; pressing it on a stage asks whether to skip.
		View forward = findText(activity.getWindow().getDecorView(), "\u27A4");
		forward.performClick();
		assertTrue(texts(activity).contains("Do you want to skip this stage?"));
		tap(activity, "Skip");
		// Skip marks stage 1 as done, so the lesson moves on to stage 2 and the intro screen
		// returns.
		assertEquals(2, LessonActivity.currentLesson.getStage());
		assertTrue(texts(activity).contains("Lesson 1"));

		load(activity, 2);
		// Back asks for confirmation first; the activity only finishes once Leave is tapped.
		activity.onBackPressed();
		assertTrue(texts(activity).contains("Do you want to leave?"));
		assertFalse(activity.isFinishing());
		tap(activity, "Leave");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingLessonFileShowsTheErrorAndNoStage() {
		// No lesson file exists for index 99, so the screen shows the read error and never builds
		// the wheel.
		LessonActivity.lessonIndex = 99;
		MainActivity activity = start(true);
		assertTrue(texts(activity).contains("Lesson could not read from the file!"));
		assertEquals(null, wheel(activity));
	}

	@Test
	public void completionRestartsOrLeavesAndStagesFollowTheLanguage() {
		MainActivity activity = start(true);
		// Skipping the last stage on the wheel completes the lesson; Refresh then starts it again
		// at stage 0.
		load(activity, 11);
		findText(activity.getWindow().getDecorView(), "\u27A4").performClick();
		tap(activity, "Skip");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(texts(activity).contains("Congratulations! \nYou have completed this lesson."));
		tap(activity, "Refresh");
		assertEquals(0, LessonActivity.currentLesson.getStage());
		assertTrue(texts(activity).contains("Lesson 1"));

		// With ja as source language the wheel positions map to other stages: position 3 loads
		// stage 5, 7 loads 11 and 11 loads 12.
		TextSizes.putString("sourceLangCode", "ja");
		load(activity, 3);
		assertEquals(5, LessonActivity.currentLesson.getStage());
		load(activity, 7);
		assertEquals(11, LessonActivity.currentLesson.getStage());

		load(activity, 11);
		assertEquals(12, LessonActivity.currentLesson.getStage());
		// After stage 12 is loaded a Leave control is shown at once, and tapping it finishes the
		// activity.
		tap(activity, "Leave");
		assertTrue(activity.isFinishing());
	}

}
