/*
 * Mutable record linking a user to a discussion by disId and usrId, with a display name, a ct
 * value and a del flag. Both callbacks read ct with getLongValue, so a missing value arrives as 0,
 * while a missing del throws when it is unboxed.
 */
package com.zalmevia.im.io.contacts.model;

public final class DiscussionMember {
	String disId;
	String usrId;
	String name;
	long ct;
	boolean del;
	public DiscussionMember(String disId, String usrId,
			String name, long ct, boolean del) {
		super();
		this.disId = disId;
		this.usrId = usrId;
		this.name = name;
		this.ct = ct;
		this.del = del;
	}
	public final long getCt() {
		return this.ct;
	}

	public final String getDisId() {
		return this.disId;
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

	public final void setCt(long ct) {
		this.ct = ct;
	}

	public final void setDel(boolean del) {
		this.del = del;
	}

	public final void setDisId(String disId) {
		this.disId = disId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUsrId(String usrId) {
		this.usrId = usrId;
	}
}
