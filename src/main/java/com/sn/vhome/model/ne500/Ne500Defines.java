package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ne500Defines {
	/**
	 * 房间背景
	 * 
	 */
	public enum BackgroundType {
		/**
		 * AutoCustom has no tag icon and no tag background; its tagRes and tagBg are 0, so a
		 * caller must check for 0 before using them as resources.
		 */
		AutoCustom("0", R.drawable.icon_add_btn80, 0, 0),
		/**
		 * The order of declaration, not the key, sets the order in values() and therefore the
		 * display order when the list is iterated.
		 */
		bg7("7", R.drawable.room_background_type_7,
				R.drawable.room_ic_livingroom, R.drawable.room_shape_ic_bg_blue),
		bg3("3", R.drawable.room_background_type_3,
				R.drawable.room_ic_courtyard, R.drawable.room_shape_ic_bg_green),
		bg6("6", R.drawable.room_background_type_6,
				R.drawable.room_ic_study, R.drawable.room_shape_ic_bg_orange),
		bg1("1", R.drawable.room_background_type_1,
				R.drawable.room_ic_dinningroom, R.drawable.room_shape_ic_bg_blue),
		bg5("5", R.drawable.room_background_type_5,
				R.drawable.room_ic_bedroom, R.drawable.room_shape_ic_bg_red),
		bg4("4", R.drawable.room_background_type_4,
				R.drawable.room_ic_kitchen, R.drawable.room_shape_ic_bg_orange),
		bg2("2", R.drawable.room_background_type_2,
				R.drawable.room_ic_bathroom, R.drawable.room_shape_ic_bg_blue),
		bg8("8", R.drawable.room_background_type_8,
				R.drawable.room_ic_livingroom, R.drawable.room_shape_ic_bg_blue),
		bg9("9", R.drawable.room_background_type_9,
				R.drawable.room_ic_study, R.drawable.room_shape_ic_bg_orange);

		private final String key;
		private final int res;
		private final int tagRes;
		private final int tagBg;

		private BackgroundType(String key, int res, int tagRes, int tagBg) {
			this.key = key;
			this.res = res;
			this.tagRes = tagRes;
			this.tagBg = tagBg;
		}

		/**
		 * Looks up a background by key and falls back to bg1 when nothing matches. A null type
		 * also gives bg1, because v.getKey() is the receiver of equals. Callers therefore never
		 * get null back.
		 */
		public static BackgroundType getBackgroundType(final String type) {
			BackgroundType[] var = BackgroundType.values();
			for (BackgroundType v : var) {
				if (v.getKey().equals(type)) {

					return v;
				}
			}

			return BackgroundType.bg1;
		};

		public String getKey() {
			return key;
		}

		public int getRes() {
			return res;
		}

		public int getTagBg() {
			return tagBg;
		}

		public int getTagRes() {
			return tagRes;
		}

	}

	/**
	 * 全局参数value
	 * 
	 */
	public enum CommonValue {
		normal(0, "0", R.string.subdev_common_value_0), trigger(1, "1",
				R.string.subdev_common_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		CommonValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns null for any string other than "0" or "1", including null; the receiver of
		 * equals is always the constant, so null input does not throw.
		 */
		public static CommonValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal
					: (trigger.getValue().equals(value) ? trigger : null);
		};
	}

	public static enum ElectricsIconType {
		Large("1"), Medium("2"), Small("3");
		private final String key;

		private ElectricsIconType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public enum DevConnStatus {
		Online("1"), Offline("0");

		private final String key;

		private DevConnStatus(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public enum AirQualityKey {
		// 家居环境
		temperature("1", R.string.subdev_temperature, "℃", 0), // 温度
		humidity("2", R.string.subdev_humidity, "%", 1), // 湿度
		light("3", R.string.subdev_light, "lux", 2), // 光敏
		pm2_5("4", R.string.subdev_pm2_5, "ug/m³", 3), // PM2.5
		co2("5", R.string.subdev_co2, "ppm", 4), // CO2
		ch2o("6", R.string.subdev_ch2o, "ppm", 5), // CH2O

		// 能耗
		led("8", R.string.subdev_led, "", 6);

		private String key;
		private int name;
		private String unit;
		private int position;

		private AirQualityKey(String key, int name, String unit, int position) {
			this.key = key;
			this.name = name;
			this.unit = unit;
			this.position = position;
		}

		public String getKey() {
			return key;
		}

		public int getName() {
			return name;
		}

		public String getUnit() {
			return unit;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Looks up a constant by its protocol key. Returns null when nothing matches. Key "7" is
		 * unused, so it also gives null.
		 */
		public static AirQualityKey getValue(String key) {
			AirQualityKey[] var = AirQualityKey.values();
			for (AirQualityKey v : var) {
				if (StringUtils.equalsNullSafe(key, v.getKey())) {
					return v;
				}
			}
			return null;
		}

		/**
		 * Looks up a constant by display position 0 to 6, unlike the overload above, which uses
		 * the string key. Example: 6 gives led, whose key is "8". Any other position gives null.
		 */
		public static AirQualityKey getValue(int key) {
			AirQualityKey[] var = AirQualityKey.values();
			for (AirQualityKey v : var) {
				if (key == v.getPosition()) {
					return v;
				}
			}
			return null;
		}
	}

	/**
	 * 空调
	 * 
	 */
	public enum AirConditionerKey implements Serializable {
		Switch("1", R.string.rc_switch),// 0 关 1 开
		Temp("2", R.string.rc_temp),
		Mode("3", R.string.rc_mode),
		Velocity("4", R.string.rc_wind_velocity),
		Swept("5", R.string.rc_swept), // 0关 1开
		/**
		 * Add and Reduce reuse the temperature label; they are temperature step commands with the
		 * single value "0".
		 */
		Add("7", R.string.rc_temp),
		Reduce("8", R.string.rc_temp),
		Direction("9", R.string.rc_wind_direction);

		String oid;
		private int name;

		private AirConditionerKey(String oid, int name) {
			this.oid = oid;
			this.name = name;
		}

		/**
		 * Matches on the protocol oid. Returns null for an unknown or null key.
		 */
		public static AirConditionerKey getValue(final String key) {
			AirConditionerKey[] var = AirConditionerKey.values();
			for (AirConditionerKey v : var) {
				if (StringUtils.equalsNullSafe(key, v.oid)) {
					return v;
				}
			}
			return null;
		}

		public int getName() {
			return name;
		}

		public String getOid() {
			return oid;
		}
	}

	public enum AirConditionerValue implements Serializable {
		Switch0(AirConditionerKey.Switch, R.string.rc_close, "0"),
		Switch1(AirConditionerKey.Switch, R.string.rc_open, "1"),
		// Temp带值
		Mode0(AirConditionerKey.Mode, R.string.rc_auto, "0"),
		Mode1(AirConditionerKey.Mode, R.string.rc_mode_refrigeration, "1"),
		Mode2(AirConditionerKey.Mode, R.string.rc_mode_dehumidifier, "2"),
		Mode3(AirConditionerKey.Mode, R.string.rc_mode_air, "3"),
		Mode4(AirConditionerKey.Mode, R.string.rc_mode_heat, "4"),
		Mode5(AirConditionerKey.Mode, R.string.rc_mode_floor, "5"),
		Mode6(AirConditionerKey.Mode, R.string.rc_mode_floorheat, "6"),

		Velocity0(AirConditionerKey.Velocity, R.string.rc_auto, "0"),
		Velocity1(AirConditionerKey.Velocity, R.string.rc_velocity_low, "1"),
		Velocity2(AirConditionerKey.Velocity, R.string.rc_velocity_mid, "2"),
		Velocity3(AirConditionerKey.Velocity, R.string.rc_velocity_high, "3"),
		Velocity4(AirConditionerKey.Velocity, R.string.rc_velocity_ll, "4"),
		Velocity5(AirConditionerKey.Velocity, R.string.rc_velocity_hh, "5"),
		Swept0(AirConditionerKey.Swept, R.string.rc_close, "0"),
		Swept1(AirConditionerKey.Swept, R.string.rc_open, "1"),
		// Add
		Add(AirConditionerKey.Add, R.string.rc_add, "0"),
		// Reduce
		Reduce(AirConditionerKey.Reduce, R.string.rc_sub, "0"),
		Direction0(AirConditionerKey.Direction, R.string.rc_direction_p0, "0"),
		Direction1(AirConditionerKey.Direction, R.string.rc_direction_p1, "1"),
		Direction2(AirConditionerKey.Direction, R.string.rc_direction_p2, "2"),
		Direction3(AirConditionerKey.Direction, R.string.rc_direction_p3, "3"),
		Direction4(AirConditionerKey.Direction, R.string.rc_direction_p4, "4"),
		/**
		 * Direction values skip 5 and 6; only "7" and "8" follow "4".
		 */
		Direction7(AirConditionerKey.Direction, R.string.rc_direction_swing, "7"),
		Direction8(AirConditionerKey.Direction, R.string.rc_auto, "8");

		private AirConditionerKey key;
		private int name;
		private String value;

		private AirConditionerValue(AirConditionerKey key, int name,
				String value) {
			this.key = key;
			this.name = name;
			this.value = value;
		}

		public AirConditionerKey getKey() {
			return key;
		}

		public int getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Both the key oid and the value must match. The same value string repeats across keys, so
		 * "0" alone does not name a constant. Example: ("3", "1") gives Mode1. Returns null when
		 * nothing matches.
		 */
		public static AirConditionerValue getValue(final String key,
				final String value) {
			AirConditionerValue[] var = AirConditionerValue.values();
			for (AirConditionerValue v : var) {
				if (StringUtils.equalsNullSafe(key, v.key.oid)
						&& StringUtils.equalsNullSafe(value, v.value)) {
					return v;
				}
			}
			return null;
		}

		/**
		 * Lists every value under one key oid in declaration order, which sets the order of
		 * choices shown. Returns an empty list, never null, when the key is unknown.
		 */
		public static ArrayList<AirConditionerValue> getValues(final String key) {
			ArrayList<AirConditionerValue> list = new ArrayList<AirConditionerValue>();
			AirConditionerValue[] var = AirConditionerValue.values();
			for (AirConditionerValue v : var) {
				if (StringUtils.equalsNullSafe(key, v.key.oid)) {
					list.add(v);
				}
			}
			return list;
		}
	}

	/**
	 * 事件来源
	 * 
	 */
	public enum EventSource {
		click("1", "11001", "11001", R.string.event_source_click), // 点击
		timing("1", "11002", "11002", R.string.event_source_timing), // 定时

		backHome("1", "11003", "11003", R.string.event_source_back_home), // 回家模式
		offHome("1", "11004", "11004", R.string.event_source_off_home), // 离家模式
		countDown("1", "11005", "11005", R.string.event_source_countdown), // 倒计时

		timeplane("1", "11006", "11006", R.string.event_source_schedule), // 时间计划
		homeMode("1", "11007", "11007", R.string.event_source_someone_at_home), // 有人在家

		onStrategy("2", "21001", "21001", R.string.event_source_strategy_on), // 开启联动策略
		offStrategy("2", "21002", "21002", R.string.event_source_strategy_off), // 关闭联动策略

		;
		
		private String type;
		private String code;
		private String sn;
		private int nameRes;

		private EventSource(String type, String code, String sn, int nameRes) {
			this.type = type;
			this.code = code;
			this.sn = sn;
			this.nameRes = nameRes;
		}

		public String getType() {
			return type;
		}

		public String getCode() {
			return code;
		}

		public String getSn() {
			return sn;
		}

		public int getNameRes() {
			return nameRes;
		}

		/**
		 * Matches eventType against each constant's code, not its type field, and eventSn against
		 * its sn. Because code and sn hold the same string for every constant, both arguments must
		 * carry the same code, e.g. "11002" and "11002" give timing. timeplane and homeMode are
		 * not in the chain, so their codes return null here.
		 */
		public static EventSource getEventSource(String eventType,
				String eventSn) {
			return StringUtils.equalsNullSafe(eventType, click.getCode())
					&& StringUtils.equalsNullSafe(eventSn, click.getSn()) ? click
					: (StringUtils.equalsNullSafe(eventType, timing.getCode())
							&& StringUtils.equalsNullSafe(eventSn, timing
								.getSn()) ? timing
						: (StringUtils.equalsNullSafe(eventType,
								backHome.getCode())
								&& StringUtils.equalsNullSafe(eventSn,
										backHome.getSn()) ? backHome
								: (StringUtils.equalsNullSafe(eventType,
										offHome.getCode())
										&& StringUtils.equalsNullSafe(eventSn,
												offHome.getSn()) ? offHome
										: (StringUtils.equalsNullSafe(eventType,
												countDown.getCode())
												&& StringUtils
														.equalsNullSafe(
																eventSn,
																countDown
																		.getSn()) ? countDown
												: (StringUtils
														.equalsNullSafe(
																eventType,
																onStrategy
																		.getCode())
														&& StringUtils
																.equalsNullSafe(
																		eventSn,
																		onStrategy
																				.getSn()) ? onStrategy
														: (StringUtils
																.equalsNullSafe(
																		eventType,
																		offStrategy
																				.getCode())
																&& StringUtils
																		.equalsNullSafe(
																				eventSn,
																				offStrategy
																						.getSn()) ? offStrategy : null))))));
		}

		/**
		 * True only for the sources that getEventSource recognises, so timeplane and homeMode
		 * count as false.
		 */
		public static boolean isEventSource(String eventType, String eventSn) {

			return getEventSource(eventType, eventSn) != null;
		};

		public static final String TIME_SPLIT = ";";
		public static final String TIMING_SPLIT = ":";
		public static final String REPEAT_SPLIT = ",";
		
		
		/**
		 * Builds "start;repeat", e.g. "08:30" and "1,3,5" give "08:30;1,3,5". A null argument is
		 * written as the text "null".
		 */
		public static String tranToTimeResult(String startTime, String timingRepeat) {

			return startTime + TIME_SPLIT + timingRepeat;
		}
		
		/**
		 * Zero-pads each part to two digits, so (7, 5) gives "07:05"; this is the format
		 * getTimingTimeSplitVal reads back. Values of 100 or more, or negative values, are not
		 * clamped.
		 */
		public static String tranToTimingResult(int hour, int minute){
			return String.format("%02d", hour) + TIMING_SPLIT + String.format("%02d", minute);
		}
		
		/**
		 * Joins the items with "," and no trailing separator, e.g. ["1","3","5"] gives "1,3,5". An
		 * empty list gives "", and a null list throws.
		 */
		public static String tranToTimingRepeatResult(List<String> list) {
			StringBuffer sbfEachTimingRepeat = new StringBuffer();
			for (String item : list) {
				if (sbfEachTimingRepeat.length() > 0) {
					sbfEachTimingRepeat.append(REPEAT_SPLIT);
				}
				sbfEachTimingRepeat.append(item);
			}
			return sbfEachTimingRepeat.toString();
		}


		/**
		 * Returns the two halves of a "start;repeat" string built by tranToTimeResult, or null
		 * when the input is null or does not split into exactly two parts. String.split drops
		 * trailing empty strings, so "08:30;" gives one part and yields null.
		 */
		public static String[] getTimingSplitVal(String timeVal) {
			if(timeVal != null){
				String[] result = timeVal.split(TIME_SPLIT);
				if(result != null && result.length ==2){
					return result;
				}
			}
			return null;
		}
		
		/**
		 * 获取时间
		 */
		public static int[] getTimingTimeSplitVal(String val) {
			if(val != null){
				String[] times = val.split(TIMING_SPLIT);
				if(times != null && times.length ==2){
					try {
						int result[] = new int[2];
						result[0] = Integer.valueOf(times[0]);
						result[1] = Integer.valueOf(times[1]);
						return result;
					} catch (Exception e) {
					}
				}
			}
			return null;
		}
		
		
		/**
		 * Splits a repeat string on ",". Unlike the other parsers this one does not check the part
		 * count, so "" gives a one-element array holding "", and only a null input returns null.
		 */
		public static String[] getTimingRepeatSplitVal(String timingRepeat) {
			if (timingRepeat != null) {
				String[] result = timingRepeat.split(REPEAT_SPLIT);
				if (result != null) {
					return result;
				}
			}
			return null;
		}
		
	}

	/**
	 * 在家状态
	 * 
	 */
	public enum HomeValue {

		noneBody("0", R.string.event_source_noone_at_home), // 无人在家
		haveBody("1", R.string.event_source_someone_at_home), // 有人在家

		;

		private String value;
		private int name;

		private HomeValue(String value, int name) {
			this.value = value;
			this.name = name;
		}

		/**
		 * This lookup is private and nothing in this enum calls it. Returns null when nothing
		 * matches.
		 */
		private HomeValue getValue(String value) {
			HomeValue[] var = HomeValue.values();
			for (HomeValue v : var) {
				if (StringUtils.equalsNullSafe(value, v.getValue())) {

					return v;
				}
			}
			return null;
		}

		public int getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

	}

	public enum InfraredValue {
		normal(0, "0", R.string.subdev_infrared_value_0),
		trigger(1, "1", R.string.subdev_infrared_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		InfraredValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Accepts only "0" or "1"; null and any other string give null.
		 */
		public static InfraredValue getInfraredValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum GasValue {
		normal(0, "0", R.string.subdev_gas_value_0),
		trigger(1, "1", R.string.subdev_gas_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		GasValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		public static GasValue getGasValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum FloodingValue {
		normal(0, "0", R.string.subdev_flooding_value_0),
		trigger(1, "1", R.string.subdev_flooding_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		FloodingValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		public static FloodingValue getFloodingValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum EmergencyValue {
		normal(0, "0", R.string.subdev_emergency_value_0),
		trigger(1, "1", R.string.subdev_emergency_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		EmergencyValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		public static EmergencyValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum AudibleAndVisualAlarmValue {
		close(0, "0", R.string.subdev_audibleandvisualalarm_value_0),
		open(1, "1", R.string.subdev_audibleandvisualalarm_value_1),
		reverse(2, "2", R.string.subdev_audibleandvisualalarm_value_2),
		;

		private final int idx;
		private final String value;
		private final int nameRes;

		AudibleAndVisualAlarmValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Accepts "0", "1" or "2"; any other string, or null, gives null.
		 */
		public static AudibleAndVisualAlarmValue getAudibleAndVisualAlarmValue(
				final String value) {

			return close.getValue().equals(value) ? close
					: (open.getValue().equals(value) ? open
							: (reverse.getValue().equals(value) ? reverse
									: null));
		};
	}

	public enum DIValue {
		/**
		 * This reuses the emergency labels for its two states.
		 */
		normal(0, "0", R.string.subdev_emergency_value_0),
		trigger(1, "1", R.string.subdev_emergency_value_1);

		private final int idx;
		private final String value;
		private final int nameRes;

		DIValue(int idx, String value, int nameRes) {
			this.idx = idx;
			this.value = value;
			this.nameRes = nameRes;
		}

		public int getIdx() {
			return idx;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getValue() {
			return value;
		}

		public static DIValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum Humiture {
		/**
		 * The format puts the reading on its own side of ";" and "-" on the other: temperature on
		 * the left, humidity on the right. getHumitureByOp depends on this layout.
		 */
		Temperature(0, "%s;-", R.string.subdev_temperature,
				R.string.subdev_temperature_value,R.string.subdev_temperature_hint),
		Humidity(1, "-;%s", R.string.subdev_humidity,
				R.string.subdev_humidity_value,R.string.subdev_humidity_hint);

		private final int idx;
		private final String format;
		private final int nameRes;
		private final int unit;
		private final int hint;

		Humiture(int idx, String format, int nameRes, int unit, int hint) {
			this.idx = idx;
			this.format = format;
			this.nameRes = nameRes;
			this.unit = unit;
			this.hint = hint;
		}

		public int getIdx() {
			return idx;
		}

		public int getHint() {
			return hint;
		}

		public int getNameRes() {
			return nameRes;
		}

		public int getUnit() {
			return unit;
		}

		public String getFormat() {
			return format;
		}

		/**
		 * Treats null, "", "-" and any case of "NULL", after trimming, as no reading. "-" is the
		 * placeholder written into the side of the format that is not used.
		 */
		public static boolean isValueNull(String value) {
			return value == null || "NULL".equalsIgnoreCase(value.trim())
					|| "-".equals(value.trim()) || "".equals(value.trim());
		}

		/**
		 * Splits "temp;humidity" and returns null unless there are exactly two parts. Because
		 * trailing empty parts are dropped, "25;" gives null.
		 */
		public static String[] getValues(String value) {
			if (value != null) {
				String[] result = value.split(";");
				if (result != null && result.length == 2) {
					return result;
				}
			}
			return null;
		}

		/**
		 * Any index other than Humidity's 1 falls back to Temperature, including out-of-range
		 * values.
		 */
		public static Humiture getHumiture(final int idx) {

			return Humidity.getIdx() == idx ? Humidity : Temperature;
		}

		/**
		 * Only a string that starts with "-;" is treated as Humidity; null and anything else give
		 * Temperature. Example: "-;60" gives Humidity and "25;-" gives Temperature.
		 */
		public static Humiture getHumitureByOp(final String value) {

			return value != null && value.startsWith("-;") ? Humidity
					: Temperature;
		}
	}
}
