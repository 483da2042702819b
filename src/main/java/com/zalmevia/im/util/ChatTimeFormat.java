/*
 * Builds a chat time label from a day part and a time part by comparing the timestamp with the
 * current clock in the default Calendar zone. The day part is a full date for another year,
 * nothing for today, the yesterday or day-before word, a weekday inside the same week, or else
 * month and day. The time part follows the device's 12/24-hour setting. Both methods run identical
 * steps.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 聊天时间格式化
 */
public final class ChatTimeFormat {
	/**
	 * 格式化时间
	 */
	public static String formatTimestamp(Context context, long timestamp) {
		// Stays null for today, so the result is only the time with no leading space.
		String day = null;

		Calendar now = Calendar.getInstance(); // 当前时间
		now.setTimeInMillis(System.currentTimeMillis());

		Calendar ot = Calendar.getInstance(); // 要格式化的时间
		ot.setTimeInMillis(timestamp);

		// 格式化年
		if (now.get(Calendar.YEAR) != ot.get(Calendar.YEAR)) {
			// A different calendar year wins over day distance: a message from 31 Dec viewed on 1
			// Jan shows a full date, not yesterday.
			day = String.format("%s年%s月%s日", ot.get(Calendar.YEAR),
					(ot.get(Calendar.MONTH) + 1), ot.get(Calendar.DAY_OF_MONTH));
		} else {
			// 获取相差天数
			int spaceDay = now.get(Calendar.DAY_OF_YEAR)
					- ot.get(Calendar.DAY_OF_YEAR);

			// Day-of-year difference within one year, e.g. now day 120 and message day 118 gives
			// 2, the day-before label.
			switch (spaceDay) {
			case 0:
				day = null;
				break;
			case 1:
				day = "昨天";
				break;
			case 2:
				day = "前天";
				break;
			default:
				// 如果差3天或以上,判断是否同一周,不是同一周则显示月日
				if (now.get(Calendar.WEEK_OF_YEAR) != ot
						.get(Calendar.WEEK_OF_YEAR) || spaceDay >= 7) {
					// Reached when the days are 7 or more apart or have different WEEK_OF_YEAR
					// numbers, whose week start depends on the Calendar's locale.
					day = String.format("%s月%s日",
							(ot.get(Calendar.MONTH) + 1),
							ot.get(Calendar.DAY_OF_MONTH));
				} else {
					// 根据星期显示
					switch (ot.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.SUNDAY:
						day = "星期天";
						break;
					case Calendar.MONDAY:
						day = "星期一";
						break;
					case Calendar.TUESDAY:
						day = "星期二";
						break;
					case Calendar.WEDNESDAY:
						day = "星期三";
						break;
					case Calendar.THURSDAY:
						day = "星期四";
						break;
					case Calendar.FRIDAY:
						day = "星期五";
						break;
					case Calendar.SATURDAY:
						day = "星期六";
						break;
					}
				}
				break;
			}
		}

		StringBuilder time = new StringBuilder();

		// 判断12小时制还是24小时制
		if (!DateFormat.is24HourFormat(context)) {
			// HOUR_OF_DAY 0–11 counts as morning and 12–23 as afternoon.
			if (ot.get(Calendar.HOUR_OF_DAY) < 12) {
				time.append("上午");
			} else {
				time.append("下午");
			}

			time.append(" ");
			// Calendar.HOUR runs 0–11, so noon and midnight show as 12: 00:05 gives 上午 12:05 and
			// 13:07 gives 下午 1:07.
			time.append(String
					.format("%d:%02d",
							ot.get(Calendar.HOUR) == 0 ? 12 : ot
									.get(Calendar.HOUR), ot
									.get(Calendar.MINUTE)));
		} else {
			// Both fields are zero-padded, e.g. 9:05 becomes 09:05.
			time.append(String.format("%02d:%02d",
					ot.get(Calendar.HOUR_OF_DAY), ot.get(Calendar.MINUTE)));
		}

		String formatedTime = time.toString();
		return day == null ? formatedTime : day + " " + formatedTime;
	}

	/**
	 * Same steps as formatTimestamp, so both return the same string for the same context and
	 * timestamp.
	 */
	public static String formatTimestampCopy(Context context, long timestamp) {
		String day = null;

		Calendar now = Calendar.getInstance(); // 当前时间
		now.setTimeInMillis(System.currentTimeMillis());

		Calendar ot = Calendar.getInstance(); // 要格式化的时间
		ot.setTimeInMillis(timestamp);

		// 格式化年
		if (now.get(Calendar.YEAR) != ot.get(Calendar.YEAR)) {
			day = String.format("%s年%s月%s日", ot.get(Calendar.YEAR),
					(ot.get(Calendar.MONTH) + 1), ot.get(Calendar.DAY_OF_MONTH));
		} else {
			// 获取相差天数
			int spaceDay = now.get(Calendar.DAY_OF_YEAR)
					- ot.get(Calendar.DAY_OF_YEAR);

			switch (spaceDay) {
			case 0:
				day = null;
				break;
			case 1:
				day = "昨天";
				break;
			case 2:
				day = "前天";
				break;
			default:
				// 如果差3天或以上,判断是否同一周,不是同一周则显示月日
				if (now.get(Calendar.WEEK_OF_YEAR) != ot
						.get(Calendar.WEEK_OF_YEAR) || spaceDay >= 7) {
					day = String.format("%s月%s日",
							(ot.get(Calendar.MONTH) + 1),
							ot.get(Calendar.DAY_OF_MONTH));
				} else {
					// 根据星期显示
					switch (ot.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.SUNDAY:
						day = "星期天";
						break;
					case Calendar.MONDAY:
						day = "星期一";
						break;
					case Calendar.TUESDAY:
						day = "星期二";
						break;
					case Calendar.WEDNESDAY:
						day = "星期三";
						break;
					case Calendar.THURSDAY:
						day = "星期四";
						break;
					case Calendar.FRIDAY:
						day = "星期五";
						break;
					case Calendar.SATURDAY:
						day = "星期六";
						break;
					}
				}
				break;
			}
		}

		StringBuilder time = new StringBuilder();

		// 判断12小时制还是24小时制
		if (!DateFormat.is24HourFormat(context)) {
			if (ot.get(Calendar.HOUR_OF_DAY) < 12) {
				time.append("上午");
			} else {
				time.append("下午");
			}

			time.append(" ");
			time.append(String
					.format("%d:%02d",
							ot.get(Calendar.HOUR) == 0 ? 12 : ot
									.get(Calendar.HOUR), ot
									.get(Calendar.MINUTE)));
		} else {
			time.append(String.format("%02d:%02d",
					ot.get(Calendar.HOUR_OF_DAY), ot.get(Calendar.MINUTE)));
		}

		String formatedTime = time.toString();
		return day == null ? formatedTime : day + " " + formatedTime;
	}
}
