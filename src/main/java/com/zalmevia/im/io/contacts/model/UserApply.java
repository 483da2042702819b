/*
 * Mutable holder for one request tied to a user: the user id, a list of message strings, an
 * ApplyState, a read flag and a time. The getters hand out the stored List and Date references
 * themselves.
 */
package com.zalmevia.im.io.contacts.model;

import java.util.Date;
import java.util.List;

public final class UserApply {
	String usrId;
	List<String> msgList;
	UserApply.ApplyState askState;
	boolean readState;
	Date time;
	
	public UserApply() {
		super();
	}

	public UserApply(String usrId, List<String> msgList,
			ApplyState askState, boolean readState, Date time) {
		super();
		this.usrId = usrId;
		this.msgList = msgList;
		this.askState = askState;
		this.readState = readState;
		this.time = time;
	}

	public final ApplyState getAskState() {
		return this.askState;
	}

	public final List<String> getMsgList() {
		return this.msgList;
	}

	public final Date getTime() {
		return this.time;
	}

	public final String getUsrId() {
		return this.usrId;
	}

	public final boolean isReadState() {
		return this.readState;
	}

	public final void setAskState(ApplyState askState) {
		this.askState = askState;
	}

	public final void setMsgList(List<String> msgList) {
		this.msgList = msgList;
	}

	public final void setReadState(boolean readState) {
		this.readState = readState;
	}

	public final void setTime(Date time) {
		this.time = time;
	}

	public final void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	/**
	 * There are three codes, 0 to 2, and getState throws a RuntimeException for anything else.
	 * ASKED is 1 here but 0 in ClassApply.AskState, so codes from the two enums cannot be swapped.
	 */
	public static enum ApplyState {
		ASKING(0), ASKED(1), PASS(2);
		
		int value;

		private ApplyState(int value) {
			this.value = value;
		}

		public static ApplyState getState(int value) {
			if (value == 0) {
				return ASKING;
			}
			if (value == 1) {
				return ASKED;
			}
			if (value == 2) {
				return PASS;
			}
			throw new RuntimeException("ERR VALUE: " + value);
		}

		public final int getValue() {
			return this.value;
		}
	}
}
