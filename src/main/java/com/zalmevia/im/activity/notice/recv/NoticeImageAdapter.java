/*
 * Supplies the small thumbnail grid inside each row of NoticeListAdapter. It borrows that
 * adapter's inflater and context and loads each image's thumbnail URL through ImageLoader.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.upload.ImageUploader;

import java.util.List;

import org.darkgem.imageloader.ImageLoader;

final class NoticeImageAdapter extends BaseAdapter {
	final NoticeListAdapter adapter;
    final List images;
    NoticeImageAdapter(NoticeListAdapter adapter, List images) {
      this.adapter = adapter;
      this.images = images;
    }
    
    @Override
    public final int getCount() {
      // Caps the grid at four cells: six images give 4, three give 3, and a null list gives 0.
      int i = 0;
      if (this.images == null) {
        return i;
      }else if (this.images.size() <= 4) {
          i = this.images.size();
      }else {
    	  i = 4;
      }
      
      return i;
    }
    
    @Override
    public final Object getItem(int position) {
      return this.images.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
      return 0L;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	if (view == null) {
    		view = this.adapter.inflater.inflate(R.layout.item_notice_grid_img, parent, false);
    		ImageView holder = (ImageView)view.findViewById(R.id.notice_img);
    		// The tag holds the ImageView itself, so a recycled cell skips the findViewById
    		// lookup.
    		view.setTag(holder);
    	}
    	ImageView holder = (ImageView)view.getTag();
    	ImageLoader.getInstance().displayImage(
    			ImageUploader.getInstance(adapter.context).toThumbnailUrl((String)this.images.get(position)), holder);
      
    	// Each cell is kept unfocusable, in line with the row code that disables the whole grid.
    	view.setFocusable(false);
    	return view;
    }
}
