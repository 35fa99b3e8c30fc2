/*
 * Shows a stage of flashcards, one word at a time, on a card centred in the question area, with
 * heart, listen and next buttons in the control bar. advance and the next button both call
 * showNextWord. It reads the next entry of words through DataStore, parses it into a WritingItem
 * and passes it to CardView.setWord. The card fades out, refreshCard fills in the word, meaning,
 * optional hint and first example, and updateHeart sets the heart and schedules the word to be
 * spoken, before the card fades back in. The heart button's tag carries the dictionary Word found
 * for the current card, so onHeartClicked can toggle its favourite flag.
 */
package app.practice;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ListenButton;
import com.bratenix.dictionarylibrary.training.DictionaryDatabase;
import com.bratenix.dictionarylibrary.training.Word;

import data.DataStore;

import session.SessionManager;

import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.util.DimenUtil;
import app.util.TextSizes;
import app.util.ThemeColors;
import app.util.ViewUtil;

import voice.HintProvider;

public class FlashcardPage extends Stage {
    /**
     * Its tag holds the dictionary Word that updateHeart matched for the current card, or null
     * when none was found.
     */
    private final SymbolButton heartButton;
    private final CardView card;


    public FlashcardPage(Activity activity, String[] words) {
        super(activity, words);
        stageId = 0;
        stageName = "Flashcard";

        // Stage
        // Card
        var parameters1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        parameters1.setMargins(unitPadding, unitPadding, unitPadding, unitPadding * 2);
        parameters1.addRule(RelativeLayout.CENTER_IN_PARENT);

        card = new CardView();
        card.setLayoutParams(parameters1);
        questionHolder.addView(card);

        // Control bar buttons
        // Heart
        var parameters2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parameters2.gravity = Gravity.CENTER_VERTICAL;
        parameters2.setMargins(unitPadding, unitPadding, unitPadding * 2, unitPadding);

        heartButton = new SymbolButton(context);
        // The heart starts empty; updateHeart sets the real state once a card is shown.
        heartButton.setSymbol(IconSymbol.HeartEmpty);
        heartButton.setSize(DimenUtil.dpToPx(context, 65));
        heartButton.setLayoutParams(parameters2);
        heartButton.setFontColor(ThemeColors.getFontColor());
        heartButton.setBackColor(ThemeColors.getBackColor());
        // The elevation reuses the smallPadding pixel value, matching the next button.
        heartButton.setElevation(smallPadding);
        heartButton.setOnClickListener(this::onHeartClicked);
        controlBar.addView(heartButton);


        // Control bar
        // Listen btn
        var parameters3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parameters3.gravity = Gravity.CENTER_VERTICAL;

        var listenBtn = new ListenButton(context);
        listenBtn.setLayoutParams(parameters3);
        // The listen button reports whether slow playback was asked for, and onListenRequested
        // passes that flag on to speak.
        listenBtn.setOnListenRequested(this::onListenRequested);
        controlBar.addView(listenBtn);

        // Control bar buttons
        // Next
        var parameters4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parameters4.gravity = Gravity.CENTER_VERTICAL;
        parameters4.setMargins(unitPadding, unitPadding, unitPadding * 2, unitPadding);

        var nextButton = new SymbolButton(context);
        nextButton.setSymbol(IconSymbol.ArrowRight);
        nextButton.setSize(DimenUtil.dpToPx(context, 65));
        nextButton.setLayoutParams(parameters4);
        nextButton.setFontColor(ThemeColors.getFontColor());
        nextButton.setBackColor(ThemeColors.getBackColor());
        nextButton.setElevation(smallPadding);
        nextButton.setOnClickListener(this::onNextClicked);
        controlBar.addView(nextButton);
    }

