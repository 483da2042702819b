/*
 * Opens the delete menu for a long-pressed row and passes pos - 1, which MenuItemListener adds
 * back when reading the list view. Returning true marks the press as handled, so no item click
 * follows.
 */
package com.zalmevia.im.activity.cm.msg;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CmMessageActivity activity;

    public ItemLongClickListener(CmMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int pos, long id) {
        activity.showDeleteMenu(pos - 1);
        return true;
    }
}
