/*
 * Lists phone contacts ordered by InitialComparator, grouped under letter headers, and hands the
 * tapped contact back to the calling screen. setContacts sorts the list and adopts it, and getView
 * and onItemClick then index that list by position. A tap puts the contact's number and name into
 * the result with RESULT_OK and finishes the hosting activity, so the context must be an Activity.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.ContactSearchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClsPhoneContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private List<ContactSearchItem> contacts;

    public ClsPhoneContactAdapter(Context context) {
        this.contacts = new ArrayList<ContactSearchItem>();
        this.context = context;
    }

    /**
     * Sorts the caller's list in place and keeps it, so the caller sees the new order too. It does
     * not notify the list view; callers such as ClsPhoneSearchWatcher do that.
     */
    public void setContacts(List<ContactSearchItem> contacts) {
        Collections.sort(contacts, new InitialComparator(this));
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactSearchItem item = contacts.get(position);
        PhoneContactViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact, null);
            holder = new PhoneContactViewHolder();
            holder.alphaView = (TextView) convertView.findViewById(R.id.id_tv_phonecontact_alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_tv_phone_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.id_tv_phone_numner);
            convertView.setTag(holder);
        } else {
            holder = (PhoneContactViewHolder) convertView.getTag();
        }

        String name = item.getName();
        // note carries the phone number that the row shows and that a tap returns.
        String phoneNum = item.note;
        holder.nameView.setText(name);
        holder.numberView.setText(phoneNum);

        // Show the letter header only where the initial differs from the previous row
        boolean diffInitial = position <= 0
                || contacts.get(position - 1).pinyin.pinyin.charAt(0) != contacts.get(position).pinyin.pinyin.charAt(0);
        // Both branches set the container's visibility because rows are recycled. Each pinyin
        // must be non-empty.
        if (diffInitial) {
            // Example: pinyin values li, liu and wang in that order show a header "l" on row 0 and
            // "w" on row 2, while row 1 hides its container.
            convertView.findViewById(R.id.alpha_container).setVisibility(View.VISIBLE);
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(item.pinyin.pinyin.substring(0, 1));
        } else {
            convertView.findViewById(R.id.alpha_container).setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The result carries the number under phoneNum and the name under name. setResult must run
        // before finish for the calling activity to receive it.
        Intent data = new Intent();
        String phoneNum = ((ContactSearchItem) this.getItem(position)).note;
        String name = ((ContactSearchItem) this.getItem(position)).getName();
        data.putExtra("phoneNum", phoneNum);
        data.putExtra("name", name);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity) context).finish();
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static final class PhoneContactViewHolder {
        TextView alphaView;
        TextView nameView;
        TextView numberView;
    }
}
