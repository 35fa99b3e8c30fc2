/*
 * Plays each of the eleven test stages of lesson 0 and the flashcard stage of lesson 1 through
 * MainActivity, answering by touching the real panels. setUp installs the dictionary, enables
 * English speech and grants the record permission before each test; start then builds the activity
 * and fires the speech engine's init. The answer helper chooses a right or wrong input for each
 * panel kind, while tap, press and click perform clicks and idle the looper to different degrees.
 * After each stage the test compares stars, counters and the saved stage against values taken
 * before it began.
 */
package app.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static app.galvidex.SmallControlsTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.makingsentence.SentencePanel;
import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.ChoicePanel;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.DatabaseInstaller;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.writing.WritingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.galvidex.MainActivity;
import app.util.StarCounts;
import app.util.TextSizes;
import app.util.ThemeColors;
import app.widgets.ArcProgress;
import app.widgets.ColoredBar;
import prefs.PrefsHolder;
import speaktest.SpeakPanel;
import voice.TtsHelper;
import wordfill.WordFillPanel;

@RunWith(RobolectricTestRunner.class)
public class LessonStagesTest {

	private Activity activity;

	@Before
	public void setUp() throws InterruptedException {
		LessonActivity.currentLesson = null;
		TextSizes.putBoolean("isSetupDialogShowedBefore", true);
		// The one-element array lets the lambda report success; the loop sleeps for the background
		// install and idles the main looper so its result callback is delivered.
		boolean[] installed = {false};
		DatabaseInstaller.install(RuntimeEnvironment.getApplication(), ok -> installed[0] = ok);
		while (!installed[0]) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		TtsHelper.reset();
		// Speaking stages open the microphone, so recording must be allowed beforehand.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	@After
	public void tearDown() {
		TtsHelper.reset();
		LessonActivity.lessonIndex = 0;
	}

	@Test
	public void eachStageTakesRightWrongAndSkippedAnswersAndRecordsItsEnd() {
		start();
		assertEquals(0, highlighted());
		// Stages 1 to 11 in turn; after each, the wheel returns with the next stage highlighted.
		for (int k = 1; k < 12; k++) {
			// the user picks the stage on the wheel and goes on
			click(((ViewGroup) all(root(), ArcProgress.class).get(0).getParent()).getChildAt(k + 1));
			assertEquals(k, highlighted());
			tap("Next");
			Stage stage = all(root(), Stage.class).get(0);
			assertEquals(k, stage.getStageID());
			QuestionPanel panel = all(stage, QuestionPanel.class).get(0);
			// The star total and the count4 counter are read before the stage so that the end
			// checks can compare deltas.
			int n = stage.questions.size(), right = 0, stars = StarCounts.getStarsCount(), count = PrefsHolder.getCount("count4");
			// Stages 10 and 11 are spoken answers and stages 5 and 7 play their question aloud
			// instead of showing it.
			boolean speech = k >= 10, heard = k == 5 || k == 7;
			// the speak panel spans the stage, so that its texts keep whole lines
			if (speech)
				assertEquals(((View) panel.getParent()).getWidth(), panel.getWidth());
			// At least four questions are needed because questions 0 and 1 follow their own paths
			// and later ones differ from them.
			assertTrue(k + ": " + n, n >= 4);
			// From stage 11 on the user counts as premium, which changes what follows the last
			// question.
			if (k == 11)
				TextSizes.putBoolean("premium", true);
			for (int i = 0; i < n; i++) {
				QuestionItem q = (QuestionItem) stage.questions.get(i);
				assertEquals(k + ": " + texts(panel), !heard, texts(panel).contains(q.getText()));
				if (heard) {
					idle(800);
					assertEquals(q.getText(), spoken());
				}
				progress(i + 1, n);
				// On speaking stages only questions 0 and 1 are answered; the rest are skipped.
				boolean skip = speech && i > 1;
				if (!skip) {
					// Question 1 is always answered wrong and all others right, so a written stage
					// with five questions scores four right.
					answer(panel, q.getAnswer(), i != 1);
					tap("Check");
					assertEquals(k + ": " + q.getAnswer(), i != 1 ? AnswerResult.Correct : AnswerResult.Wrong, q.getResult());
					right += i != 1 ? 1 : 0;
					if (speech && i == 1) {
						// heard again, the word opens the microphone, but the checked answer stays
						tap(q.getText());
						answer(panel, q.getAnswer(), true);
						assertEquals(AnswerResult.Wrong, q.getResult());
						assertFalse(texts(root()).contains("Check"));
					}
				}
				// Skip moves on and leaves the question unanswered
				if (i < n - 1)
					tap(skip ? "Skip" : "Next");
				else
					press(skip ? "Skip" : "Next");
				// press, not tap, was used for the last question so that the looper has not yet
				// run; the checks below see the state just after the click.
				if (skip)
					assertEquals(AnswerResult.None, q.getResult());
			}
			// the stand-in ad comes first (a loading spinner covers its wait), then the results; a
			// premium user sees them at once
			assertEquals(k < 11, !all(root(), ProgressBar.class).isEmpty());
			assertEquals(k == 11, texts(root()).contains("Test Results"));
			idle(1500);
			assertTrue(texts(root()).contains("Test Results"));
			tap("OK");
			// Ten stars per right answer: a written stage of five questions adds 40, a speaking
			// stage only 10.
			assertEquals(stars + 10 * right, StarCounts.getStarsCount());
			// count4 grows by the question count whether answers were right, wrong or skipped.
			assertEquals(count + n, PrefsHolder.getCount("count4"));
			// Finishing stage k stores k + 1 as lesson 0's stage.
			assertEquals(k + 1, LessonRepository.get(activity).find(0).getStage());
			if (k < 11)
				assertEquals(k + 1, highlighted());
		}
		// These are the wrong-answer counters accumulated over all eleven stages.
		assertEquals(Arrays.asList(3, 4, 2, 2), Arrays.asList(PrefsHolder.getCount("wrong0"),
				PrefsHolder.getCount("wrong1"), PrefsHolder.getCount("wrong2"), PrefsHolder.getCount("wrong3")));
	}

	@Test
	public void flashcardsSpeakFlagFavouritesAndShowExamples() {
		// Lesson 1 opens with a flashcard stage at wheel child 1 (stage 0), whose first card
		// speaks its word.
		LessonActivity.lessonIndex = 1;
		start();
		click(((ViewGroup) all(root(), ArcProgress.class).get(0).getParent()).getChildAt(1));
		tap("Next");
		idle(1000);
		assertTrue(texts(root()).contains("tree"));
		assertEquals("tree", spoken());
		progress(1, 6);
		// Each arrow shows the next card; progress counts cards out of six.
		tap(IconSymbol.ArrowRight.glyph);
		idle(1000);
		List<String> card = texts(root());
		assertTrue(card.toString(), card.containsAll(List.of("school", "die Schule", "My friend goes to school.", "Mein Freund geht zur Schule.")));
		progress(2, 6);
		// Tapping the example sentence switches to another example for the same word, and tapping
		// that one switches back.
		tap("My friend goes to school.");
		assertTrue(texts(root()).containsAll(List.of("The school has a big garden.", "Die Schule hat einen großen Garten.")));
		tap("The school has a big garden.");
		assertTrue(texts(root()).contains("My friend goes to school."));

		// Clearing the last spoken text proves that Play, not the earlier card change, speaks the
		// word.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		tap(IconSymbol.Play.glyph);
		assertEquals("school", spoken());

		DictionaryDatabase db = DictionaryDatabase.getInstance(activity);
		// The heart glyph toggles the word's favourite flag in the database and swaps between
		// filled and empty.
		tap(IconSymbol.HeartEmpty.glyph);
		assertTrue(db.findWord("en", "school", 0).isFavorite());
		tap(IconSymbol.Heart.glyph);
		assertFalse(db.findWord("en", "school", 0).isFavorite());
		assertTrue(texts(root()).contains(IconSymbol.HeartEmpty.glyph));

		// Five more arrows pass the last card, which completes stage 0, so lesson 1 is saved at
		// stage 1.
		for (int i = 3; i <= 7; i++) {
			tap(IconSymbol.ArrowRight.glyph);
			idle(1000);
		}
		assertEquals(1, LessonRepository.get(activity).find(1).getStage());
		assertEquals(1, highlighted());
	}

	// the speech engine that MainActivity opens has started
	private void start() {
		// setup() runs the full create, start and resume cycle, so the lesson screen is laid out
		// when start returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	private void answer(QuestionPanel p, String a, boolean right) {
		// For a choice panel the first button whose texts contain the answer is clicked when
		// right, and the first one without it when wrong.
		if (p instanceof ChoicePanel) {
			for (SymbolButton b : all(p, SymbolButton.class))
				if (texts(b).contains(a) == right) {
					click(b);
					break;
				}
		} else if (p instanceof WordFillPanel) {
			// An input's index within its row is its letter's position in the answer, so
			// substring(i, i + 1) is the missing letter; z is entered for a wrong answer.
			for (EditText e : all(p, EditText.class)) {
				int i = ((ViewGroup) e.getParent()).indexOfChild(e);
				e.setText(right ? a.substring(i, i + 1) : "z");
			}
		} else if (p instanceof WritingView) {
			all(p, EditText.class).get(0).setText(right ? a : "zz");
		} else if (p instanceof SentencePanel) {
			// Words are matched lowercased without periods and commas; reversing them gives a
			// wrong order for answers of two or more distinct words.
			List<String> words = Arrays.asList(a.toLowerCase().replaceAll("[.,]", "").split(" "));
			if (!right)
				Collections.reverse(words);
			for (String w : words)
				for (int i = 0; i < p.getChildCount(); i++)
					if (p.getChildAt(i) instanceof ViewGroup pool)
						click(all(pool, TextView.class).stream().filter(t -> t.getText().toString().equals(w)).findFirst().get());
		} else {
			// The microphone button is clicked, then the latest recognizer reports the answer, or
			// zebra, as what it heard.
			click(((SpeakPanel) p).getSpeakBtn());
			Bundle heard = new Bundle();
			heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(right ? a : "zebra")));
			shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		}
		// Panels post their reactions, so the looper is drained before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	// the stage the wheel highlights
	private int highlighted() {
		// Child 0 of the wheel is the progress arc, so icons 1 to 12 stand for stages 0 to 11; -1
		// means no icon carries the accent.
		ViewGroup wheel = (ViewGroup) all(root(), ArcProgress.class).get(0).getParent();
		for (int i = 1; i <= 12; i++)
			if (new PorterDuffColorFilter(ThemeColors.accent(), PorterDuff.Mode.SRC_ATOP).equals(((ImageView) wheel.getChildAt(i)).getColorFilter()))
				return i - 1;
		return -1;
	}

