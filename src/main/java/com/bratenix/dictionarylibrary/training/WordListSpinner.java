/*
 * A drop-down of DictionaryManager's word lists, each labelled by the localized "wordListName"
 * format with the list's id plus one. load() rebuilds the adapter and restores the old position. A
 * list can be selected by position or by id, and getSelectedDBListItem() maps the position back to
 * a ListItem. A tap first reaches the click listener, and the drop-down opens only when there are
 * two or more lists.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceStrings;
import app.util.ThemeColors;

/** Chooses one of the dictionary's word lists. A tap is reported first; the choice opens only when there is one. */
class WordListSpinner extends Spinner {
    /**
     * Runs parallel to the adapter's names: position i shows lists.get(i), which
     * getSelectedDBListItem and setItemWithID rely on.
     */
    private List<DictionaryManager.ListItem> lists = new ArrayList<>();
    private View.OnClickListener onSpinnerClick;

    WordListSpinner(Context context) {
        super(context, MODE_DROPDOWN);
    }

    /** Reads the lists again, keeping the selected position. */
    void load() {
        // The position is read before the new adapter replaces the old one. If the lists have
        // shrunk, the bound check in setSelectedIndex skips a position that no longer exists.
        int selected = getSelectedItemPosition();
        lists = DictionaryManager.getInstance().getLists();
        List<String> names = new ArrayList<>();
        for (DictionaryManager.ListItem item : lists)
            names.add(String.format(ResourceStrings.getString(getContext(), "wordListName"), item.getId() + 1));
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // This colors only the closed spinner's view; the drop-down rows keep the layout's
                // own colors.
                view.setTextColor(ThemeColors.text);
                return view;
            }
        });
        setSelectedIndex(selected);
    }

    void setSelectedIndex(int index) {
        if (index >= 0 && index < lists.size())
            setSelection(index);
    }

    void setItemWithID(int id) {
        // There is no break, so with repeated ids the last match wins. An unknown id leaves the
        // selection unchanged.
        for (int i = 0; i < lists.size(); i++)
            if (lists.get(i).getId() == id)
                setSelection(i);
    }

    DictionaryManager.ListItem getSelectedDBListItem() {
        int i = getSelectedItemPosition();
        return i >= 0 && i < lists.size() ? lists.get(i) : null;
    }

    void setOnSpinnerClickListener(View.OnClickListener listener) {
        onSpinnerClick = listener;
    }

    @Override
    public boolean performClick() {
        if (onSpinnerClick != null)
            onSpinnerClick.onClick(this);
        // With a single list, the tap is still reported, but the drop-down stays closed and false
        // is returned.
        return lists.size() > 1 && super.performClick();
    }
}
