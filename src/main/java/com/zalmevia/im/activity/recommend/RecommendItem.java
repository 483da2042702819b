/*
 * Single entry in the target lists, keyed by session type and id, holding a display name, a
 * sequence-based time and either one image or an image array. Each constructor sets a sortKey: "@"
 * for DIS, "#" for CLS, and for other types the upper-cased first pinyin letter, or "$" when that
 * is not A to Z. It also serves as a search result through SearchResultItem.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.PinYinUtils.PinYinElement;

public final class RecommendItem implements SearchResultItem {
	/**
	 * Both search fields start as fresh empty objects, and no constructor here fills them.
	 */
	private PinYinElement pinyin = new PinYinElement();
	public SearchElement searchIndex = new SearchElement();
	public SessionType type;
	public String id;
	long time;
	String sortKey;
	String name;
	public String img;
	public String[] imgs;


	public RecommendItem() {
	}

	public RecommendItem(SessionType type,
						 String id,
						 long time,
						 String name,
						 String img) {
		this.type = type;
		this.id = id;
		this.time = time;
		this.name = name;
		this.img = img;
		// Example: a PRI item whose name's pinyin starts with "z" gets sortKey "Z", and one whose
		// pinyin starts with a digit gets "$".
		if (type == SessionType.DIS) {
			this.sortKey = "@";
		} else if (type == SessionType.CLS) {
			this.sortKey = "#";
		} else {
			String py = PinYinUtils.toPinyin(this.name);
			// An empty pinyin string gives an empty first letter, which fails the [A-Z] match and
			// leads to "$".
			String pyFirst = py.isEmpty() ? "" : py.substring(0, 1).toUpperCase();
			if (pyFirst.matches("[A-Z]")) {
				this.sortKey = pyFirst.toUpperCase();
			} else {
				this.sortKey = "$";
			}
		}
	}

	/**
	 * Array-image form, used for discussion icons, so img stays null. For non-DIS, non-CLS types
	 * it takes the first pinyin letter without checking for an empty string.
	 */
	public RecommendItem(SessionType type, String id,
						 long time,
						 String name,
						 String[] imgs) {
		this.type = type;
		this.id = id;
		this.time = time;
		this.name = name;
		this.imgs = imgs;
		if (type == SessionType.DIS) {
			this.sortKey = "@";
		} else if (type == SessionType.CLS) {
			this.sortKey = "#";
		} else {
			String pyFirst = PinYinUtils.toPinyin(this.name).substring(0, 1).toUpperCase();
			if (pyFirst.matches("[A-Z]")) {
				this.sortKey = pyFirst.toUpperCase();
			} else {
				this.sortKey = "$";
			}
		}
	}

	@Override
	public PinYinElement getType() {
		return pinyin;
	}

	@Override
	public SearchElement getSearchElement() {
		return searchIndex;
	}

	@Override
	public String getName() {
		return name;
	}
}
