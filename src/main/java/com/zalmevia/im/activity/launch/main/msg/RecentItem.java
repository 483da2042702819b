/*
 * Holds one row of the recent conversation list. RecentMsgFragment reads type to choose the screen
 * and the dialog, id and top to act on the session, and state to find where a double tap should
 * scroll.
 */
package com.zalmevia.im.activity.launch.main.msg;

import java.util.List;

/**
 * 最近消息条目数据包
 */
public final class RecentItem {
	public enum ItemType {
		DIS,//讨论
		CLS,//班级
		PRI,//私聊
		CLS_NOTICE,//班级公告
		ASK_ENTRY_CLS,//入班请求
		TEL,//免费通话记录
		PS,
		RC
	}

	ItemType type;
	String id;
	String name;
	/**
	 * RecentMsgFragment.onDoubleTap scrolls to the first item whose state is not 0.
	 */
	int state;//状态位
	boolean top;
	List<String> members;//成员名称列表
	String label;
	/**
	 * True when the item was built with a label and false when it was built with a member list.
	 * Each constructor sets only one of label and members.
	 */
	boolean named;
	CharSequence summary;
	long time;
	
	public RecentItem(ItemType type,String id,String name,int state,boolean top,String label,CharSequence summary,long time){
		this.type=type;
		this.id=id;
		this.name=name;
		this.state=state;
		this.top=top;
		this.label=label;
		this.summary=summary;
		this.time=time;
		named=true;
	}
	
	public RecentItem(ItemType type,String id,String name,int state,boolean top,List<String> members,CharSequence summary,long time){
		this.type=type;
		this.id=id;
		this.name=name;
		this.state=state;
		this.top=top;
		this.members=members;
		this.summary=summary;
		this.time=time;
		named=false;
	}
}
