/*
 * Lists the classes held in the activity's classes field, one row per class, with the class image
 * and name. The list is read on each call rather than copied, so rows follow changes to it once
 * the adapter is notified.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.util.ViewCache;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;

final class ClsContactAdapter extends BaseAdapter {

    final SendClsNoticeSelectClsActivity activity;
    final DisplayImageOptions options;

    ClsContactAdapter(SendClsNoticeSelectClsActivity activity, DisplayImageOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final int getCount() {
        return activity.classes.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.classes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is built only when none is recycled. Its image and name views are found by
            // ids 300 and 400, which must match the ids the factory assigns.
            convertView = ContactItemViewFactory.createItemView(activity, false, true);
        }

        ImageView imageView = (ImageView) ViewCache.findViewCached(convertView, 300);
        TextView textView = (TextView) ViewCache.findViewCached(convertView, 400);

        ClassInfo classInfo = (ClassInfo) getItem(position);
        // Both views are set on every bind, so a recycled row never keeps another class's image or
        // name.
        ImageLoader.getInstance().displayImage(classInfo.getImg(), imageView, options);
        textView.setText(classInfo.getName());

        return convertView;
    }

}
