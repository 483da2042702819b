/*
 * Backs the call-detail list: each CallDetailItem built by FreeCallDetailActivity becomes one row.
 * The row shows the clock time and a type label, and it shows the formatted duration only for
 * outgoing calls. ListView reuses rows through convertView, so getView has to set every field on
 * each call.
 */
package com.zalmevia.im.activity.freecall.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

public final class CallDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the activity's list by reference, and positions index it directly.
     */
    private List<FreeCallDetailActivity.CallDetailItem> items;

    public CallDetailAdapter(Context mContext, List<FreeCallDetailActivity.CallDetailItem> viewItems) {
        this.context = mContext;
        this.items = viewItems;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_free_call_detail, null);
        }
        TextView timeTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_item_call_time);
        TextView typeTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_item_call_type);
        TextView coastTv = (TextView) ViewCache.findViewCached(convertView, R.id.id_item_call_coast);

        FreeCallDetailActivity.CallDetailItem item = this.items.get(position);

        timeTv.setText(item.time);
        // Other call types hide the duration view. Because rows are reused, the outgoing branch
        // must set the view back to VISIBLE, or a recycled row that was hidden would stay hidden.
        if (item.type.equals(CallRecord.CallType2.CALL_OUT)) {
            typeTv.setText("呼出");
            coastTv.setVisibility(View.VISIBLE);
            coastTv.setText(item.duration);
        } else {
            typeTv.setText("已取消");
            coastTv.setVisibility(View.GONE);
        }

        return convertView;
    }
}
