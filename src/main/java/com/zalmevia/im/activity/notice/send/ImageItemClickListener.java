/*
 * Handles taps on the image grid, where positions below the image count are chosen images and
 * later positions act as the add cell. Tapping an image opens NoticeImageBrowserActivity with
 * every chosen path as a file URI, plus the tapped index. Tapping the add cell shows a toast once
 * 9 images are chosen. Otherwise it builds a three-entry photo menu and stores it on the activity,
 * so PhotoSourceListener can dismiss it.
 */
package com.zalmevia.im.activity.notice.send;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.image.NoticeImageBrowserActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final SendNoticeActivity activity;

    ImageItemClickListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Example: with 3 images, positions 0 to 2 open the browser at that image and position 3
        // falls through to the add branches.
        if (i < activity.selectedImages.size()) {
            ArrayList<String> arraylist = new ArrayList<>();
            for (int j = 0; j < activity.selectedImages.size(); j++) {
                Uri uri = Uri.fromFile(new File(activity.selectedImages.get(j)));
                String s = uri.toString();
                arraylist.add(s);
            }
            NoticeImageBrowserActivity.startForResult(activity, arraylist, i);
        } else if (activity.selectedImages.size() == 9) {
            // Nine is the same image limit that PhotoSourceListener and checkInput apply.
            activity.showToast(R.string.notice_img_max_nums);
        } else {
            // A new menu is built on every tap and replaces the one held in photoMenu.
            activity.photoMenu = new OperatorDialog.Builder(activity).create();
            activity.photoMenu.hideTitle();
            // Entry order matters: PhotoSourceListener acts on index 0 and index 1, and the third
            // entry only closes the menu.
            List<Integer> list = new ArrayList<>();
            list.add(Integer.valueOf(R.string.pop_photo));
            list.add(Integer.valueOf(R.string.pop_choose));
            list.add(Integer.valueOf(R.string.cancel_btn));
            activity.photoMenu.setOperations(list);
            activity.photoMenu.setOperatorListener(new PhotoSourceListener(this));
            activity.photoMenu.show();
        }
    }
}
