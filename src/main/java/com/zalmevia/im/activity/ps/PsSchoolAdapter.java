/*
 * Binds SchoolEntry rows to grid cells that show a logo and a name, loading logos through the
 * shared ImageLoader with memory caching and a rounded render. The list is held by reference.
 * setSchools swaps it, and the caller then calls notifyDataSetChanged, as PsListActivity does.
 */
package com.zalmevia.im.activity.ps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class PsSchoolAdapter extends BaseAdapter {

	private Context context;
	private List<PsListActivity.SchoolEntry> schools;
	private DisplayImageOptions options;

	public PsSchoolAdapter(Context context, List<PsListActivity.SchoolEntry> schools) {
		this.context = context;
		this.schools = schools;
		options = new DisplayImageOptions.Builder(this.context)
				.setCacheInMemory(true)
				.setRender(new RoundedRender(1000))
				.setImgDefaultId(R.drawable.im_ps_default_l)
				.build();
	}

	public void setSchools(List<PsListActivity.SchoolEntry> list) {
		this.schools = list;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is passed in, and its child views are then
		// looked up through ViewCache.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ps_school_cell, null);
		}

		// 取得用于显示服务号头像的ImageView组件;
		ImageView logo = ViewCache.findViewCached(convertView, R.id.img_ps_school_logo);
		TextView name = ViewCache.findViewCached(convertView, R.id.tv_ps_school_name);
		PsListActivity.SchoolEntry item = schools.get(position);

		String logoUrl = item.logoUrl;

		// 没有头像地址时使用默认图片
		if (!StringUtils.isNotEmpty(logoUrl)) {
			logoUrl = "drawable://" + R.drawable.im_ps_default_l;
		}

		ImageLoader.getInstance().displayImage(logoUrl, logo, options);
		name.setText(item.name);

		return convertView;
	}

}
