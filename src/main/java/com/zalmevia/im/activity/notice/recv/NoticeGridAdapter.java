/*
 * Feeds the notice detail screen a grid of images in one of two modes. Mode 0 shows bare
 * thumbnails. Mode 1 shows each thumbnail with a caption taken from texts at the same position, so
 * texts must hold at least as many entries as images. ImageUploader turns each entry into a
 * thumbnail URL, which goes to the shared ImageLoader; the inflater and the mode 1 display options
 * come from the owning activity.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.upload.ImageUploader;

import java.util.ArrayList;

import org.darkgem.imageloader.ImageLoader;

final class NoticeGridAdapter extends BaseAdapter {
    final CompleteNotificationActivity activity;
    final ArrayList images;
    final int mode;
    final ArrayList texts;

    NoticeGridAdapter(CompleteNotificationActivity activity, ArrayList images,int mode, ArrayList texts) {
      this.activity = activity;
      this.images = images;
      this.mode = mode;
      this.texts = texts;
    }
    
    @Override
    public final int getCount() {
      // A null image list yields an empty grid, so getItem and getView are not asked for any
      // position.
      if (this.images == null){
    	  return 0;
      }else {
    	  return this.images.size();
      }
    }
    
    @Override
    public final Object getItem(int position) {
      return this.images.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
      // Every item reports id 0, so ids cannot tell items apart.
      return 0L;
    }
    
   
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	GridViewHolder holder = new GridViewHolder();
    	
        if (view == null) {
          // 如果模式为1显示带标题的头像、
          if(mode == 0){
        	  view = activity.inflater.inflate(R.layout.item_notice_grid_img, parent, false);
          	  holder.image = ((ImageView)view.findViewById(R.id.notice_img));
          }else {
        	  view = activity.inflater.inflate(R.layout.item_notice_user_image, parent, false);
              holder.text = ((TextView)view.findViewById(R.id.notice_name));
          	  holder.image = ((ImageView)view.findViewById(R.id.notice_img));
          }
          // The holder rides on the view's tag so a recycled view can reuse its looked-up
          // children. The layout is fixed when the view is inflated, so one adapter must keep one
          // mode.
          view.setTag(holder);
        }else {
        	holder = (GridViewHolder)view.getTag();
        }
        
        // Mode 0 always requests a load, even for a null entry. Mode 1 clears the recycled
        // image when the entry is null.
        if ((this.images.get(position) == null) && (mode == 1)) {
        	ImageLoader.getInstance().displayImage((String) null, holder.image, activity.imageOptions);
        }
        if ((this.images.get(position) != null) || (mode == 0)) {
        	if (mode == 0) {
    	          ImageLoader.getInstance().displayImage(
    	        		  ImageUploader.getInstance(activity).toThumbnailUrl((String)this.images.get(position)), holder.image);
	        } else if (mode ==1 ) {
	            ImageLoader.getInstance().displayImage(        		  
	        		  ImageUploader.getInstance(activity).toThumbnailUrl((String)this.images.get(position)), 
	        		  holder.image,
	        		  activity.imageOptions
	        	);
	        }
        }
        
        if (mode == 1){
        	// Captions are set only in mode 1, because only that branch looks up the text view.
        	holder.text.setText((CharSequence)this.texts.get(position));
        }
        return view;
      
    }
    
    final class GridViewHolder {
	      ImageView image;
	      TextView text = null;
    }
}
