/*
 * Lists the cities of one province, chosen by the "pId" argument that LocationItemClickListener
 * sets. Unlike LocationFragment, this class loads its data in onCreateView, so the list is fetched
 * again each time the view is rebuilt. The ListView is styled like the province list, but rows
 * hide the link marker. Taps go to SubLocationItemClickListener, which reads regions by position.
 */
package com.zalmevia.im.activity.setting.loc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.region.City;
import com.zalmevia.im.io.region.RegionManager;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

public final class SubLocationFragment extends BaseFragment {
    ListView listView;

    /**
     * Holds the cities of the chosen province. It is set in onCreateView before the adapter is
     * attached, and both the adapter and the click listener read it.
     */
    List<City> regions;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle b = getArguments();
        // Expects the arguments bundle from LocationItemClickListener. A missing "pId" falls back
        // to 0, which is passed to getProvince unchanged.
        int pId = b.getInt("pId", 0);

        regions = RegionManager.getInstance(getActivity()).getProvince(pId).getCities();
        listView = new ListView(getActivity());

        listView.setBackgroundResource(R.color.base_color_text_white);
        listView.setSelector(R.color.transparent);
        listView.setCacheColorHint(R.color.transparent);
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.widget_inner_line_color)));
        listView.setDividerHeight(DensityUtils.dpToPx(getActivity(), 0.5f));
        listView.setFadingEdgeLength(0);
        // The adapter reads regions on every getCount and getView call, which is why regions is
        // assigned above before this line.
        listView.setAdapter(new SubLocationAdapter(getActivity()));
        listView.setOnItemClickListener(new SubLocationItemClickListener(this));
        return listView;
    }

    final class SubLocationAdapter extends BaseAdapter {

        Context context;

        public SubLocationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return regions.size();
        }

        @Override
        public final Object getItem(int position) {
            return regions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView in the same way as the province list. tv_link is set to GONE on
            // each row, because a city tap ends the flow instead of opening another list.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_setting_loc, null);
            }
            ((TextView) ViewCache.findViewCached(convertView, R.id.tv_loc)).setText(regions
                    .get(position).getName());

            ((TextView) ViewCache.findViewCached(convertView, R.id.tv_link))
                    .setVisibility(View.GONE);
            return convertView;
        }

    }
}
