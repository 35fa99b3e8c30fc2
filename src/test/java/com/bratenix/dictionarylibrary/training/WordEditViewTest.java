/*
 * Robolectric tests for the word edit popup, driven through what is on screen. Helpers collect the
 * visible views under a view, read all visible text and tap buttons by their label. Each test
 * binds a word into the view, fills the two text fields, taps Save and then checks the database,
 * the star balance and the messages shown. A save costs 25 stars, a balance that is too low leads
 * to an offer of a reward video, and unlocking another word list costs 500 stars.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.galvidex.R;
import app.util.StarCounts;
import app.util.TextSizes;
import data.WordItem;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class WordEditViewTest {
    private Activity activity;
    private FrameLayout root;
    private WordEditView view;
    private DictionaryDatabase db;
    /**
     * The assertions look up words under "en" for the source language and "de" for the target
     * language.
     */
    private final SessionManager.Language en = SessionManager.getInstance().getSourceLanguage();
    private final SessionManager.Language de = SessionManager.getInstance().getTargetLanguage();

    @Before
    public void setUp() {
        // A bare Activity taken through its setup lifecycle; its FrameLayout content serves as the
        // anchor the popup is shown on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new WordEditView(activity);
        db = DictionaryDatabase.getInstance(activity);
    }

    /** The shown views of a type under a view. */
    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // isShown also requires every ancestor to be visible, so views inside a hidden popup are
        // left out.
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        // Depth-first with the parent before its children, so results come in layout order and
        // index 0 is the first field.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    private String screen() {
        StringBuilder sb = new StringBuilder();
        // One visible text per line, so tests can search with contains; the trailing newline lets
        // "-25\n" match a whole label.
        for (TextView t : find(activity.getWindow().getDecorView(), TextView.class)) sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    /** Taps the topmost shown button with the label. */
    private void tap(String label) {
        SymbolButton button = null;
        // The last match in layout order wins, so a button drawn later, such as one in a dialog
        // over the popup, beats an earlier one with the same label; if nothing matches, button
        // stays null and the click throws.
        for (SymbolButton b : find(activity.getWindow().getDecorView(), SymbolButton.class))
            for (TextView t : find(b, TextView.class))
                if (t.getText().toString().equals(label)) button = b;
        button.performClick();
    }

    private void stars(int count) {
        // refresh is called after addReward so that getStarsCount reflects the reward.
        StarCounts.addReward(count);
        StarCounts.refresh();
    }

    private List<EditText> edits() {
        // Only the fields inside the popup: the first word is at index 0 and the second at 1.
        return find(view.getContent(), EditText.class);
    }

    /**
     * Fills both fields and taps Save, the path every save in these tests takes.
     */
    private void enter(String first, String second) {
        edits().get(0).setText(first);
        edits().get(1).setText(second);
        tap("Save");
    }

    @Test
    public void addsWordInDatabaseOrder() {
        stars(100);
        // The item lists German first, and the fields and flags keep that order, but the save
        // stores it English first.
        view.bindItemAndShow(root, new WordItem(de, "Haus", en, "house"));
        assertEquals("Haus", edits().get(0).getText().toString());
        assertEquals("house", edits().get(1).getText().toString());
        List<ImageView> flags = find(view.getContent(), ImageView.class);
        assertEquals(R.drawable.flag_de, shadowOf(flags.get(0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_en, shadowOf(flags.get(1).getDrawable()).getCreatedFromResId());

        tap("Save");
        Word word = db.findWord("en", "house", 0);
        assertEquals("Haus", word.getSecondWord());
        // The save charges 25 stars, so 100 becomes 75, and the cost is shown as its own "-25"
        // line.
        assertEquals(75, StarCounts.getStarsCount());
        assertTrue(screen().contains("-25\n"));
        assertTrue(screen().contains("Saved : house - Haus"));
        // A successful save closes the popup.
        assertFalse(view.getContent().isShown());
    }

    @Test
    public void editsSelectedWord() {
        stars(100);
        Word word = new Word();
        word.setFirstLang("en");
        word.setSecondLang("de");
        word.setFirstWord("house");
        word.setSecondWord("Haus");
        db.insertWord(word);
        // Wraps the stored row as a selected list item, so the view edits that row instead of
        // adding a new word.
        WordListView.SelectedWordItem item = new WordListView.SelectedWordItem(activity, db.findWord("en", "house", 0));

        view.bindSelectedItem(root, item);
        assertEquals("house", edits().get(0).getText().toString());
        // Saving unchanged text is refused as a duplicate and costs nothing; the balance stays at
        // 100.
        tap("Save");
        assertTrue(screen().contains("This word already exists."));
        assertEquals(100, StarCounts.getStarsCount());

        view.bindSelectedItem(root, item);
        // A new second word updates the row under the same first word, charges 25 stars and
        // rewrites the list item's text as "first - second".
        enter("house", "Heim");
        assertEquals("Heim", db.findWord("en", "house", 0).getSecondWord());
        assertEquals(75, StarCounts.getStarsCount());
        assertEquals("house - Heim", item.getText().toString());
    }

    @Test
    public void refusesEmptyAndLongWords() {
        stars(100);
        view.bindItemAndShow(root, new WordItem(en, "", de, ""));
        // The first field's input filters strip "#|;", which leaves it empty, so the save is
        // refused for a missing word.
        enter("#|;", "Haus");
        assertTrue(screen().contains("The word cannot be saved.\nPlease enter both words."));
        assertEquals("", edits().get(0).getText().toString());

        // Without filters a 26-letter word reaches the length check, which allows at most 25; the
        // popup stays open and nothing is stored or charged.
        edits().get(0).setFilters(new InputFilter[0]);
        enter("abcdefghijklmnopqrstuvwxyz", "Haus");
        assertTrue(screen().contains("Words cannot be longer than 25 characters."));
        assertTrue(view.getContent().isShown());
        assertNull(db.findWord("en", "abcdefghijklmnopqrstuvwxyz", 0));
        assertEquals(100, StarCounts.getStarsCount());
    }

    @Test
    public void offersRewardVideoWhenStarsRunShort() {
        // No stars are added in this test, so the save can't be paid: the popup closes and an
        // offer that names the 25 needed stars appears.
        view.bindItemAndShow(root, new WordItem(en, "house", de, "Haus"));
        tap("Save");
        assertFalse(view.getContent().isShown());
        assertTrue(screen().contains("Needed stars: 25"));

        // With an empty ad unit id the video fails to load, a toast reports this and the offer
        // closes.
        TextSizes.putString("adUnitId", "");
        tap("Watch a video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The video could not be loaded. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen().contains("Needed stars"));

        view.bindItemAndShow(root, new WordItem(en, "house", de, "Haus"));
        tap("Save");
        // The premium button starts an activity that carries pageId 32.
        tap("Upgrade to Premium");
        assertEquals(32, shadowOf(activity).getNextStartedActivity().getIntExtra("pageId", 0));

        TextSizes.putString("adUnitId", "rewarded-stars");
        tap("Watch a video");
        shadowOf(Looper.getMainLooper()).idle();
        // A video that loads sets the balance to 1000 and closes the offer, but the pending word
        // is still not saved.
        assertEquals(1000, StarCounts.getStarsCount());
        assertTrue(screen().contains("Congratulations! You have earned 1000 stars."));
        assertFalse(screen().contains("Needed stars"));
        assertNull(db.findWord("en", "house", 0));
    }

    @Test
    public void unlocksWordList() {
        stars(600);
        view.bindItemAndShow(root, new WordItem(en, "house", de, "Haus"));
        WordListSpinner spinner = find(view.getContent(), WordListSpinner.class).get(0);
        // Only one list exists at first, so clicking the spinner asks whether to add one;
        // cancelling the add dialog leaves one list and 600 stars.
        assertEquals(1, spinner.getCount());
        spinner.performClick();
        assertTrue(screen().contains("You have only one word list. Do you want to add a new list?"));
        tap("Yes");
        assertTrue(screen().contains("Add a word list"));
        tap("Cancel");
        assertEquals(1, spinner.getCount());
        assertEquals(600, StarCounts.getStarsCount());

        // The list-bullet icon opens the unlock offer; Unlock takes 500 stars (600 to 100) and
        // adds a second list, after which the spinner opens without the prompt.
        for (IconFonts b : find(view.getContent(), IconFonts.class))
            if (b.getText().toString().equals(IconSymbol.ListBullet.glyph)) b.performClick();
        tap("Unlock");
        assertEquals(100, StarCounts.getStarsCount());
        assertEquals(2, spinner.getCount());
        assertTrue(spinner.performClick());
        assertFalse(screen().contains("Do you want to add a new list?"));
        spinner.setSelectedIndex(1);
        // Index 1 holds list id 1, and setItemWithID(0) selects the first list again by its id.
        assertEquals(1, spinner.getSelectedDBListItem().getId());
        spinner.setItemWithID(0);
        assertEquals(0, spinner.getSelectedDBListItem().getId());

        // Too few stars for another list: the reward video is offered and no list is made.
        for (IconFonts b : find(view.getContent(), IconFonts.class))
            if (b.getText().toString().equals(IconSymbol.ListBullet.glyph)) b.performClick();
        tap("Unlock");
        // 100 stars are left against the 500 needed, and the manager still holds the two lists.
        assertTrue(screen().contains("Needed stars: 500"));
        assertEquals(2, DictionaryManager.getInstance().getLists().size());
    }
}
