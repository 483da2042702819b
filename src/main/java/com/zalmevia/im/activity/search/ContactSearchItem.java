package com.zalmevia.im.activity.search;

import com.zalmevia.im.util.PinyinIndex.PinyinElement;
import com.zalmevia.im.util.PinyinUtil;

public final class ContactSearchItem implements SearchResultItem {

	public enum ItemType {
		FRIEND, CLASS, CLASS_MEMBER, GROUP, PS
	}

	public enum ContactRole {
		CREATOR, TEACHER, FAMILY
	}

	public enum AddState {
		TOADD, IGNORE, INVITE, UNREGISTED
	}

	public String name;
	public String note;
	String sortLetter;
	ItemType type;
	ContactRole role;
	String clsId;
	public PinyinElement pinyin = new PinyinElement();
	SearchElement highlight = new SearchElement();
	String id;

	public ContactSearchItem() {
	}

	public ContactSearchItem(String id, String name, ItemType type) {
		this.id=id;
		this.name = name;
		this.type = type;
		if (type == ItemType.GROUP)
			this.sortLetter = "@";
		else if (type == ItemType.CLASS)
			this.sortLetter = "#";
		else {
			String clsName = PinyinUtil.toPinyin(this.name).substring(0, 1)
					.toUpperCase();
			if (clsName.matches("[A-Z]")) {
				this.sortLetter = clsName.toUpperCase();
			} else {
				this.sortLetter = "$";
			}
		}
	}

	@Override
	public PinyinElement getType() {
		return pinyin;
	}

	@Override
	public SearchElement getSearchElement() {
		return highlight;
	}

	@Override
	public String getName() {
		return name;
	}
	
}
