/*
 * Passes taps on the receiver list to ClsUsrSelectActivity.onReceiverItemClick, together with the
 * list's adapter and the tapped position.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;

final class ClsUsrItemClickListener implements AdapterView.OnItemClickListener {

    final ClsUsrSelectActivity host;


    ClsUsrItemClickListener(ClsUsrSelectActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the list's adapter to be a NoticeReceiverAdapter; any other adapter
		// throws ClassCastException here.
		NoticeReceiverAdapter adapter = (NoticeReceiverAdapter) parent.getAdapter();
		host.onReceiverItemClick(adapter, position);
    }

}
