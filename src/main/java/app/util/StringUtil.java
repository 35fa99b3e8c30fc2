package app.util;

import java.util.ArrayList;

public class StringUtil {

	/**
	 * Splits on every separator, keeping empty parts, so "a||b" gives three parts.
	 */
	public static String[] split(String text, char separator) {
		ArrayList<String> parts = new ArrayList<>();
		int start = 0;
		// Each search starts just past the last separator found, so adjacent separators give an
		// empty part.
		for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
			parts.add(text.substring(start, i));
			start = i + 1;
		}
		// The rest after the last separator is always added: "" gives one empty part, and "a|"
		// gives "a" and "".
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}

}
