/*
 * Constants holding generated drawable resource ids: nine icons for the practice stages and two
 * panel headers, so other code refers to these images through these fields.
 */
package app.model;

import app.galvidex.R;

/** Drawable ids: the practice stages' icons and the statistics panel's headers. */
public class StatsModel {
    public static final int ICON_FLASHCARD = R.drawable.stage_flashcard;
    public static final int ICON_TEST = R.drawable.stage_test;
    public static final int ICON_LIST_TEST = R.drawable.stage_list_test;
    public static final int ICON_GAP_FILL = R.drawable.stage_gap_fill;
    public static final int ICON_WORD_FILLING = R.drawable.stage_word_filling;
    public static final int ICON_WRITING = R.drawable.stage_writing;
    public static final int ICON_LISTENING = R.drawable.stage_listening;
    public static final int ICON_DICTATION = R.drawable.stage_dictation;
    public static final int ICON_SPEECH = R.drawable.stage_speech;
    public static final int resultsHeader = R.drawable.header_results;
    public static final int statisticsHeader = R.drawable.header_statistics;
}
