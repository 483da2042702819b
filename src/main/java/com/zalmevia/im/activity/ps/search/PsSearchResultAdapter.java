/*
 * Binds PsInfo search results to list cells: the logo comes from title, the name from subtitle, a
 * certification mark is shown when url is set, and a second line comes from icon. Both text lines
 * highlight matches of the keyword fixed at construction, so a new keyword needs a new adapter.
 * Items can only be appended, and addItem does not notify the list.
 */
package com.zalmevia.im.activity.ps.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class PsSearchResultAdapter extends BaseAdapter {
	private List<PsInfo> items;
	private Context context;
	private String keyword;
	private DisplayImageOptions options;

	/**
	 * 
	 * @param context Context
	 * @param keyword 查找关键字
	 */
	public PsSearchResultAdapter(Context context, String keyword) {
		this.context = context;
		items = new ArrayList<PsInfo>();
		options = new DisplayImageOptions.Builder(this.context)
				.setCacheInMemory(true).setRender(new RoundedRender(1000))
				.setImgDefaultId(R.drawable.im_ps_default_s).build();
		this.keyword = keyword;

	}

	public void addItem(PsInfo item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ps_school_search_cell, null);
		}
		ImageView logo = ViewCache.findViewCached(convertView,R.id.img_ps_school_logo);
		TextView name = ViewCache.findViewCached(convertView,R.id.tv_ps_school_name);
		ImageView cert = ViewCache.findViewCached(convertView,R.id.img_ps_school_certification);
		TextView dist = ViewCache.findViewCached(convertView,R.id.tv_ps_school_dist);

		PsInfo item = items.get(position);
		String logoUrl = item.title;

		// 没有头像地址时使用默认图片
		if (!StringUtils.isNotEmpty((logoUrl)))
		{
			logoUrl = "drawable://" + R.drawable.im_ps_default_s;
		}

		ImageLoader.getInstance().displayImage(logoUrl, logo, options);
		name.setText(item.subtitle);
		SearchElement element = new SearchElement();
		// findAndMark fills the element with the match, and the highlight is applied only when it
		// reports one; otherwise the plain text set above stays.
		if (HighlightUtils.findAndMark(item.subtitle, keyword, element)) {
			HighlightUtils.highlightAllMatches((TextView) name, item.subtitle, element, keyword);
		}

		// The mark's visibility is set in both cases because a recycled cell may carry the
		// previous row's state.
		if (item.url == null) {
			cert.setVisibility(View.GONE);
		} else {
			cert.setVisibility(View.VISIBLE);
		}
		dist.setText(item.icon);
		// Resetting keeps the subtitle's match data from carrying over into the icon text.
		element.reset();
		if (HighlightUtils.findAndMark(item.icon, keyword, element)) {
			HighlightUtils.highlightAllMatches((TextView) dist, item.icon, element, keyword);
		}

		return convertView;
	}

}
