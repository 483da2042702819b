/*
 * Feeds a list view with class members, one row each showing the name, the label and an edit icon.
 * Rows are inflated once and reused through a view holder stored in the row's tag. Tapping a row
 * opens ClsMemEditActivity with that member. The edit icon goes through ClsMemEditClickListener
 * instead, which also sends the member's index and waits for a result. That listener reads context
 * and items directly.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.model.ClassMember;

import java.util.ArrayList;
import java.util.List;

public final class ClsMemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Must be an Activity when the edit icon is used, because ClsMemEditClickListener casts it to
	 * start an activity for a result.
	 */
	Context context;
	List<ClassMember> items;

    public ClsMemAdapter(Context context) {
        this.items = new ArrayList<ClassMember>();
        this.context = context;
    }

    /**
     * Null or empty input leaves the adapter with its current list emptied. Otherwise the adapter
     * adopts the caller's list itself, so later changes to that list show up here. No redraw is
     * requested here.
     */
    public void updateItems(List<ClassMember> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a row slot rather than a particular
        // member across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassMember clsUsr = items.get(position);
        ClsMemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cls_member, null);
            holder = new ClsMemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.id_tv_cls_memname);
            holder.roleView = (TextView) convertView.findViewById(R.id.id_tv_cls_memrole);
            holder.editView = (ImageView) convertView.findViewById(R.id.id_im_cls_edit);
            convertView.setTag(holder);
        } else {
            holder = (ClsMemViewHolder) convertView.getTag();
        }
        holder.nameView.setText(clsUsr.getName());
        holder.roleView.setText(clsUsr.getLabel());
        // A new listener is set on every bind, because a reused row would otherwise still open the
        // member it showed before.
        holder.editView.setOnClickListener(new ClsMemEditClickListener(this, clsUsr));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(context, ClsMemEditActivity.class);
        ClassMember clsUsr = (ClassMember) getItem(position);
        intent.putExtra("clsUsr", clsUsr);
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static final class ClsMemViewHolder {
        TextView nameView;
        TextView roleView;
        ImageView editView;
    }
}
