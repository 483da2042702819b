/*
 * Serializable record of one user's membership in a class, with a MemberType role and a display
 * label. Through the constructor or setTypeAndLabel the label never stays null, because
 * transformLabel substitutes a default text chosen by type. MemberType converts to and from both
 * an int code and a description string.
 */
package com.zalmevia.im.io.contacts.model;

import java.io.Serializable;

public final class ClassMember implements Serializable {
	/**
	 * These are the defaults transformLabel uses: CREATOR_LABEL for CREATOR, MANAGER_LABEL for
	 * MANAGER, and PLAIN_LABEL for every other type, including null.
	 */
	public final static String CREATOR_LABEL = "班主任";
	public final static String MANAGER_LABEL = "老师";
	public final static String PLAIN_LABEL = "家长";
	String clsId;
	String usrId;
	String name;
	MemberType type;
	String label;
	long ct;
	boolean del;
	
	public ClassMember(String clsId,
			String usrId, String name,
			MemberType type, String label,
			long ct, boolean del) {
		super();
		this.clsId = clsId;
		this.usrId = usrId;
		this.name = name;
		this.type = type;
		this.label = transformLabel(type, label);
		this.ct = ct;
		this.del = del;
	}
	/**
	 * Only a null label is replaced, and an empty string passes through unchanged. For example,
	 * (MANAGER, null) gives MANAGER_LABEL, while (MANAGER, "x") gives "x".
	 */
	private static String transformLabel(ClassMember.MemberType type, String label) {
		if (label==null) {
			if (type==MemberType.CREATOR) {
				label = CREATOR_LABEL;
			} else if(type==MemberType.MANAGER) {
				label = MANAGER_LABEL;
			} else {
				label = PLAIN_LABEL;
			}
		} 
		return label;
	}
	public final String getClsId() {
		return this.clsId;
	}

	public final long getCt() {
		return this.ct;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getName() {
		return this.name;
	}

	public final MemberType getType() {
		return this.type;
	}

	public final String getUsrId() {
		return this.usrId;
	}

	public final boolean isDel() {
		return this.del;
	}

	public final void setClsId(String clsId) {
		this.clsId = clsId;
	}

	public final void setCt(long ct) {
		this.ct = ct;
	}

	public final void setDel(boolean del) {
		this.del = del;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * This changes the type alone and keeps the current label, even a default chosen for the old
	 * type; setTypeAndLabel recomputes both.
	 */
	public final void setType(ClassMember.MemberType type) {
		this.type = type;
	}

	public final void setTypeAndLabel(ClassMember.MemberType type, String label) {
		this.type = type;
		this.label = transformLabel(type, label);
	}

	public final void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public static enum MemberType {
		CREATOR(0, "CREATOR"), MANAGER(1, "MANAGER"), PLAIN(2, "PLAIN");
		
		int value;

		String desc;

		MemberType(int value, String desc) {
			this.value = value;
			this.desc = desc;
		}

		/**
		 * Any int other than 0 or 1 maps to PLAIN instead of failing.
		 */
		public static ClassMember.MemberType getType(int value) {
			return value == 0 ? CREATOR : value == 1 ? MANAGER : PLAIN;
		}

		/**
		 * Matching is exact and case-sensitive, and any other string gives PLAIN. A null desc
		 * throws NullPointerException because equals is called on it.
		 */
		public static ClassMember.MemberType getType(String desc) {
			return desc.equals("CREATOR") ? CREATOR : desc
					.equals("MANAGER") ? MANAGER : PLAIN;
		}

		public final String getDesc() {
			return this.desc;
		}

		public final int getValue() {
			return this.value;
		}

		/**
		 * These setters change fields on the shared constant for every holder. getType compares
		 * against fixed literals, so its results are not affected.
		 */
		public final void setDesc(String desc) {
			this.desc = desc;
		}

		public final void setValue(int value) {
			this.value = value;
		}

		/**
		 * This prints the numeric code rather than the constant name; for example, MANAGER prints
		 * as "1".
		 */
		@Override
		public final String toString() {
			return Integer.toString(this.value);
		}
	}
}
