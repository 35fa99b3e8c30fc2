/*
 * Shows a filter dialog with a header row and up to three filter rows (bookmark, knowns, my
 * sentences), each offering three mutually exclusive choices with values -1, 0 and 1. bindResult
 * copies a TrainingSnapshot's values into the rows and shows the dialog. Tapping a choice cell
 * calls applyChoice through RowChangeListener, which moves the check glyph. OK dismisses and, if a
 * FilterListener is set, hands it a new TrainingSnapshot built from the three row values; Cancel
 * only dismisses. The knowns and my-sentences rows always exist and are read on OK even when
 * showKnowns or showMySentences keeps them off screen.
 */
package app.galvidex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.dialogs.BaseFragmentView;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

public class SentenceFilterDialog extends BaseFragmentView {

  // region ----- FilterRow -----

  private interface RowChangeListener {
    void onValueSelected(FilterRow filterRow, int value);
  }

  /**
   * One horizontal row: child 0 is the title text and children 1 to 3 are choice cells. Their tags
   * -1, 0 and 1, set only when the row is not a header, equal the value each cell stands for.
   * value starts at 0, and the choice cells of non-header rows show no glyph until setValue is
   * called.
   */
  private static class FilterRow extends LinearLayout {

    private int value;
    private RowChangeListener changeListener;

    public FilterRow(Context context, String title, boolean isHeader) {
      super(context);
      final int margin = DimenUtil.dpToPx(context, 5);
      final int rowMargin = DimenUtil.dpToPx(context, 1);
      LayoutParams params = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, // width
        ViewGroup.LayoutParams.WRAP_CONTENT // height
      );
      params
        .setMargins(0, rowMargin, 0, rowMargin);
      setOrientation(HORIZONTAL);
      setBackgroundColor(Color.argb(25, 255, 255, 255));
      setLayoutParams(params);
      // Title weight 1 plus three choice cells at 1.2 each gives 1 + 3.6 = 4.6, so the title takes
      // about 22% of the width and each cell about 26%.
      setWeightSum(4.6f);

      // title:

      params = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, // width
        ViewGroup.LayoutParams.WRAP_CONTENT // height
      );
      params.gravity = Gravity.CENTER_VERTICAL;
      // Width 0 with a weight makes LinearLayout split the row width by weight rather than by
      // content.
      params.width = 0;

      params.setMargins(margin, 0, margin, 0);
      params.weight = 1;
      TextView txt = new TextView(context);
      txt.setText(title);
      txt.setTextColor(ThemeColors.textColor);
      txt.setTextSize(15);
      txt.setLayoutParams(params);
      txt.setSingleLine(true);

      addView(txt);

      // choices:

      View.OnClickListener onClickListener = view -> onRowClick(view);

