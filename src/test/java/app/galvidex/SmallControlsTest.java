/*
 * Robolectric tests for small app views and timers. Each test builds a fresh activity whose
 * content is an empty FrameLayout. texts() collects the visible TextView texts of a view tree in
 * depth-first order, and most checks compare those lists. idle() lets real time pass, then runs
 * the work queued on the main looper. The tests cover score and progress counters, a status bar
 * timer, a tick timer, an empty-state overlay, a search bar, an upgrade prompt, a stars popup and
 * a voice data dialog.
 */
package app.galvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controls.IconSymbol;
import app.timer.TickTimer;
import app.util.StarCounts;
import app.util.TextSizes;

@RunWith(RobolectricTestRunner.class)
public class SmallControlsTest {

	private Activity activity;
	private FrameLayout root;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/** Every text shown in the view's tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// isShown checks the view and all its parents, so texts inside hidden or detached branches
		// are left out.
		if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	static void idle(long ms) throws InterruptedException {
		// Sleeping lets real time pass before the queued main-looper work runs; the timer checks
		// below depend on both.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scoreAndCountShowTheirValues() {
		ScoreView score = new ScoreView(activity);
		CountView count = new CountView(activity);
		root.addView(score);
		root.addView(count);
		assertEquals(List.of(IconSymbol.StarEmpty.glyph, "0"), texts(score));
		// Scores add up: 0 + 5 - 2 = 3. setScore then replaces the total.
		score.addScore(5);
		score.addScore(-2);
		assertEquals("3", texts(score).get(1));
		score.setScore(42);
		assertEquals("42", texts(score).get(1));
		count.setProgress(3, 10);
		// Progress reads as done/total, next to a question-mark glyph.
		assertEquals(List.of("?", "3/10"), texts(count));
	}

	@Test
	public void statusBarTimerCountsAndKeepsTotal() throws Exception {
		GameStatusBar bar = new GameStatusBar(activity);
		root.addView(bar);
		bar.getTimerView().start();
		// 100 ms after start the display still reads 00:00. About 1200 ms after start it reads
		// 00:01.
		idle(100);
		assertEquals("00:00", texts(bar.getTimerView()).get(1));
		idle(1100);
		assertEquals("00:01", texts(bar.getTimerView()).get(1));
		// After stop, another second passes but the elapsed time stays at about 1 s, which
		// ElapsedClock formats as 00:01.
		bar.getTimerView().stop();
		idle(1000);
		assertEquals("00:01", bar.getTimerView().getElapsedTime().format("mm:ss"));
		bar.getTimerView().reset();
		idle(100);
		assertEquals("00:00", texts(bar.getTimerView()).get(1));
		bar.getTimerView().stop();
	}

	@Test
	public void tickTimerTicksFromZeroUntilStopped() throws Exception {
		TickTimer timer = new TickTimer(500);
		List<Long> ticks = new ArrayList<>();
		// Started with no listener, the timer's ticks in the first 250 ms reach no list.
		timer.start();
		idle(250);
		assertTrue(ticks.isEmpty());

		timer.setListener(ticks::add);
		// Started again with a listener, a tick arrives within 50 ms with a value under 500, so
		// the first tick comes at once, counted from zero. After about 1150 ms more there are at
		// least three ticks, the last one 1000 or more.
		timer.start();
		idle(50);
		assertEquals(1, ticks.size());
		assertTrue(ticks.get(0) < 500);
		idle(1100);
		assertTrue(ticks.size() >= 3 && ticks.get(ticks.size() - 1) >= 1000);

		timer.setPeriod(1000);
		ticks.clear();
		idle(50);
		// A new value under 500, after earlier ones of 1000 or more, shows that setPeriod starts
		// the count again near zero.
		assertTrue(ticks.get(0) < 500);

		timer.stop();
		ticks.clear();
		idle(250);
		assertTrue(ticks.isEmpty());
	}

	@Test
	public void emptyStateOverlayIsNotCancelable() {
		EmptyStateView empty = new EmptyStateView(activity);
		empty.show(root);
		assertTrue(texts(activity.getWindow().getDecorView()).contains("The list is empty."));
		// A click on the overlay content leaves it on screen.
		empty.getContent().performClick();
		assertTrue(empty.getContent().isShown());
	}

	@Test
	public void searchBarReportsQueriesAndHandlesBack() {
		RelativeLayout layout = new RelativeLayout(activity);
		root.addView(layout);
		SearchBarView bar = new SearchBarView(activity);
		List<String> queries = new ArrayList<>();
		List<Boolean> shown = new ArrayList<>();
		bar.setQueryListener(queries::add);
		bar.setVisibilityListener(shown::add);
		bar.show(layout);
		EditText edit = bar.getEditText();
		// Each setText reports the field's whole text, so two edits give two queries.
		edit.setText("hou");
		edit.setText("house");
		assertEquals(List.of("hou", "house"), queries);
		// Child 1 of the container is the clear button. It is visible while the query has text and
		// becomes invisible once the query is cleared.
		View clear = bar.getContainerLayout().getChildAt(1);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", bar.getQuery());
		assertEquals(View.INVISIBLE, clear.getVisibility());

		// The first call returns false and dismisses the shown bar, which detaches its container.
		// With no bar left, the second call returns true. So the visibility listener sees true on
		// show and false on dismiss.
		assertFalse(SearchBarView.canDismissActive());
		assertNull(bar.getContainerLayout().getParent());
		assertTrue(SearchBarView.canDismissActive());
		assertEquals(List.of(true, false), shown);
	}

	@Test
	public void upgradePromptOpensPageOrLeaves() {
		UpgradePromptView prompt = new UpgradePromptView(activity, Activity.class);
		root.addView(prompt);
		// The button row is the third child of the prompt's first child. Button 1 opens a page,
		// and button 0 finishes the activity.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.getChildAt(0)).getChildAt(2);
		buttons.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// -1 is the default, so a missing extra would fail these checks.
		assertEquals(32, intent.getIntExtra("pageId", -1));
		assertEquals(0, intent.getIntExtra("optionsId", -1));
		assertFalse(activity.isFinishing());
		buttons.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void starsPopupShowsTheChangeOnce() throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A reward of 30 first shows the old total 0 with +30. After 1200 ms the total reads 30,
		// and after 1000 ms more the +30 is gone.
		StarCounts.addReward(30);
		StarRatingView.showStarsPopup(root);
		List<String> shown = texts(decor);
		assertTrue(shown.containsAll(List.of("0", "+30")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertTrue(texts(decor).contains("30"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(texts(decor).contains("+30"));

		// With no new reward the popup shows no star glyph. With the premium flag set, even a new
		// reward of 5 shows none.
		StarRatingView.showStarsPopup(root);
		assertFalse(texts(decor).contains(IconSymbol.Star.glyph));
		TextSizes.putBoolean("premium", true);
		StarCounts.addReward(5);
		StarRatingView.showStarsPopup(root);
		assertFalse(texts(decor).contains(IconSymbol.Star.glyph));
	}

	@Test
	public void ttsDataDialogInstallsAndFinishes() {
		TtsDataDialog dialog = new TtsDataDialog(activity, "de");
		dialog.show(root);
		List<String> shown = texts(activity.getWindow().getDecorView());
		assertTrue(shown.contains("Missing voice data"));
		assertTrue(shown.contains("Voice data is not installed for German"));
		// The primary button starts the platform's install-voice-data action and finishes the
		// activity.
		dialog.primaryButton.performClick();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		TtsDataDialog cancelled = new TtsDataDialog(other, "de");
		cancelled.show(other.getWindow().getDecorView());
		// The secondary button, on a second activity, starts nothing but still finishes it.
		cancelled.secondaryButton.performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
		assertTrue(other.isFinishing());
	}

}
