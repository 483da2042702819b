/*
 * Feeds the contact list from the fragment's filteredItems, drawing each row with
 * ContactItemViewFactory and finding its parts by the numeric ids that factory assigns. A letter
 * header appears only on the first row of each run of equal letters. The checkbox mirrors the
 * item's selected flag, and the avatar loads through ImageLoader with shared options.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

final class ContactAdapter extends BaseAdapter {
    final SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment;
    /**
     * Built once per adapter and reused for every row: memory caching is on, images are drawn with
     * rounded rendering, and a default head image is set.
     */
    DisplayImageOptions imageOptions;
    ContactAdapter(SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment) {
        super();
        this.fragment = fragment;
        this.imageOptions = new DisplayImageOptions.Builder(fragment.getActivity())
            .setCacheInMemory(true).setRender(new RoundedRender(10000))
            .setImgDefaultId(R.drawable.im_default_head).build();
    }
    @Override
    public final int getCount() {
        return fragment.filteredItems.size();
    }
    @Override
    public final Object getItem(int position) {
        return fragment.filteredItems.get(position);
    }
    @Override
    public final long getItemId(int position) {
        return 0L;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // New rows get a checkbox and no link button. The checkbox is made non-clickable so a
            // tap reaches the list's item click handling instead of toggling the box directly.
            view = ContactItemViewFactory.createItemView(fragment.getActivity(), true, false);
            CheckBox radioButton = (CheckBox) ViewCache.findViewCached(view, 200);
            radioButton.setClickable(false);
        }
        TextView alphaTextView = (TextView) ViewCache.findViewCached(view, 100);
        CheckBox radioButton = (CheckBox) ViewCache.findViewCached(view, 200);
        ImageView headPortraitImageView = (ImageView) ViewCache.findViewCached(view, 300);
        TextView nameTextView = (TextView) ViewCache.findViewCached(view, 400);
        SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem item = fragment.filteredItems.get(position);
        boolean showAlpha = true;
        // Example: letters A, A, B show headers at positions 0 and 2 only. Headers group correctly
        // only when equal letters sit next to each other in filteredItems.
        if (position != 0 && fragment.filteredItems.get(position - 1).getAlpha()
            .equals(item.getAlpha())) {
            showAlpha = false;
        }
        if (showAlpha) {
            alphaTextView.setVisibility(View.VISIBLE);
            alphaTextView.setText(item.getAlpha());
        } else {
            alphaTextView.setVisibility(View.GONE);
        }
        // Both branches set the state because rows are recycled and would otherwise keep the
        // previous item's check.
        if (item.selected) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        ImageLoader.getInstance().displayImage(item.getImage(), headPortraitImageView, imageOptions);
        HighlightUtils.highlightMatch(nameTextView, item.getName(), item.getSearchElement());
        return view;
    }
}
