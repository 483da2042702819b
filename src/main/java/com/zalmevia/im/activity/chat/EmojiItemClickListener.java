/*
 * Applies picks from the emoji grid to the chat input box. The grid's last cell acts as delete and
 * sends a key event to the input. Any other cell inserts that emoji's text at the cursor and moves
 * the cursor past it.
 */
package com.zalmevia.im.activity.chat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    final EmojiAdapter adapter;

    EmojiItemClickListener(ChatActivity activity, final EmojiAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int position, long index) {
        // The last cell is the delete key
        if (position == this.adapter.getCount() - 1) {
            // Builds a key event with action 0 and code 67 and passes it straight to onKeyDown, so
            // the EditText applies its own handling for that key at the current cursor.
            KeyEvent event = new KeyEvent(0, 67);
            this.activity.inputEdit.onKeyDown(67, event);
        } else {
            String emoji = this.adapter.getEmoji(position).getText();
            try {
                if ((this.activity.inputEdit != null) && (!TextUtils.isEmpty(emoji))) {
                    // The selection start is saved before setText replaces the text, so the cursor
                    // can then be placed right after the inserted emoji.
                    int selectionStart = this.activity.inputEdit.getSelectionStart();
                    Editable text = this.activity.inputEdit.getText();
                    Editable newText = text.insert(selectionStart, emoji);
                    this.activity.inputEdit.setText(newText);
                    Editable currentText = this.activity.inputEdit.getText();
                    if ((currentText instanceof Spannable)) {
                        int length = emoji.length();
                        Spannable spannable = (Spannable) currentText;
                        // For example, with the cursor at 3 and a 2-character emoji, the cursor
                        // ends at 5.
                        Selection.setSelection(spannable, selectionStart + length);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
