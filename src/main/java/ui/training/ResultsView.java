/*
 * Shows a list of words in a dismissible panel: a vertical container holds a weighted list above
 * an OK button that dismisses the view. showResults first shows the panel, then either fills the
 * list through WordAdapter or, when there are no words, clears the adapter and lays a message over
 * the content layout. WordAdapter numbers rows from 1 and reuses WordRow views, and each row
 * orders its two words by the session's source language.
 */
package ui.training;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.training.Word;

import java.util.ArrayList;

import app.dialogs.BaseFragmentView;

import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;
import app.util.ThemeColors;

import session.SessionManager;

class ResultsView extends BaseFragmentView {

    private final ListView list;
    /**
     * Holds the message last added by showResults, which removes it from the content at the start
     * of every call.
     */
    private TextView emptyMessage;

    ResultsView(Context context) {
        super(context);

        int unit = DimenUtil.dpToPx(context, 10);
        int halfUnit = DimenUtil.dpToPx(context, 5);

        var mainParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.addRule(RelativeLayout.CENTER_VERTICAL);

        var mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setBackgroundColor(ThemeColors.getMainColor());
        mainContainer.setLayoutParams(mainParams);
        mainContainer.setElevation(halfUnit);

        getContent().addView(mainContainer);

        var params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With weight 1 the list takes the height left once the button is measured, which keeps
        // the button at the bottom of the container.
        params.weight = 1;

        list = new ListView(context);
        list.setLayoutParams(params);
        list.setPadding(0, unit, 0, unit);
        list.setBackgroundColor(ThemeColors.primary);

        mainContainer.addView(list);

        // Button
        var okBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The bottom margin is 15 dp, one and a half units, so the button sits slightly further
        // from the lower edge than from the list.
        okBtnParams.setMargins(unit, unit, unit, halfUnit * 3);

        SymbolButton okButton = new SymbolButton(context);
        okButton.setSymbol(IconSymbol.Check);
        okButton.setText(ResourceStrings.getString(context, "ok"));
        okButton.setLayoutParams(okBtnParams);
        okButton.setFontColor(ThemeColors.getMainColor());
        okButton.setBackColor(ThemeColors.primary);
        okButton.setMinimumWidth(unit * 12);
        okButton.setOnClickListener(this::onOkClick);

        mainContainer.addView(okButton);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    void showResults(View parent, ArrayList<Word> words) {
        show(parent);

        // When there are no words, a message is added to the root layout instead of the words;
        // the message of an earlier call goes first.
        getContent().removeView(emptyMessage);
        // A non-empty list gets a new adapter on every call; an empty one gets a null adapter, so
        // rows from an earlier call disappear, and a message joining two resource strings on
        // separate lines.
        if (!words.isEmpty()) {
            list.setAdapter(new WordAdapter(context, words));
        }
        else {
            list.setAdapter(null);
            int unit = DimenUtil.dpToPx(context, 5);
            var params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(unit * 2, 0, unit * 2, 0);

            TextView text = new TextView(context);
            text.setTextSize(21);
            text.setTextColor(ThemeColors.listText);
            text.setLayoutParams(params);
            text.setText(ResourceStrings.getString(context, "listEmptyMessage") + "\n"
                    + ResourceStrings.getString(context, "csvReadErrorMess"));
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            // The message is a sibling of the main container, which has the same 5 dp elevation;
            // being added later, it draws on top of it.
            text.setElevation(unit);

            emptyMessage = text;
            getContent().addView(text);
        }
    }

    /**
     * The items go to ArrayAdapter, which supplies the row count, and a second reference is kept
     * for getView; the simple_list_item_1 id is never inflated because getView builds WordRow
     * views itself.
     */
    private static class WordAdapter extends ArrayAdapter {

        private WordAdapter(Context context,
                            ArrayList<Word> items) {
            super(context, android.R.layout.simple_list_item_1, items);
            this.items = items; this.ctx = context;
        }

        private final ArrayList<Word> items;
        private final Context ctx;

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            WordRow row;
            // The cast expects every recycled view to be a WordRow made here; bind then rewrites
            // all three texts, so nothing from the earlier position remains.
            if (convertView == null) {
                row = new WordRow(ctx);
            } else {
                row = (WordRow) convertView;
            }

            // index + 1 numbers rows from 1, so the first word shows as 1.
            row.bind(index + 1, items.get(index));
            return row;
        }
    }

    private static class WordRow extends LinearLayout {
        private final TextView numberText;
        private final TextView frontText;
        private final TextView backText;

        private WordRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // The weights 0.4 + 1 + 1 fill this 2.4 sum and every width is 0, so the number column
            // takes 1/6 of the row and each word column 1/2.4, about 41.7%.
            setWeightSum(2.4f);

            int unit = DimenUtil.dpToPx(context, 3);
            setBackgroundColor(ThemeColors.primary);

            var numberParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            numberParams.width = 0;
            numberParams.weight = 0.4f;

            numberText = new TextView(context);
            numberText.setLayoutParams(numberParams);
            // Sizes follow TextSizes.getFontSize: the number is one step smaller and the words two
            // steps smaller.
            numberText.setTextSize(TextSizes.getFontSize() - 1);
            numberText.setGravity(Gravity.CENTER_HORIZONTAL);
            numberText.setTextColor(ThemeColors.listText);
            addView(numberText);

            var columnParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            columnParams.width = 0;
            columnParams.weight = 1;

            frontText = new TextView(context);
            frontText.setLayoutParams(columnParams);
            frontText.setTextSize(TextSizes.getFontSize() - 2);
            frontText.setPadding(unit, 0, unit, 0);
            frontText.setTextColor(ThemeColors.listText);
            addView(frontText);

            backText = new TextView(context);
            backText.setLayoutParams(columnParams);
            backText.setTextSize(TextSizes.getFontSize() - 2);
            backText.setPadding(unit, 0, unit, 0);
            backText.setTextColor(ThemeColors.listText);
            addView(backText);
        }

        /**
         * When the session's source language code equals the word's first language, the first word
         * fills the front column; for any other code the two words swap columns.
         */
        private void bind(int number, Word word) {
            numberText.setText(String.valueOf(number));

            // Show the side matching the current source first
            if (SessionManager.getInstance().getSourceLanguage().getCode().equals(word.getFirstLang())) {
                frontText.setText(word.getFirstWord());
                backText.setText(word.getSecondWord());
            }
            else {
                frontText.setText(word.getSecondWord());
                backText.setText(word.getFirstWord());
            }
        }
    }

}
