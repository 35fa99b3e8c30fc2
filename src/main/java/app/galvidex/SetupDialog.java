/*
 * Walks a new user through a fixed run of setup steps inside a dialog: native language, level,
 * font size, a loading step that starts the dictionary database install, and a text-to-speech
 * check that ends the setup. refreshStep builds each step view on first use, caches it in steps
 * and swaps it into stepContainer with a directional animation. The back and next buttons only
 * move stepIndex and call refreshStep. The install reports back through listener, which sets
 * setupDone and moves past the loading step. finishSetup then stores the preference flag that
 * isSetupShown reads and dismisses the dialog.
 */
package app.galvidex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.controls.IconSymbol;
import app.controls.SymbolButton;

import com.bratenix.dictionarylibrary.training.DatabaseInstaller;

import app.dialogs.BaseFragmentView;
import app.dialogs.MessageToast;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextSizes;
import app.util.ThemeColors;
import app.util.ViewUtil;

import session.SessionManager;

import app.common.Analytics;
import voice.TtsHelper;

import app.widgets.SliderView;

/**
 * Step state lives in two places: stepIndex is the step wanted, and currentStep is the step on
 * screen. refreshStep brings the second in line with the first.
 */
public class SetupDialog extends BaseFragmentView {

	/**
	 * Built at the end of the constructor and only read once the user reaches step 3, so the first
	 * refreshStep call at step 0 never touches it.
	 */
	private final DatabaseInstaller.OnFinishedListener listener;
	/**
	 * Kept alongside the application context passed to super, because the database install and the
	 * startActivity calls of the engine step are given this activity.
	 */
	private final Activity activity;
	private StepView currentStep;
	/**
	 * Set only by the install callback. finishSetup does nothing while it is false, and
	 * refreshStep skips the loading step once it is true.
	 */
	private boolean setupDone = false;
	private int stepIndex = 0;
	/**
	 * Index of the text-to-speech step, the highest index any step view class carries.
	 */
	private final int lastStep = 4;
	private final RelativeLayout stepContainer;
	private final LinearLayout buttonRow;
	/**
	 * Cache of every step view created so far, searched by findStep; going back reuses the same
	 * view, so what it shows is kept.
	 */
	private final ArrayList<StepView> steps = new ArrayList<>();

	/**
	 * Direction comes from the index difference: going from step 2 back to 1 gives -1, so the old
	 * view leaves and the new one enters the opposite way from a forward move. A call when the
	 * shown step already has stepIndex returns at once.
	 */
	private void refreshStep() {
		int animDirection = 1;
		if (currentStep != null) {
			if (currentStep.index == stepIndex)
				return;
			animDirection = stepIndex - currentStep.index;
			currentStep.hide(animDirection);
		}

		// find step instance by index
		currentStep = findStep();

		// Each case creates its step only when findStep had none cached, and adds it to steps so
		// later visits reuse it.
		switch (stepIndex) {
		case 0: {
			if (currentStep == null) {
				currentStep = new LanguageStep(context);
				steps.add(currentStep);
			}
		}
			break;
		case 1: {
			if (currentStep == null) {
				currentStep = new LevelStep(context);
				steps.add(currentStep);
			}
		}
			break;
		case 2: {
			if (currentStep == null) {
				currentStep = new FontSizeStep(context);
				steps.add(currentStep);
			}
		}
			break;
		default: {
			// step 3 shows the loading step until the listener is called; every later step ends the setup
			if (stepIndex == 3 && currentStep == null) {
				// If the install callback already fired, the loading step is skipped: stepIndex
				// jumps to lastStep and the engine step is built directly.
				if (!setupDone) {
					currentStep = new LoadingStep(context);
					// The language is picked by now, so the dictionary gets its words.
					DatabaseInstaller.install(activity, listener);
				} else {
					stepIndex = lastStep;
					currentStep = new EngineCheckStep(context);
				}
				steps.add(currentStep);
				// From the loading step on, the back and next buttons are hidden and nothing here
				// shows them again, so the dialog advances only through the install callback and
				// ends through the engine step's buttons.
				buttonRow.setVisibility(View.GONE);
			}

			// Covers stepIndex 4 and above when no cached step has that index.
			if (currentStep == null) {
				currentStep = new EngineCheckStep(context);
				steps.add(currentStep);
				buttonRow.setVisibility(View.GONE);
			}
		}
		}

		if (currentStep != null) {
			// A cached step is already inside stepContainer, and adding a view that has a parent
			// throws, so only new steps are added.
			if (currentStep.getParent() == null) {
				stepContainer.addView(currentStep);
			}

			currentStep.show(animDirection);

		}
	}

