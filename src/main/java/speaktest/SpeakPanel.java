package speaktest;

import android.content.Context;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import java.util.ArrayList;

import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.util.DimenUtil;
import app.util.TextSizes;
import app.util.ThemeColors;

/**
 * Shows a text to say with its meaning and a speak button that the stage wires to speech
 * recognition; the recognised texts are the answer, marked as soon as they arrive.
 */
public class SpeakPanel extends QuestionPanel {
    private final TextView meaningText;
    private final TextView heardText;
    private final SymbolButton speakBtn;
    /**
     * Set once the answer is graded; recognised texts are then ignored until show() clears it for
     * the next question.
     */
    private boolean checked;

    public SpeakPanel(Context context) {
        this(context, false);
    }

    /**
     * @param speaks the text is spoken once checked
     */
    public SpeakPanel(Context context, boolean speaks) {
        super(context);
        this.speaks = speaks;
        meaningText = text(TextSizes.getFontSize());
        meaningText.setTextColor(ThemeColors.hintColor);
        add(meaningText);
        speakBtn = new SymbolButton(context);
        speakBtn.setSymbol(IconSymbol.Microphone);
        speakBtn.setSize(DimenUtil.dpToPx(context, 65));
        speakBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        add(speakBtn);
        heardText = text(TextSizes.getFontSize() + 2);
        add(heardText);
    }

    public SymbolButton getSpeakBtn() {
        return speakBtn;
    }

    @Override
    protected void show(QuestionItem q) {
        // The cast holds only for SpeakQuestion items; any other QuestionItem throws
        // ClassCastException here.
        meaningText.setText(((SpeakQuestion) q).meaning);
        // Clears what was heard and turns the microphone back on for the new question.
        heardText.setText("");
        checked = false;
        speakBtn.setEnabled(true);
    }

    // The first recognised text that matches makes the answer right; otherwise the first one is taken.
    public void setUserAnswer(ArrayList texts) {
        if (question == null || checked || texts == null || texts.isEmpty())
            return;
        // Checking stops at the first Correct text, so a later text can't overwrite a right
        // answer.
        for (Object t : texts)
            if (question.check(t.toString()) == AnswerResult.Correct)
                break;
        // When nothing matched, the loop left the last text as the answer; checking the first one
        // again makes it the one recorded.
        if (question.getResult() != AnswerResult.Correct)
            question.check(texts.get(0).toString());
        // Shows the answer the question recorded: the matching text, or else the first one.
        heardText.setText(question.getUserAnswer());
        selected();
    }

    // The answer was marked when it was heard; no more is heard for this question.
    @Override
    protected void grade() {
        checked = true;
        // The speak button stays off until show() turns it on for the next question.
        speakBtn.setEnabled(false);
    }

    // As wide as the stage lets it be, so that the texts keep whole lines.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST becomes EXACTLY at the same size; EXACTLY and UNSPECIFIED pass through
        // unchanged.
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST)
            widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
