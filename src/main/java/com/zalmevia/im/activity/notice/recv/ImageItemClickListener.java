/*
 * Opens the image browser when a thumbnail in the notice detail grid is tapped. It passes the
 * whole image list together with the tapped position.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.image.NoticeImageBrowserActivity;

import java.util.ArrayList;

final class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CompleteNotificationActivity activity;
    final ArrayList images;
    ImageItemClickListener(CompleteNotificationActivity activity, ArrayList images) {
      this.activity = activity;
      this.images = images;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      NoticeImageBrowserActivity.start(activity.context, images, position);
    }
}
