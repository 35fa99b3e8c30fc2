/*
 * Shows training statistics: a level badge inside a progress arc, then a table of question counts,
 * right and wrong answers and a success percentage for reading, writing, listening, speaking and
 * their total. The constructor builds the rows, fills them once from TrainingSession through
 * refreshStats, and adds them below a header row to contentLayout. Each time the view is attached
 * to a window it checks TrainingSession.statsChanged and, when set, clears the flag, refills the
 * rows and updates the level, so data is reloaded only after a change.
 */
package ui.training;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.TrainingSession;

import app.widgets.ArcProgress;

import app.controls.IconFonts;
import app.controls.IconSymbol;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

import app.model.StatsModel;

import prefs.PrefsHolder;

public class StatsPanelView extends TrainingBaseView {

    /**
     * These rows are fields so refreshStats can rewrite their cells; the header row stays local
     * because its texts never change.
     */
    private final StatsRow readingRow;
    private final StatsRow writingRow;
    private final StatsRow listeningRow;
    private final StatsRow speakingRow;
    private final StatsRow totalRow;

    private final CircleProgressView progressCircle;

    public StatsPanelView(Context context) {
        super(context);

        addHeader(StatsModel.resultsHeader, ResourceStrings.getString(viewContext, "testRes"), 20);
        addHeader(StatsModel.statisticsHeader, ResourceStrings.getString(viewContext, "statistics"), 28);

        // Circle progress
        var progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.setMargins(0, 0, 0, DimenUtil.dpToPx(viewContext, 10));
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;

        progressCircle = new CircleProgressView(viewContext);
        progressCircle.setLayoutParams(progressParams);
        // The level comes from PrefsHolder, not from the session; the attach listener reads it
        // again after a change.
        progressCircle.setLevel(PrefsHolder.getLevel());

        contentLayout.addView(progressCircle);

        // Column header row
        StatsRow headerRow = new StatsRow(viewContext, true, "");
        // The header has an empty title, three column captions, and a blank for the percentage
        // column, giving the four values setValues requires.
        headerRow.setValues(new String[] {
                ResourceStrings.getString(viewContext, "quesCount"),
                ResourceStrings.getString(viewContext, "rightAns"),
                ResourceStrings.getString(viewContext, "wronAns"),
                " ",
        });

        readingRow = new StatsRow(viewContext, false, ResourceStrings.getString(viewContext, "readingCounts"));
        writingRow = new StatsRow(viewContext, false, ResourceStrings.getString(viewContext, "writingCounts"));
        listeningRow = new StatsRow(viewContext, false, ResourceStrings.getString(viewContext, "listeningCounts"));
        speakingRow = new StatsRow(viewContext, false, ResourceStrings.getString(viewContext, "speakingCounts"));
        totalRow = new StatsRow(viewContext, false, ResourceStrings.getString(viewContext, "total"));

        // Set loaded stats records
        refreshStats();

        // Add to views;
        contentLayout.addView(headerRow);
        contentLayout.addView(readingRow);
        contentLayout.addView(writingRow);
        contentLayout.addView(listeningRow);
        contentLayout.addView(speakingRow);
        contentLayout.addView(totalRow);

        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) {
                // Clearing the flag before refreshing means one change leads to one refresh;
                // attach events without a change leave the rows as they are.
                if (TrainingSession.statsChanged) {
                    TrainingSession.statsChanged = false;
                    refreshStats();
                    progressCircle.setLevel(PrefsHolder.getLevel());
                }
            }
            @Override public void onViewDetachedFromWindow(View view) {}
        });
    }

    private void refreshStats() {
        var stats = TrainingSession.getInstance();

        // Each percentage is 100 * right / count in integer math, truncated: 7 right of 9 gives
        // 700 / 9 = 77. A count of 0 gives 0 instead of dividing by zero.
        int readPerc = stats.getReading().getCount() == 0 ? 0 :
                100 * stats.getReading().getRight() / stats.getReading().getCount();

        int writePerc = stats.getWriting().getCount() == 0 ? 0 :
                100 * stats.getWriting().getRight() / stats.getWriting().getCount();

        int listenPerc = stats.getListening().getCount() == 0 ? 0 :
                100 * stats.getListening().getRight() / stats.getListening().getCount();

        int speakPerc = stats.getSpeaking().getCount() == 0 ? 0 :
                100 * stats.getSpeaking().getRight() / stats.getSpeaking().getCount();

        int totalPerc = stats.getTotalCount() == 0 ? 0 :
                100 * stats.getTotalRight() / stats.getTotalCount();

        // Values follow the column order count, right, wrong, percentage; the percentage is
        // written with the sign first, so 77 shows as %77.
        readingRow.setValues(new String[] {
                String.valueOf(stats.getReading().getCount()),
                String.valueOf(stats.getReading().getRight()),
                String.valueOf(stats.getReading().getWrong()),
                "%" + readPerc });

        writingRow.setValues(new String[]{
                String.valueOf(stats.getWriting().getCount()),
                String.valueOf(stats.getWriting().getRight()),
                String.valueOf(stats.getWriting().getWrong()),
                "%" + writePerc });

        listeningRow.setValues(new String[] {
                String.valueOf(stats.getListening().getCount()),
                String.valueOf(stats.getListening().getRight()),
                String.valueOf(stats.getListening().getWrong()),
                "%" + listenPerc });

        speakingRow.setValues(new String[] {
                String.valueOf(stats.getSpeaking().getCount()),
                String.valueOf(stats.getSpeaking().getRight()),
                String.valueOf(stats.getSpeaking().getWrong()),
                "%" + speakPerc });

        totalRow.setValues(new String[] {
                String.valueOf(stats.getTotalCount()),
                String.valueOf(stats.getTotalRight()),
                String.valueOf(stats.getTotalWrong()),
                "%" + totalPerc });
    }

    /**
     * Centres a 90 dp vertical text block, a symbol glyph above the numeric level, inside a 120 dp
     * ArcProgress; setLevel updates all three.
     */
    private static class CircleProgressView extends RelativeLayout {
        private final ArcProgress arc;
        private final TextView symbolText;
        private final TextView levelText;

        public CircleProgressView(Context context) {
            super(context);

            int spacing = DimenUtil.dpToPx(context, 5);
            // LinearLayout params, because both texts sit in the vertical textContainer rather
            // than in this RelativeLayout.
            var symbolParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            symbolParams.gravity = Gravity.CENTER_HORIZONTAL;
            symbolParams.setMargins(0, spacing, 0, 0);

            symbolText = new TextView(context);
            // The symbol TextView uses the icon font because it shows a symbol glyph, not a
            // number.
            symbolText.setTypeface(IconFonts.getTypeface(context));
            symbolText.setIncludeFontPadding(false);
            // The size is given in pixels, using the value DimenUtil.dpToPx returns for 36.
            symbolText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(context, 36));
            symbolText.setTextColor(ThemeColors.primary);
            symbolText.setLayoutParams(symbolParams);

            var levelParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            levelParams.gravity = Gravity.CENTER_HORIZONTAL;
            levelParams.setMargins(0, spacing, 0, 0);

            levelText = new TextView(context);
            levelText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(context, 23));
            levelText.setTextColor(ThemeColors.primary);
            levelText.setLayoutParams(levelParams);

            var textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.width = textParams.height = DimenUtil.dpToPx(context, 90);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            LinearLayout textContainer = new LinearLayout(context);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            textContainer.setLayoutParams(textParams);
            textContainer.addView(symbolText);
            textContainer.addView(levelText);

            addView(textContainer);

            var arcParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            arcParams.width = arcParams.height = DimenUtil.dpToPx(context, 120);
            arcParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            arc = new ArcProgress(context);
            arc.setStartAngle(270);
            arc.setStrokeWidth(spacing * 1.3f);
            arc.setStrokeColor(ThemeColors.accent);
            arc.setShadowWidth(spacing);
            arc.setShadowColor(Color.argb(35, 200, 200, 200));
            arc.setLayoutParams(arcParams);

            // The arc is added after the text block, so it draws above it where the two overlap.
            addView(arc);
        }

        public void setLevel(int level) {
            IconSymbol symbol;

            // Every 10000 points selects the next symbol; the remainder fills the arc
            int step = level / 10000;
            // Example: level 23456 gives step 2 and SpiceFlight, and remainder 3456 gives a sweep
            // of 360 * 3456 / 10000 = 124.416 degrees. Every step from 4 up falls to Award, while
            // the arc still starts over every 10000, so level 40000 shows an empty arc.
            switch (step) {
                case 1: symbol = IconSymbol.Flight; break;
                case 2: symbol = IconSymbol.SpiceFlight; break;
                case 3: symbol = IconSymbol.Rocket; break;
                case 0: symbol = IconSymbol.PaperFlight; break;
                default: symbol = IconSymbol.Award; break;
            }

            // The int product is at most 360 * 9999 = 3599640, and dividing by a float keeps the
            // fraction of a degree.
            arc.setSweepAngle((360 * (level % 10000)) / 10000f);
            symbolText.setText(symbol.glyph);
            levelText.setText(String.valueOf(level));
        }
    }

    /**
     * A horizontal row of one title cell and four value cells; the header variant uses 13 sp
     * secondary-coloured values and no top padding, data rows 18 sp primary-coloured values.
     */
    private static class StatsRow extends LinearLayout {

        public StatsRow(Context context, boolean isHeader, String title) {
            super(context);

            // Set main layout
            int spacing = DimenUtil.dpToPx(context, 5);
            var mainParams = new LinearLayout.LayoutParams (
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mainParams.setMargins(0, DimenUtil.dpToPx(context, 1),
                    0, DimenUtil.dpToPx(context, 1));

            setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundColor(Color.argb(25, 255, 255, 255));
            setLayoutParams(mainParams);
            // The weights 0.8 + 4 * 1 fill this 4.8 sum and every width is 0, so the title takes
            // 1/6 of the row and each value cell 5/24, about 20.8%.
            setWeightSum(4.8f);

            // Title view
            var titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_VERTICAL;
            titleParams.width = 0;
            titleParams.setMargins(spacing, 0, spacing, 0);
            titleParams.weight = 0.8f;

            TextView titleText = new TextView(context);
            titleText.setText(title);
            titleText.setTextColor(ThemeColors.secondary);
            titleText.setTextSize(13);
            titleText.setLayoutParams(titleParams);
            titleText.setSingleLine(true);

            addView(titleText);

            // Counts
            var countParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            countParams.gravity = Gravity.CENTER_VERTICAL;
            countParams.width = 0;
            countParams.height = DimenUtil.dpToPx(context, 40);
            countParams.weight = 1f;
            countParams.setMargins(DimenUtil.dpToPx(context, 1),
                    0, DimenUtil.dpToPx(context, 1), 0);

            // All four cells share countParams, each 40 dp tall with a 1 dp gap on either side.
            for (int i = 0; i < 4; i++) {
                TextView text = new TextView(context);
                text.setTextColor(isHeader ? ThemeColors.secondary : ThemeColors.primary);
                text.setTextSize(isHeader ? 13 : 18);
                text.setBackgroundColor(Color.argb(25, 255, 255, 255));
                text.setLayoutParams(countParams);
                text.setPadding(spacing, isHeader ? 0 : spacing, 0, 0);

                addView(text);
            }
        }

        public void setValues(String[] values) {
            // Only an array of exactly four values is applied; any other length leaves the row
            // unchanged.
            if (values.length != 4) return;

            // Child 0 is the title, so values[i - 1] fills cells 1 to 4 in order.
            for (int i = 1; i < getChildCount(); i++){
                ((TextView) getChildAt(i)).setText(values[i - 1]);
            }
        }
    }
}
