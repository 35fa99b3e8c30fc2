package app.common;

import java.util.List;

public class Languages {
    /** False for the languages written without spaces between words. */
    public static boolean isSpaced(String lang) {
        // Only exact codes match, so a region form such as "zh-CN" counts as spaced.
        return !List.of("zh", "ja", "th", "lo", "km", "my", "bo").contains(lang);
    }
}
