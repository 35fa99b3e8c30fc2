package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.controls.IconSymbol;
import app.controls.SymbolButton;
import app.dialogs.BaseFragmentView;
import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;
import app.util.ThemeColors;

/**
 * Overlay that lists a stage's questions, each with the learner's answer and whether it was right
 * (with the right answer when it was not); OK closes it.
 */
public class ResultsView extends BaseFragmentView {
    private final LinearLayout rows;

    public ResultsView(Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        int unit = DimenUtil.dpToPx(context, 10);

        var mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        var main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(ThemeColors.getMainColor());
        main.setLayoutParams(mainParams);
        getContent().addView(main);

        var title = new TextView(context);
        title.setText(ResourceStrings.getString(context, "testRes"));
        title.setTextSize(TextSizes.getFontSize() + 4);
        title.setTextColor(ThemeColors.primary);
        title.setGravity(Gravity.CENTER);
        title.setPadding(unit, unit, unit, unit);
        main.addView(title);

        // The list takes the height left over after the title and the button.
        var scroll = new ScrollView(context);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        scroll.setBackgroundColor(ThemeColors.backColor);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        main.addView(scroll);

        var okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.CENTER_HORIZONTAL;
        okParams.setMargins(unit, unit, unit, unit);
        var ok = new SymbolButton(context, true);
        ok.setSymbol(IconSymbol.Check);
        ok.setText(ResourceStrings.getString(context, "ok"));
        ok.setLayoutParams(okParams);
        ok.setOnClickListener(this::onOkClick);
        main.addView(ok);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    public void show(View parent, ArrayList questions) {
        int unit = DimenUtil.dpToPx(context, 5);
        rows.removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            QuestionItem q = (QuestionItem) questions.get(i);
            boolean right = q.getResult() == AnswerResult.Correct;
            var row = new TextView(context);
            row.setTextSize(TextSizes.getFontSize());
            row.setPadding(unit * 2, unit, unit * 2, unit);
            row.setTextColor(right ? ThemeColors.positiveColor : ThemeColors.negativeColor);
            row.setText((i + 1) + ". " + q.getText() + "\n" + (right ? "✓ " : "✗ ") + q.getUserAnswer()
                    + (right ? "" : "  (" + ResourceStrings.getString(context, "rightAns") + ": " + q.getAnswer() + ")"));
            rows.addView(row);
        }
        show(parent);
    }
}
