/*
 * A serializable province with a name, a numeric id and a list of cities. getCities returns the
 * live list, which RegionManager fills while loading.
 */
package com.zalmevia.im.io.region;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class Province implements Serializable {
	String name;
	int id;
	public Province(String name, int id) {
		this.name = name;
		this.id = id;
		this.cities = new LinkedList<City>();
	}
	public final String getName() {
		return name;
	}
	public final int getId() {
		return id;
	}
	List<City> cities;
	public final List<City> getCities() {
		return this.cities;
	}
}
