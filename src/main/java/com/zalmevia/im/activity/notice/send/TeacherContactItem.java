/*
 * Provides a ContactItem whose index letter groups every non-PLAIN member under "师". PLAIN members
 * are indexed by the first letter of their name's pinyin, or "#" when that is not a letter.
 */
package com.zalmevia.im.activity.notice.send;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.PinYinUtils;

public final class TeacherContactItem extends ContactItem {

	public TeacherContactItem() {
		super();
	}

	public TeacherContactItem(JSONObject json) {
		super(json);
	}

	public TeacherContactItem(String id, String name, String imgUrl,
			ClassMember.MemberType type, Boolean... disableSelect) {
		super(id, name, imgUrl, type, disableSelect);
		this.setAlpha(createAlpha(this));
	}

	@Override
	public final String createAlpha(ContactItem teacher) {
		// 非普通成员都归入“师”区域
		String alpha = "师";
		// For example, a PLAIN member whose pinyin is "wang" gets "W", and one whose pinyin starts
		// with a digit gets "#". Empty pinyin gives "", which fails the [A-Z] test and also
		// becomes "#". Any other type keeps "师".
		if (teacher.getType() == ClassMember.MemberType.PLAIN) {
			// 非老师简单获取首字母
			String pinyin = PinYinUtils.toPinyin(teacher.getName());
			alpha = pinyin.isEmpty() ? "" : pinyin.substring(0, 1)
					.toUpperCase();
			if (alpha.matches("[A-Z]")) {
				alpha = alpha.toUpperCase();
			} else {
				// 除字母外都归入#区域
				alpha = "#";
			}
		}
		return alpha;
	}

}
