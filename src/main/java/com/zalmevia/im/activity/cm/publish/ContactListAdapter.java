/*
 * Binds the fragment's filtered contact list to rows built by ItemViewFactory, reading the list on
 * every call so the rows follow the fragment's filtering. Each row shows a letter header only
 * where the letter changes, a checkbox mirroring the item's selected flag, a rounded avatar loaded
 * through ImageLoader, and the name with the current search match highlighted.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment.ContactItem;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

final class ContactListAdapter extends BaseAdapter {

	DisplayImageOptions imageOptions;
	final ContactListFragment fragment;
	
	ContactListAdapter(ContactListFragment fragment) {
		this.fragment = fragment;
		imageOptions = new DisplayImageOptions.Builder(fragment.getActivity()).setCacheInMemory(true).setRender(new RoundedRender(10000))
		        .setImgDefaultId(R.drawable.im_default_head).build();
	}
	
	@Override
	public int getCount() {
		return fragment.filtered.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	// The checkbox is made non-clickable once for each new row, so taps go to the list
        	// item instead of toggling the box directly.
        	convertView = CmPublishTopicSelectAtClsUsrActivity.ItemViewFactory.createRow(fragment.getActivity(), false);
        	((CheckBox)ViewCache.findViewCached(convertView, 200)).setClickable(false);
        }
        
        TextView alpha = (TextView)ViewCache.findViewCached(convertView, 100);
        CheckBox checkBox = (CheckBox)ViewCache.findViewCached(convertView, 200);
        ImageView image = (ImageView)ViewCache.findViewCached(convertView, 300);
        TextView text = (TextView)ViewCache.findViewCached(convertView, 400);
        
        ContactItem contact = fragment.filtered.get(position);
        
        boolean headShow = true;
        // The header shows only on the first item of each letter run: for example, letters A, A, B
        // give headers at positions 0 and 2. This relies on items with the same letter being
        // adjacent in filtered.
        if (position != 0 && fragment.filtered.get(position - 1).getAlpha().equals(contact.getAlpha())) {
            headShow = false;
        }
        
        if (!headShow) {
        	alpha.setVisibility(View.GONE);
        } else {
        	alpha.setVisibility(View.VISIBLE);
            alpha.setText(contact.getAlpha());
        }
        
        // Both states are set because a recycled row still carries the previous item's check.
        if (contact.selected) checkBox.setChecked(true);
        else checkBox.setChecked(false);
        
		ImageLoader.getInstance().displayImage(contact.getImage(), image, imageOptions);
        HighlightUtils.highlightMatch(text, contact.getName(), contact.getSearchElement());
        
        return convertView;
	}
}
