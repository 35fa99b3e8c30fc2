/*
 * Builds tappable cards that pair an icon with a single-line label, in four fixed styles. The base
 * constructor assembles the shared tree: the card holds a LinearLayout container, which holds an
 * icon frame and then the label, and the frame can hold a filled circle under the icon. Each
 * nested subclass passes an orientation and the circle flag to that constructor, then replaces the
 * margins, sizes, colours and backgrounds of the protected views. Every touch goes first to the
 * handleTouch hook, then to ViewUtil.applyTouchEffect, and is not consumed.
 */
package ui.training;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DimenUtil;
import app.util.ThemeColors;
import app.util.ViewUtil;

public abstract class ItemCard extends RelativeLayout {

    /**
     * Base spacing: the pixel value DimenUtil.dpToPx returns for 10. Subclass sizes are multiples
     * or fractions of it; with unit 25, unit * 4 is a 100 px icon and unit / 3 is an 8 px margin,
     * since integer division drops the remainder.
     */
    protected final int unit;
    /**
     * iconView sits in iconFrame, a RelativeLayout, so subclasses give it RelativeLayout params;
     * labelView sits in container, a LinearLayout, so it takes LinearLayout.LayoutParams.
     */
    protected final ImageView iconView;
    protected final TextView labelView;
    /**
     * A direct child of the card, so its params must be the RelativeLayout kind that the inherited
     * LayoutParams name refers to.
     */
    protected final LinearLayout container;
    protected final RelativeLayout iconFrame;

    public ItemCard(Context context, int orientation, boolean round) {
        super(context);

        // A non-clickable view would refuse ACTION_DOWN and then receive no UP or CANCEL, which
        // the press handling below depends on.
        setClickable(true);
        this.unit = DimenUtil.dpToPx(context, 10);

        container = new LinearLayout(context);
        // The orientation decides whether the label sits beside the icon (HORIZONTAL) or below it
        // (VERTICAL).
        container.setOrientation(orientation);

        var iconFrameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconFrameParams.gravity = Gravity.CENTER;

        iconFrame = new RelativeLayout(context);
        iconFrame.setLayoutParams(iconFrameParams);

        // The circle, unit * 6 on each side, is centred in the frame and added before iconView, so
        // the icon draws on top of it.
        if (round) {
            var roundParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            roundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            roundParams.addRule(RelativeLayout.CENTER_VERTICAL);
            roundParams.height = roundParams.width = unit * 6;

            GradientDrawable circle = new GradientDrawable();
            circle.setColor(ThemeColors.getMainColor());
            circle.setShape(GradientDrawable.OVAL);

            View roundView = new View(context);
            roundView.setLayoutParams(roundParams);
            roundView.setBackground(circle);

            iconFrame.addView(roundView);
        }

        iconView = new ImageView(context);
        iconFrame.addView(iconView);

        labelView = new TextView(context);
        labelView.setSingleLine(true);

        container.addView(iconFrame);
        container.addView(labelView);
        addView(container);

        setOnTouchListener((View v, MotionEvent event) -> this.onTouch(v, event));
    }

    /**
     * handleTouch runs before the shared touch effect; returning false leaves the event
     * unconsumed, so the view's own handling and its click listeners still run.
     */
    private boolean onTouch(View v, MotionEvent event) {
        handleTouch(event);
        ViewUtil.applyTouchEffect(this, event); return false;
    }

    /**
     * Subclass hook called for every touch event; the base version does nothing.
     */
    protected void handleTouch(MotionEvent event) {}

    public void setIcon(int src) { iconView.setImageResource(src); }

    public void setText(String text) { labelView.setText(text); }

    /**
     * Horizontal card with a circle behind a unit * 4 icon and a 26 sp label three units to its
     * right; its background follows the press state.
     */
    static class PressableCard extends ItemCard {
        public PressableCard(Context context) {
            super(context, LinearLayout.HORIZONTAL, true);
            setBackgroundColor(ThemeColors.idleBackground);

            var params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(unit, unit, unit, unit);
            container.setLayoutParams(params);

            var iconParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = iconParams.width = unit * 4;
            iconView.setLayoutParams(iconParams);

            var textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.setMargins(unit * 3, 0, 0, 0);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            labelView.setTextSize(26);
            labelView.setTextColor(ThemeColors.getTextColor());
            labelView.setLayoutParams(textParams);
        }

