/*
 * Date and duration formatting for display, built on Calendar, deprecated Date getters and a fresh
 * SimpleDateFormat per call, all in the device's default time zone. init must run first. It stores
 * the application and caches the localized today, yesterday and month-day strings in static
 * fields. The relative formatters (formatMessageTime, formatChatTime, buildDisplayTime,
 * formatDateWithTime, formatSmartDate) read those fields. They classify a timestamp against now
 * through compareDays and pick a pattern per DayDifference. The duration helpers split
 * milliseconds with splitDuration into units keyed by TimeUnit2 labels.
 */
package com.sn.vhome.utils;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.model.Details;
import com.sn.vhome.ui.VhomeApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {
	/**
	 * Set only by init; getWeekdayName and the period formatters read strings from it and throw
	 * NullPointerException if init has not run.
	 */
	public static VhomeApplication app;
	// 月日模式
	private static String monthDayPattern = "";
	// 昨天标签
	private static String yesterdayLabel = "";
	// 今天标签
	private static String todayLabel = "";
	// 日期时间模式
	public static String dateTimePattern = "";
	
	/**
	 * Must run before any relative formatter, which otherwise sees the fields' initial values.
	 * dateTimePattern is the month-day resource pattern followed by a 24-hour HH:mm time.
	 */
	public static void init(VhomeApplication app) {
		DateTimeUtil.app = app;
		monthDayPattern = DateTimeUtil.app.getString(R.string.month_and_day);
		dateTimePattern = monthDayPattern + " HH:mm";
		yesterdayLabel = DateTimeUtil.app.getString(R.string.yesterday);
		todayLabel = DateTimeUtil.app.getString(R.string.today);
	}
	
	/**
	 * 根据指定日期返回小时
	 * 
	 * @param date
	 * @return
	 */
	public static int getHourOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 根据指定日期返回分钟
	 * 
	 * @param date
	 * @return
	 */
	public static int getMinuteOfHour(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MINUTE);
	}

	/**
	 * 当前时间是否在22点到次日8点之间
	 * 
	 * @return
	 */
	public static boolean isNightTime() {
		// Parsing the string form gives back the same int. Hours 22, 23 and 0 through 7 count as
		// night: 7 gives true, 8 gives false.
		int hour = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
		return hour >= 22 || hour < 8;
	}

	/**
	 * 根据指定日期返回一周的天（星期N）
	 * 
	 * @param date
	 * @return
	 */
	private static int getDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 根据指定日期返回星期名称
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeekdayName(Date date) {
		// Calendar numbers days from 1 for Sunday to 7 for Saturday.
		switch (getDayOfWeek(date)) {
		case 1:
			return app.getString(R.string.calendar_sunday);
		case 2:
			return app.getString(R.string.calendar_monday);
		case 3:
			return app.getString(R.string.calendar_tuesday);
		case 4:
			return app.getString(R.string.calendar_wednesday);
		case 5:
			return app.getString(R.string.calendar_thursday);
		case 6:
			return app.getString(R.string.calendar_friday);
		case 7:
			return app.getString(R.string.calendar_saturday);
		}

		return "";
	}

	/**
	 * 根据指定的日期获取月份数字
	 * 
	 * @param date
	 * @return 月份数字
	 */
	private static int getMonthIndex(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MONTH);
	}

	/**
	 * 根据指定日期获取对应的月份名称
	 * 
	 * @param context
	 * @param dateMillis
	 * @return 月份名称
	 */
	public static String getMonthName(Context context, long dateMillis) {
		// Calendar months are zero-based, so 0 maps to January and 11 to December.
		switch (getMonthIndex(new Date(dateMillis))) {
		case 0:
			return context.getString(R.string.January);
		case 1:
			return context.getString(R.string.February);
		case 2:
			return context.getString(R.string.March);
		case 3:
			return context.getString(R.string.April);
		case 4:
			return context.getString(R.string.May);
		case 5:
			return context.getString(R.string.June);
		case 6:
			return context.getString(R.string.July);
		case 7:
			return context.getString(R.string.August);
		case 8:
			return context.getString(R.string.September);
		case 9:
			return context.getString(R.string.October);
		case 10:
			return context.getString(R.string.November);
		case 11:
			return context.getString(R.string.December);
		}

		return "";
	}

	/** 传递自定义格式 */
	public static Date parseDate(String dateStr, String format) {
		// Uses the default locale; an unparseable string swallows the ParseException and returns
		// null.
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
		}

		return date;
	}
	
	/**
	 * 将时间的millis 转换为从当天零点起的毫秒数
	 *  hour * 60 * 60 * 1000 +
	 *	min * 60 * 1000 +
	 *	sec * 1000+
	 *	mill(millis都为0);
	 * @return
	 */
	public static long getTimeOfDayMillis(long calendarMillis) {
		// Time of day in milliseconds in the default time zone, ignoring the millisecond part.
		// Example: 09:30:15.500 gives 9*3600000 + 30*60000 + 15*1000 = 34215000.
		Date date = new Date(calendarMillis);
		long millis = 0l;
		millis = millis + date.getHours() * 60 * 60 * 1000
		+ date.getMinutes() * 60 * 1000
		+ date.getSeconds() * 1000;
		return millis;
	}
	
	/**
	 * Compare the day difference between two days;
	 * 获取两天之间的天差值
	 * @param aMillis
	 * @param bMillis
	 * @return
	 */
	
	public static DayDifference compareDays(long aMillis, long bMillis){
		// Classifies b against the reference a by calendar fields, in this order: different year,
		// then same month, then same year. Only same-month pairs can give YesterDay, and only when
		// a's day is exactly one more than b's. If a is on the 1st and b on the last day of the
		// previous month, the result is SameYear. If b is one day after a in the same month, the
		// result is SameMonth.
		Date calA = new Date(aMillis);
		Date calB = new Date(bMillis);
		
		if (calA.getYear() != calB.getYear()) {
			return DayDifference.DiffYear;
		} else if (calA.getMonth() == calB.getMonth()) {
			int diff = calA.getDate() - calB.getDate();
			if (diff == 0) {
				return DayDifference.Today;
			} else if (diff == 1) {
				return DayDifference.YesterDay;
			} else {
				return DayDifference.SameMonth;
			}
		} else {
			return DayDifference.SameYear;
		}
	}
	
	/**
	 * 分解时间,根据不同单位
	 * @param time
	 * @return
	 */
	public static Map<String, Long> splitDuration(long time) {
		// Negative input gives null. Each unit keeps only its remainder below the next unit, and
		// days are unbounded. Example: 90061000 ms is 90061 s, giving 1 second and 1501 min; that
		// is 1 minute and 25 h, which is 1 hour and 1 day.
		if (time < 0)
			return null;

		Long second = time / 1000;// total seconds
		Long min = second / 60;
		second = second % 60;// 秒 second within minu
		Long hour = min / 60;
		min = min % 60;// 分钟 minute within hour
		Long day = hour / 24;
		hour = hour % 24;

		Map<String, Long> map = new HashMap<String, Long>();
		map.put(TimeUnit2.day.getLabel(), day);
		map.put(TimeUnit2.hour.getLabel(), hour);
		map.put(TimeUnit2.min.getLabel(), min);
		map.put(TimeUnit2.second.getLabel(), second);
		return map;
	}
	
	/**
	 * 格式化倒计时
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static String formatCountdown(Context context, long time) {
		Map<String, Long> map= splitDuration(time);
		if(map == null)
			return null;
		String countdown = null;
		Long day = map.get(TimeUnit2.day.getLabel());
		Long hour = map.get(TimeUnit2.hour.getLabel());
		Long min = map.get(TimeUnit2.min.getLabel());
		Long second = map.get(TimeUnit2.second.getLabel());
		// Shows the largest nonzero unit and the one below it and drops the rest; the null checks
		// only guard the lookups. Example: 3725000 ms splits to 0 days, 1 hour, 2 minutes and 5
		// seconds, so hour_and_min is used with 1 and 2. Under a minute only the seconds are
		// shown, including 0.
		if (null == day || day == 0) {
			if (hour == null || hour == 0) {
				if (min == null || min == 0) {
					countdown = String.format(
							context.getString(R.string.and_sceond), second + "");
				} else {
					countdown = String.format(
							context.getString(R.string.min_and_second), min
									+ "", second + "");
				}
			} else {
				countdown = String.format(
						context.getString(R.string.hour_and_min), hour + "",
						min + "");
			}
		} else {
			countdown = String
					.format(context.getString(R.string.day_and_hour),
							day + "", hour + "");
		}
		return countdown;
	}

	/**
	 * 格式化时长（时:分）
	 * 
	 * @param time
	 * @return
	 */
	public static String formatElapsed(long time) {
		// Hours and minutes only, with seconds dropped and hours not wrapped at 24.
		return formatDuration(time, false);
	}

	/**
	 * There is no hour unit, so minutes may exceed 59: 3725000 ms gives 62 minutes then 5 seconds.
	 * A zero field is omitted, and when both are zero the text is 0 seconds.
	 */
	public static String formatDurationText(Context context, long time) {
		StringBuffer sb = new StringBuffer();
		Long second = time / 1000;// total seconds
		Long min = second / 60;
		second = second % 60;// 秒 second within minute
		if (min != 0) {
			sb.append(min).append(context.getString(R.string.minute));
		}
		if (second != 0) {
			sb.append(second).append(context.getString(R.string.second));
		}
		if(sb.length() == 0){
			sb.append(0).append(context.getString(R.string.second));
		}
		return sb.toString();
	}

	/**
	 * 格式化时长
	 * 
	 * @param time
	 * @param isMillsecond
	 * @return
	 */
	public static String formatDuration(long time, boolean isMillsecond) {
		// Durations over a day are only logged, not rejected. Hours keep counting past 24, so
		// 90061000 ms gives 25:01, or 25:01:01 when the flag is true. Negative input gives null.
		if (time > 1000 * 60 * 60 * 24) {
			Logger.error("", "-----------------------time=" + time);
		}
		if (time < 0)
			return null;
		Long second = time / 1000;// total seconds
		Long min = second / 60;
		second = second % 60;// 秒 second within min
		Long hour = min / 60;
		min = min % 60;// 分钟 minute within hour
		StringBuilder sb = new StringBuilder();
		if (isMillsecond) {
			sb.append(String.format("%02d:%02d:%02d", hour, min, second));
		} else {
			sb.append(String.format("%02d:%02d", hour, min));
		}
		return sb.toString();
	}

	/**
	 * 将时长字符串（时:分:秒）解析为毫秒数
	 * 
	 * @param duration
	 * @return
	 */
	public static long parseDurationMillis(String duration) {
		long time = -1;
		if (duration == null)
			return time;
		// Accepts h, h:m or h:m:s, each part read as an int. Example: 01:30:05 gives 3600000 +
		// 1800000 + 5000 = 5405000. Each product is computed in int before it is added to the
		// long, so an hour part above 596 wraps. A non-numeric part throws NumberFormatException,
		// and a negative total becomes -1, the same value returned for null.
		String[] split = duration.split(":");
		if (split.length >= 1) {
			time = Integer.valueOf(split[0]) * 60 * 60 * 1000;
		}
		if (split.length >= 2) {
			time += Integer.valueOf(split[1]) * 60 * 1000;
		}
		if (split.length >= 3) {
			time += Integer.valueOf(split[2]) * 1000;
		}

		if (time < 0) {
			time = -1;
		}
		return time;
	}

	/**
	 * 格式化日期
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatDate(long millis, String format) {
		// Uses the default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(new Date(millis));
	}

	/**
	 * 格式化网络消息时间
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatMessageTime(long millis) {
		// Zero means no time and gives an empty string. Today shows HH:mm, yesterday the cached
		// label plus HH:mm, the rest of the year MM-dd HH:mm, and other years the full date.
		if (millis == 0) {
			return "";
		}

		long currentTime = System.currentTimeMillis();
		Date timeDate = new Date(millis);
		String resultStr = "";
		SimpleDateFormat df;
		switch (compareDays(currentTime, millis)) {
		case Today:
			df = new SimpleDateFormat("HH:mm", Locale.CHINA);
			resultStr = df.format(timeDate);
			break;
		case YesterDay:
			df = new SimpleDateFormat("HH:mm", Locale.CHINA);
			resultStr = yesterdayLabel + " "
					+ df.format(timeDate);
			break;
		case SameMonth:
		case SameYear:
			resultStr = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
					.format(timeDate);
			break;
		case DiffYear:
			resultStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(timeDate);
			break;
		default:
			resultStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(timeDate);
			break;

		}
		return resultStr;
	}

	/**
	 * 格式化聊天时间（yyyy-MM-dd HH:mm）
	 * @param millis
	 * @return
	 */
	public static String formatChatTime(long millis) {
		// Same cases as formatMessageTime, except that today is prefixed with the today label and
		// same-year times use the month-day pattern cached by init.
		if (millis == 0) {
			return "";
		}

		long currentTime = System.currentTimeMillis();
		String resultStr = "";
		SimpleDateFormat df;
		switch (compareDays(currentTime, millis)) {
		case Today:
			df = new SimpleDateFormat("HH:mm");
			resultStr = todayLabel + " "
					+ df.format(new Date(millis));
			break;
		case YesterDay:
			df = new SimpleDateFormat("HH:mm", Locale.CHINA);
			resultStr = yesterdayLabel + " "
					+ df.format(new Date(millis));
			break;
		case SameMonth:
		case SameYear:
			resultStr = new SimpleDateFormat(dateTimePattern, Locale.CHINA)
					.format(new Date(millis));
			break;
		case DiffYear:
			resultStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(millis));
			break;
		default:
			resultStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(millis));
			break;

		}
		return resultStr;
	}

	/**
	 * 格式化提醒时间
	 * 
	 * @param millis
	 * @return
	 */
	public static Details buildDisplayTime(long millis) {
		// Zero gives null. The timestamp is moved back eight hours before both the formatting and
		// the day comparison, so the label follows the shifted time. The result holds the HH:mm
		// time in content and the day label (today, yesterday or the month-day date) in link.
		// title joins link and content with no separator.
		if (millis == 0) {
			return null;
		}
		// 减去8小时（28800000毫秒）
		millis = millis - 28800000;

		long currentTime = System.currentTimeMillis();

		String dateTimeStr = new SimpleDateFormat("HH:mm", Locale.CHINA)
				.format(new Date(millis));
		String dateStr = new SimpleDateFormat(monthDayPattern, Locale.CHINA)
				.format(new Date(millis));

		Details details = new Details();
		details.content = dateTimeStr;

		switch (compareDays(currentTime, millis)) {
		case Today:
			details.link = todayLabel;
			break;
		case YesterDay:
			details.link = yesterdayLabel;
			break;
		case SameMonth:
		case SameYear:
			details.link = dateStr;
			break;
		case DiffYear:
			details.link = dateStr;
			break;
		default:
			details.link = dateStr;
			break;
		}
		details.title = details.link + details.content;
		return details;
	}

	/**
	 * 格式化日期+时刻，返回格式化后的字符串
	 * 
	 * @param millis
	 * @return
	 * @see 包括早上、上午、中午...的说法
	 */
	public static String formatDateWithTime(long millis) {
		if (millis == 0) {
			return "";
		}

		Calendar c = Calendar.getInstance(Locale.CHINA);
		Date currentDate = Calendar.getInstance(Locale.CHINA).getTime();
		Date aDate = new Date(millis);
		String resultStr = "";
		SimpleDateFormat df = new SimpleDateFormat("MM-dd", Locale.CHINA);
		// Today shows a period word plus HH:mm, yesterday the yesterday label plus the same, and
		// any other day MM-dd followed by a space and the period word and time.
		switch (compareDays(currentDate.getTime(), aDate.getTime())) {
		case Today:
			resultStr = formatTimeOfDay(aDate);
			break;
		case YesterDay:
			resultStr = yesterdayLabel + " "
					+ formatPeriodClock(aDate);
			break;
		default:
			resultStr = df.format(aDate) + " " + formatTimeOfDay(aDate);
			break;

		}
		return resultStr;
	}

	/**
	 * 格式化日期时间段，返回格式化后的字符串
	 * 
	 * @param millis
	 * @return
	 * @see 包括早上、上午、中午...的说法
	 */
	public static String formatSmartDate(long millis) {
		if (millis == 0) {
			return "";
		}

		Calendar c = Calendar.getInstance(Locale.CHINA);
		Date currentDate = Calendar.getInstance(Locale.CHINA).getTime();
		Date aDate = new Date(millis);
		SimpleDateFormat df = new SimpleDateFormat("MM-dd", Locale.CHINA);
		// A time later than now shows only MM-dd, even when it falls later today.
		if (currentDate.getTime() < aDate.getTime()) {
			return df.format(aDate);
		} else {
			// For past times, today gives the period word plus HH:mm, yesterday the label plus the
			// same, and anything older just MM-dd.
			switch (compareDays(currentDate.getTime(), aDate.getTime())) {
			case Today:
				return formatTimeOfDay(aDate);
			case YesterDay:
				return yesterdayLabel + " "
						+ formatPeriodClock(aDate);
			default:
				return df.format(aDate);
			}
		}
	}

	/**
	 * Picks a word by hour: below 5 wee_hours, 5-7 morning, 8-11 day_am, 12-13 day_noon, 14-17
	 * afternoon, 18-23 day_night, then appends HH:mm with no space. Example: 13:20 gives the
	 * day_noon string followed by 13:20.
	 */
	private static String formatPeriodClock(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
		int hour = getHourOfDay(date);
		String resultStr = "";
		if (hour < 5) {
			resultStr = app.getString(R.string.wee_hours)
					+ df.format(date);
		} else if (hour >= 5 && hour < 8) {
			resultStr = app.getString(R.string.morning) + df.format(date);
		} else if (hour >= 8 && hour < 12) {
			resultStr = app.getString(R.string.day_am) + df.format(date);
		} else if (hour >= 12 && hour < 14) {
			resultStr = app.getString(R.string.day_noon) + df.format(date);
		} else if (hour >= 14 && hour < 18) {
			resultStr = app.getString(R.string.afternoon) + df.format(date);
		} else {
			resultStr = app.getString(R.string.day_night) + df.format(date);
		}
		return resultStr;
	}

	/**
	 * Uses the same hour buckets as formatPeriodClock and gives the same result for any date.
	 */
	private static String formatTimeOfDay(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
		int hour = getHourOfDay(date);
		String resultStr = "";
		if (hour < 5) {
			resultStr = app.getString(R.string.wee_hours)
					+ df.format(date);
		} else if (hour >= 5 && hour < 8) {
			resultStr = app.getString(R.string.morning) + df.format(date);
		} else if (hour >= 8 && hour < 12) {
			resultStr = app.getString(R.string.day_am) + df.format(date);
		} else if (hour >= 12 && hour < 14) {
			resultStr = app.getString(R.string.day_noon) + df.format(date);
		} else if (hour >= 14 && hour < 18) {
			resultStr = app.getString(R.string.afternoon) + df.format(date);
		} else {
			resultStr = app.getString(R.string.day_night) + df.format(date);
		}
		return resultStr;
	}

	/**
	 * Compares yyyyMMdd strings in the default time zone, so unlike compareDays it handles month
	 * and year boundaries.
	 */
	public static boolean isSameDay(long time, long anotherTime) {
		String timeStr = formatDate(time, "yyyyMMdd");
		String anotherTimeStr = formatDate(anotherTime, "yyyyMMdd");
		return timeStr.equals(anotherTimeStr);
	}

	/**
	 * 获取下一天零时零分零秒的毫秒数
	 * 
	 * @param dayMillis
	 * @return
	 */
	public static long getNextDayStartMillis(long dayMillis) {
		// Adding a day through Calendar rolls over month and year ends. The deprecated Date(year,
		// month, day) constructor then builds local midnight of that day. Example: any time on the
		// last day of a month gives midnight at the start of the next month.
		Date date = new Date(dayMillis);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, 1);
		// is next day
		Date date2 = c.getTime();
		int year = date2.getYear();
		int month = date2.getMonth();
		int day = date2.getDate();
		Date date3 = new Date(year, month, day);
		int h2 = 0;
		int mi2 = 0;
		int sec2 = 0;
		date3.setHours(h2);
		date3.setMinutes(mi2);
		date3.setSeconds(sec2);
		return (date3.getTime());// 明天0点0
	}

	/**
	 * This method and the three below it only delegate to the methods with the longer names.
	 */
	public static String format(long millis, String format) {
		return formatDate(millis, format);
	}

	public static Date parse(String dateStr, String format) {
		return parseDate(dateStr, format);
	}

	public static String getWeekName(Date date) {
		return getWeekdayName(date);
	}

	public static long getMillisOfDay(long calendarMillis) {
		return getTimeOfDayMillis(calendarMillis);
	}
}
