/*
 * Builds and checks whole-hour time ranges in two forms, H:00-H:00 and the short H-H, with hours 0
 * to 24 written with one or two digits. parseRange turns either form into a two-element hour
 * array, and normalize rewrites either into the short form. Both return null for anything else.
 */
package com.sn.vhome.ui.ipc;

/**
 * 设备运行时间段处理类
 * 
 */
public class TimeRangeUtil {

	public static String join(String startTime, String endTime) {
		// No validation is done here; callers check the result with isHourRange or
		// isShortHourRange.
		return startTime + "-" + endTime;
	}

	/**
	 * 是否是小时段（如 8:00-20:00）
	 * 
	 * @param range
	 *            运行时间段
	 * @return +true 是小时段+false 不是小时段
	 */
	public static boolean isHourRange(String range) {
		boolean flag = false;
		if (range != null) {
			// Minutes must be exactly 00, so 8:30-20:00 is rejected, while hours such as 24 or 08
			// pass.
			flag = range
					.matches("([0-9]|[0-1][0-9]|2[0-4]):00-([0-9]|[0-1][0-9]|2[0-4]):00");
		}
		return flag;
	}

	/**
	 * 是否是简写的小时段（如 8-20）
	 * 
	 * @param range
	 *            运行时间段
	 * @return +true 是简写小时段+false 不是简写小时段
	 */
	public static boolean isShortHourRange(String range) {
		boolean flag = false;
		if (range != null) {
			flag = range
					.matches("([0-9]|[0-1][0-9]|2[0-4])-([0-9]|[0-1][0-9]|2[0-4])");
		}
		return flag;
	}

	/**
	 * 将小时段规范为简写的小时段
	 * 
	 * @param range
	 *            小时段
	 * @return 简写小时段，无法识别时为 null
	 */
	public static String normalize(String range) {
		String result = null;
		if (range != null) {
			if (isShortHourRange(range)) {
				result = range;
			} else if (isHourRange(range)) {
				int[] startAndEndHour = parseRange(range);
				if (startAndEndHour != null && startAndEndHour.length == 2) {
					// Hours are written back as plain ints, so 08:00-20:00 becomes 8-20, while
					// short input such as 08-20 is returned unchanged.
					result = startAndEndHour[0] + "-" + startAndEndHour[1];
				}
			}
		}
		return result;
	}

	/**
	 * 解析设备的运行时间
	 * 
	 * @param range
	 *            运行时间
	 * @return 运行时段
	 */
	public static int[] parseRange(String range) {
		int[] startAndEndHour = null;
		try {
			// A null range fails both checks and yields null.
			if (isHourRange(range)) {
				String[] startAndEnd = range.split("-");
				startAndEndHour = new int[2];
				if (startAndEnd.length == 2) {
					String begin = startAndEnd[0];
					if (begin != null) {
						// Only the hour before the colon is parsed; Integer.valueOf accepts
						// leading zeros, so 08 gives 8.
						begin = begin.split(":")[0];
						startAndEndHour[0] = Integer.valueOf(begin);
					}
					String end = startAndEnd[1];
					if (end != null) {
						end = end.split(":")[0];
						startAndEndHour[1] = Integer.valueOf(end);
					}
				} else {
					startAndEndHour = null;
				}
			} else if (isShortHourRange(range)) {
				String[] startAndEnd = range.split("-");
				startAndEndHour = new int[2];
				if (startAndEnd.length == 2) {
					String begin = startAndEnd[0];
					if (begin != null) {
						startAndEndHour[0] = Integer.valueOf(begin);
					}
					String end = startAndEnd[1];
					if (end != null) {
						startAndEndHour[1] = Integer.valueOf(end);
					}
				} else {
					startAndEndHour = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse exception yields null instead of a partly filled array.
			startAndEndHour = null;
		}

		return startAndEndHour;
	}
}
