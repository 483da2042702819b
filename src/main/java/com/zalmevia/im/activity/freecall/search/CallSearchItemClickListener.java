/*
 * Starts an audio call to the tapped search result and closes the search screen. Positions map
 * straight onto adapter items because the list has no header view. The contact id is passed as the
 * call target and the contact name for display.
 */
package com.zalmevia.im.activity.freecall.search;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.util.IntentHelper;

final class CallSearchItemClickListener implements AdapterView.OnItemClickListener {

    private final CallClsUsrSearchActivity activity;

    CallSearchItemClickListener(CallClsUsrSearchActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserEntry user = (UserEntry) activity.adapter.getItem(position);
        String defaultName = user.contact.getId();
        IntentHelper.startAudioCall(activity, defaultName, user.contact.getName());
        activity.finish();
    }
}
