/*
 * Shows one row per grouped call record: the name, with a (count) suffix when several calls were
 * merged, the phone number and the time label. Each row's detail icon gets a new
 * CallDetailClickListener bound to that row's record, so tapping it opens the detail screen for
 * that group.
 */
package com.zalmevia.im.activity.freecall.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

public final class CallRecordAdapter extends BaseAdapter {
    /**
     * Package-visible so that CallDetailClickListener can start activities with it.
     */
    Context context;
    private List<FreeCallRecordActivity.CallRecordItem> records;
    private LayoutInflater inflater;

    public CallRecordAdapter(Context context, List<FreeCallRecordActivity.CallRecordItem> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list, then calls notifyDataSetInvalidated to tell the ListView that the old
     * data no longer holds.
     */
    public final void updateRecords(List<FreeCallRecordActivity.CallRecordItem> records) {
        this.records = records;
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return this.records.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_free_call_record, null);
        }
        TextView nameTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_call_name);
        TextView numTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_call_num);
        TextView timeTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_call_time);
        View detailImgV = ViewCache.findViewCached(convertView, R.id.id_call_detail_img);

        FreeCallRecordActivity.CallRecordItem record = this.records.get(position);
        // A count of 3 shows as name(3), while a single call shows only the name.
        if (record.count > 1) {
            nameTv.setText(record.name + "(" + record.count + ")");
        } else {
            nameTv.setText(record.name);
        }
        numTv.setText(record.phone);
        timeTv.setText(record.timeText);
        // A new listener is set on every bind, so a reused row never opens the record it showed
        // before.
        detailImgV.setOnClickListener(new CallDetailClickListener(this, record));

        return convertView;
    }
}
