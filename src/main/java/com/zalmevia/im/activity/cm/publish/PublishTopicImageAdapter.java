/*
 * Grid adapter for the images attached to a new topic: one cell per path in the activity's
 * imagePaths list, followed by a trailing add-image cell. The item view type separates the two
 * kinds of cell, and the item click listener reads the same type to choose between browsing and
 * adding.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

import org.darkgem.imageloader.ImageLoader;

final class PublishTopicImageAdapter extends BaseAdapter {
    final CmPublishTopicActivity activity;

    PublishTopicImageAdapter(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // One more than the image count for the trailing add cell; with 3 images the grid has 4
        // cells, and positions 0 to 2 are images.
        return this.activity.imagePaths.size() + 1;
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
        // Type 2 marks only the position just past the last image; with 3 paths, position 3 is the
        // add cell and every lower position is type 1.
        return position == this.activity.imagePaths.size() ? 2 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView;

        switch (getItemViewType(position)) {
            case 1:
                // Recycled views come back only for the same type, so a reused image cell already
                // has its 75 dp square size and crop scaling.
                imgView = (ImageView) convertView;
                if (imgView == null) {
                    imgView = new ImageView(this.activity);
                    imgView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(this.activity, 75.0F), DensityUtils.dpToPx(this.activity, 75.0F)));
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader.getInstance().displayImage(this.activity.imagePaths.get(position), imgView);
                break;
            case 2:
                imgView = (ImageView) convertView;
                if (imgView == null) {
                    imgView = new ImageView(this.activity);
                    // The add cell is 75 dp wide but fills the row height.
                    imgView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(this.activity, 75.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The add icon is loaded through the image loader from a drawable resource URI
                // instead of being set on the view directly.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_add_image, imgView);
                break;
            default:
                return convertView;
        }

        return imgView;
    }

    @Override
    public final int getViewTypeCount() {
        // Types 1 and 2 are used; the count must exceed the highest type returned.
        return 3;
    }
}
