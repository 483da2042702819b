/*
 * Shows the list of provinces from RegionManager in a ListView built in code. Tapping a row hands
 * off to LocationItemClickListener, which opens SubLocationFragment for that province. The cities
 * field holds the provinces and is filled in onCreate, before onCreateView attaches the adapter.
 * The adapter reads that list for every count, item and row label.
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
import com.zalmevia.im.io.region.Province;
import com.zalmevia.im.io.region.RegionManager;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.List;

public final class LocationFragment extends BaseFragment {
    ListView listView;
    LocationAdapter adapter;
    /**
     * Holds the hosting activity, captured in onCreate. LocationItemClickListener casts it to
     * FragmentActivity to reach the support fragment manager.
     */
    Context context;
    /**
     * Holds provinces despite its name. The adapter and LocationItemClickListener both index it by
     * row position, so row order and list order must match.
     */
    List<Province> cities;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        listView = new ListView(context);
        cities = RegionManager.getInstance(context).getProvinces();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundResource(R.color.base_color_text_white);
        listView.setSelector(R.color.transparent);
        listView.setCacheColorHint(R.color.transparent);
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.widget_inner_line_color)));
        // Converts half a dp to pixels, which gives a hairline divider between rows.
        listView.setDividerHeight(DensityUtils.dpToPx(getActivity(), 0.5f));
        listView.setFadingEdgeLength(0);
        adapter = new LocationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocationItemClickListener(this));
        return listView;
    }

    /**
     * Item ids are just row positions, so the click handler looks rows up by position in cities
     * rather than by id.
     */
    final class LocationAdapter extends BaseAdapter {

        Context context;

        public LocationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return cities.size();
        }

        @Override
        public final Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a layout is inflated only when convertView is null, and a reused
            // row just gets its label rewritten. tv_link is made visible on every province row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_setting_loc, null);
            }
            ((TextView) ViewCache.findViewCached(convertView, R.id.tv_loc)).setText(cities.get(
                    position).getName());

            ((TextView) ViewCache.findViewCached(convertView, R.id.tv_link))
                    .setVisibility(View.VISIBLE);
            return convertView;
        }

    }
}
