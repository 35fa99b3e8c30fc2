/*
 * Tests the results popup. Given words, it shows a numbered list with the English side first, and
 * given none it shows a message that the list is empty. A close control detaches it. Repeated
 * showResults calls on one instance rebuild the content for the new list instead of adding to it.
 */
package ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsViewTest {
    private static Word word(String lang, String first, String second) {
        // Only the first language is set; it is what decides the order in which the pair is shown.
        Word word = new Word();
        word.setFirstLang(lang);
        word.setFirstWord(first);
        word.setSecondWord(second);
        return word;
    }

    @Test
    public void listsWordsSourceFirstOrEmptyMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ResultsView results = new ResultsView(activity);
        results.showResults(anchor, new ArrayList<>(List.of(word("en", "dog", "Hund"), word("de", "Katze", "cat"))));
        ViewGroup main = (ViewGroup) results.getContent().getChildAt(0);
        ListView list = (ListView) main.getChildAt(0);
        // The second word is stored German first, so its row is swapped to read "cat Katze".
        String[] rows = {"1 dog Hund", "2 cat Katze"};
        for (int i = 0; i < 2; i++) {
            // Rows come straight from the adapter; each holds the number and the two words in
            // three TextViews.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.getChildAt(0)).getText() + " "
                    + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        }
        // The main layout's second child closes the popup and detaches its content.
        main.getChildAt(1).performClick();
        assertNull(results.getContent().getParent());

        ResultsView empty = new ResultsView(activity);
        empty.showResults(anchor, new ArrayList<>());
        // For an empty list the message sits at index 1 and the content stays attached to the
        // window.
        TextView message = (TextView) empty.getContent().getChildAt(1);
        assertTrue(message.getText().toString().startsWith("The list is empty."));
        assertTrue(empty.getContent().isAttachedToWindow());
        // Showing empty again keeps two children, so the message is not duplicated; a non-empty
        // list then leaves only one child.
        empty.showResults(anchor, new ArrayList<>());
        assertEquals(2, empty.getContent().getChildCount());
        empty.showResults(anchor, new ArrayList<>(List.of(word("en", "dog", "Hund"))));
        assertEquals(1, empty.getContent().getChildCount());
        results.showResults(anchor, new ArrayList<>());
        // Showing the first popup with an empty list clears its old ListView's adapter.
        assertNull(list.getAdapter());
    }
}
