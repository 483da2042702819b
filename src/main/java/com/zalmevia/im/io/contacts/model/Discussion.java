/*
 * Mutable record of one discussion: its id, the createId of its creator, its name and a del flag.
 * The fetch and sync callbacks build it from "dis" and "disList" objects.
 */
package com.zalmevia.im.io.contacts.model;

public final class Discussion {
	String id;
	String createId;
	String name;
	boolean del;
	
	public Discussion(String id, String createId,
			String name, boolean del) {
		super();
		this.id = id;
		this.createId = createId;
		this.name = name;
		this.del = del;
	}

	public final String getCreateId() {
		return this.createId;
	}

	public final String getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isDel() {
		return this.del;
	}

	public final void setCreateId(String createId) {
		this.createId = createId;
	}

	public final void setDel(boolean del) {
		this.del = del;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
