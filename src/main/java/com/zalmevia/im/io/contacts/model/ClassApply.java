/*
 * Mutable holder for one request concerning a class: the class and user ids, a list of message
 * strings, an AskState, a read flag and a time. The getters return the stored List and Date
 * references themselves, so callers share and can change them.
 */
package com.zalmevia.im.io.contacts.model;

import java.util.Date;
import java.util.List;

public final class ClassApply {
	String clsId;
	String usrId;
	List<String> msgList;
	ClassApply.AskState askState;
	boolean readState;
	Date time;
	
	public ClassApply() {
		super();
	}

	public ClassApply(String clsId, String usrId,
			List<String> msgList, AskState askState,
			boolean readState, Date time) {
		super();
		this.clsId = clsId;
		this.usrId = usrId;
		this.msgList = msgList;
		this.askState = askState;
		this.readState = readState;
		this.time = time;
	}

	public final AskState getAskState() {
		return this.askState;
	}

	public final String getClsId() {
		return this.clsId;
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

	public final void setAskState(AskState askState) {
		this.askState = askState;
	}

	public final void setClsId(String clsId) {
		this.clsId = clsId;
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
	 * Each constant carries a numeric code. getState is its inverse for 0 and 1 and throws a
	 * RuntimeException for any other value, so an out-of-range stored code fails when it is read
	 * back.
	 */
	public static enum AskState {
		ASKED(0), PASS(1);
		
		int value;

		private AskState(int value) {
			this.value = value;
		}

		public static AskState getState(int value) {
			switch (value) {
			case 0:
				return ASKED;
			case 1:
				return PASS;
			}
			throw new RuntimeException("ERR VALUE: " + value);
		}

		public final int getValue() {
			return this.value;
		}
	}
}
