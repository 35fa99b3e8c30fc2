/*
 * Wraps a locale array in an Android LocaleList, keeping the array's order.
 */
package app.galvidex;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListFactory {

	public static LocaleList toLocaleList(Locale[] locales) {
		return new LocaleList(locales);
	}

}
