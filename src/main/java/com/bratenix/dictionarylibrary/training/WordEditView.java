/*
 * Shows a bottom-aligned panel where the user enters or edits a word pair in two languages and
 * stores it in a chosen word list. The constructor builds the whole view tree in code.
 * bindWordItem, bindItemAndShow or bindSelectedItem then fill both text fields, the flag icons and
 * the language codes. Saving cleans both texts, checks that neither is empty and that neither
 * exceeds 25 characters, and requires at least 25 stars. It then orders the pair by the database's
 * first language and either updates an existing Word or inserts a new one, spending 25 stars. The
 * selectedItem and changed fields link saving to dismiss, which refreshes the selected item only
 * after an update.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.os.LocaleList;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.controls.IconFonts;
import app.controls.IconSymbol;
import app.controls.SymbolButton;

import app.dialogs.BaseFragmentView;
import app.dialogs.MessageDialog;
import app.dialogs.MessageToast;

import app.util.DimenUtil;
import app.util.ResourceStrings;
import app.util.TextCleaner;
import app.util.TextSizes;
import app.util.ThemeColors;
import app.util.StarCounts;

import session.SessionManager;

import app.common.Analytics;

import app.galvidex.RewardDialog;
import app.galvidex.StarRatingView;

import data.WordItem;

/**
 * Relies on the inherited context, anchorView, getContent, show, showDialog and dismiss of
 * BaseFragmentView; the constructor passes the application context up while keeping the activity
 * for dialogs and focus handling.
 */
public class WordEditView  extends BaseFragmentView {
    private final EditText firstEdit;
    private final EditText secondEdit;
    private final WordListSpinner listSpinner;
    private final ImageView firstIcon;
    private final ImageView secondIcon;
    /**
     * Language codes of the top and bottom fields, set by the bind methods; saveWordPair uses them
     * to order the stored pair and applyImeHintLocales turns them into keyboard hint locales.
     */
    private String firstLang;
    private String secondLang;
    /**
     * Kept separately because the base class only receives the application context; dialogs and
     * getCurrentFocus need the activity itself.
     */
    private final Activity activity;
    /**
     * Set only by bindSelectedItem, and only when its word is non-null; its word is tried first as
     * the record to update, and dismiss refreshes it.
     */
    private WordListView.SelectedWordItem selectedItem;
    /**
     * Becomes true only in the update branch of saveWordPair, so an insert alone does not trigger
     * the refresh in dismiss.
     */
    private boolean changed = false;

    /**
     * Any answer other than OK, including a negative one, leaves things as they are.
     */
    private void onAddListAnswer(MessageDialog.Result answer) {
        if (answer == MessageDialog.Result.OK)
            showUnlockDialog();
    }

