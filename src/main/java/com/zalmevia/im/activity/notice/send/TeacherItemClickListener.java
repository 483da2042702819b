/*
 * Used as the item listener of the all-teachers selector. It selects the tapped contact in
 * ClsUsrSelectActivity with the TEACHER role, reaching the activity through the
 * ReceiverTabListener that created it.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;

final class TeacherItemClickListener implements ContactSelectFragment.OnItemSelectListener {

    final ReceiverTabListener host;

    TeacherItemClickListener(ReceiverTabListener host){
        this.host = host;
    }

    @Override
    public final void onItemSelect(AdapterView<?> parent, View view, int position) {
		// Assumes every item of the selector's adapter is a ContactItem.
		ContactItem contact = (ContactItem) parent.getAdapter().getItem(
				position);
		host.host.itemSelect(contact, ClsUsrSelectActivity.Role.TEACHER, view);
    }

}
