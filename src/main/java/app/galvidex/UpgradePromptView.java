package app.galvidex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.ThemeColors;

import core.AppBaseView;

/**
 * A rounded card, centred vertically with 10dp side margins, that offers to open the upgrade
 * screen or to leave.
 */
public class UpgradePromptView extends AppBaseView {

	public UpgradePromptView(Activity activity, Class upgradeActivity) {
		super(activity);

		final int _dp10 = DimenUtil.dpToPx(c, 10);
		final int _dp5 = DimenUtil.dpToPx(c, 5);
		int bg_color = ThemeColors.primaryColor();
		int content_fg = ThemeColors.textColor;

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bg_color);
		bg.setCornerRadius(_dp10);

		RelativeLayout.LayoutParams lp_c = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_c.setMargins(_dp10, 0, _dp10, 0);
		lp_c.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackground(bg);
		container.setLayoutParams(lp_c);
		container.setElevation(_dp5);

		this.addView(container);

		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpt.gravity = Gravity.CENTER_HORIZONTAL;
		lpt.setMargins(_dp10, _dp10, _dp10, _dp5);

		TextView title_txt = new TextView(c);
		title_txt.setTextColor(content_fg);
		title_txt.setTextSize(21);
		title_txt.setLayoutParams(lpt);
		title_txt.setText(ResourceStrings.getString(c, "premiumFeature"));

		container.addView(title_txt);

		TextView text_txt = new TextView(c);
		text_txt.setTextColor(content_fg);
		text_txt.setTextSize(17);
		// The left padding is 15dp and the other sides are 5dp, so the message is indented a
		// little more than it is padded on the right.
		text_txt.setPadding(_dp10 + _dp5, _dp5, _dp5, _dp5);
		text_txt.setText(ResourceStrings.getString(c, "wannaPreUpg"));

		container.addView(text_txt);

		// Both buttons share this one params object, so any change here affects both buttons.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 1;
		buttonLayoutParams.setMargins(_dp5, _dp10, _dp5, _dp10);

		SymbolButton b1 = new SymbolButton(c);
		// Button colours are the card's colours swapped: the background uses the text colour and
		// the label uses the card colour.
		b1.setBackColor(content_fg);
		b1.setFontColor(bg_color);
		b1.setText(ResourceStrings.getString(c, "preUpg"));
		b1.setSymbol(IconSymbol.MarketBasket);
		b1.setLayoutParams(buttonLayoutParams);
		b1.setOnClickListener((view) -> {
			openActivity(upgradeActivity, view);
		});

		SymbolButton b2 = new SymbolButton(c);
		b2.setFontColor(bg_color);
		b2.setBackColor(content_fg);
		b2.setText(ResourceStrings.getString(c, "leave"));
		b2.setSymbol(IconSymbol.LogOut);
		b2.setLayoutParams(buttonLayoutParams);
		b2.setOnClickListener((view) -> {
			closeScreen(view);
		});

		LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpb.setMargins(_dp5, _dp10, _dp5, _dp10);

		LinearLayout button_box = new LinearLayout(c);
		button_box.setOrientation(LinearLayout.VERTICAL);
		button_box.setLayoutParams(lpb);
		button_box.setWeightSum(2);
		// The leave button is added first, so it sits above the upgrade button in this vertical
		// box.
		button_box.addView(b2);
		button_box.addView(b1);

		container.addView(button_box);
	}


	/**
	 * Starts the given class with the fixed extras pageId=32 and optionsId=0. Nothing is finished
	 * here, so this screen stays open underneath.
	 */
	private void openActivity(Class activity, View view) {
		Intent intent = new Intent(c, activity);
		intent.putExtra("pageId", 32);
		intent.putExtra("optionsId", 0);
		d.startActivity(intent);
	}

	/**
	 * Handler for the leave button.
	 */
	private void closeScreen(View view) {
		d.finish();
	}

}
