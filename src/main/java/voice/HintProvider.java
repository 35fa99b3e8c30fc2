package voice;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

/**
 * Pronunciation hints of source words, read from assets/hints/(language).txt as word=hint lines.
 */
public final class HintProvider {

    // the one language with a hint asset
    private static final String LANGUAGE = "en";
    /**
     * One map per language, filled on the first lookup and kept for the process; an asset that
     * fails to read is kept as an empty map.
     */
    private static final HashMap<String, HashMap<String, String>> hints = new HashMap<>();

    private HintProvider() {
    }

    public static boolean isSupported(String lang) {
        return LANGUAGE.equals(lang);
    }

    // The word's hint, or null when the word or its language has none.
    public static String getHint(Context context, String word, String lang) {
        if (!isSupported(lang) || word == null)
            return null;
        HashMap<String, String> map = hints.get(lang);
        if (map == null) {
            map = new HashMap<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("hints/" + lang + ".txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    int i = line.indexOf('=');
                    // Lines with no '=' or starting with one are skipped; the hint keeps any later
                    // '='; a repeated word keeps its last line.
                    if (i > 0)
                        map.put(line.substring(0, i), line.substring(i + 1));
                }
            } catch (IOException e) {
                app.common.Analytics.logError(e);
            }
            hints.put(lang, map);
        }
        // Lookups are trimmed and lower-cased, so words in the file must be lower-case to match.
        return map.get(word.trim().toLowerCase(Locale.ROOT));
    }
}