	// the progress bar is n/of of its holder wide
	private void progress(int n, int of) {
		ColoredBar bar = all(root(), ColoredBar.class).get(0);
		int width = ((View) bar.getParent()).getWidth();
		assertTrue(width > 0);
		// The width is truncated: a holder 1000 px wide at 2 of 6 expects 333.
		assertEquals((int) (width * (n * 1f / of)), bar.getLayoutParams().width);
	}

	private void tap(String text) {
		// Runs the click and then the posted work, unlike press.
		press(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(String text) {
		// The first shown TextView with exactly this text wins; its nearest ancestor with a click
		// listener takes the click, and the test fails listing the screen's texts if none matches.
		for (TextView t : all(root(), TextView.class))
			if (t.getText().toString().equals(text)) {
				View v = t;
				while (!v.hasOnClickListeners())
					v = (View) v.getParent();
				assertTrue(v.performClick());
				return;
			}
		fail("no " + text + " in " + texts(root()));
	}

	private void click(View v) {
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// the shown views of a class, depth first
	private static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> out = new ArrayList<>();
		// Only shown views are kept, but the search still descends into every group.
		if (c.isInstance(v) && v.isShown())
			out.add(c.cast(v));
		if (v instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++)
				out.addAll(all(g.getChildAt(i), c));
		return out;
	}
}
