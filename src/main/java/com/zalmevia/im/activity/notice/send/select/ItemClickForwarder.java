/*
 * Passes list item clicks on to the fragment's OnUserClickListener and drops the row id. The
 * listener is read at click time, so it must be set before the first click.
 */
package com.zalmevia.im.activity.notice.send.select;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final UserSelectFragment fragment;

    ItemClickForwarder(UserSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.fragment.listener.onItemClick(parent, v, position);
    }
}
