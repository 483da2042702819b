package com.zalmevia.im.activity.rc.recv.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.util.ChatTimeFormat;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

/**
 * One row per report in owner.receives, position for position.
 */
final class ReceiveListAdapter extends BaseAdapter {
    final RcReceiveListActivity owner;

    ReceiveListAdapter(RcReceiveListActivity rcreceivelistactivity) {
        owner = rcreceivelistactivity;
    }

    public final int getCount() {
        return owner.receives.size();
    }

    public final Object getItem(int i) {
        return owner.receives.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        RcMessage rcmessage = (RcMessage) owner.receives.get(i);
        if (view == null)
            view = LayoutInflater.from(owner.context).inflate(R.layout.item_rc_receive_list, null);
        LinearLayout linearlayout = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_rc_item);
        // UNREAD rows get the highlighted background. SHORT_READ and DETAIL_READ share the normal
        // one.
        if (rcmessage.state == RcMessage.ReadState.UNREAD)
            linearlayout.setBackgroundResource(R.drawable.notice_not_read_selecter);
        else
            linearlayout.setBackgroundResource(R.drawable.notice_list_item_selecter);
        TextView textview = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_title);
        textview.setText(rcmessage.title);
        TextView textview1 = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_read);
        // 8 is GONE and 0 is VISIBLE. tv_rc_read shows for every state except DETAIL_READ.
        if (rcmessage.state == RcMessage.ReadState.DETAIL_READ)
            textview1.setVisibility(View.GONE);
        else
            textview1.setVisibility(View.VISIBLE);
        TextView textview2 = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_create_time);
        textview2.setText(ChatTimeFormat.formatTimestampCopy(owner.context, rcmessage.createTime));
        TextView textview3 = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_sender);
        textview3.setText(ContactsRepository.getInstance(owner.context).getDisplayName(rcmessage.clsId, rcmessage.usrId));
        TextView textview4 = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_desc_1);
        TextView textview5 = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_desc_2);
        // show at most the first two description lines
        List<String> list = rcmessage.descList;
        // Every case sets both views, because a recycled row may carry visibility left over from
        // another report.
        switch (list.size()) {
        case 0:
            textview4.setVisibility(View.GONE);
            textview5.setVisibility(View.GONE);
            break;

        case 1:
            textview4.setVisibility(View.VISIBLE);
            textview4.setText((CharSequence) list.get(0));
            textview5.setVisibility(View.GONE);
            break;

        default:
            textview4.setVisibility(View.VISIBLE);
            textview4.setText((CharSequence) list.get(0));
            textview5.setVisibility(View.VISIBLE);
            textview5.setText((CharSequence) list.get(1));
            break;
        }
        return view;
    }
}
