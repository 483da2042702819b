/*
 * Passes a list item click on to the owning ContactSelectFragment's listener, dropping the row id.
 */
package com.zalmevia.im.activity.discussion.select;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {

    final ContactSelectFragment owner;


    ItemClickForwarder(ContactSelectFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The owner's listener is read at click time, so a listener set after creation still gets
        // taps.
        owner.listener.onItemSelect(parent, view, position);
    }
}