    /**
     * Does nothing until a card has a word. It toggles the favourite flag on the Word cached in
     * the heart's tag. When the tag is null because no entry matched at refresh time, it looks the
     * word up again by language and answer. If nothing matches then either, the click is ignored.
     * The symbol is switched to the new state before updateWord writes the change.
     */
    private void onHeartClicked(View view) {
        if (card.word == null) {
            return;
        }

        Word word = null;

        // instanceof is false for null, so a cleared tag falls through to the fresh lookup.
        if (heartButton.getTag() != null && heartButton.getTag() instanceof Word) {
            word = (Word) heartButton.getTag();
        } else {
            // The Word found here is not stored back in the tag, so every click on such a card
            // repeats the lookup and reads the current favourite state from the database.
            word = DictionaryDatabase.getInstance(context).findWord(card.word.getLanguage(), card.word.getAnswer(), 0);
        }


        if (word != null) {
            word.setFavorite(!word.isFavorite());
            heartButton.setSymbol(word.isFavorite() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
            DictionaryDatabase.getInstance(context).updateWord(word);
        }
    }

    /**
     * Speaks the current card's left meaning, slowly when the listen button asks for it; it is
     * ignored before the first card arrives.
     */
    private void onListenRequested(boolean slow) {
        if (card.word != null) {
            speak(card.word.getLeftMeaning(), slow);
        }
    }

    private void onNextClicked(View view) {
        showNextWord();
    }
    /**
     * Used only by the delayed post in updateHeart, and always speaks at normal speed.
     */
    private void speakWord(WritingItem word) {
        speak(word.getLeftMeaning(), false);
    }
    /**
     * Increments questionIndex before reading, so afterwards the index names the entry being
     * shown. Entries that DataStore cannot read or itemParser cannot parse are skipped by calling
     * itself again, each call moving one step on. Once the index passes the end, finishStage runs
     * instead. For example, with three words and the index at 1, an unreadable third word moves
     * the index to 3 and ends the stage.
     */
    private void showNextWord() {
        questionIndex++;

        if (questionIndex >= words.length) {
            finishStage();
            return;
        }

        String line = DataStore.readWord(context, words[questionIndex]);
        if (line == null) {
            showNextWord();
            return;
        }

        var word = itemParser.parse(line, sourceLang);

        if (word == null) {
            showNextWord();
            return;
        }

        // setWord only starts the hide animation; the card's text changes when that animation
        // ends.
        card.setWord(word);

        // Progress is one-based and counts skipped entries in the total, so the second of four
        // entries reports 2 of 4.
        notifyProgress(questionIndex + 1, words.length);
    }
    /**
     * Called from refreshCard with the newly shown word, or with null for an empty card. For a
     * word, it posts speakWord 500 ms later on the main thread and looks up the dictionary entry.
     * The heart is filled only when an entry exists and is marked favourite. The tag is
     * overwritten every time, with null too, so onHeartClicked never acts on the previous card's
     * entry.
     */
    private void updateHeart(WritingItem word) {
        Word entry = null;

        if (word != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> speakWord(word), 500);

            entry = DictionaryDatabase.getInstance(context).findWord(word.getLanguage(), word.getAnswer(), 0);
        }

        heartButton.setSymbol(entry != null && entry.isFavorite() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
        heartButton.setTag(entry);
    }

    @Override
    public void advance() {
        showNextWord();
    }


    /**
     * Lays out, from top to bottom, the word, an optional hint line, an example area that takes
     * the remaining height, and the meaning. It holds the item being shown and the position of its
     * current example.
     */
    private class CardView extends LinearLayout {
        private final TextView wordText;
        private final TextView meaningText;
        private final TextView exampleText;
        private final TextView exampleTranslationText;
        private TextView hintText;

        /**
         * -1 means no example is shown yet. showExample increments before reading, so its next
         * call shows keyword 0.
         */
        private int index = -1;

        private WritingItem word;

        public CardView() {
            super(FlashcardPage.this.context);

            // Word
            var parameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parameters.gravity = Gravity.CENTER_HORIZONTAL;
            parameters.setMargins(0, unitPadding * 3, 0, 0);

            wordText = new TextView(FlashcardPage.this.context);
            wordText.setTextColor(ThemeColors.getAccentColor());
            // Text sizes are offsets from the shared base font size: word +6, meaning +4, example
            // -2, translation -3 and hint -1.
            wordText.setTextSize(TextSizes.getFontSize() + 6);
            wordText.setLayoutParams(parameters);

            // Sentence
            var parameters2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parameters2.gravity = Gravity.CENTER_HORIZONTAL;
            parameters2.setMargins(0, 0, 0, unitPadding * 3);

            meaningText = new TextView(FlashcardPage.this.context);
            meaningText.setTextColor(ThemeColors.withAlpha(225, ThemeColors.getAccentColor()));
            meaningText.setTextSize(TextSizes.getFontSize() + 4);
            meaningText.setLayoutParams(parameters2);

            // translation

            var parameters3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parameters3.gravity = Gravity.CENTER_HORIZONTAL;
            parameters3.setMargins(unitPadding * 3, unitPadding, unitPadding * 3, unitPadding);

            exampleText = new TextView(FlashcardPage.this.context);
            exampleText.setTextColor(ThemeColors.getFontColor());
            exampleText.setTextSize(TextSizes.getFontSize() - 2);
            exampleText.setLayoutParams(parameters3);

            // Shares parameters3 with exampleText, so both example lines get the same centring and
            // margins.
            exampleTranslationText = new TextView(FlashcardPage.this.context);
            exampleTranslationText.setTextColor(ThemeColors.withAlpha(220, ThemeColors.getFontColor()));
            exampleTranslationText.setTextSize(TextSizes.getFontSize() - 3);
            exampleTranslationText.setLayoutParams(parameters3);


            var parameters4 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            parameters4.addRule(RelativeLayout.CENTER_VERTICAL);

            var exampleHolder = new LinearLayout(FlashcardPage.this.context);
            exampleHolder.setOrientation(VERTICAL);
            exampleHolder.setLayoutParams(parameters4);
            // Only this holder gets a click listener, so tapping the example text steps to the
            // next example.
            exampleHolder.setClickable(true);
            exampleHolder.addView(exampleText);
            exampleHolder.addView(exampleTranslationText);
            exampleHolder.setOnClickListener(this::onCardClicked);


            var parameters5 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            // Weight 1 lets the example area take the height left over by the other rows, which
            // pushes the meaning to the card's bottom.
            parameters5.weight = 1;

            var exampleArea = new RelativeLayout(FlashcardPage.this.context);
            exampleArea.setLayoutParams(parameters5);
            exampleArea.addView(exampleHolder);

            // Init
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(unitPadding);
            shape.setColor(ThemeColors.getBackColor());


            setOrientation(LinearLayout.VERTICAL);
            setBackground(shape);
            // The minimum size of 300 by 240 dp keeps the card from collapsing when its texts are
            // short or blank.
            setMinimumWidth(DimenUtil.dpToPx(FlashcardPage.this.context, 300));
            setMinimumHeight(DimenUtil.dpToPx(FlashcardPage.this.context, 240));
            setElevation(unitPadding);
            setClipToPadding(false);

            addView(wordText);

            // The hint row exists only when HintProvider supports the stage's source language.
            // Otherwise hintText stays null, and refreshCard checks for that before writing to it.
            if (HintProvider.isSupported(FlashcardPage.this.sourceLang)) {
                var hintTextParameters = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                hintTextParameters.gravity = Gravity.CENTER_HORIZONTAL;

                this.hintText = new TextView(FlashcardPage.this.context);
                this.hintText.setTextColor(ThemeColors.withAlpha(180, ThemeColors.getFontColor()));
                this.hintText.setTextSize(TextSizes.getFontSize() - 1);
                this.hintText.setLayoutParams(hintTextParameters);

                addView(this.hintText);
            }


            // Added after the word and hint and before the meaning; these addView calls fix the
            // vertical order.
            addView(exampleArea);
            addView(meaningText);

        }

        /**
         * Steps to the next keyword. It shows that keyword's example in the source language above
         * its example in the target language, fetching each separately and leaving a line blank
         * when it is missing. Past the last keyword, index goes back to -1 and the call repeats
         * once, landing on keyword 0, so with two keywords the taps show 0, 1, 0, 1. With no word
         * or no keywords, both lines are cleared instead.
         */
        private void showExample() {
            if (word == null || word.getKeywords() == null || word.getKeywords().length == 0) {
                exampleText.setText("");
                exampleTranslationText.setText("");
                return;
            }

            index++;

            if (index >= word.getKeywords().length) {
                index = -1;
                showExample();
                return;
            }

            var exampleSource = DataStore.getExample(context, sourceLang, word.getKeywords()[index]);
            var exampleTarget = DataStore.getExample(context, targetLang, word.getKeywords()[index]);

            exampleText.setText(exampleSource != null ? exampleSource.getText() : "");
            exampleTranslationText.setText(exampleTarget != null ? exampleTarget.getText() : "");
        }

        private void onCardClicked(View v) {
            showExample();
        }

        public void setWord(WritingItem word) {
            this.word = word;
            // Resetting the index makes the refresh after the animation start the new word at its
            // first example.
            this.index = -1;

            animateCard();
        }

        /**
         * The old text stays visible while the card hides. refreshCard runs only in
         * onAnimationEnd, and the show animation starts only after the new text is set.
         */
        private void animateCard() {
            var animation = ViewUtil.createHideAnimation(this, 1);
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    CardView.this.refreshCard();
                    ViewUtil.createShowAnimation(CardView.this, 1).start();
                }

                // A cancelled hide still ends, and onAnimationEnd refreshes and shows the card, so
                // it never stays hidden with stale text.
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animation.start();
        }

        /**
         * Fills the card from word; with no word, the word, meaning and hint lines are blanked.
         */
        private void refreshCard() {
            if (word == null) {
                wordText.setText("");
                meaningText.setText("");

                if (hintText != null) {
                    hintText.setText("");
                }
            } else {
                // German
                if ("de".equals(word.getLeftLanguage()) || "de".equals(word.getRightLanguage())) {
                    if (!"de".equals(word.getLeftLanguage())) {
                        String article = DataStore.getArticle(context, word.getRightMeaning());
                        wordText.setText(word.getLeftMeaning());
                        meaningText.setText((article != null ? article : "") + word.getRightMeaning());
                    } else {
                        String article = DataStore.getArticle(context, word.getLeftMeaning());
                        wordText.setText((article != null ? article : "") + word.getLeftMeaning());
                        meaningText.setText(word.getRightMeaning());
                    }
                } else {
                    wordText.setText(word.getLeftMeaning());
                    meaningText.setText(word.getRightMeaning());
                }

                if (hintText != null) {
                    // The hint is looked up for the left meaning with the session's source
                    // language code, not this stage's sourceLang.
                    String hint = HintProvider.getHint(context, word.getLeftMeaning(), SessionManager.getInstance().getSourceLanguage().getCode());
                    hintText.setText(hint != null ? hint : "");
                }
            }
            // Both calls run on every refresh, even with no word, so an empty card also clears the
            // heart, its tag and the example lines.
            updateHeart(word);
            showExample();
        }
    }
}
