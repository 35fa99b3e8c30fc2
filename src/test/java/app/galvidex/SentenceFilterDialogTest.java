/*
 * Robolectric tests of SentenceFilterDialog. show() builds a fresh activity and binds the dialog
 * to its root with a snapshot made as (1, -1) at index 0. It collects whatever the listener
 * reports and returns the first child of the dialog content, whose rows hold the choices.
 * checked() finds which of columns 1 to 3 in a row shows the checked-box glyph. One test changes a
 * choice and confirms, expecting the dialog to detach and return one snapshot. The other cancels
 * and expects no result.
 */
package app.galvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.controls.IconSymbol;

@RunWith(RobolectricTestRunner.class)
public class SentenceFilterDialogTest {
    private final ArrayList<TrainingSnapshot> results = new ArrayList<>();

    private ViewGroup show(SentenceFilterDialog dialog) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TrainingSnapshot filter = new TrainingSnapshot(1, -1);
        filter.setIndex(0);
        dialog.setListener(results::add);
        dialog.bindResult(root, filter);
        assertTrue(dialog.getContent().isShown());
        // Row children of this group are read below: rows 1 to 3 hold a label and three boxes, and
        // rows 2 and 4 also hold the buttons, depending on the constructor used.
        return (ViewGroup) dialog.getContent().getChildAt(0);
    }

    // The column of the row whose box is checked: 1, 2 or 3.
    private static int checked(ViewGroup levels, int row) {
        ViewGroup r = (ViewGroup) levels.getChildAt(row);
        for (int i = 1; i < 4; i++)
            if (IconSymbol.CheckBoxChecked.glyph.equals(((TextView) r.getChildAt(i)).getText().toString()))
                return i;
        // 0 means no box in the row shows the checked glyph, so an assertion expecting 1, 2 or 3
        // fails.
        return 0;
    }

    @Test
    public void choicesGoBackOnOk() {
        SentenceFilterDialog dialog = new SentenceFilterDialog(Robolectric.buildActivity(Activity.class).get(), true, true);
        ViewGroup levels = show(dialog);
        // With both constructor flags true, the rows start checked in columns 3, 1 and 2.
        assertEquals(3, checked(levels, 1));
        assertEquals(1, checked(levels, 2));
        assertEquals(2, checked(levels, 3));

        ((ViewGroup) levels.getChildAt(1)).getChildAt(2).performClick();
        assertEquals(2, checked(levels, 1));
        ((ViewGroup) levels.getChildAt(4)).getChildAt(1).performClick(); // OK
        assertNull(dialog.getContent().getParent());
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getSecondaryId());
        assertEquals(-1, results.get(0).getCourseId());
        // The returned snapshot keeps course id -1 and index 0 from the bound filter.
        assertEquals(0, results.get(0).getIndex());
    }

    @Test
    public void cancelGivesNothing() {
        // Built with only an activity, the dialog puts Cancel as the first child of row 2.
        SentenceFilterDialog dialog = new SentenceFilterDialog(Robolectric.buildActivity(Activity.class).get());
        ViewGroup levels = show(dialog);
        ((ViewGroup) levels.getChildAt(2)).getChildAt(0).performClick(); // Cancel
        assertNull(dialog.getContent().getParent());
        assertTrue(results.isEmpty());
    }
}
