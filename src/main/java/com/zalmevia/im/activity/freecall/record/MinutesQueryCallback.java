/*
 * Receives the result of the free-time query. A failure shows the network tip, while a success
 * casts the result to Integer and shows it in a RemainTimeDialog.
 */
package com.zalmevia.im.activity.freecall.record;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.callback.Callback;

final class MinutesQueryCallback implements Callback {
    final FreeCallRecordTopbarListener owner;

    MinutesQueryCallback(FreeCallRecordTopbarListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Object failMsg) {
        this.owner.activity.showToast(R.string.network_tips);
    }

    @Override
    public final void onSuccess(Object result) {
        Integer minutes = (Integer) result;

        Dialogs.RemainTimeDialog dialog = new Dialogs.RemainTimeDialog(this.owner.activity.context);
        // Integer division by 60 drops the remainder, so 150 shows as 2 and 59 shows as 0.
        dialog.setTimeLeft(Integer.valueOf(minutes) / 60 + "");
        dialog.show();
    }
}
