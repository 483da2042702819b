/*
 * Handles taps in one emoji grid page by editing the EditText held by the pager's InputPanel. It
 * relies on the adapter putting the delete cell last and every other item being an Emoji.
 */
package com.zalmevia.im.view;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalmevia.im.view.emoji.model.Emoji;

/**
 * Inserts the tapped emoji at the cursor of the panel's field; the last cell deletes like the
 * keyboard's backspace.
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiPagerAdapter pager;

    EmojiItemClickListener(EmojiPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText edit = pager.panel.inputEditText;
        if (position == parent.getAdapter().getCount() - 1) {
            // Sending both down and up lets the field handle a real backspace.
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else {
            String text = ((Emoji) parent.getAdapter().getItem(position)).getText();
            Editable editable = edit.getText();
            // A position of -1 means no cursor and is clamped to 0. min and max order a backward
            // selection, so a selection is replaced and a bare caret inserts.
            int start = Math.max(edit.getSelectionStart(), 0);
            int end = Math.max(edit.getSelectionEnd(), 0);
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }
    }
}
