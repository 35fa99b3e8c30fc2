package app.practice;

import java.util.ArrayList;

import app.util.StringUtil;

public class WritingItem {
    private String itemId;

    private String answer;
    private String language;

    private String leftText;
    private String rightText;

    private String leftMeaning;
    private String rightMeaning;

    private String[] keywords;

    public String getLeftText() {
        return leftText;
    }

    public String getLeftMeaning() {
        return leftMeaning;
    }

    public String getLanguage() {
        return language;
    }

    public String getRightText() {
        return rightText;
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

    private WritingItem() {
    }

    /**
     * Parses "id#pair1|pair2#keywords", where each pair is "text=meaning"; a line without exactly
     * three '#' fragments gives null.
     */
    public static class WritingItemParser {
        public WritingItem parse(String line, String mainLang) {
            String[] items;

            String[] frags = StringUtil.split(line, '#');
            if (frags.length != 3)
                return null;

            WritingItem entity = new WritingItem();
            entity.itemId = frags[0];

            // Keywords are read only when the third fragment has more than one character,
            // otherwise they stay null.
            if (frags[2].length() > 1)
                entity.keywords = StringUtil.split(frags[2], ',');

            frags = StringUtil.split(frags[1], '|');

            // The pair starting with mainLang is put on the left; in both branches language and
            // answer come from the first pair, not always from the mainLang pair.
            if (frags[0].startsWith(mainLang)) {
                items = StringUtil.split(frags[0], '=');
                String[] items1 = StringUtil.split(frags[1], '=');

                entity.language = items[0];
                entity.answer = items[1];

                entity.leftText = items[0];
                entity.leftMeaning = items[1];
                entity.rightText = items1[0];
                entity.rightMeaning = items1[1];
            } else {
                items = StringUtil.split(frags[1], '=');
                String[] items1 = StringUtil.split(frags[0], '=');

                entity.language = items1[0];
                entity.answer = items1[1];

                entity.leftText = items[0];
                entity.leftMeaning = items[1];
                entity.rightText = items1[0];
                entity.rightMeaning = items1[1];
            }

            return entity;
        }

        /**
         * Lines that fail to parse are dropped, so the result may be shorter than the input.
         */
        public ArrayList parseAll(ArrayList<String> array, String lang) {
            ArrayList<WritingItem> arrayList = new ArrayList<WritingItem>();
            WritingItem entry;

            for (String line : array) {
                entry = parse(line, lang);

                if (entry != null)
                    arrayList.add(entry);
            }

            return arrayList;
        }
    }
}
