/*
 * Finds where a search keyword occurs in a result item and colors that range green in a TextView.
 * matchSearchEntry tries the item type's pinyin string, then per-token pinyin prefixes, then the
 * name, and writes the matching start and end into the item's SearchElement. The highlight methods
 * read that element to place ForegroundColorSpans. highlightAllMatches also moves the same element
 * past each hit, so it ends on the last match.
 */
package com.zalmevia.im.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;

import java.util.List;

/**
 * 搜索关键字高亮显示工具类
 */
public final class HighlightUtils {
	public static void highlightMatch(TextView textView, String fullName,
			SearchElement matchPart) {
		// Plain text is set first so the view still shows the name when a check below returns
		// early.
		textView.setText(fullName);
		if (textView == null || TextUtils.isEmpty(fullName)
				|| matchPart == null) {
			return;
		}

		int matchStartIndex = matchPart.startIndex;
		int matchEndIndex = matchPart.endIndex;
		// Out-of-range indexes leave the text unhighlighted instead of letting setSpan throw.
		if (matchStartIndex < 0 || matchEndIndex > fullName.length()) {
			return;
		}

		int color = Color.rgb(69, 192, 26);

		// The SPANNABLE buffer type makes getText return a Spannable that can be cast and styled
		// in place.
		textView.setText(fullName, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) textView.getText();
		spannable.setSpan(new ForegroundColorSpan(color), matchStartIndex,
				matchEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void highlightAllMatches(TextView textView, String fullName,
			SearchElement matchPart, String toHighlight) {
		textView.setText(fullName);
		if (textView == null || TextUtils.isEmpty(fullName)
				|| matchPart == null) {
			return;
		}

		int matchStartIndex = matchPart.startIndex;
		int matchEndIndex = matchPart.endIndex;
		if (matchStartIndex < 0 || matchEndIndex > fullName.length()) {
			return;
		}

		int color = Color.rgb(69, 192, 26);
		
		textView.setText(fullName, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) textView.getText();

		final String keyword = toHighlight;
		SearchElement element = matchPart;

		boolean hasMatch = false;
		// Starts with the range already in matchPart, then searches again from its end; since
		// strPatternMatch changes the element, the caller's SearchElement holds the last match
		// afterwards.
		do {
			// 高亮显示关键字
			spannable.setSpan(new ForegroundColorSpan(color), element.startIndex,
					element.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 查找下一个匹配的结果
			hasMatch = strPatternMatch(fullName, keyword, element);
		} while (hasMatch);
	}

	/**
	 * 检查搜索项的拼音或名称是否符合
	 */
	public static boolean matchSearchEntry(String keyword, SearchResultItem item) {
		// 输入的查询关键字不可为空/搜索项不为空
		if (!TextUtils.isEmpty(keyword) && item != null) {
			// Clears indexes left by an earlier keyword before any matcher writes new ones.
			item.getSearchElement().reset();
			boolean result = false;
			// Type pinyin is compared with the upper-cased keyword, while the name fallback uses
			// the keyword as typed.
			if (!findAndMark(item.getType().pinyin, keyword.toUpperCase(), item.getSearchElement())) {
				if (!matchPinyinPrefix(keyword, item)
						&& !findAndMark(item.getName(), keyword, item.getSearchElement())) {
					return false;
				}
			}
			result = true;
			return result;
		}
		return false;
	}

	/**
	 * 按拼音逐字前缀匹配关键字,匹配时标记所覆盖的字的范围
	 */
	private static boolean matchPinyinPrefix(String keyword, SearchResultItem item) {
		List<String> pinyinList = item.getType().tokenPinyinList;
		SearchElement element = item.getSearchElement();
		if (TextUtils.isEmpty(keyword)) {
			return false;
		}

		// Consumes the keyword across consecutive tokens, each of which must start with the next
		// slice of what remains: tokens [ZHANG, SAN] with keyword ZHANGS match ZHANG, then S,
		// giving range 0 to 2.
		String remaining = keyword.toUpperCase();
		element.reset();
		int size = pinyinList.size();
		int firstIndex = -1;
		int lastIndex = -1;
		for (int i = 0; i < size; i++) {
			String pinyin = pinyinList.get(i);
			int pinyinLength = pinyin.length();
			int remainingLength = remaining.length();
			int min = Math.min(remainingLength, pinyinLength);
			if (pinyin.startsWith(remaining.substring(0, min))) {
				if (firstIndex == -1) {
					firstIndex = i;
				}
				// End is exclusive, one past the last token used.
				lastIndex = i + 1;
				// The keyword ends inside this token, so the match is complete.
				if (remainingLength <= pinyinLength) {
					remaining = "";
					break;
				}
				// 剩余部分继续与后面的字匹配
				remaining = remaining.substring(min, remainingLength);
			} else if (firstIndex != -1) {
				// The run broke: reset it and, after the loop's i++, retry from the token after
				// the run's start with the whole keyword.
				i = firstIndex;
				firstIndex = -1;
				remaining = keyword.toUpperCase();
			}
		}

		// These indexes are positions in the token list, not character offsets in the name.
		if (remaining.isEmpty() && firstIndex >= 0 && lastIndex > 0) {
			element.startIndex = firstIndex;
			element.endIndex = lastIndex;
			return true;
		}
		return false;
	}

	/**
	 * 标记关键字出现的位置
	 */
	public static boolean findAndMark(String content, String keyword, SearchElement element) {
		int startIndex, endIndex;
		// Case-sensitive first occurrence; the end index is exclusive.
		startIndex = content.indexOf(keyword);
		if (startIndex == -1) {
			return false;
		}
		endIndex = startIndex + keyword.length();
		// 设置搜索元素的开始索引和结束索引
		element.startIndex = startIndex;
		element.endIndex = endIndex;
		return true;
	}

	private static boolean strPatternMatch(String parent, String child,
			SearchElement matchPart) {
		// Searching from the previous end means matches never overlap: ABA in ABABA is found only
		// at 0.
		int startIndex = parent.indexOf(child, matchPart.endIndex);
		if (startIndex == -1) {
			return false;
		}
		// 更新Element为下一个匹配位置
		matchPart.startIndex = startIndex;
		matchPart.endIndex = startIndex + child.length();
		return true;
	}
}
