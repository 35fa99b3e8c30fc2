/*
 * Parses a writing-practice entry into an id, two language and text pairs, optional keywords and
 * the answer to write. The side order depends on whether the first pair starts with the main
 * language: if it does, that pair is the left side, otherwise the second pair is. The answer and
 * its language come from the first pair in both cases. Instances are made only through the nested
 * parser.
 */
package app.practice;

import java.util.ArrayList;

import app.util.StringUtil;

public class WritingItem {
    private String itemId;

    private String answer;
    private String language;

    private String leftLanguage;
    private String rightLanguage;

    private String leftMeaning;
    private String rightMeaning;

    /**
     * Stays null when the keyword fragment has one character or fewer.
     */
    private String[] keywords;

    public String getLeftLanguage() {
        return leftLanguage;
    }

    public String getLeftMeaning() {
        return leftMeaning;
    }

    public String getLanguage() {
        return language;
    }

    public String getRightLanguage() {
        return rightLanguage;
    }

    public String getRightMeaning() {
        return rightMeaning;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Private, so items come only from WritingItemParser.
     */
    private WritingItem() {
    }

    /**
     * Parses "id#pair1|pair2#keywords", where each pair is "language=text"; a line without exactly
     * three '#' fragments gives null.
     */
    public static class WritingItemParser {
        /**
         * For "7#en=dog|de=Hund#pet,animal" with mainLang "en" the item gets id "7", keywords pet
         * and animal, left en/dog, right de/Hund, and answer dog in en; with mainLang "de" the
         * sides swap, left de/Hund and right en/dog, but the answer stays dog in en.
         */
        public WritingItem parse(String line, String mainLang) {
            String[] leftPair;

            String[] frags = StringUtil.split(line, '#');
            if (frags.length != 3)
                return null;

            WritingItem entity = new WritingItem();
            entity.itemId = frags[0];

            if (frags[2].length() > 1)
                entity.keywords = StringUtil.split(frags[2], ',');

            frags = StringUtil.split(frags[1], '|');

            // startsWith tests the prefix of the whole pair text, so "en=dog" matches mainLang
            // "en".
            if (frags[0].startsWith(mainLang)) {
                leftPair = StringUtil.split(frags[0], '=');
                String[] rightPair = StringUtil.split(frags[1], '=');

                entity.language = leftPair[0];
                entity.answer = leftPair[1];

                entity.leftLanguage = leftPair[0];
                entity.leftMeaning = leftPair[1];
                entity.rightLanguage = rightPair[0];
                entity.rightMeaning = rightPair[1];
            } else {
                leftPair = StringUtil.split(frags[1], '=');
                String[] rightPair = StringUtil.split(frags[0], '=');

                entity.language = rightPair[0];
                entity.answer = rightPair[1];

                entity.leftLanguage = leftPair[0];
                entity.leftMeaning = leftPair[1];
                entity.rightLanguage = rightPair[0];
                entity.rightMeaning = rightPair[1];
            }

            return entity;
        }

        /**
         * Lines that do not split into three '#' fragments are dropped, so the result can be
         * shorter than the input and keeps the input order.
         */
        public ArrayList parseAll(ArrayList<String> lines, String lang) {
            ArrayList<WritingItem> items = new ArrayList<WritingItem>();
            WritingItem entry;

            for (String line : lines) {
                entry = parse(line, lang);

                if (entry != null)
                    items.add(entry);
            }

            return items;
        }
    }
}
