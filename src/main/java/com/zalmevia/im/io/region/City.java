package com.zalmevia.im.io.region;

import java.io.Serializable;

/**
 * A city of a province; its id is unique among all region ids.
 */
public final class City implements Serializable {
	Province province;
	String name;
	int id;
	public City(Province province, String name, int id) {
		this.province = province;
		this.name = name;
		this.id = id;
	}
	public final Province getProvince() {
		return province;
	}
	public final String getName() {
		return name;
	}
	public final int getId() {
		return id;
	}
}
