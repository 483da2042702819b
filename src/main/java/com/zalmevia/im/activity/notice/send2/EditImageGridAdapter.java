/*
 * Backs the editor's image grid with one cell per attached file path plus a trailing add cell. It
 * reads the activity's imagePaths on every call and keeps no copy, so after that list changes the
 * adapter must be refreshed for counts and types to match. Cells are plain ImageViews built in
 * code and filled through the image loader, from a file URI for photos or a drawable URI for the
 * add icon.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

import org.darkgem.imageloader.ImageLoader;

final class EditImageGridAdapter extends BaseAdapter {

    final SendClsNoticeEditActivity activity;

    EditImageGridAdapter(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.imagePaths.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The add cell sits at index size(): for an empty list getCount is 1 and position 0 is
        // type 2.
        return position == activity.imagePaths.size() ? 2 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case 1: {
                ImageView imageView;
                if (view == null) {
                    view = imageView = new ImageView(activity);
                    // Photo cells are fixed 75dp squares, cropped to fill, and reuse a recycled
                    // view of the same type.
                    view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils
                        .dpToPx(activity, 75.0F), DensityUtils.dpToPx(activity, 75.0F)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView = (ImageView) view;
                }
                ImageLoader.getInstance().displayImage("file://" + activity.imagePaths.get(position), imageView);
                break;
            }
            case 2: {
                ImageView imageView;
                if (view == null) {
                    view = imageView = new ImageView(activity);
                    // The add cell is 75dp wide but takes the parent's full height.
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                        DensityUtils.dpToPx(activity, 75.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView = (ImageView) view;
                }
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_add_image, imageView);
                break;
            }
            default: {
                break;
            }
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // The two view types are numbered 1 and 2, so the count covers 0..2; a convertView is
        // reused only within its own type and the casts above hold.
        return 3;
    }
}
