package session;

import android.app.Activity;

import java.util.Locale;

import app.galvidex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import app.util.TextSizes;

/**
 * The app session: the source language being learned (English unless a setting says otherwise)
 * and the learner's own target language chosen in the setup wizard.
 */
public class SessionManager {

	public static class Language {
		private final String code;
		private final int iconRes;

		Language(String code, int iconRes) {
			this.code = code;
			this.iconRes = iconRes;
		}

		public String getCode() { return code; }

		public String getName() { return getLocale().getDisplayLanguage(Locale.ENGLISH); }

		/**
		 * A locale from the code alone, with no country.
		 */
		public Locale getLocale() { return new Locale(code); }

		public int getIconRes() { return iconRes; }
	}

	/**
	 * Only these languages have flags and can be stepped through by getNextLanguage.
	 */
	private static final Language[] LANGUAGES = {
		new Language("en", R.drawable.flag_en),
		new Language("de", R.drawable.flag_de),
		new Language("es", R.drawable.flag_es),
	};
	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	private static Language find(String code) {
		for (Language language : LANGUAGES) {
			if (language.code.equals(code)) return language;
		}
		// A language without shipped data or flag.
		return new Language(code, 0);
	}

	public Language getSourceLanguage() {
		return find(TextSizes.getString("sourceLangCode", "en"));
	}

	public Language getTargetLanguage() {
		return find(TextSizes.getString("nativeLangCode", "de"));
	}

	public void setNativeLanguage(String code) {
		TextSizes.putString("nativeLangCode", code);
	}

	/**
	 * The target language after the current one, skipping the source language.
	 */
	public Language getNextLanguage() {
		// Language does not override equals, so indexOf compares identity. An unknown target gives
		// -1, and the loop then starts at index 0.
		int i = java.util.Arrays.asList(LANGUAGES).indexOf(getTargetLanguage());
		do {
			i = (i + 1) % LANGUAGES.length;
		} while (LANGUAGES[i] == getSourceLanguage());
		return LANGUAGES[i];
	}

	public String getAdUnitId() {
		return TextSizes.getString("adUnitId", "rewarded-stars");
	}

	public interface AdCallback {
		void onClosed(boolean shown);
	}

	/**
	 * Loads and shows an ad; the callback hears true once the ad is closed, false when none could
	 * be loaded.
	 */
	public static void showAd(Activity activity, AdCallback callback) {
		// Loading is asynchronous; the callback runs later.
		RewardedAd.load(activity, instance.getAdUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				// No ad could be loaded, so the callback hears false.
				callback.onClosed(false);
			}

			@Override
			public void onAdLoaded(RewardedAd ad) {
				ad.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// True only once the shown ad is dismissed.
						callback.onClosed(true);
					}
				});
				// The reward itself is ignored; only the closing is reported.
				ad.show(activity, reward -> { });
			}
		});
	}

}
