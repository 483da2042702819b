/*
 * Mutable profile record of a user: id, img, name, an active flag, an int loc and a male flag.
 * Both callbacks build it from usrList items and unbox active, loc and male. A missing value in
 * any of those three fields therefore throws before the constructor is called.
 */
package com.zalmevia.im.io.contacts.model;

public final class UserInfo {
	String id;
	String img;
	String name;
	boolean active;
	int loc;
	boolean male;
	
	public UserInfo(String id, String img, String name, boolean active,
			int loc, boolean male) {
		super();
		this.id = id;
		this.img = img;
		this.name = name;
		this.active = active;
		this.loc = loc;
		this.male = male;
	}

	public final String getId() {
		return this.id;
	}

	public final String getImg() {
		return this.img;
	}

	public final int getLoc() {
		return this.loc;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final boolean isMale() {
		return this.male;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final void setLoc(int loc) {
		this.loc = loc;
	}

	public final void setMale(boolean male) {
		this.male = male;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
