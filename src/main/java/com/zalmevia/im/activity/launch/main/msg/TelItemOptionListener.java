/*
 * Handles the single option of the call-record dialog. Index 0 clears the call records through
 * CallManager. Any choice then closes the dialog and posts the BooleanPair that reloads the list.
 */
package com.zalmevia.im.activity.launch.main.msg;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.telephony.CallManager;

import de.greenrobot.event.EventBus;

final class TelItemOptionListener implements Dialogs.OperatorDialog.OperatorListener {
	final RecentMsgFragment fragment;
	final Dialogs.OperatorDialog dialog;

	TelItemOptionListener(RecentMsgFragment fragment, Dialogs.OperatorDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int res) {
		switch (res) {
			case 0:
				CallManager.getInstance(fragment.getActivity());
				// clearRecords takes no id, so it is not tied to the pressed row. The instance
				// returned just before it is not used.
				CallManager.clearRecords();
				break;
		}
		dialog.dismiss();
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
