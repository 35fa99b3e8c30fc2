/*
 * Renders a compact star badge, a star glyph above a count, and through showStarsPopup a short
 * non-cancelable popup that animates a change in the star total. The popup reads the previous
 * count from StarCounts, refreshes StarCounts, and shows the badge with the old count plus a
 * colored +N or N bubble. After the animation ends or is cancelled, the badge switches to the
 * current count and the popup dismisses itself one second later on the main thread.
 */
package app.galvidex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.IconFonts;
import app.controls.IconSymbol;

import app.dialogs.BaseFragmentView;

import app.util.DimenUtil;
import app.util.StarCounts;
import app.util.TextSizes;
import app.util.ThemeColors;

public class StarRatingView extends LinearLayout {

  private final TextView
    starIcon,
    countView;

  private int starsCount;

  public StarRatingView(Context context) {
    super(context);
    int color;
    setOrientation(VERTICAL);
    setClickable(true);
    LayoutParams params = new LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.CENTER_HORIZONTAL;
    starIcon = new TextView(context);
    color = ThemeColors.starColor;
    starIcon.setTextColor(color);
    starIcon.setTypeface(IconFonts.getTypeface(context));
    // Sizes are set in raw pixels converted from dp, so they ignore the user's font scale; the
    // popup later overrides both with sp sizes.
    starIcon.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      DimenUtil.dpToPx(context, 17)
    );
    starIcon.setLayoutParams(params);
    starIcon.setIncludeFontPadding(false);
    starIcon.setText(IconSymbol.Star.glyph);

