/*
 * Backs a list of classes: each row shows the class avatar, rounded and cached in memory, and the
 * class name. Divider views depend on position: the inner divider is hidden only on the first row,
 * and the last line is shown only on the last row. The adapter also serves as the list's
 * item-click listener and opens the member list of the tapped class, passing its id as "clsId".
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class ClsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Starts empty; setClasses replaces it.
     */
    private List<ClassInfo> classes;
    DisplayImageOptions imageOptions;

    public ClsListAdapter(Context context) {
        this.classes = new ArrayList<>();
        // The options are built once and shared by every row.
        DisplayImageOptions build = new DisplayImageOptions.Builder(context).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
        this.imageOptions = build;
        this.context = context;
    }

    /**
     * Clears the held list in place, then adopts the caller's list object itself only when it is
     * non-empty. Null or empty input leaves an empty list; for example, setClasses(null) after a
     * three-class list gives getCount 0. The adapter is not notified here, so callers must refresh
     * it.
     */
    public final void setClasses(List<ClassInfo> cls) {
        this.classes.clear();
        if (cls != null && cls.size() > 0) {
            this.classes = cls;
        }
    }

    @Override
    public final int getCount() {
        return this.classes.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.classes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are positions, so an id changes whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassInfo cls = this.classes.get(position);
        if (convertView == null) {
            // Inflated without a parent; a supplied convertView is reused as is.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_cls, null);
        }
        View innerDivider = ViewCache.findViewCached(convertView, R.id.inner_divider);
        View lastLine = ViewCache.findViewCached(convertView, R.id.last_line);
        ImageView avatarView = (ImageView) ViewCache.findViewCached(convertView, R.id.img_avatar);
        TextView nameView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_name);
        if (position != 0) {
            innerDivider.setVisibility(View.VISIBLE);
        } else {
            innerDivider.setVisibility(View.GONE);
        }
        // In a one-class list, position 0 is both first and last: the inner divider is hidden and
        // the last line is shown.
        if (position == this.classes.size() - 1) {
            lastLine.setVisibility(View.VISIBLE);
        } else {
            lastLine.setVisibility(View.GONE);
        }
        // Empty image urls skip loading and show the default icon.
        if (!TextUtils.isEmpty(cls.getImg())) {
            ImageLoader.getInstance().displayImage(cls.getImg(), avatarView, this.imageOptions);
        } else {
            ImageLoader.getInstance().displayImage((String) null, avatarView, this.imageOptions);
        }
        nameView.setText(cls.getName());
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ClassInfo cls = this.classes.get(position);
        // The lookup is by position in this adapter's own list.
        Intent intent = new Intent(this.context, ClsMemListActivity.class);
        intent.putExtra("clsId", cls.getId());
        this.context.startActivity(intent);
    }
}
