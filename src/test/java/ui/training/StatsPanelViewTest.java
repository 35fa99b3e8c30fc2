/*
 * Checks the statistics panel. Rows 4 to 8 of its content show count, right, wrong and percent
 * right for reading, writing, listening, speaking and the total, and child 2 shows the level as a
 * number and an arc. Records saved while the panel is detached show up only after it is attached
 * again.
 */
package ui.training;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.controls.IconSymbol;
import prefs.PrefsHolder;

@RunWith(RobolectricTestRunner.class)
public class StatsPanelViewTest {
    private static String row(StatsPanelView panel, int index) {
        // Joins a row's TextView texts with spaces, so a row reads like "Reading 8 6 2 %75".
        ViewGroup row = (ViewGroup) panel.contentLayout.getChildAt(index);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++)
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        return text.toString();
    }

    @Test
    public void showsSavedRecordsAndReloadsOnReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatsPanelView panel = new StatsPanelView(activity);
        activity.setContentView(panel);
        String[] skills = {"Reading", "Writing", "Listening", "Speaking", "Total"};
        for (int i = 0; i < 5; i++)
            assertEquals(skills[i] + " 0 0 0 %0", row(panel, 4 + i));

        ViewGroup parent = (ViewGroup) panel.getParent();
        parent.removeView(panel);
        PrefsHolder.stage = 0; // flashcard: reading
        PrefsHolder.save(PrefsHolder.createRecord(8, 6, 2, 120));
        PrefsHolder.stage = 10; // speech test: speaking
        PrefsHolder.save(PrefsHolder.createRecord(4, 1, 3, 60));
        // Still detached, so the row keeps its old values.
        assertEquals("Reading 0 0 0 %0", row(panel, 4));
        parent.addView(panel);

        // Percent is right over count: 6/8 = 75, 1/4 = 25, and the total 7/12 = 58.3 shows as 58.
        assertEquals("Reading 8 6 2 %75", row(panel, 4));
        assertEquals("Writing 0 0 0 %0", row(panel, 5));
        assertEquals("Listening 0 0 0 %0", row(panel, 6));
        assertEquals("Speaking 4 1 3 %25", row(panel, 7));
        assertEquals("Total 12 7 5 %58", row(panel, 8));
        ViewGroup circle = (ViewGroup) panel.contentLayout.getChildAt(2);
        ViewGroup texts = (ViewGroup) circle.getChildAt(0);
        assertEquals(IconSymbol.PaperFlight.glyph, ((TextView) texts.getChildAt(0)).getText().toString());
        // 180 is the two records' 120 + 60 points.
        assertEquals("180", ((TextView) texts.getChildAt(1)).getText().toString());
        // The arc sweeps 360 degrees times the level over 10000: 360 * 180 / 10000 = 6.48 degrees.
        assertEquals(360 * 180 / 10000f, (float) ReflectionHelpers.getField(circle.getChildAt(1), "sweepAngle"), 0.001f);
    }
}
