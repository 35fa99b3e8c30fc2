package session;

import android.app.Activity;

import java.util.Locale;

import app.galvidex.R;
import j4.c_2;
import j4.d_2;
import p3.g_2;
import p3.l_2;
import p3.m_2;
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

		public Locale getLocale() { return new Locale(code); }

		public int getIconRes() { return iconRes; }
	}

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
		c_2.b(activity, instance.getAdUnitId(), new g_2.a_2().g(), new d_2() {
			@Override
			public void a(m_2 error) {
				callback.onClosed(false);
			}

			@Override
			public void b(Object ad) {
				((c_2) ad).c(new l_2() {
					@Override
					public void b() {
						callback.onClosed(true);
					}
				});
				((c_2) ad).d(activity, reward -> { });
			}
		});
	}

}
