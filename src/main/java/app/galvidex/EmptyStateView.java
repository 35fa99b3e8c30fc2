/*
 * Displays a non-cancelable overlay in the theme surface color whose only content is a centered
 * label reading the "listEmptyMessage" resource string. The content area is made non-clickable.
 * The label uses the base theme color at alpha 200 of 255, so it looks slightly faded. Callers
 * show it with show(owner), which only delegates to the base view.
 */
package app.galvidex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.BaseFragmentView;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

public class EmptyStateView extends BaseFragmentView  {


  public EmptyStateView(Context context) {
    super(context);
    setDialogColor(ThemeColors.surface);
    getContent().setClickable(false);
    setCancelable(false);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    params.addRule(RelativeLayout.CENTER_IN_PARENT);

    TextView txt = new TextView(context);
    txt.setTextSize(21);
    txt.setTextColor(ThemeColors.withAlpha(200, ThemeColors.getBaseColor()));
    txt.setLayoutParams(params);
    txt.setText(ResourceStrings.getString(context, "listEmptyMessage"));
    txt.setElevation(DimenUtil.dpToPx(context, 5));

    getContent().addView(txt);
  }

  @Override
  public void show(View owner) {
    super.show(owner);
  }

}
