package com.evnenor.phone.customer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. The order time ("yyyy-MM-dd HH:mm") and DateToStr share one layout, so they
 * compare as strings.
 */
public class TimeUtil {
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	public static int getOffectMinutes(long end, long start) {
		return (int) ((end - start) / (60 * 1000));
	}

	public static int getOffectHour(long end, long start) {
		return (int) ((end - start) / (60 * 60 * 1000));
	}

	/** "yyyy-MM-dd". */
	public static String DateToStrNoTime(long millis) {
		return format("yyyy-MM-dd", new Date(millis));
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String DateToStr(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** The day of millis with the time point ("HH:mm"): "yyyy-MM-dd HH:mm". */
	public static String getDateStrForOrderTime(long millis, String timePoint) {
		return DateToStrNoTime(millis) + " " + timePoint;
	}

	/** The day sent to the backend: "yyyy-MM-dd". */
	public static String getDateStrForRequestTime(long millis) {
		return DateToStrNoTime(millis);
	}

	/** The next count days from calendar's day, as "MM月dd日". */
	public static String[] getMySevenDay(Calendar calendar, int count) {
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = format("MM月dd日", calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** The weekday names of those days ("周一"). */
	public static String[] getMySevenWeekday(Calendar calendar, int count) {
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** Those days in milliseconds, as texts. */
	public static String[] getMyTime(Calendar calendar, int count) {
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = String.valueOf(calendar.getTimeInMillis());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
