/*
 * Checks four ItemCard variants. Each one shows the icon and label set on it, dims to 0.7 alpha
 * while pressed and returns to full alpha on release. A down-up pair on a card counts as one
 * click, and only the pressable card is checked for a background change while it is pressed.
 */
package ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.model.StatsModel;

@RunWith(RobolectricTestRunner.class)
public class ItemCardTest {
    private static int background(ItemCard card) {
        // Expects a plain ColorDrawable background; any other drawable makes the cast throw.
        return ((ColorDrawable) card.getBackground()).getColor();
    }

    @Test
    public void cardsShowIconAndLabelAndReactToTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        ItemCard[] cards = {new ItemCard.PressableCard(activity), new ItemCard.GradientCard(activity),
                new ItemCard.IconCard(activity), new ItemCard.FlatCard(activity)};
        // A one-element array so the lambda can increase a shared counter.
        int[] clicks = {0};
        for (ItemCard card : cards) {
            card.setIcon(StatsModel.ICON_TEST);
            card.setText("Test");
            card.setOnClickListener(v -> clicks[0]++);
            layout.addView(card);
        }
        // The pressable card's idle color, taken before any touch.
        int idle = background(cards[0]);
        for (ItemCard card : cards) {
            assertNotNull(card.iconView.getDrawable());
            assertEquals("Test", card.labelView.getText().toString());
            // Down at 0 ms and up at 10 ms at the same point (1,1), so the pair reads as a tap
            // inside the card.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(0.7f, card.getAlpha(), 0.01f);
            if (card == cards[0]) assertNotEquals(idle, background(card));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(1f, card.getAlpha(), 0.01f);
        }
        // After release the pressable card is back to its idle color.
        assertEquals(idle, background(cards[0]));
        // The main looper is idled before counting so that any click posted from the up event has
        // run; four cards give four clicks.
        ShadowLooper.idleMainLooper();
        assertEquals(4, clicks[0]);
    }
}