        @Override
        protected void handleTouch(MotionEvent event) {
            int color;
            // DOWN tints the background with the text colour at alpha 20; UP and CANCEL restore
            // the idle colour, so an aborted press does not leave the tint; any other action, such
            // as MOVE, returns early and keeps the current colour.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                color = ThemeColors.withAlpha(20, ThemeColors.getTextColor());
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                color = ThemeColors.idleBackground;
            } else return;

            setBackgroundColor(color);
        }
    }

    /**
     * Vertical card without a circle: the container gets a top-to-bottom gradient between the main
     * colour adjusted by 0.05 and by -0.05, corners of one unit and 3 dp elevation; the icon is
     * pinned to the top of its frame and the label aligned left.
     */
    static class GradientCard extends ItemCard {
        public GradientCard(Context context) {
            super(context, LinearLayout.VERTICAL, false);

            var background = new GradientDrawable();
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            background.setColors(new int[] {
                    ThemeColors.adjust(ThemeColors.getMainColor(), 0.05f),
                    ThemeColors.adjust(ThemeColors.getMainColor(), -0.05f) });

            background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            background.setCornerRadius(unit);

            var params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(unit / 2, unit / 2, unit / 2, unit / 2);

            container.setBackground(background);
            container.setElevation(DimenUtil.dpToPx(context, 3));
            container.setLayoutParams(params);

            var iconParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0, unit * 2, 0, unit);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = iconParams.width = unit * 5;
            iconView.setLayoutParams(iconParams);

            var textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.setMargins(unit, 0, 0, unit);
            textParams.gravity = Gravity.LEFT;
            labelView.setTextSize(18);
            labelView.setTextColor(ThemeColors.primary);
            labelView.setLayoutParams(textParams);
        }
    }

    /**
     * Vertical card with the circle behind a centred unit * 4 icon and a 14 sp centred label; the
     * container has no background of its own.
     */
    static class IconCard extends ItemCard {
        public IconCard(Context context) {
            super(context, LinearLayout.VERTICAL, true);

            var params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(unit / 4, unit / 2, unit / 4, unit / 2);
            container.setLayoutParams(params);

            var iconParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = iconParams.width = unit * 4;
            iconView.setLayoutParams(iconParams);

            var textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, unit, 0, unit);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            labelView.setTextSize(14);
            labelView.setTextColor(ThemeColors.getTextColor());
            labelView.setLayoutParams(textParams);
        }
    }

    /**
     * Vertical card without a circle whose container uses the card colour adjusted by 0.05 with 5
     * dp corners; the icon is tinted with the main colour through a colour filter.
     */
    static class FlatCard extends ItemCard {
        public FlatCard(Context context) {
            super(context, LinearLayout.VERTICAL, false);

            var params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(unit / 3, unit / 2, unit / 3, unit / 2);

            GradientDrawable background = new GradientDrawable();
            background.setColor(ThemeColors.adjust(
                    ThemeColors.getCardColor(), 0.05f));
            background.setCornerRadius(DimenUtil.dpToPx(context, 5));

            container.setBackground(background);
            container.setElevation(DimenUtil.dpToPx(context, 3));
            container.setLayoutParams(params);

            var iconParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.setMargins(0, unit * 2, 0, unit);
            iconParams.height = iconParams.width = unit * 4;
            iconView.setLayoutParams(iconParams);
            iconView.setColorFilter(ThemeColors.getMainColor());

            var textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            textParams.setMargins(0, 0, 0, unit);
            labelView.setTextSize(13);
            labelView.setTextColor(ThemeColors.getTextColor());
            labelView.setLayoutParams(textParams);
        }
    }
}