      params = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, // width
        ViewGroup.LayoutParams.WRAP_CONTENT // height
      );
      params.gravity = Gravity.CENTER_VERTICAL;
      params.width = 0;
      params.weight = 1.2f;
      params.setMargins(
        DimenUtil.dpToPx(context, 1),
        0,
        DimenUtil.dpToPx(context, 1),
        0
      );

      for (int i = 0; i < 3; i++) {
        TextView symbol = new TextView(context);
        symbol.setTextColor(ThemeColors.primary);
        symbol.setBackgroundColor(Color.argb(25, 255, 255, 255));
        symbol.setLayoutParams(params);
        symbol.setPadding(margin, margin * 3, margin, margin * 3);
        symbol.setMinHeight(margin * 8);
        symbol.setGravity(Gravity.CENTER);
        // In a header row the first cell is plain 15sp text and the other two use the icon font
        // for glyph labels. Header cells get no tag or click listener, so tapping them does
        // nothing.
        if (isHeader) {
          if (i == 0) {
            symbol.setTextSize(15);
          } else {
            symbol.setTypeface(IconFonts.getTypeface(context));
            symbol.setTextSize(20);
          }
        } else {
          symbol.setTypeface(IconFonts.getTypeface(context));
          // Cell i gets tag i - 1, so i = 0, 1, 2 maps to values -1, 0, 1.
          symbol.setTag(i - 1);
          symbol.setOnClickListener(onClickListener);
          symbol.setTextSize(29);
        }
        addView(symbol);
      }
    }

    private void onRowClick(View view) {
      // Cells without a tag, such as header cells, and rows without a listener are ignored;
      // otherwise the tag is unboxed to the chosen value.
      if (changeListener != null && view.getTag() != null)
        changeListener.onValueSelected(this, (int) view.getTag());
    }

    public int getValue() {
      return value;
    }

    /**
     * Child i is checked when value == i - 2, so -1 checks child 1, 0 checks child 2 and 1 checks
     * child 3. Any other value leaves every cell unchecked.
     */
    public void setValue(int value) {
      this.value = value;
      for (int i = 1; i < getChildCount(); i++) {
        TextView txt = (TextView) getChildAt(i);
        txt.setText(
          (value == i - 2
            ? IconSymbol.CheckBoxChecked.glyph
            : IconSymbol.CheckBoxEmpty.glyph
          )
        );
      }
    }

    public void setLabels(String[] labels) {
      // Anything other than exactly three labels is ignored silently. Label k goes to child k + 1,
      // skipping the title.
      if (labels.length != 3) return;
      for (int i = 1; i < getChildCount(); i++) {
        TextView txt = (TextView) getChildAt(i);
        txt.setText(labels[i - 1]);
      }
    }

    public void setRowChangeListener(RowChangeListener rowChangeListener) {
      changeListener = rowChangeListener;
    }

  }

  //endregion

  public interface FilterListener {
    void onResult(TrainingSnapshot filter);
  }

  /**
   * Built unconditionally, so getValue and setValue work on the knowns and my-sentences rows even
   * when those rows are not added to the layout.
   */
  private final FilterRow
    bookmarkRow,
    knownsRow,
    mySentencesRow;

  private FilterListener listener;


  public SentenceFilterDialog(Context context) {
    this(context, false, false);
  }

  public SentenceFilterDialog(Context context, boolean showKnowns, boolean showMySentences) {
    super(context);
    int margin = DimenUtil.dpToPx(context, 10);

    int marginH = DimenUtil.dpToPx(context, 5);
    int fontColor = ThemeColors.getFontColor();
    int colorPrimary = ThemeColors.primary;

    // This params object, with weight 1, is shared by Cancel and OK. With the button row's weight
    // sum of 2, each button takes half the width.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
     ViewGroup.LayoutParams.MATCH_PARENT, // width
     ViewGroup.LayoutParams.WRAP_CONTENT  // height
    );
    params
      .setMargins(marginH, margin, marginH, margin);
    params.weight = 1;

    // region ----- ok button -----
    SymbolButton btnOk = new SymbolButton(context);
    btnOk.setBackColor(colorPrimary);
    btnOk.setFontColor(fontColor);
    btnOk.setText(ResourceStrings.getString(context, "ok"));
    btnOk.setSymbol(IconSymbol.Check);
    btnOk.setLayoutParams(params);
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses before notifying, so the listener runs after dismiss has been requested; with
        // no listener set, OK only closes the dialog.
        dismiss();
        if (listener != null) {
          TrainingSnapshot filterRes = new TrainingSnapshot(
            bookmarkRow.getValue(), knownsRow.getValue()
          );
          // The my-sentences value goes through setIndex, which bindResult reads back with
          // getIndex.
          filterRes.setIndex(mySentencesRow.getValue());
          listener.onResult(filterRes);
        }
      }
    });

    // endregion

    /// region ----- cancel button -----
    SymbolButton btnCancel = new SymbolButton(context);
    btnCancel.setFontColor(fontColor);
    btnCancel.setBackColor(colorPrimary);
    btnCancel.setText(ResourceStrings.getString(context, "cancel"));
    btnCancel.setSymbol(IconSymbol.Cancel);
    btnCancel.setLayoutParams(params);
    btnCancel.setOnClickListener(this::onCancelClicked);

    // endregion

    // region ----- button row -----

    params = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, // width
      ViewGroup.LayoutParams.WRAP_CONTENT  // height
    );
    params.setMargins(marginH, margin, marginH, margin);

    LinearLayout buttonsLayout = new LinearLayout(context);
    buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
    buttonsLayout.setLayoutParams(params);
    buttonsLayout.setWeightSum(2);
    buttonsLayout.addView(btnCancel);
    // Cancel is added first, so it sits on the left and OK on the right.
    buttonsLayout.addView(btnOk);

    // endregion

    // region ----- filter content levels ----

    GradientDrawable shape = new GradientDrawable();
    shape.setColor(fontColor);
    shape.setCornerRadius(margin); // round corner

    RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    filterParams.setMargins(margin, 0, margin, 0);
    filterParams.addRule(RelativeLayout.CENTER_VERTICAL);
    LinearLayout levelsLayout = new LinearLayout(context);
    levelsLayout.setOrientation(LinearLayout.VERTICAL);
    levelsLayout.setBackground(shape);
    levelsLayout.setLayoutParams(filterParams);
    levelsLayout.setElevation(marginH);

    // row 1-title:

    RowChangeListener rowChangeListener = (filterRow, value) -> applyChoice(filterRow, value);
    // The header row has an empty title and the labels "noFilter", the cancel glyph and the check
    // glyph, which name the columns for values -1, 0 and 1 in every row below.
    FilterRow row = new FilterRow(context, "", true);
    row.setLabels(new String[] {
      ResourceStrings.getString(context, "noFilter"),
      IconSymbol.Cancel.glyph,
      IconSymbol.Check.glyph,
    });
    levelsLayout.addView(row);

    // row 2-bookmark:

    bookmarkRow = new FilterRow(
      context,
      ResourceStrings.getString(context, "bookmark"),
      false
    );
    bookmarkRow.setRowChangeListener(rowChangeListener);
    levelsLayout.addView(bookmarkRow);

    // row 3-knowns:

    knownsRow = new FilterRow(
      context,
      ResourceStrings.getString(context, "knowns"),
      false
    );
    knownsRow.setRowChangeListener(rowChangeListener);
    if (showKnowns)
      levelsLayout.addView(knownsRow);

    // row 4-my sentences:

    mySentencesRow = new FilterRow(
      context,
      ResourceStrings.getString(context, "mySentences"),
      false
    );
    mySentencesRow.setRowChangeListener(rowChangeListener);
    if (showMySentences)
      levelsLayout.addView(mySentencesRow);

    // endregion

    // add items to content layout
    levelsLayout.addView(buttonsLayout);
    getContent().addView(levelsLayout);
  }

  private static void applyChoice(FilterRow filterRow, int value) {
    filterRow.setValue(value);
  }

  private void onCancelClicked(View view) {
    dismiss();
  }

  public void setListener(FilterListener listener) {
    this.listener = listener;
  }

  /**
   * Fills the bookmark, knowns and my-sentences rows from the snapshot's secondary id, course id
   * and index, which also draws their check marks. It then shows the dialog anchored on view.
   */
  public void bindResult(View view, TrainingSnapshot filter) {
    bookmarkRow.setValue(filter.getSecondaryId());
    knownsRow.setValue(filter.getCourseId());
    mySentencesRow.setValue(filter.getIndex());
    show(view);
  }
}
