/*
 * Mutable record of one friend entry: a user id, a name and a del flag. The sync callback fills
 * usrId from each friList item's usrId1 field.
 */
package com.zalmevia.im.io.contacts.model;

public final class Friend {
	String usrId;
	String name;
	boolean del;
	
	public Friend() {
		super();
	}

	public Friend(String usrId, String name, boolean del) {
		super();
		this.usrId = usrId;
		this.name = name;
		this.del = del;
	}

	public final String getName() {
		return this.name;
	}

	public final String getUsrId() {
		return this.usrId;
	}

	public final boolean isDel() {
		return this.del;
	}

	public final void setDel(boolean del) {
		this.del = del;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUsrId(String usrId) {
		this.usrId = usrId;
	}
}
