package com.zalmevia.im.io.contacts.model;

/**
 * A class (school class) as kept in the cls table and sent by the server: id, name, avatar url and
 * the deletion flag.
 */
public final class ClassInfo {
	String id;
	String name;
	String img;
	boolean del;

	public ClassInfo() {
		super();
	}

	public ClassInfo(String id, String name, String img, boolean del) {
		super();
		this.id = id;
		this.name = name;
		this.img = img;
		this.del = del;
	}

	public final String getId() {
		return this.id;
	}

	public final String getImg() {
		return this.img;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isDel() {
		return this.del;
	}

	public final void setDel(boolean del) {
		this.del = del;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