	/**
	 * Only takes effect after the install callback; before that, a click on an engine-step button
	 * leaves the dialog open and the flag unwritten.
	 */
	private void finishSetup() {
		// mark setup dialog as finished
		if (!setupDone)
			return;
		
		TextSizes.putBoolean("isSetupDialogShowedBefore", true);
		// close dialog
		this.dismiss();
	}

	/**
	 * Linear search over the cached steps; null means stepIndex has no view yet, which tells
	 * refreshStep to create one.
	 */
	private StepView findStep() {
		for (StepView step : steps) {
			if (step.index == stepIndex)
				return step;
		}
		return null;
	}

	/**
	 * Stays false until finishSetup has run once, since the stored flag defaults to false.
	 */
	public static boolean isSetupShown() {
		return TextSizes.getBoolean(
				"isSetupDialogShowedBefore", false);
	}

	/**
	 * Stops at step 0, and hides the back button once the first step is reached.
	 */
	private void goBack(final SymbolButton fBackButton, View view) {
		if (stepIndex > 0) {
			stepIndex--;
			refreshStep();
		}

		if (stepIndex < 1) {
			fBackButton.setVisibility(View.INVISIBLE);
		}
	}

	private void goForward(final SymbolButton fBackButton, View view) {
		// The bound is inclusive, so stepIndex can reach 5; refreshStep then finds no view with
		// index 5 and builds a further engine view.
		if (stepIndex <= lastStep) {
			stepIndex++;
			refreshStep();
		}

		// The back button reappears after any forward move, since the index is then at least 1.
		if (stepIndex > 0) {
			fBackButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The Boolean from the installer is not read, so any callback marks setup done. It advances
	 * only if the user is still on the loading step; otherwise the flag lets refreshStep skip that
	 * step later.
	 */
	private void onDatabaseInstalled(Boolean done) {
		setupDone = true;
		if (stepIndex == 3) {
			stepIndex++;
			refreshStep();
		}
	}

	/**
	 * Builds a rounded card, centred vertically, with the step area above a two-button row. It
	 * then shows step 0 and creates the install listener last.
	 */
	public SetupDialog(Activity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
		setCancelable(false);
		getContent().setBackgroundColor(
				ThemeColors.getPrimaryColor());

		// One unit is 10dp; the card's corner radius and the margins below are multiples or halves
		// of it.
		int unit = DimenUtil
				.dpToPx(context, 10);
		GradientDrawable cardBackground = new GradientDrawable();
		cardBackground.setColor(ThemeColors
				.getBackColor());
		cardBackground.setCornerRadius(unit);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int containerMargin = unit * 2;
		containerParams.setMargins(containerMargin, containerMargin,
				containerMargin, containerMargin);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// steps layout container
		LinearLayout stepContainerSet = new LinearLayout(context);
		stepContainerSet.setOrientation(LinearLayout.VERTICAL);
		stepContainerSet.setLayoutParams(containerParams);
		stepContainerSet.setBackground(cardBackground);
		getContent().addView(stepContainerSet);

		// step layout container
		stepContainer = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		stepContainer.setLayoutParams(layoutParams);
		// All step views share this RelativeLayout, so an outgoing and an incoming step sit in the
		// same place while they animate. The 160dp minimum holds the card height even for short
		// steps.
		stepContainer.setMinimumHeight(DimenUtil
				.dpToPx(context, 160));
		stepContainerSet.addView(stepContainer);

		// button row
		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 2 and weight 1 on each button, the back and next buttons split the
		// row in half.
		buttonRow.setWeightSum(2);
		buttonRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		stepContainerSet.addView(buttonRow);

		// back button
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each inner edge gets half a unit, so the gap between the two buttons is one unit,
		// matching the outer margins.
		backButtonParams.setMargins(unit, unit,
				unit / 2, unit);
		backButtonParams.weight = 1;

		final SymbolButton fBackButton = new SymbolButton(context);
		fBackButton.setSymbol(IconSymbol.Backward);
		fBackButton.setText(ResourceStrings.getString(
				context, "previous"));
		fBackButton.setLayoutParams(backButtonParams);
		// INVISIBLE rather than GONE keeps its half of the row, so the next button stays in place
		// on step 0.
		fBackButton.setVisibility(View.INVISIBLE);
		fBackButton.setOnClickListener (view -> goBack(fBackButton, view));
		buttonRow.addView(fBackButton);

		// next button
		LinearLayout.LayoutParams nextButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nextButtonParams.setMargins(unit / 2, unit,
				unit, unit);
		nextButtonParams.weight = 1;

		final SymbolButton fNextButton = new SymbolButton(context, true);
		fNextButton.setSymbol(IconSymbol.Forward);
		fNextButton.setText(ResourceStrings.getString(
				context, "next"));
		fNextButton.setLayoutParams(nextButtonParams);
		fNextButton.setOnClickListener(view -> this.goForward(fBackButton, view));
		buttonRow.addView(fNextButton);

		// Shows the language step; listener is still unset here, but nothing reads it before step
		// 3.
		refreshStep();

		listener = value -> onDatabaseInstalled(value);
	}

	/**
	 * Returns the callback that marks setup done and moves the dialog off the loading step.
	 */
	public DatabaseInstaller.OnFinishedListener getListener() {
		return this.listener;
	}

	@Override
	public void show(View v) {
		super.show(v);
	}

	/**
	 * Base for every step: a vertical column that starts GONE and carries the index that
	 * refreshStep and findStep match against stepIndex. show and hide run ViewUtil's animations in
	 * the given direction.
	 */
	private abstract class StepView extends LinearLayout {
		protected final int unit;
		private final LinearLayout.LayoutParams textParams;

		final int index;

		private StepView(Context context, int index) {
			super(context);
			this.index = index;
			setOrientation(VERTICAL);

			unit = DimenUtil.dpToPx(context, 10);

			// One LayoutParams object shared by every text that createText makes for this step.
			textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(unit / 2, unit, 0, unit / 2);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(unit, unit, unit, unit);
			setLayoutParams(params);
			// Starts hidden; show makes it visible only when its animation starts.
			setVisibility(View.GONE);
		}

		protected TextView createText(String text) {
			TextView textView = new TextView(context);
			textView.setTextSize(18);
			textView.setAlpha(.9f);
			textView.setText(text);
			textView.setTextColor(ThemeColors
					.getFontColor());
			textView.setLayoutParams(textParams);
			return textView;
		}

		public void show(int direction) {
			AnimatorSet oShowAnimation = ViewUtil.createShowAnimation(this, direction);
			oShowAnimation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					setVisibility(View.VISIBLE);
				}
			});
			oShowAnimation.start();
		}