    /**
     * The prompt appears only when exactly one list exists; with two or more lists this handler
     * does nothing.
     */
    private void onListSpinnerClick(View view) {
        if (DictionaryManager.getInstance().getLists().size() == 1) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setPositiveText(ResourceStrings.getString(context, "yes"));
            dialog.setNegativeText(ResourceStrings.getString(context, "no"));
            dialog.setMessage(ResourceStrings.getString(context, "addDBListMessage"));
            dialog.setOnResult(answer -> onAddListAnswer(answer));
            showDialog(dialog);
        }
    }

    private void onUnlockClick(View view) {
        showUnlockDialog();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Both texts are cleaned and written back before validation, so the user sees the cleaned text
     * even when the save is rejected.
     */
    private void onSaveClick(View view) {
        String firstText = firstEdit.getText() != null
                ? firstEdit.getText().toString()
                : "";

        String secondText = secondEdit.getText() != null
                ? secondEdit.getText().toString()
                : "";

        char[] invalidChars = TextCleaner.INVALID_CHARS;
        String firstClean = TextCleaner.clean(firstText, invalidChars);
        String secondClean = TextCleaner.clean(secondText, invalidChars);

        firstEdit.setText(firstClean);
        secondEdit.setText(secondClean);

        // Emptiness is checked after cleaning, so a field holding only characters from
        // INVALID_CHARS becomes empty here and blocks the save.
        if (firstClean.isEmpty() || secondClean.isEmpty()) {
            MessageToast.showText(
                    anchorView,
                    ResourceStrings.getString(context, "cannotSaved")
                            + "\n"
                            + ResourceStrings.getString(context, "enterWords")
            );
            return;
        }

        // Same limit as the LengthFilter on both fields; String.format inserts the number into the
        // message, so with 25 the text names 25 as the maximum.
        int maxLen = 25;
        if (firstClean.length() > maxLen || secondClean.length() > maxLen) {
            MessageToast.showWithIconTimed(anchorView,
                    String.format(ResourceStrings.getString(context, "wordsLengthLong"), maxLen),
                    IconSymbol.Exclamation, 2500);
            return;
        }

        saveWordPair(firstClean, secondClean);
    }

    /**
     * Callback from RewardDialog; adds the earned amount to the star count and confirms it with a
     * timed toast.
     */
    private void onRewardEarned(int rewardAmount) {
        StarCounts.addReward(rewardAmount);
        MessageToast.showWithIconTimedType(anchorView, ResourceStrings.getString(context, "congratu")
                + ResourceStrings.getString(context, "rewardedMessa"), IconSymbol.Like, 3500, 1);
    }

    /**
     * The spinner is reloaded only when the dialog closes with chooser false and reports an
     * unlocked state, so newly unlocked lists become selectable.
     */
    private void onUnlockDialogClosed(UnlockDialog dialog,boolean chooser) {
        if (!chooser) {
            if (dialog.isUnlocked())
                listSpinner.load();
        }
    }

    /**
     * Each successful insert or update costs 25 stars; a duplicate pair costs nothing, but the
     * panel still closes at the end.
     */
    private void saveWordPair(String firstWord, String secondWord) {

        // With fewer than 25 stars nothing is saved: the panel closes and a RewardDialog offers
        // stars. For example, with 20 stars, 25 > 20 holds and the method returns early; the user
        // must reopen the panel and save again.
        if (25 > StarCounts.getStarsCount()) {
            dismiss();
            if (anchorView != null) {
                new RewardDialog(activity, 25, rewardAmount -> onRewardEarned(rewardAmount))
                        .show(anchorView);
            }
            return;
        }

        // Dilleri database sıralamasından al: ilk öğe firstLang olmalı
        String[] dbLangs = DictionaryDatabase.getInstance(context).getLanguages();
        // Takes the first entry of the database language array as the language that must occupy
        // the stored first slot; the array is indexed without a length check.
        String dbFirstLang = dbLangs[0];

        DictionaryManager.ListItem item = listSpinner.getSelectedDBListItem();

        // Yeni kelime nesnesini hazırla
        Word newWord = new Word();
        // Keeps the pair in database order. For example, if the database languages start with "en"
        // while the panel shows "de" on top and "en" below, the else branch stores "en" and the
        // bottom word first and "de" and the top word second.
        if (dbFirstLang.equals(this.firstLang)) {
            newWord.setFirstLang(this.firstLang);
            newWord.setSecondLang(this.secondLang);
            newWord.setFirstWord(firstWord);
            newWord.setSecondWord(secondWord);
        } else {
            newWord.setFirstLang(this.secondLang);
            newWord.setSecondLang(this.firstLang);
            newWord.setFirstWord(secondWord);
            newWord.setSecondWord(firstWord);
        }
        // A list id of 0 is stored when the spinner has no selected list item.
        newWord.setListId(item != null ? item.getId() : 0);

        // Mevcut kayıt var mı? Önce seçili öğeyi dene, yoksa veritabanında ara.
        Word existing = null;
        // The word bound through bindSelectedItem is preferred; only without it does the lookup by
        // first language, first word and list id decide between update and insert.
        if (selectedItem != null)
            existing = selectedItem.getWord();
        if (existing == null)
            existing = DictionaryDatabase.getInstance(context).findWord(newWord.getFirstLang(), newWord.getFirstWord(), newWord.getListId());

        // Mevcutsa güncelle, değilse ekle
        if (existing != null) {
            // An unchanged list and unchanged texts count as a duplicate: the toast is shown, no
            // stars are spent and the database is not written.
            if (existing.getListId() == newWord.getListId()
                    && existing.getFirstWord().equals(newWord.getFirstWord())
                    && existing.getSecondWord().equals(newWord.getSecondWord())) {
                MessageToast.showWithIconTimed(anchorView, ResourceStrings.getString(context, "thisWordExists"), IconSymbol.Exclamation, 2500);
            } else {
                // Mevcut kaydı güncelle: yalnızca metinleri ve liste bilgisini değiştir
                existing.setListId(newWord.getListId());
                // The languages and identity of the existing record are left untouched; only its
                // texts and list id follow newWord.
                existing.setFirstWord(newWord.getFirstWord());
                existing.setSecondWord(newWord.getSecondWord());
                DictionaryDatabase.getInstance(context).updateWord(existing);
                // Stars are spent only after the database write, and the popup then shows the new
                // balance.
                StarCounts.spend(25);
                StarRatingView.showStarsPopup(anchorView);
                changed = true;
                Analytics.logEvent(context, "WL_updated");
                MessageToast.showWithIcon(anchorView, ResourceStrings.getString(context, "updated") + " : " + newWord.getFirstWord() + " - " + newWord.getSecondWord(), IconSymbol.Save);
            }
        } else {
            // Yeni kaydı veritabanına ekle ve bildirim göster
            DictionaryDatabase.getInstance(context).insertWord(newWord);
            StarCounts.spend(25);
            StarRatingView.showStarsPopup(anchorView);
            MessageToast.showWithIcon(anchorView, ResourceStrings.getString(context, "saved") + " : " + newWord.getFirstWord() + " - " + newWord.getSecondWord(), IconSymbol.Save);
            Analytics.logEvent(context, "WL_added");
        }

        // Reached on update, on insert and on the duplicate case, so the panel closes in every
        // path past the star check.
        dismiss();
    }

    /**
     * IME_HINT_LOCALES değerini ilk/ikinci dile göre ayarlar.
     * API 24+ sürümlerde ve ayar açıkken etkinleşir.
     */
    private void applyImeHintLocales() {
        // Returns early unless TextSizes.isLegacyLayout() is true and the SDK level is above M;
        // both conditions must hold for the hints to be applied.
        if (!TextSizes.isLegacyLayout() ||
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M)
            return;
        // Maps "no" to "nb" and "tl" to "fil" before building the Locale; other codes pass through
        // unchanged. For example, "tl" yields Locale("fil") and "de" yields Locale("de").
        String hintLang = "no".equals(firstLang) ? "nb" : ("tl".equals(firstLang) ? "fil" : firstLang);
        Locale firstLocale = new Locale(hintLang);

        firstEdit.setImeHintLocales(new LocaleList(firstLocale));
        hintLang = "no".equals(secondLang) ? "nb" : ("tl".equals(secondLang) ? "fil" : secondLang);
        Locale secondLocale = new Locale(hintLang);
        secondEdit.setImeHintLocales(new LocaleList(secondLocale));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // restartInput makes a keyboard already connected to each field pick up the new hint
        // locales without refocusing.
        imm.restartInput(firstEdit);
        imm.restartInput(secondEdit);
    }

    private void showUnlockDialog() {
        UnlockDialog dialog = new UnlockDialog(activity);
        dialog.setOnClosed(chooser -> onUnlockDialogClosed(dialog, chooser));
        showDialog(dialog);
    }

    /**
     * Fills fields, icons and language codes from the WordItem's pair without showing the panel;
     * selectedItem and the spinner selection are left unchanged.
     */
    public void bindWordItem(WordItem item) {
        firstEdit.setText(item.getPair().getFirstWord());
        firstIcon.setImageResource(item.getPair().getFirstLang().getIconRes());
        firstLang = item.getPair().getFirstLang().getCode();
        secondEdit.setText(item.getPair().getSecondWord());
        secondIcon.setImageResource(item.getPair().getSecondLang().getIconRes());
        secondLang = item.getPair().getSecondLang().getCode();
        // Dilleri IME IHL'a uygula
        applyImeHintLocales();
    }

    /**
     * Does nothing, and does not show the panel, when the item has no word. Otherwise it binds the
     * word, selects its list and shows the panel.
     */
    void  bindSelectedItem(View parent,WordListView.SelectedWordItem item) {
        if (item.getWord() != null) {
            selectedItem = item;
            // Moves the spinner to the word's own list, so saving without touching the spinner
            // keeps the list id and avoids an unintended move.
            listSpinner.setItemWithID(item.getWord().getListId());
            firstEdit.setText(item.getWord().getFirstWord());
            firstLang = item.getWord().getFirstLang();
            secondEdit.setText(item.getWord().getSecondWord());
            secondLang = item.getWord().getSecondLang();
            // Icons come from the session languages: if the word's first language is the session
            // source, the source flag goes on top and the target flag below; otherwise the two are
            // swapped.
            if (item.getWord().getFirstLang().equals(SessionManager.getInstance().getSourceLanguage().getCode())) {
                firstIcon.setImageResource(SessionManager.getInstance().getSourceLanguage().getIconRes());
                secondIcon.setImageResource(SessionManager.getInstance().getTargetLanguage().getIconRes());
            } else {
                firstIcon.setImageResource(SessionManager.getInstance().getTargetLanguage().getIconRes());
                secondIcon.setImageResource(SessionManager.getInstance().getSourceLanguage().getIconRes());
            }
            show(parent);
            // Hint locales are applied after show, once the fields are displayed.
            applyImeHintLocales();
        }
    }

    public void bindItemAndShow(View parent,WordItem item) {
        bindWordItem(item);
        show(parent);
    }

    /**
     * The keyboard is hidden through the window token of whatever view currently has focus in the
     * activity before the panel closes.
     */
    @Override
    public void dismiss() {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Refreshes the selected item only when an update happened during this binding.
        if (selectedItem != null && changed) {
            selectedItem.refresh();
        }
        super.dismiss();
    }

    public WordEditView(Activity activity) {
        super(activity.getApplicationContext());

        this.activity = activity;

        /* ===============================
         * BTM (ROOT FRAME)
         * =============================== */
        final int DP5 = DimenUtil.dpToPx(context, 5);
        // All spacing derives from a single 5dp value; for example, if dpToPx(5) returns 10
        // pixels, DP10 is 20, DP15 is 30 and DP20 is 40.
        final int DP10 = DP5 * 2;
        final int DP15 = DP5 * 3;
        final int DP20 = DP5 * 4;

        android.graphics.drawable.GradientDrawable rootBg =
                new android.graphics.drawable.GradientDrawable();
        rootBg.setColor(ThemeColors.surface());
        rootBg.setCornerRadius(DP5);

        RelativeLayout.LayoutParams rootFrameParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        // Pins the rounded card to the bottom of the content area, with a larger bottom margin
        // (DP20) than on the other sides.
        rootFrameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootFrameParams.setMargins(DP10, DP10, DP10, DP20);

        LinearLayout rootFrame = new LinearLayout(context);
        rootFrame.setOrientation(LinearLayout.VERTICAL);
        rootFrame.setLayoutParams(rootFrameParams);
        rootFrame.setBackground(rootBg);

        getContent().addView(rootFrame);

        /* ===============================
         * BTM - TITLE (Select list)
         * =============================== */
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        titleParams.setMargins(DP20, DP20, 0, 0);

        TextView listTitle = new TextView(context);
        listTitle.setTextColor(ThemeColors.text);
        listTitle.setTextSize(18);
        listTitle.setText(ResourceStrings.getString(context, "selectList"));
        listTitle.setLayoutParams(titleParams);

        rootFrame.addView(listTitle);

        /* ===============================
         * BTM - LIST SELECTOR (spinner + button)
         * =============================== */
        LinearLayout.LayoutParams listRowParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        listRowParams.setMargins(DP20, DP5, DP20, DP10);

        RelativeLayout listSelectorRoot = new RelativeLayout(context);
        listSelectorRoot.setLayoutParams(listRowParams);
        rootFrame.addView(listSelectorRoot);

        RelativeLayout.LayoutParams listSpinnerParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        // The 55dp right margin keeps the spinner clear of the 45dp list button that is aligned to
        // the parent's right edge.
        listSpinnerParams.setMargins(0, 0, DimenUtil.dpToPx(context, 55), 0);

        listSpinner = new WordListSpinner(context);
        listSpinner.setLayoutParams(listSpinnerParams);
        // load runs before setSelectedIndex(1) so that the entries exist when index 1 is chosen.
        listSpinner.load();
        listSpinner.setSelectedIndex(1);
        listSpinner.setOnSpinnerClickListener(v -> onListSpinnerClick(v));

        listSelectorRoot.addView(listSpinner);

        RelativeLayout.LayoutParams listButtonParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        listButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        IconFonts listButton = new IconFonts(context);
        listButton.setLayoutParams(listButtonParams);
        listButton.setSymbol(IconSymbol.ListBullet);
        listButton.setSize(DimenUtil.dpToPx(context, 45));
        listButton.setForeground(ThemeColors.accent);
        listButton.setPressedForeground(ThemeColors.accent);
        listButton.setPressedBackground(ThemeColors.pressedBackground);
        // This button opens the unlock dialog directly, without the yes/no prompt the spinner
        // click shows.
        listButton.setOnClickListener(v -> onUnlockClick(v));

        listSelectorRoot.addView(listButton);

        /* ===============================
         * FIRST WORD ROW (frame + icon + edit)
         * =============================== */
        android.graphics.drawable.GradientDrawable rowBg =
                new android.graphics.drawable.GradientDrawable();
        // A single drawable and a single params object serve both word rows, so changing either
        // one changes both rows.
        rowBg.setColor(ThemeColors.accent);

        rowBg.setCornerRadius(DP5);

        LinearLayout.LayoutParams firstRowParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        firstRowParams.setMargins(DP20, DP10, DP20, DP10);

        LinearLayout firstRow = new LinearLayout(context);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        firstRow.setLayoutParams(firstRowParams);
        firstRow.setBackground(rowBg);

        rootFrame.addView(firstRow);


        // The icon edge grows with the font size: for example, a font size of 18 gives a 28dp
        // square icon.
        final int ICON_SIZE = DimenUtil.dpToPx(context, TextSizes.getFontSize() + 10);

        LinearLayout.LayoutParams firstIconParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        firstIconParams.width = ICON_SIZE;
        firstIconParams.height = ICON_SIZE;
        firstIconParams.gravity = Gravity.CENTER_VERTICAL;
        firstIconParams.setMargins(DP10, DP10, DP10, DP10);

        firstIcon = new ImageView(context);
        firstIcon.setLayoutParams(firstIconParams);
        firstRow.addView(firstIcon);

        LinearLayout.LayoutParams firstEditParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        firstEditParams.gravity = Gravity.CENTER_VERTICAL;
        firstEditParams.setMargins(0, 0, DP5, 0);

        firstEdit = new EditText(context);
        firstEdit.setTextSize(TextSizes.getFontSize());
        firstEdit.setTextColor(ThemeColors.inputText);
        firstEdit.setBackgroundColor(ThemeColors.inputBackground);
        firstEdit.setLayoutParams(firstEditParams);
        firstEdit.setSingleLine(true);
        // IME_ACTION_NEXT on the top field and IME_ACTION_DONE on the bottom one make Enter move
        // through both fields before the keyboard closes.
        firstEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT); // Enter'da sonraki alana geç
        // The 25-character filter matches maxLen in onSaveClick and the star cost in saveWordPair;
        // these are separate literals, so changing one does not change the others.
        firstEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(25)
        });

        firstRow.addView(firstEdit);


        LinearLayout secondRow = new LinearLayout(context);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        // Reuses the params and background of the first row, so both rows always share the same
        // margins and look.
        secondRow.setLayoutParams(firstRowParams);
        secondRow.setBackground(rowBg);
        rootFrame.addView(secondRow);

        secondIcon = new ImageView(context);
        // The icon and edit params objects are shared with the first row, so any size change
        // applies to both rows.
        secondIcon.setLayoutParams(firstIconParams);
        secondRow.addView(secondIcon);

        secondEdit = new EditText(context);
        secondEdit.setTextSize(TextSizes.getFontSize());
        secondEdit.setTextColor(ThemeColors.inputText);
        secondEdit.setBackgroundColor(ThemeColors.inputBackground);
        secondEdit.setLayoutParams(firstEditParams);
        secondEdit.setSingleLine(true);
        secondEdit.setImeOptions(EditorInfo.IME_ACTION_DONE); // Enter'da klavyeyi kapat
        secondEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(25)
        });
        secondRow.addView(secondEdit);

        /* ===============================
         * BOTTOM BUTTONS (Cancel + Save)
         * =============================== */

        LinearLayout.LayoutParams buttonsRowParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        buttonsRowParams.setMargins(DP10, DP15, DP10, DP15);
        buttonsRowParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout buttonsRow = new LinearLayout(context);
        buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonsRow.setLayoutParams(buttonsRowParams);
        // With a weight sum of 2 and a weight of 1 on each button, Cancel and Save split the row
        // into equal halves.
        buttonsRow.setWeightSum(2);

        rootFrame.addView(buttonsRow);

        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        buttonParams.setMargins(DP10, 0, DP10, 0);
        buttonParams.weight = 1;

        SymbolButton cancelButton = new SymbolButton(context);
        cancelButton.setSymbol(IconSymbol.Cancel);
        cancelButton.setText(ResourceStrings.getString(context, "cancel"));
        cancelButton.setLayoutParams(buttonParams);
        cancelButton.setFontColor(ThemeColors.surface());
        cancelButton.setBackColor(ThemeColors.accent);
        // Cancel goes through the overridden dismiss, which hides the keyboard and refreshes the
        // selected item if it was updated.
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        buttonsRow.addView(cancelButton);

        SymbolButton saveButton = new SymbolButton(context);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setText(ResourceStrings.getString(context, "save"));
        saveButton.setLayoutParams(buttonParams);
        saveButton.setFontColor(ThemeColors.surface());
        saveButton.setBackColor(ThemeColors.accent);
        // Save runs validation first; only valid input reaches saveWordPair and its star check.
        saveButton.setOnClickListener(v -> onSaveClick(v));
        buttonsRow.addView(saveButton);
    }
}
