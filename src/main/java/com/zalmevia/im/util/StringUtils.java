/*
 * String helpers that read a whole stream as text, join the non-null elements of a list, set or
 * array with a separator, test values for emptiness and check for a mobile-style number of 11
 * digits starting with 1.
 */
package com.zalmevia.im.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class StringUtils {
	/**
	 * 从输入流中读取文本
	 */
	public static String readText(InputStream is) throws Exception {
		// Uses the platform default charset, and because readLine drops line endings, the lines
		// are joined with no separator.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer text = new StringBuffer();
		String line;

		while ((line = reader.readLine()) != null) {
			text.append(line);
		}

		reader.close();
		return text.toString();
	}

	/**
	 * 将集合元素连接成字符串
	 */
	public static String joinList(List<String> list, String join) {
		// Null elements are skipped with no empty slot: [a, null, b] joined with a comma gives
		// a,b, and a null or all-null list returns null rather than an empty string.
		String joinedValue = null;

		if (list != null) {
			StringBuffer buffer = null;
			for (String item : list) {
				if (item != null) {
					if (buffer == null) {
						buffer = new StringBuffer();
						buffer.append(item);
					} else {
						buffer.append(join);
						buffer.append(item);
					}
				}
			}

			if (buffer != null) {
				joinedValue = buffer.toString();
			}
		}

		return joinedValue;
	}

	/**
	 * 将集合元素连接成字符串
	 */
	public static String joinSet(Set<String> set, String join) {
		String joinedValue = null;

		if (set != null) {
			StringBuffer buffer = null;
			// Element order follows the set's iterator.
			for (String item : set) {
				if (item != null) {
					if (buffer == null) {
						buffer = new StringBuffer();
						buffer.append(item);
					} else {
						buffer.append(join);
						buffer.append(item);
					}
				}
			}

			if (buffer != null) {
				joinedValue = buffer.toString();
			}
		}

		return joinedValue;
	}

	/**
	 * 将数组元素连接成字符串
	 */
	public static String joinArray(String[] array, String join) {
		// Same rules as joinList: nulls are skipped, and null is returned when nothing is
		// appended.
		if (array != null) {
			StringBuffer buffer = null;
			for (String item : array) {
				if (item != null) {
					if (buffer == null) {
						buffer = new StringBuffer();
						buffer.append(item);
					} else {
						buffer.append(join);
						buffer.append(item);
					}
				}
			}

			if (buffer != null) {
				return buffer.toString();
			}
		}

		return null;
	}

	/**
	 * 字符串是否不为空
	 */
	public static boolean isNotEmpty(Object str) {
		// Any object is judged by its toString, so a StringBuilder holding text counts as not
		// empty.
		return (str != null && str.toString().length() > 0);
	}

	/**
	 * 是否是电话号码(目前只考虑手机)
	 */
	public static boolean isPhoneNumber(String phone) {
		// The trimmed value must be a 1 followed by exactly ten more digits, so surrounding spaces
		// pass but 12345 fails.
		return phone != null
				&& !phone.trim().equals("")
				&& Pattern.matches("^1[0-9]{10}$", phone.trim());
	}
}
