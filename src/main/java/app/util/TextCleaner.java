package app.util;

/**
 * Removes characters that cannot be stored in a word.
 */
public class TextCleaner {

	public static final char[] INVALID_CHARS = { '#', '|', '=', ',', ';', '"', '\\', '\n', '\t' };

	public static String clean(String text, char[] invalid) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Only the listed characters are removed; every other character is kept in order.
			if (new String(invalid).indexOf(c) < 0) sb.append(c);
		}
		// Trimmed after the removal, so "#x " becomes "x".
		return sb.toString().trim();
	}

}
