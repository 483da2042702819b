/*
 * Shows each class from a ClassInfo list as one row of item_cls, with a rounded avatar loaded
 * through the shared ImageLoader and the class name beside it. The adapter keeps the list it was
 * given rather than a copy, so changes to that list appear after the adapter is told its data
 * changed. Separator lines are switched per row so that only rows after the first draw the inner
 * divider. Only the final row draws the closing line.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class ClassListAdapter extends BaseAdapter {
    private List<ClassInfo> classes;
    private LayoutInflater inflater;
    private Context cxt;
    DisplayImageOptions displayOptions;

    public ClassListAdapter(Context context, List<ClassInfo> classes) {
        cxt = context;
        this.classes = classes;
        inflater = LayoutInflater.from(context);

        // Built once and reused for every row: avatars are cached in memory, drawn through
        // RoundedRender(10000), and fall back to the default class icon.
        displayOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
    }

    public final int getCount() {
        return classes.size();
    }

    public final Object getItem(int position) {
        return classes.get(position);
    }

    public final long getItemId(int position) {
        // The row id is just its position, so ids are not stable if the list is reordered.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_cls, null);
        } else {
            v = convertView;
        }
        // Views are looked up through ViewCache on both new and recycled rows, and the same four
        // views are fetched every time.
        View cutLine = ViewCache.findViewCached(v, R.id.inner_divider);
        View endLine = ViewCache.findViewCached(v, R.id.last_line);
        ImageView iv_avatar = (ImageView) ViewCache.findViewCached(v, R.id.img_avatar);
        TextView tv_name = (TextView) ViewCache.findViewCached(v, R.id.tv_name);

        ClassInfo cls = classes.get(position);
        // Both separators are set on every call because a recycled row keeps whatever visibility
        // it had before. With three classes, rows 1 and 2 show the inner divider and row 0 does
        // not.
        if (position != 0) {
            cutLine.setVisibility(View.VISIBLE);
        } else {
            cutLine.setVisibility(View.GONE);
        }
        // With three classes, only position 2 satisfies size() - 1 and shows the end line.
        if (position == classes.size() - 1) {
            endLine.setVisibility(View.VISIBLE);
        } else {
            endLine.setVisibility(View.GONE);
        }

        // An empty or null image URL still calls the loader, with a null URI, so the default-icon
        // options apply to this row as well.
        if (!TextUtils.isEmpty(cls.getImg())) {
            ImageLoader.getInstance().displayImage(cls.getImg(), iv_avatar, displayOptions);
        } else {
            ImageLoader.getInstance().displayImage((String) null, iv_avatar, displayOptions);
        }
        tv_name.setText(cls.getName());
        return v;
    }

}
