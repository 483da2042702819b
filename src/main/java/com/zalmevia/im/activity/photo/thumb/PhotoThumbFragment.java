/*
 * Shows the photos of the currently chosen folder as a grid in single-select mode, where tapping a
 * thumbnail picks it and ends the activity. The layout is inflated first, and then on each start a
 * ThumbAdapter is built over the folder at PhotoActivity's current index, with the top bar titled
 * by that folder's name. The adapter gives each cell a ThumbItemClickListener carrying that cell's
 * path.
 */
package com.zalmevia.im.activity.photo.thumb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.Topbar;

import org.darkgem.imageloader.ImageLoader;

public final class PhotoThumbFragment extends BaseFragment {
	View rootView;
	GridView gridView;
	Topbar topbar;
	PhotoActivity activity;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_photo_thumb_single_mode,
				null);
		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Wiring is skipped when the fragment is not attached, since the cast host activity
		// supplies the folder list and index. Each start sets a fresh adapter built from the
		// current index.
		if (isAdded()) {
			activity = (PhotoActivity) getActivity();
			gridView = (GridView) rootView.findViewById(R.id.gv_image);
			topbar = (Topbar) rootView.findViewById(R.id.topBar_photo);
			gridView.setAdapter(new ThumbAdapter(activity, this));
			topbar.setTitle(activity.getPhotoFolders()
					.get(activity.getCurrentFolderIndex()).getName());
			topbar.setOntopBarClickListener(new ThumbTopbarListener(this));
		}
	}

	/**
	 * 图片列表的适配器
	 */
	final static class ThumbAdapter extends BaseAdapter {
		PhotoActivity activity;
		PhotoThumbFragment fragment;
		/**
		 * The folder is fixed when the adapter is built, so a later change of the current index
		 * shows only after a new adapter is set.
		 */
		PhotoFolder album;

		public ThumbAdapter(PhotoActivity activity,
				PhotoThumbFragment fragment) {
			this.activity = activity;
			this.fragment = fragment;
			album = activity.getPhotoFolders().get(
					activity.getCurrentFolderIndex());
		}

		@Override
		public final int getCount() {
			return album.getPaths().size();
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
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_photo_single_mode_selector, null);
			}
			ImageView iv_image = ViewCache.findViewCached(convertView,
					R.id.iv_image);
			String path = album.getPaths().get(position);
			if (iv_image != null) {
				iv_image.setImageBitmap(null);
				ImageLoader.getInstance().displayImage("file://" + path,
						iv_image);
				// A new listener is set on each bind so a reused cell picks the path for its
				// current position.
				iv_image.setOnClickListener(new ThumbItemClickListener(this,
						path));
			}
			return convertView;
		}
	}
}
