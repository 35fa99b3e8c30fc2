package ui.training;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DimenUtil;
import app.util.ThemeColors;

/** A scrolling panel in the main colour; its parts are stacked in {@link #contentLayout}. */
public class TrainingBaseView extends ScrollView {

    final Context viewContext;
    final LinearLayout contentLayout;

    TrainingBaseView(Context context) {
        super(context);
        viewContext = context;
        setBackgroundColor(ThemeColors.getMainColor());
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = DimenUtil.dpToPx(context, 10);
        contentLayout.setPadding(pad, pad, pad, pad);
        // A ScrollView holds a single child, so every part goes into contentLayout, not into this
        // view.
        addView(contentLayout);
    }

    /** Adds a header line: the icon, then the title; size is the title's text size in sp and the icon's side in dp. */
    void addHeader(int icon, String title, int size) {
        // size is used twice: as dp for the icon and spacing, as sp for the text; size 20 gives a
        // 20 dp icon, a 10 dp gap and 5 dp padding above and below.
        int px = DimenUtil.dpToPx(viewContext, size);
        Drawable drawable = viewContext.getDrawable(icon);
        // setCompoundDrawables draws the icon at these bounds, so they must be set first.
        drawable.setBounds(0, 0, px, px);
        TextView header = new TextView(viewContext);
        header.setCompoundDrawables(drawable, null, null, null);
        header.setCompoundDrawablePadding(px / 2);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setText(title);
        header.setTextSize(size);
        header.setTextColor(ThemeColors.primary);
        header.setPadding(0, px / 4, 0, px / 4);
        contentLayout.addView(header);
    }
}
