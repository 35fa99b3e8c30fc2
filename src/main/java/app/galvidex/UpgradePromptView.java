/*
 * Shows a centred rounded card with a title, a message and two buttons asking the user to upgrade.
 * The leave button finishes the host activity; the upgrade button starts the activity class given
 * to the constructor, with two fixed extras. Everything is built once in the constructor and
 * nothing is kept in fields; context and activity are inherited.
 */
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

public class UpgradePromptView extends AppBaseView {

	public UpgradePromptView(Activity activity, Class upgradeActivity) {
		super(activity);

		final int _dp10 = DimenUtil.dpToPx(context, 10);
		final int _dp5 = DimenUtil.dpToPx(context, 5);
		int bg_color = ThemeColors.primaryColor();
		int content_fg = ThemeColors.textColor;

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(bg_color);
		bg.setCornerRadius(_dp10);

		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The card spans the parent's width less 10dp on each side and is centred vertically.
		cardParams.setMargins(_dp10, 0, _dp10, 0);
		cardParams.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackground(bg);
		container.setLayoutParams(cardParams);
		// The shadow from elevation follows the outline of the rounded GradientDrawable background
		// set above.
		container.setElevation(_dp5);

		this.addView(container);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleParams.setMargins(_dp10, _dp10, _dp10, _dp5);

		TextView title_txt = new TextView(context);
		title_txt.setTextColor(content_fg);
		title_txt.setTextSize(21);
		title_txt.setLayoutParams(titleParams);
		title_txt.setText(ResourceStrings.getString(context, "premiumFeature"));

		container.addView(title_txt);

		TextView message_txt = new TextView(context);
		message_txt.setTextColor(content_fg);
		message_txt.setTextSize(17);
		// Left padding is 15dp (10 + 5), indenting the message slightly more than the title's 10dp
		// margin.
		message_txt.setPadding(_dp10 + _dp5, _dp5, _dp5, _dp5);
		message_txt.setText(ResourceStrings.getString(context, "wannaPreUpg"));

		container.addView(message_txt);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons share this one params object, so they get the same 5dp side margins and
		// 10dp vertical margins.
		buttonLayoutParams.weight = 1;
		buttonLayoutParams.setMargins(_dp5, _dp10, _dp5, _dp10);

		SymbolButton upgradeButton = new SymbolButton(context);
		// Button colours are the card's swapped: text colour as background, card colour as font.
		upgradeButton.setBackColor(content_fg);
		upgradeButton.setFontColor(bg_color);
		upgradeButton.setText(ResourceStrings.getString(context, "preUpg"));
		upgradeButton.setSymbol(IconSymbol.MarketBasket);
		upgradeButton.setLayoutParams(buttonLayoutParams);
		upgradeButton.setOnClickListener((view) -> {
			openActivity(upgradeActivity, view);
		});

		SymbolButton leaveButton = new SymbolButton(context);
		leaveButton.setFontColor(bg_color);
		leaveButton.setBackColor(content_fg);
		leaveButton.setText(ResourceStrings.getString(context, "leave"));
		leaveButton.setSymbol(IconSymbol.LogOut);
		leaveButton.setLayoutParams(buttonLayoutParams);
		leaveButton.setOnClickListener((view) -> {
			closeScreen(view);
		});

		LinearLayout.LayoutParams buttonBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonBoxParams.setMargins(_dp5, _dp10, _dp5, _dp10);

		LinearLayout button_box = new LinearLayout(context);
		button_box.setOrientation(LinearLayout.VERTICAL);
		button_box.setLayoutParams(buttonBoxParams);
		button_box.setWeightSum(2);
		// Leave is added first, so it sits above the upgrade button in the vertical box.
		button_box.addView(leaveButton);
		button_box.addView(upgradeButton);

		container.addView(button_box);
	}


	private void openActivity(Class activityClass, View view) {
		Intent intent = new Intent(context, activityClass);
		// The same two integer extras go with every launch; the host is not finished, so back from
		// the new activity returns to this prompt.
		intent.putExtra("pageId", 32);
		intent.putExtra("optionsId", 0);
		activity.startActivity(intent);
	}

	private void closeScreen(View view) {
		// Finishing leaves the whole host screen, not just this card.
		activity.finish();
	}

}
