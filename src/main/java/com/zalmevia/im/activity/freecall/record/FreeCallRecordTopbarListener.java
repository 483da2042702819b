/*
 * Topbar handler for the call-history screen, where the left button finishes the activity. The
 * right button asks CallManager for the remaining free time when the network is connected, and
 * MinutesQueryCallback shows the result. Without a connection it shows the network tip instead.
 */
package com.zalmevia.im.activity.freecall.record;

import com.zalmevia.im.R;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.view.Topbar;

final class FreeCallRecordTopbarListener implements Topbar.OnTopbarClickListener {
    final FreeCallRecordActivity activity;

    FreeCallRecordTopbarListener(FreeCallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
        if (NetworkUtils.isConnected(this.activity.context)) {
            CallManager.getInstance(this.activity.context).getFreeTime(new com.zalmevia.im.activity.freecall.record.MinutesQueryCallback(this));
        } else {
            this.activity.showToast(R.string.network_tips);
        }
    }
}