		/**
		 * Ends GONE whether the animation finishes or is cancelled, so an interrupted hide does
		 * not leave the old step on screen.
		 */
		public void hide(int direction) {
			AnimatorSet oHideAnimation = ViewUtil.createHideAnimation(this, direction);
			oHideAnimation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					setVisibility(View.GONE);
				}
			});
			oHideAnimation.start();
		}
	}


	/**
	 * Shows the session's target language as name and flag on one button, and moves to the next
	 * language on each click.
	 */
	private class LanguageStep extends StepView {
		private LanguageStep(Context context) {
			super(context, 0);

			// description
			TextView description = createText(ResourceStrings.getString(
					context, "yourLang"));
			addView(description);

			// change my language button
			LinearLayout.LayoutParams languagesParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			languagesParams.setMargins(unit / 2, unit, unit / 2, unit);

			final SymbolButton oLanguageButton = new SymbolButton(context);
			oLanguageButton.setBackColor(ThemeColors
					.getBackColor());
			oLanguageButton.setFontColor(ThemeColors
					.getFontColor());
			oLanguageButton.setLayoutParams(languagesParams);
			oLanguageButton.setText(SessionManager
					.getInstance().getTargetLanguage().getName());
			oLanguageButton.setElevation(unit / 2f);

			int imageSize = DimenUtil
					.dpToPx(context, 48);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageParams.width = imageSize;
			imageParams.height = imageSize;
			imageParams.setMargins(unit, unit, unit, unit);

			final ImageView flagView = new ImageView(context);
			flagView.setLayoutParams(imageParams);
			oLanguageButton.addView(flagView, 1);

			flagView.setImageResource(SessionManager
					.getInstance().getTargetLanguage()
					.getIconRes());
			oLanguageButton.setOnClickListener(view -> switchLanguage(flagView, oLanguageButton, view));
			addView(oLanguageButton);
		}

		/**
		 * Sets the native language from the session's next language and saves a code under
		 * nativeLangCode. It then redraws the flag and name from the target language, so the
		 * button shows whatever SessionManager reports after the change.
		 */
		private static void switchLanguage(ImageView flagView, SymbolButton oLanguageButton, View view) {
			SessionManager.getInstance().setNativeLanguage(SessionManager.getInstance().getNextLanguage().getCode());
			TextSizes.putString("nativeLangCode",
					SessionManager.getInstance().getTargetLanguage().getCode());
			flagView.setImageResource(SessionManager.getInstance().getTargetLanguage().getIconRes());
			oLanguageButton.setText(SessionManager.getInstance().getTargetLanguage().getName());
		}
	}

	/**
	 * Shows the current level as its number plus its text, and cycles the level on each click.
	 */
	private class LevelStep extends StepView {

		/**
		 * Worked example: level 4 gives 4 % 5 + 1 = 5, and level 5 gives 1. The stored level
		 * changes before the label is rebuilt from it.
		 */
		private void bumpLevel(SymbolButton levelButton, View view) {
			// Past the last level (userLevel5) the level starts again at the first; the label text
			// uses the key "userLevel" plus the new number.
			TextSizes.setUserLevel(TextSizes.getUserLevel() % 5
					+ 1);
			// The label is the number, two tabs, then the text for key userLevel plus that number,
			// e.g. 2, tabs, then the userLevel2 text.
			levelButton.setText(TextSizes.getUserLevel() + "\t\t"
					+ ResourceStrings.getString(context, "userLevel" + TextSizes
					.getUserLevel()));
		}

		private LevelStep(Context context) {
			super(context, 1);

			// description
			TextView description = createText(ResourceStrings.getString(
					context, "yourLevel"));
			addView(description);

			// change level button
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.setMargins(unit / 2, unit, unit / 2, unit);

			final SymbolButton levelButton = new SymbolButton(context);
			levelButton.setText(TextSizes
					.getUserLevel() + "\t\t" + ResourceStrings.getString(context, "userLevel"
					+ TextSizes.getUserLevel()));
			levelButton.setLayoutParams(buttonParams);
			levelButton.setElevation(unit / 2f);

			levelButton.setOnClickListener(view -> this.bumpLevel(levelButton, view));
			levelButton.setElevation(unit / 2f);

			addView(levelButton);

		}
	}

	/**
	 * Maps the slider onto font sizes and previews the chosen size on the description text.
	 */
	private class FontSizeStep extends StepView {

		/**
		 * Linear map value * 20 + 10: a value of 0 gives 10, 0.5 gives 20 and 1 gives 30. The size
		 * is stored first, then read back for the sample.
		 */
		private static void applyFontSize(TextView fontSample, float value) {
			TextSizes
					.setFontSize(value * 20 + 10);
			fontSample
					.setTextSize(TextSizes
							.getFontSize());
		}

		private FontSizeStep(Context context) {
			super(context, 2);

			// description
			TextView description = createText(ResourceStrings.getString(
					context, "fontSize"));
			// Replaces the 18 set by createText, so the sample starts at the stored size.
			description
					.setTextSize(TextSizes.getFontSize());

			RelativeLayout fontDescriptionLayout = new RelativeLayout(context);
			fontDescriptionLayout.setMinimumHeight(DimenUtil
					.dpToPx(context, 60));

			fontDescriptionLayout.addView(description);
			addView(fontDescriptionLayout);

			// font size input area
			LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			sliderParams.setMargins(unit / 2, unit / 2, unit / 2,
					unit * 2);

			SliderView fontSizeSlider = new SliderView(context, 20);
			// Inverse of applyFontSize, so the slider opens at the stored size: 15 gives (15 - 10)
			// / 20 = 0.25.
			fontSizeSlider
					.setRate((TextSizes.getFontSize() - 10) / 20f);
			fontSizeSlider.setLayoutParams(sliderParams);
			fontSizeSlider.setElevation(unit / 2f);

			fontSizeSlider.setOnValueChangedListener(value -> applyFontSize(description, value));

			addView(fontSizeSlider);
		}
	}

	/**
	 * Shown while the database installs. It has no buttons, since the row is hidden and the
	 * install callback moves past it.
	 */
	private class LoadingStep extends StepView {

		private LoadingStep(Context context) {
			super(context, 3);

			// description
			TextView description = createText(ResourceStrings.getString(
					context, "dbInsTitle"));
			addView(description);

			ProgressBar progressBar = new ProgressBar(context);
			progressBar
					.setIndeterminate(true);

			progressBar.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// A LightingColorFilter with the primary color as both multiplier and added color
			// tints the spinner toward that color.
			progressBar.getIndeterminateDrawable()
					.setColorFilter(new LightingColorFilter(ThemeColors.getPrimaryColor(), ThemeColors.getPrimaryColor()));
			addView(progressBar);

		}
	}

	/**
	 * Final step: checks the text-to-speech state when it is built and offers an install action if
	 * the engine or a voice is missing. It also adds a start button that ends the setup.
	 */
	private class EngineCheckStep extends StepView {

		private void onStartClicked(View button) {
			finishSetup();
		}

		/**
		 * The helper is reset and the dialog dismissed before the store page opens; if no activity
		 * can handle the market link, a toast shows instead.
		 */
		private void openTtsEngineStorePage(View installButton) {
			TtsHelper.reset();
			finishSetup();
			try {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.google.android.tts")));
			} catch (ActivityNotFoundException anfe) {
				// playstore app not installed
				MessageToast.showWithIcon(anchorView,
                        "Play Store is not installed on device!", IconSymbol.Exclamation);
			}
		}

		/**
		 * Dismisses the dialog, then asks the system to install text-to-speech data; any failure
		 * to start it shows a toast and is logged.
		 */
		private void openVoiceDataInstall(View installButton) {
			finishSetup();
			try {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				activity.startActivity(installIntent);
			} catch (Exception exc) {
				MessageToast
                        .showWithIcon(anchorView,
                                "Text-to-speech engine settings cannot open.", IconSymbol.Exclamation);
				Analytics.logError(exc);
			}
		}

		private EngineCheckStep(Context context) {
			super(context, 4);

			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.setMargins(unit, unit * 2, unit, unit * 2);
			buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
			final SymbolButton fInstallButton;

			// The engine offer appears only when the helper reports missing data and has no engine
			// at all; every other status goes to the per-voice check.
			if (TtsHelper
					.getStatus() == TextToSpeech.LANG_MISSING_DATA
					&& !TtsHelper.hasEngine()) {
				// Google TTS engine not installed on device. suggested that
				// to user
				TextView googleTtsDescriptionLabel = createText(ResourceStrings
						.getString(context, "notFoundTtsEngineMessage"));
				googleTtsDescriptionLabel.setTextSize(20);
				addView(googleTtsDescriptionLabel);

				// install TTS button
				fInstallButton = new SymbolButton(context);
				fInstallButton.setText("Install Google TTS engine");
				fInstallButton.setSymbol(IconSymbol.Download);
				fInstallButton.setLayoutParams(buttonParams);
				fInstallButton.setOnClickListener(view -> this.openTtsEngineStorePage(view));
				addView(fInstallButton);
			} else {
				// A TTS engine is available. Checking for voice data.
				String sourceVoiceCode = TtsHelper.getVoiceCode(SessionManager
						.getInstance().getSourceLanguage().getCode());
				String targetVoiceCode = TtsHelper.getVoiceCode(SessionManager
						.getInstance().getTargetLanguage().getCode());
				// Element 0 is for the source voice and element 1 for the target; a null result
				// leaves only the start button.
				Boolean[] supportedVoices = TtsHelper.getVoiceSupport(
						sourceVoiceCode, targetVoiceCode);

				// if any of the voices is missing-data, suggest user to install
				// voice data
				if (supportedVoices != null) {
					// A voice counts as missing only if it is unsupported and downloadable; e.g. a
					// supported source with an unsupported but downloadable target shows the
					// prompt.
					if ((!supportedVoices[0] && TtsHelper.isDownloadable(sourceVoiceCode))
							|| (!supportedVoices[1] && TtsHelper
									.isDownloadable(targetVoiceCode))) {
						// missing-data
						TextView missingVoiceDataLabel = createText(ResourceStrings
                                .getString(context, "missingVoiceData"));
						missingVoiceDataLabel.setTextSize(23);
						addView(missingVoiceDataLabel);

						// Names the source language whenever its voice is unsupported, otherwise
						// the target, using Locale's display name for the voice code.
						String voiceMissedMsg = ResourceStrings
                                .getString(context,
                                        "missingVoiceDataMessage")
                                + (!supportedVoices[0] ? new Locale(
                                sourceVoiceCode).getDisplayName()
                                : new Locale(targetVoiceCode)
                                .getDisplayName());
						TextView ttsMissingLegendLabel = createText(voiceMissedMsg);
						addView(ttsMissingLegendLabel);

						// install voice data button
						fInstallButton = new SymbolButton(context);
						fInstallButton.setSymbol(IconSymbol.Download);
						fInstallButton.setText(ResourceStrings.getString(context, "installVoiceData"));
						fInstallButton.setLayoutParams(buttonParams);
						fInstallButton.setElevation(unit / 2f);
						fInstallButton.setOnClickListener(view -> this.openVoiceDataInstall(view));
						addView(fInstallButton);
					}
				}
			}

			// start button
			final SymbolButton fStartButton = new SymbolButton(
					context);
			// Added last in every branch, so it sits below any install prompt.
			fStartButton.setSymbol(IconSymbol.Check);

			fStartButton.setText(ResourceStrings.getString(
					context, "letsStart"));
			fStartButton.setLayoutParams(buttonParams);

			fStartButton.setElevation(unit / 2f);

			fStartButton.setOnClickListener(this::onStartClicked);
			addView(fStartButton);
		}
	}
}
