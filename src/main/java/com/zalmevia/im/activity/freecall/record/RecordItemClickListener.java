/*
 * Handles a row tap in the call history by starting CallAudioConverseActivity with the tapped
 * group's phone number and name as extras.
 */
package com.zalmevia.im.activity.freecall.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.freecall.CallAudioConverseActivity;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final FreeCallRecordActivity activity;

    RecordItemClickListener(FreeCallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.records directly. This matches the adapter's rows because
        // both hold the same list object, including after refresh.
        FreeCallRecordActivity.CallRecordItem record = activity.records.get(position);
        Intent intent1 = new Intent(this.activity.context, CallAudioConverseActivity.class);
        intent1.setFlags(131072);
        intent1.putExtra("call_phone", record.phone);
        intent1.putExtra("call_client", record.name);
        intent1.putExtra("call_type", 0);
        this.activity.context.startActivity(intent1);
    }
}
