/*
 * Renders one row per entry of the activity's receives list, inflating item_rc_receive_list only
 * when no recycled view is offered. Each call sets the background, the read-marker visibility, the
 * title, time and sender, and the visibility of both description labels. A recycled view therefore
 * shows none of a previous report's state. The sender's display name comes from
 * ContactsRepository.
 */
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

final class ReceiveListAdapter extends BaseAdapter {
    final RcReceiveListActivity owner;

    ReceiveListAdapter(RcReceiveListActivity rcreceivelistactivity) {
        owner = rcreceivelistactivity;
    }

    /**
     * The count is read from owner.receives on each call, so replacing that list and calling
     * notifyDataSetChanged is all a refresh needs.
     */
    public final int getCount() {
        return owner.receives.size();
    }

    public final Object getItem(int i) {
        return owner.receives.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        RcMessage rcmessage = owner.receives.get(i);
        if (view == null)
            view = LayoutInflater.from(owner.context).inflate(R.layout.item_rc_receive_list, null);
        LinearLayout itemLayout = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_rc_item);
        // Only UNREAD rows get the highlighted background; every other state shares the normal
        // one.
        if (rcmessage.state == RcMessage.ReadState.UNREAD)
            itemLayout.setBackgroundResource(R.drawable.notice_not_read_selecter);
        else
            itemLayout.setBackgroundResource(R.drawable.notice_list_item_selecter);
        TextView titleText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_title);
        titleText.setText(rcmessage.title);
        TextView readText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_read);
        // tv_rc_read shows for every state except DETAIL_READ.
        if (rcmessage.state == RcMessage.ReadState.DETAIL_READ)
            readText.setVisibility(View.GONE);
        else
            readText.setVisibility(View.VISIBLE);
        TextView timeText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_create_time);
        // The time is formatted and the sender name looked up on every bind; nothing is cached per
        // row.
        timeText.setText(ChatTimeFormat.formatTimestampCopy(owner.context, rcmessage.createTime));
        TextView senderText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_sender);
        senderText.setText(ContactsRepository.getInstance(owner.context).getDisplayName(rcmessage.clsId, rcmessage.usrId));
        TextView firstDescText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_desc_1);
        TextView secondDescText = (TextView) ViewCache.findViewCached(view, R.id.tv_rc_desc_2);
        // show at most the first two description lines
        List<String> list = rcmessage.descList;
        switch (list.size()) {
        case 0:
            firstDescText.setVisibility(View.GONE);
            secondDescText.setVisibility(View.GONE);
            break;

        case 1:
            firstDescText.setVisibility(View.VISIBLE);
            firstDescText.setText(list.get(0));
            secondDescText.setVisibility(View.GONE);
            break;

        default:
            firstDescText.setVisibility(View.VISIBLE);
            firstDescText.setText(list.get(0));
            secondDescText.setVisibility(View.VISIBLE);
            secondDescText.setText(list.get(1));
            break;
        }
        return view;
    }
}
