/*
 * Adapter that shows RecommendItem rows, each with an avatar and a name. It picks one of three
 * image-loading setups by session type: CLS loads the single img with the class default icon, PRI
 * loads img with the default head, and every other type loads the imgs array with a combining
 * render. Divider visibility depends on the row's place in the list.
 */
package com.zalmevia.im.activity.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

public final class RecommendAdapter extends BaseAdapter {

	private Context context;
	private List<RecommendItem> items;
	private LayoutInflater inflater;
	/**
	 * Image setups built once in the constructor and shared by all rows; each one sets in-memory
	 * caching and its own default drawable.
	 */
	DisplayImageOptions personOptions;
	DisplayImageOptions classIconOptions;
	DisplayImageOptions discussionOptions;

	public RecommendAdapter(Context context, List<RecommendItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		classIconOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true)
				.setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_class_default_icon)
				.build();
		personOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true)
				.setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_default_head)
				.build();
		discussionOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true)
				.setRender(new CombineRender())
				.setImgDefaultId(R.drawable.im_default_dicussion)
				.build();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just its position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public final View getView(int postion, View convertView, ViewGroup parent) {

		// A recycled row view is reused as-is; only a null convertView is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recent_chat, null);
		}
		// ViewCache.findViewCached is used for each view lookup, so the finds happen for every row
		// as it is bound.
		View vLine = ViewCache.findViewCached(convertView, R.id.inner_divider);
		View vEndLine = ViewCache.findViewCached(convertView, R.id.last_line);
		ImageView imgAvatar = (ImageView) ViewCache.findViewCached(convertView, R.id.img_avatar);
		TextView tvName = (TextView) ViewCache.findViewCached(convertView, R.id.tv_name);
		ViewCache.findViewCached(convertView, R.id.ll_alpha);
		RecommendItem recommendItem = items.get(postion);
		// The inner divider is hidden only on the first row, and the end line is shown only on the
		// last; a one-item list shows only the end line.
		if (postion == 0) {
			vLine.setVisibility(View.GONE);
		} else {
			vLine.setVisibility(View.VISIBLE);
		}
		if (postion == items.size() - 1) {
			vEndLine.setVisibility(View.VISIBLE);
		} else {
			vEndLine.setVisibility(View.GONE);
		}

		if (recommendItem.type == SessionType.CLS) {
			ImageLoader.getInstance().displayImage(
					recommendItem.img,
					imgAvatar,
					classIconOptions
			);
		} else if (recommendItem.type == SessionType.PRI) {
			ImageLoader.getInstance().displayImage(
					recommendItem.img,
					imgAvatar,
					personOptions
			);
		} else {
			// Any type other than CLS or PRI, including DIS, takes this branch and loads the imgs
			// array, not img.
			ImageLoader.getInstance().displayImage(
					recommendItem.imgs,
					imgAvatar,
					discussionOptions
			);
		}


		tvName.setText(recommendItem.getName());

		return convertView;

	}

}
