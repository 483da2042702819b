/*
 * Represents one contact search candidate, such as a friend, class, class member, discussion group
 * or public service. It carries the id, name, class id and role used by the adapter, plus a pinyin
 * element and a highlight element used during matching. The constructor derives a sort letter from
 * the item's type or name.
 */
package com.zalmevia.im.activity.search;

import com.zalmevia.im.util.PinYinUtils.PinYinElement;
import com.zalmevia.im.util.PinYinUtils;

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
	public PinYinElement pinyin = new PinYinElement();
	SearchElement highlight = new SearchElement();
	/**
	 * Holds the id of the user, class, discussion or public service, depending on the type.
	 */
	String id;

	public ContactSearchItem() {
	}

	public ContactSearchItem(String id, String name, ItemType type) {
		this.id=id;
		this.name = name;
		this.type = type;
		// Groups sort under "@" and classes under "#". Every other type uses the first letter of
		// the name's pinyin, upper-cased, or "$" when the pinyin is empty or its first character
		// is not in A–Z.
		if (type == ItemType.GROUP)
			this.sortLetter = "@";
		else if (type == ItemType.CLASS)
			this.sortLetter = "#";
		else {
			String py = PinYinUtils.toPinyin(this.name);
			String clsName = py.isEmpty() ? "" : py.substring(0, 1)
					.toUpperCase();
			if (clsName.matches("[A-Z]")) {
				this.sortLetter = clsName.toUpperCase();
			} else {
				this.sortLetter = "$";
			}
		}
	}

	/**
	 * Returns the pinyin element, not the ItemType. The search fills this element through
	 * PinYinUtils.fillPinyin before matching.
	 */
	@Override
	public PinYinElement getType() {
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
