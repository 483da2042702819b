/*
 * Click handler for the detail icon in a call-history row. It opens the detail screen for the
 * record group it was built with and uses the adapter's context to start that screen.
 */
package com.zalmevia.im.activity.freecall.record;

import android.view.View;

final class CallDetailClickListener implements View.OnClickListener {
    final CallRecordAdapter adapter;
    final FreeCallRecordActivity.CallRecordItem record;

    CallDetailClickListener(CallRecordAdapter adapter, FreeCallRecordActivity.CallRecordItem record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        FreeCallDetailActivity.start(this.adapter.context, this.record);
    }
}