    params = new LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.CENTER_HORIZONTAL;
    countView = new TextView(context);
    countView.setTextColor(color);
    countView.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      DimenUtil.dpToPx(context, 15)
    );
    countView.setLayoutParams(params);

    addView(starIcon);
    addView(countView);
  }

  public static void showStarsPopup(View source) {
    // Returns without a popup for premium users, for a source that is null, disabled or has no
    // context, and when the previous and current star counts from StarCounts are already equal.
    if (
      TextSizes.isPremium() ||
      source == null ||
      source.getContext() == null ||
      !source.isEnabled() ||
      StarCounts.getPreviousStars() == StarCounts.getStarsCount()
    ) return;

    StarsPopup popup = new StarsPopup(source.getContext());
    popup.show(source);
  }

  public int getStarsCount() {
    return starsCount;
  }

  public void setStarsCount(int starsCount) {
    this.starsCount = starsCount;
    countView.setText(String.valueOf(starsCount));
  }

  /**
   * The popup content is a top-right box holding the badge, with the delta bubble centered over it
   * at a higher elevation.
   */
  private static class StarsPopup extends BaseFragmentView {

    private final int starsGained;

    private final StarRatingView starsView;
    private final TextView deltaView;

    public StarsPopup(Context context) {
      super(context);
      setDialogColor(ThemeColors.surface);
      getContent().setClickable(false);
      setCancelable(false);

      int px = DimenUtil.dpToPx(context, 10);

      // The previous count must be read before refresh so the delta compares the old total with
      // the refreshed one; for example, 40 before and 55 after gives starsGained 15.
      int previousStars = StarCounts.getPreviousStars();
      StarCounts.refresh();
      starsGained = StarCounts.getStarsCount() - previousStars;

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      );
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(0, 3 * px, 0, 0);

      RelativeLayout layout = new RelativeLayout(context);
      layout.setLayoutParams(params);
      layout.setMinimumHeight(10 * px);
      layout.setMinimumWidth(10 * px);

      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setColor(ThemeColors.getCardColor());

      params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      );
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      starsView = new StarRatingView(context);
      starsView.setLayoutParams(params);
      // Starts with the old count; the listener in show swaps in the new one after animating.
      starsView.setStarsCount(previousStars);
      starsView.setBackground(shape);
      starsView.setPadding(px, px, px, px);
      starsView.setMinimumWidth(8 * px);
      starsView.setMinimumHeight(8 * px);
      // These sp sizes replace the pixel sizes set by the badge constructor.
      starsView.countView.setTextSize(23);
      starsView.starIcon.setTextSize(21);
      starsView.setElevation(px);
      layout.addView(starsView);

      shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      // A negative delta gets the negative color; zero and gains get the positive color.
      shape.setColor(starsGained < 0 ? ThemeColors.negativeColor : ThemeColors.positiveColor);
      // amount label
      params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      );
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      deltaView = new TextView(context);
      deltaView.setTextSize(23);
      deltaView.setTextColor(ThemeColors.primary);
      deltaView.setBackground(shape);
      deltaView.setLayoutParams(params);
      // 15 shows "+15", -5 shows "-5" with its sign from String.valueOf, and 0 shows "0".
      deltaView.setText(starsGained > 0
        ? "+" + starsGained
        : String.valueOf(starsGained)
      );
      deltaView.setPadding(px, px, px, px);
      // Starts invisible; only the animators make it appear.
      deltaView.setAlpha(0f);
      // Twice the badge's elevation, so the bubble draws above it.
      deltaView.setElevation(2 * px);
      layout.addView(deltaView);

      getContent().addView(layout);
    }

    /**
     * After the set's 300 ms delay, the bubble fades in and grows from zero to full size over 200
     * ms. It starts sliding 50 dp downward at 300 ms for 500 ms and fades out from 600 ms to 800
     * ms, so it drops away from the badge while vanishing.
     */
    private AnimatorSet createShowAnimation() {
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.deltaView, "alpha", 0f, 1f);
      fadeIn.setDuration(200);

      ObjectAnimator animatorX = ObjectAnimator.ofFloat(this.deltaView, "scaleX", 0f, 1f);
      animatorX.setDuration(200);

      ObjectAnimator animatorY = ObjectAnimator.ofFloat(this.deltaView, "scaleY", 0f, 1f);
      animatorY.setDuration(200);

      ObjectAnimator slideDown = ObjectAnimator.ofFloat(this.deltaView, "translationY", 0f, DimenUtil.dpToPx(context, 50));
      slideDown.setStartDelay(300);
      slideDown.setDuration(500);

      ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.deltaView, "alpha", 1f, 0f);
      fadeOut.setStartDelay(600);
      fadeOut.setDuration(200);

      AnimatorSet showAnimation = new AnimatorSet();
      showAnimation.playTogether(
        fadeIn,
        animatorX,
        animatorY,
        slideDown,
        fadeOut
      );
      showAnimation.setStartDelay(300);

      return showAnimation;
    }

    /**
     * After a 300 ms set delay, the bubble slides from 50 dp above into place over 500 ms while
     * fading in during the first 200 ms. It then shrinks to zero and fades out from 600 ms to 800
     * ms.
     */
    private AnimatorSet createHideAnimation() {
      ObjectAnimator slideIn = ObjectAnimator.ofFloat(this.deltaView, "translationY", -DimenUtil.dpToPx(context, 50), 0f);
      slideIn.setDuration(500);

      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.deltaView, "alpha", 0f, 1f);
      fadeIn.setDuration(200);

      ObjectAnimator animatorX = ObjectAnimator.ofFloat(this.deltaView, "scaleX", 1f, 0f);
      animatorX.setStartDelay(600);
      animatorX.setDuration(200);

      ObjectAnimator animatorY = ObjectAnimator.ofFloat(this.deltaView, "scaleY", 1f, 0f);
      animatorY.setStartDelay(600);
      animatorY.setDuration(200);

      ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.deltaView, "alpha", 1f, 0f);
      fadeOut.setStartDelay(600);
      fadeOut.setDuration(200);

      AnimatorSet hideAnimation = new AnimatorSet();
      hideAnimation.playTogether(
        slideIn,
        fadeIn,
        animatorX,
        animatorY,
        fadeOut
      );
      hideAnimation.setStartDelay(300);
      return hideAnimation;
    }

    @Override
    public void show(View source) {
      super.show(source);

      // Gains use createHideAnimation; zero or a loss uses createShowAnimation.
      AnimatorSet animatorSet;
      if (starsGained > 0)
        animatorSet = createHideAnimation();
      else
        animatorSet = createShowAnimation();

      animatorSet.addListener(new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) { }

        @Override
        public void onAnimationCancel(Animator animator) {
          // Same as the end handler, so a cancelled animation still leaves the badge at the
          // current count and closes the popup.
          starsView.setStarsCount(StarCounts.getStarsCount());
          Handler handler = new Handler(Looper.getMainLooper());
          handler.postDelayed(StarsPopup.this::dismiss, 1000);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // The badge jumps to the refreshed count, and a main-looper Handler dismisses the popup
          // one second later.
          starsView.setStarsCount(StarCounts.getStarsCount());

          Handler handler = new Handler(Looper.getMainLooper());
          handler.postDelayed(StarsPopup.this::dismiss, 1000);
        }

        @Override
        public void onAnimationRepeat(Animator animator) { }

      });

      animatorSet.start();
    }
  }
}
