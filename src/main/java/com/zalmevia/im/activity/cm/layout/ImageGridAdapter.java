/*
 * Supplies cells to a grid of a topic's pictures. Each Uri is turned into a thumbnail URL by
 * ImageUploader and loaded into a plain ImageView by the shared ImageLoader, using in-memory
 * caching and a default placeholder drawable. The size of each cell depends on how many Uris are
 * set.
 */
package com.zalmevia.im.activity.cm.layout;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;

/**
 * <h5>动态图片的适配器</h5>
 */
final class ImageGridAdapter extends BaseAdapter {

	Context context;
	List<Uri> uris = new LinkedList<Uri>();
	DisplayImageOptions displayOptions;

	public ImageGridAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true)
				.setImgDefaultId(R.drawable.im_default_gray_image)
				.build();
	}

	public final List<Uri> getUris() {
		return uris;
	}

	public final void setUris(List<Uri> uris) {
		// A null list becomes an empty one, so getCount and getView never read from a null
		// reference.
		this.uris = uris == null ? new LinkedList<Uri>() : uris;
	}

	@Override
	public final int getCount() {
		return uris.size();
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ImageView imageView = (ImageView) convertView;
		// Size is set again on every bind because a recycled cell may come from a grid with a
		// different image count. A single image gets a 180dp square; two or more get 80dp squares.
		if (uris.size() == 1) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(context, 180),
					DensityUtils.dpToPx(context, 180)));
		} else {
			imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(context, 80),
					DensityUtils.dpToPx(context, 80)));
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageUploader uploader = ImageUploader.getInstance(context);
		// Each Uri's string form goes through toThumbnailUrl before loading, so the cell shows the
		// thumbnail address, not the Uri itself.
		imageLoader.displayImage(uploader.toThumbnailUrl(uris.get(position).toString()), imageView, displayOptions);
		return convertView;
	}
}
