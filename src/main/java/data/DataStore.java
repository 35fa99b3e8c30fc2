package data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import session.SessionManager;

/**
 * Reads the lesson data from the text assets: words.txt holds "id#lang=text|lang=text...#sentence
 * ids", sentences.txt "id#lang=text|lang=text..." and articles.txt the German nouns with their
 * article. Missing ids give null; a file that cannot be read gives null.
 */
public class DataStore {
    /**
     * Shared generator, so all shuffles draw from one sequence.
     */
    public static final Random random = new Random();

    /** The lines of an asset, or null when it cannot be read. */
    public static ArrayList<String> lines(Context context, String name) {
        // Every call reads the whole asset again; nothing is kept between calls.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8))) {
            ArrayList<String> list = new ArrayList<>();
            for (String line; (line = reader.readLine()) != null; )
                list.add(line);
            return list;
        } catch (IOException e) {
            // Callers treat null as unreadable data.
            return null;
        }
    }

    // The line with the given id split into id, pairs and keywords, or null.
    private static String[] find(ArrayList<String> lines, String id) {
        for (String line : lines)
            if (line.startsWith(id + "#"))
                return line.split("#", -1);
        return null;
    }

    // The "lang=text" pair of one language among "lang=text|lang=text...", or null.
    private static String pair(String pairs, String lang) {
        for (String p : pairs.split("\\|"))
            if (p.startsWith(lang + "="))
                return p;
        return null;
    }

    private static String text(String pairs, String lang) {
        String p = pair(pairs, lang);
        // Drops the "lang=" prefix, e.g. "de=Haus" gives "Haus".
        return p == null ? null : p.substring(lang.length() + 1);
    }

    // The source pair comes first, the target pair second.
    private static String word(ArrayList<String> lines, String id) {
        String[] fields = find(lines, id);
        if (fields == null)
            return null;
        String src = pair(fields[1], SessionManager.getInstance().getSourceLanguage().getCode());
        String tgt = pair(fields[1], SessionManager.getInstance().getTargetLanguage().getCode());
        // E.g. "7#en=house|de=Haus|es=casa#3 9" with source en and target de gives
        // "7#en=house|de=Haus#3 9". A missing language gives null.
        return src == null || tgt == null ? null : fields[0] + "#" + src + "|" + tgt + "#" + fields[2];
    }

    public static String readWord(Context context, String id) {
        ArrayList<String> lines = lines(context, "words.txt");
        return lines == null ? null : word(lines, id);
    }

    /** The lines of the known ids among ids, in their order. */
    public static ArrayList<String> readWords(Context context, String[] ids) {
        ArrayList<String> lines = lines(context, "words.txt");
        if (lines == null)
            return null;
        ArrayList<String> list = new ArrayList<>();
        // Unknown ids and ids lacking either language are dropped. The rest keep the order of ids.
        for (String id : ids) {
            String line = word(lines, id);
            if (line != null)
                list.add(line);
        }
        return list;
    }

    public static Sentence getExample(Context context, String lang, String id) {
        ArrayList<String> lines = lines(context, "sentences.txt");
        String[] fields = lines == null ? null : find(lines, id);
        String text = fields == null ? null : text(fields[1], lang);
        return text == null ? null : new Sentence(text);
    }

    /** The sentences in lang that contain text and are also given in otherLang. */
    public static ArrayList<Sentence> findSentences(Context context, String text, String lang, String otherLang) {
        ArrayList<String> lines = lines(context, "sentences.txt");
        if (lines == null)
            return null;
        ArrayList<Sentence> list = new ArrayList<>();
        for (String line : lines) {
            // Every line must contain "#", or index 1 is out of range.
            String pairs = line.split("#", -1)[1];
            String s = text(pairs, lang);
            // A case-sensitive substring match. Sentences with no otherLang text are skipped.
            if (s != null && s.contains(text) && pair(pairs, otherLang) != null)
                list.add(new Sentence(s));
        }
        return list;
    }

    /** The German article of a noun with its trailing space ("das "), or null. */
    public static String getArticle(Context context, String word) {
        ArrayList<String> lines = lines(context, "articles.txt");
        if (lines != null)
            for (String line : lines)
                if (line.endsWith(" " + word))
                    return line.substring(0, line.length() - word.length());
        return null;
    }
}
