/*
 * Builds each question panel alone in a plain Activity and drives it directly, without
 * MainActivity or a lesson. A shared listener logs each callback in order into events, so tests
 * can compare the sequence of shown, selected, answered and speak calls. The text helper joins the
 * shown texts with a bar after each, so a check for a text followed by a bar matches that text as
 * a whole ending. Further tests cover the gap question builder, the check and next controls and
 * the results list.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.makingsentence.SentencePanel;
import com.bratenix.dictionarylibrary.makingsentence.SentenceQuestion;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.dictionarylibrary.writing.WritingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.practice.WritingItem;
import gapfill.GapQuestionBuilder;
import speaktest.SpeakPanel;
import speaktest.SpeakQuestion;
import wordfill.WordFillPanel;
import wordfill.WordFillQuestion;

@RunWith(RobolectricTestRunner.class)
public class QuestionPanelsTest {
    private Activity activity;
    /**
     * Holds the listener callbacks in call order, across panels in the same test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One listener serves every panel; answered records the result, speak records whether the
     * answer was correct.
     */
    private final QuestionPanel.OnQPActionListener listener = new QuestionPanel.OnQPActionListener() {
        public void onQuestionShown(QuestionItem q) { events.add("shown"); }
        public void onAnswered(QuestionItem q) { events.add("answered " + q.getResult()); }
        public void onSpeakRequest(QuestionItem q, boolean isCorrect) { events.add("speak " + isCorrect); }
        public void onAnswerSelected(QuestionItem q) { events.add("selected"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends QuestionPanel> T show(T panel) {
        // The panel becomes the activity's content before the listener is set, so setQuestionItem
        // later reports shown to it.
        activity.setContentView(panel);
        panel.setOnQPActionListener(listener);
        return panel;
    }

    /**
     * Unlike texts, this keeps hidden views too, in depth-first order, appending to the list it is
     * given.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++)
                find(g.getChildAt(i), type, out);
        return out;
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        for (TextView t : find(v, TextView.class, new ArrayList<>()))
            if (t.isShown())
                b.append(t.getText()).append('|');
        return b.toString();
    }

    private static View tagged(View root, String tag) {
        // The choice buttons carry their meaning as tag, so a choice is found by its text.
        return root.findViewWithTag(tag);
    }

    @Test
    public void choicePanelMarksThePickedMeaning() {
        ChoicePanel panel = show(new ChoicePanel(activity, false, false, 2));
        ChoiceQuestion q = new ChoiceQuestion("house", "Haus", new String[]{"Katze"}, 1);
        panel.setQuestionItem(q);
        assertTrue(texts(panel).contains("house|"));
        // Picking the wrong meaning reports selected, and check then reports Wrong and shows the
        // right meaning after a colon.
        tagged(panel, "Katze").performClick();
        panel.check();
        assertEquals(AnswerResult.Wrong, q.getResult());
        assertTrue(texts(panel).contains(": Haus"));
        assertEquals(Arrays.asList("shown", "selected", "answered Wrong"), events);

        ChoiceQuestion q2 = new ChoiceQuestion("house", "Haus", new String[]{"Katze"}, 1);
        panel.setQuestionItem(q2);
        tagged(panel, "Haus").performClick();
        panel.check();
        assertEquals(AnswerResult.Correct, q2.getResult());

        // The list test speaks the question once checked; the gap form fills the gap with the pick.
        ChoicePanel list = show(new ChoicePanel(activity, true, true, 2));
        // Type 2 makes it a gap question; the picked word fills the blank in the shown sentence.
        ChoiceQuestion gap = new ChoiceQuestion("The ___ is big.", "house", new String[]{"big"}, -1);
        gap.setType(2);
        list.setQuestionItem(gap);
        tagged(list, "house").performClick();
        assertTrue(texts(list).contains("The house is big."));
        list.check();
        // The list panel speaks after check, and the speak request says the answer was correct.
        assertEquals("speak true", events.get(events.size() - 1));
    }

    @Test
    public void writingViewChecksTheTypedWord() {
        // The parsed item gives the question Haus with the expected answer house for English.
        WritingItem item = new WritingItem.WritingItemParser().parse("1#en=house|de=Haus#", "en");
        WritingQuestion q = new WritingQuestion.Factory("en").create(item, 7);
        WritingView view = show(new WritingView(activity, false));
        view.setQuestionItem(q);
        assertTrue(texts(view).contains("Haus|"));
        EditText input = find(view, EditText.class, new ArrayList<>()).get(0);
        input.setText("house");
        view.check();
        assertEquals(AnswerResult.Correct, q.getResult());
        assertEquals(Arrays.asList("shown", "selected", "answered Correct"), events);

        WritingQuestion q2 = new WritingQuestion.Factory("en").create(item, 7);
        view.setQuestionItem(q2);
        // The same input box is reused for the next question; one wrong letter is enough for
        // Wrong.
        input.setText("hause");
        view.check();
        assertEquals(AnswerResult.Wrong, q2.getResult());

        // With the question hidden the prompt text is gone but the input stays shown.
        view.setIsQuestionVisible(false);
        view.setQuestionItem(new WritingQuestion("Haus", "house", 7));
        assertFalse(texts(view).contains("Haus"));
        assertTrue(input.isShown());
    }

    @Test
    public void wordFillShowsMissingLettersAndHints() {
        WordFillPanel panel = show(new WordFillPanel(activity, "en"));
        panel.setHintsEnabled(true);
        WordFillQuestion q = new WordFillQuestion("house", "Haus", 1);
        panel.setQuestionItem(q);
        List<EditText> boxes = find(panel, EditText.class, new ArrayList<>());
        assertFalse(boxes.isEmpty());
        StringBuilder missing = new StringBuilder();
        // A box's index in its row is the position of its missing letter in house.
        for (EditText box : boxes) {
            ViewGroup row = (ViewGroup) box.getParent();
            missing.append("house".charAt(row.indexOfChild(box)));
        }
        // The hints are the missing letters in mixed order.
        char[] want = missing.toString().toCharArray();
        Arrays.sort(want);
        boolean hinted = false;
        for (TextView t : find(panel, TextView.class, new ArrayList<>())) {
            char[] got = t.getText().toString().replace(" ", "").toCharArray();
            Arrays.sort(got);
            hinted |= t.isShown() && !(t instanceof EditText) && Arrays.equals(want, got);
        }
        assertTrue(hinted);
        for (EditText box : boxes)
            box.setText(String.valueOf("house".charAt(((ViewGroup) box.getParent()).indexOfChild(box))));
        assertTrue(events.contains("selected"));
        panel.check();
        assertEquals(AnswerResult.Correct, q.getResult());
    }

    @Test
    public void gapBuilderTakesOneWordOut() {
        GapQuestionBuilder builder = new GapQuestionBuilder(activity, "en", "de", 1);
        ChoiceQuestion q = builder.build("21");
        // The answer word is replaced by ChoicePanel.GAP, and the translation follows on a new
        // line.
        assertTrue(q.getText().startsWith("The house is big.".replace(q.getAnswer(), ChoicePanel.GAP)));
        assertTrue(q.getText().contains("\nDas Haus ist groß."));
        assertEquals(2, q.choices.length);
        assertNotEquals(q.choices[0], q.choices[1]);
        assertTrue("The house is big.".contains(q.choices[1]));
        // An id with no sentence gives null.
        assertNull(builder.build("99999"));
    }

    @Test
    public void sentencePanelChecksTheWordOrder() {
        SentencePanel panel = show(new SentencePanel(activity, false));
        // The first order is right and the second wrong; each pass uses a fresh question on the
        // same panel.
        for (String[] order : new String[][]{{"this", "is", "my", "house"}, {"my", "this", "is", "house"}}) {
            SentenceQuestion q = new SentenceQuestion("Das ist mein Haus.", "This is my house.", Locale.ENGLISH);
            panel.setQuestionItem(q);
            // Each word is clicked once, on the first shown text that matches it.
            for (String w : order)
                for (TextView t : find(panel, TextView.class, new ArrayList<>()))
                    if (t.isShown() && t.getText().toString().equals(w)) {
                        t.performClick();
                        break;
                    }
            panel.check();
            assertEquals(order[0].equals("this") ? AnswerResult.Correct : AnswerResult.Wrong, q.getResult());
            // The solution always shows the full English sentence, whatever the order chosen.
            panel.showSolution(q);
            assertTrue(texts(panel).contains("This is my house.|"));
        }
        assertEquals(Arrays.asList("shown", "selected", "answered Correct", "shown", "selected", "answered Wrong"), events);
    }

    @Test
    public void speakPanelMarksTheRecognisedText() {
        SpeakPanel panel = show(new SpeakPanel(activity));
        // The microphone button sits directly on the panel.
        assertSame(panel, panel.getSpeakBtn().getParent());
        SpeakQuestion q = new SpeakQuestion("This is my house.", "Das ist mein Haus.", -1);
        panel.setQuestionItem(q);
        // The answer counts as correct when any of the recognised alternatives matches, here the
        // second; case and the final period do not matter.
        panel.setUserAnswer(new ArrayList<>(Arrays.asList("this is my horse", "this is my house")));
        assertEquals(AnswerResult.Correct, q.getResult());
        SpeakQuestion q2 = new SpeakQuestion("This is my house.", "Das ist mein Haus.", -1);
        panel.setQuestionItem(q2);
        panel.setUserAnswer(new ArrayList<>(List.of("good morning")));
        assertEquals(AnswerResult.Wrong, q2.getResult());
        // A wrong answer shows what was heard.
        assertTrue(texts(panel).contains("good morning"));
        assertTrue(events.contains("selected"));
    }

    @Test
    public void controlsCallTheListenerOnceNextIsDisabled() {
        int[] calls = new int[2];
        // The array lets the listener reach controls before the constructor has returned.
        QuestionControls[] controls = new QuestionControls[1];
        controls[0] = new QuestionControls(activity, new QuestionControls.Listener() {
            public void onCheck() { calls[0]++; }
            public void onNext() { calls[1]++; controls[0].setNextEnabled(false); }
        });
        controls[0].setCheckVisibility(View.VISIBLE);
        controls[0].setNextVisibility(View.VISIBLE);
        // Child 0 is Check and child 1 is Next; the first Next disables itself, so the second
        // click does not reach onNext.
        controls[0].getChildAt(0).performClick();
        controls[0].getChildAt(1).performClick();
        controls[0].getChildAt(1).performClick();
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    @Test
    public void resultsListAnswersAndClose() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // Each question is checked before it is listed, so the list can mark it right or wrong.
        ChoiceQuestion right = new ChoiceQuestion("house", "Haus", new String[]{"Katze"}, 1);
        right.check("Haus");
        ChoiceQuestion wrong = new ChoiceQuestion("cat", "Katze", new String[]{"Hund"}, 2);
        wrong.check("Hund");
        ResultsView results = new ResultsView(activity, true);
        results.show(anchor, new ArrayList<>(Arrays.asList(right, wrong)));
        String shown = texts(results.getContent());
        // Entries are numbered from 1, marked ✓ or ✗, and a wrong one also shows the right answer.
        assertTrue(shown.contains("1. house\n✓ Haus|"));
        assertTrue(shown.contains("2. cat\n✗ Hund  (Right: Katze)|"));
        // The OK label's parent takes the click; closing detaches the results content from its
        // parent.
        find(results.getContent(), TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("OK")).findFirst().map(t -> (View) t.getParent()).get().performClick();
        assertNull(results.getContent().getParent());
    }
}
