/*
 * Receives the list of image URLs for the class card's moments strip and shows the strip only when
 * the list has entries. ImageUploader turns each URL into its thumbnail URL, which is loaded into
 * a new square ImageView with a gap on its right. The views are added in list order.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import org.darkgem.imageloader.ImageLoader;

import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.callback.Receiver;

final class LoadImageListCallback implements Receiver {
    final ClsCardActivity activity;

    LoadImageListCallback(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void receive(Object result) {
        List<String> images = (List<String>) result;
        // A null or empty list leaves momentList's visibility and children unchanged.
        if (images != null && images.size() != 0) {
            this.activity.momentList.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(this.activity.activity);
                // Sizes are given in dp and converted for the device density; for example, 60dp at
                // density 2.0 gives 120px, with a 20px right margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this.activity.activity, 60.0F), DensityUtils.dpToPx(this.activity.activity, 60.0F));
                layoutParams.setMargins(0, 0, DensityUtils.dpToPx(this.activity.activity, 10.0F), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(ImageUploader.getInstance(this.activity.activity).toThumbnailUrl((String) images.get(i)), imageView);
                this.activity.momentList.addView(imageView);
            }
        }
    }
}
