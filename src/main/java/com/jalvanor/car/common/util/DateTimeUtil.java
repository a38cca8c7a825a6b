/*
 * Converts between Date and the app's "yyyy.MM.dd H:m:s" text form, and formats times for display.
 * timeLogic shows the elapsed interval, and timeLogic2 shows a day label relative to today. The
 * string overloads parse through strToDate, which yields null on bad input, and each caller then
 * falls back to the raw text. One shared SimpleDateFormat backs strToDate and the one-argument
 * dateToString.
 */
package com.jalvanor.car.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	/**
	 * SimpleDateFormat keeps mutable state between calls, so this shared instance must be used
	 * from one thread at a time.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy.MM.dd H:m:s");

	public static Date strToDate(String str) {
		Date d = null;
		try {
			// The single-letter H, m and s fields accept one or two digits each. A parse error
			// prints its trace and leaves d null.
			d = simpleDateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String dateToString(Date date) {
		return simpleDateFormat.format(date);
	}

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String dateToBirthString(Date date) {
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}

	/**
	 * Relative time for a past timestamp: 125 seconds ago gives "2分钟前", 90 days ago gives "90天前".
	 * A zero or future interval, or a time that does not parse, returns the input unchanged.
	 */
	public static String timeLogic(String time) {
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();

		Date sTime = strToDate(time);
		if (sTime == null) {
			return time;
		}

		cal.setTime(sTime);

		long youTime = cal.getTimeInMillis();

		long intervalTime = (currentTime - youTime) / 1000;

		// Each unit is floored by integer division: 3599 seconds gives 59 minutes, and 86399
		// seconds gives 23 hours.
		if (intervalTime > 0 && intervalTime < 60) {
			return "刚刚";
		} else if (intervalTime >= 60 && intervalTime < 60 * 60) {
			return (intervalTime / 60) + "分钟前";
		} else if (intervalTime >= 60 * 60 && intervalTime < 60 * 60 * 24) {
			return (intervalTime / 60 / 60) + "小时前";
		} else if (intervalTime >= 60 * 60 * 24) {
			return (intervalTime / 60 / 60 / 24) + "天前";
		} else if (intervalTime >= 60 * 60 * 24 * 30) {
			return (intervalTime / 60 / 60 / 24 / 30) + "月前";
		}
		return time;
	}

	public static String timeLogic2(String time) {
		// A time that does not parse is shown as it came.
		Date date = strToDate(time);
		return date == null ? time : timeLogic2(date);
	}

	public static String timeLogic2(Date date) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date);

		String pattern = "MM.dd";
		// Days are compared only within one calendar year. If the two times fall in different
		// years, the label stays "MM.dd".
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			int d1 = c1.get(Calendar.DAY_OF_YEAR);
			int d2 = c2.get(Calendar.DAY_OF_YEAR);
			// The difference is target day minus today, so a target two days before today gives -2
			// and picks "前天". Offsets beyond two days either way keep "MM.dd".
			switch (d2 - d1) {
			case -1:
				pattern = "昨天";
				break;
			case 0:
				pattern = "今天";
				break;
			case 1:
				pattern = "明天";
				break;
			case -2:
				pattern = "前天";
				break;
			case 2:
				pattern = "后天";
				break;
			}
		}

		// The label becomes a literal prefix because Chinese characters are not pattern letters.
		// The result is the label followed by 24-hour time, e.g. "今天 09:05".
		return dateToString(c2.getTime(), pattern + " HH:mm");
	}
}
