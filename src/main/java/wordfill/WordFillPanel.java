/*
 * Shows each question as a row of cells, one per letter of the answer. A letter the question marks
 * as missing gets a one-character input box; the others get plain text cells. Every box reports
 * edits to this panel. afterTextChanged joins the text of all cells, selects the answer once the
 * row is full, and otherwise moves focus to the first empty box. grade() disables every cell and
 * checks the joined text. The hint line lists the missing letters shuffled with DataStore.random.
 */
package wordfill;

import android.content.Context;
import android.os.LocaleList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.util.TextSizes;
import app.util.ThemeColors;
import data.DataStore;

/**
 * Shows a word with missing letters, one box per letter, under its meaning; with hints on, the
 * missing letters are listed in mixed order below.
 */
public class WordFillPanel extends QuestionPanel implements TextWatcher {
    /**
     * Given to each input box so that the keyboard can offer the question's language.
     */
    private final LocaleList locales;
    private final LinearLayout cells;
    private final TextView hintText;

    public WordFillPanel(Context context, String lang) {
        super(context);
        locales = new LocaleList(new Locale(lang));
        cells = new LinearLayout(context);
        cells.setGravity(Gravity.CENTER);
        add(cells);
        hintText = text(TextSizes.getFontSize());
        hintText.setTextColor(ThemeColors.hintColor);
        hintText.setVisibility(GONE);
        add(hintText);
    }

    public void setHintsEnabled(boolean enabled) {
        hintText.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    protected void show(QuestionItem q) {
        WordFillQuestion wq = (WordFillQuestion) q;
        String word = q.getAnswer();
        // The cells of the last question are dropped before new ones are built; typed() and
        // grade() rely on the row holding only the current word.
        cells.removeAllViews();
        ArrayList<String> hints = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            String c = String.valueOf(word.charAt(i));
            TextView cell;
            if (wq.missing[i]) {
                cell = new EditText(getContext());
                // Each box holds at most one character, so the joined row matches the word's
                // length only when every box is filled.
                cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                cell.setImeHintLocales(locales);
                cell.setMinEms(1);
                cell.setBackgroundColor(ThemeColors.inputBackground);
                cell.setTextColor(ThemeColors.inputText);
                cell.addTextChangedListener(this);
                hints.add(c);
            } else {
                // Whatever size text() is given here, every cell gets the same size from
                // setTextSize below.
                cell = text(0);
                cell.setText(c);
            }
            cell.setTextSize(TextSizes.getFontSize() + 4);
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.setMargins(unit / 2, 0, unit / 2, 0);
            cells.addView(cell, p);
        }
        // For "house" with o and e missing, the hint line reads "o  e" or "e  o".
        Collections.shuffle(hints, DataStore.random);
        hintText.setText(String.join("  ", hints));
    }

    private String typed() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++)
            b.append(((TextView) cells.getChildAt(i)).getText());
        return b.toString();
    }

    @Override
    protected void grade() {
        for (int i = 0; i < cells.getChildCount(); i++)
            cells.getChildAt(i).setEnabled(false);
        question.check(typed());
    }

    // Once every box holds a letter the answer is selected; otherwise the first empty box takes focus.
    @Override
    public void afterTextChanged(Editable s) {
        // Only the length is compared; wrong letters still select the answer, and grade() marks
        // them.
        if (typed().length() == question.getAnswer().length()) {
            selected();
            return;
        }
        for (int i = 0; i < cells.getChildCount(); i++)
            if (cells.getChildAt(i) instanceof EditText e && e.length() == 0) {
                e.requestFocus();
                break;
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
