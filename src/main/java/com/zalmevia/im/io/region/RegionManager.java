/*
 * A singleton that loads the province and city hierarchy once, during construction, from the
 * bundled asset provinces_cities.json. Provinces and cities share one id index. A province entry
 * has only its first slot set and a city entry only its second, which lets the lookups tell them
 * apart. A duplicate id or a parse error is logged and stops loading, leaving whatever was read
 * before it.
 */
package com.zalmevia.im.io.region;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RegionManager {
	Context context;
	static RegionManager instance;
	public static synchronized RegionManager getInstance(Context context) {
		if (instance == null) {
			instance = new RegionManager(context);
		}
		return instance;
	}

	private RegionManager(Context context) {
		this.context = context;
		try {
			InputStream is = this.context.getAssets().open("provinces_cities.json");
			String s = StringUtils.readText(is);
			JSONArray raw = JSON.parseArray(s);
			for (JSONObject temp : (Iterable<JSONObject>) (Iterable) raw) {
				String name = temp.getString("name");
				int id = temp.getInteger("id");
				Province p = new Province(name, id);
				// Ids must be unique across provinces and cities together, because both kinds
				// share indexById.
				if (this.indexById.get(id) != null) {
					throw new Exception("出现相同的id" + id);
				}
				this.indexById.put(id, new Pair<Province, City>(p, null));
				provinces.add(p);
				JSONArray cities = temp.getJSONArray("cities");
				for (JSONObject tempc : (Iterable<JSONObject>) (Iterable) cities) {
					String cityName = tempc.getString("name");
					int cityId = tempc.getInteger("id");
					City city = new City(p, cityName, cityId);
					if (this.indexById.get(cityId) != null) {
						throw new Exception("出现相同的id" + cityId);
					}
					this.indexById.put(cityId, new Pair<Province, City>(null, city));
					p.getCities().add(city);
				}
			}
			is.close();
		} catch (Exception e) {
			Log.e(RegionManager.class.getName(), e.getMessage(), e);
		}
	}

	/**
	 * Field initializers run before the constructor body, so these collections exist when loading
	 * starts.
	 */
	List<Province> provinces = new LinkedList<Province>();
	Map<Integer, Pair<Province, City>> indexById = new HashMap<Integer, Pair<Province, City>>();

	/**
	 * A city id returns null here, because city entries leave the province slot empty.
	 */
	public final Province getProvince(int provinceId) {
		Pair<Province, City> temp = this.indexById.get(provinceId);
		return temp == null ? null : temp.first;
	}

	public final List<Province> getProvinces() {
		return this.provinces;
	}

	/**
	 * An id of 0 returns the not-set label without a lookup, and an unknown id returns the unknown
	 * label. A city returns its province name, a space, then its own name, so province "A" with
	 * city "B" gives "A B".
	 */
	public final String getRegionName(int regionId) {
		if (regionId == 0) {
			return "未设置地区";
		}
		Pair<Province, City> temp = this.indexById.get(regionId);
		return temp == null ? "未知地区" : temp.first != null ? temp
				.first.getName() : temp.second.getProvince()
				.getName()
				+ " "
				+ temp.second.getName();
	}
}
