/*
 * Filters the phone contact picker as the user types. It restores the full list when the box is
 * emptied and passes any other key to the activity's search.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsPhoneSearchWatcher implements TextWatcher {

	final ClsPhoneActvity activity;
	
	ClsPhoneSearchWatcher(ClsPhoneActvity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String key = s.toString();
		// An empty key restores searchItems, which setContacts sorts in place. Other keys go to
		// search.
		if (key.isEmpty()) {
			activity.adapter.setContacts(activity.searchItems);
			// setContacts only swaps and sorts the data, so the list view has to be told to redraw
			// here.
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.search(key);
		}
	}

}
