/*
 * Maps the short string codes used for rooms, sub-devices, sensor readings, air-conditioner
 * commands, strategies and schedules to enum constants that carry Android string and drawable
 * resource ids. Many of the enums pair a code with a resource and give a static lookup that scans
 * the constants and returns a match, a fixed default constant, or null. The description helpers
 * take a Context, resolve the matched constant's label and fall back to the raw code when nothing
 * matches. EventSource, Humiture, RuleSymbol and WeekMode also build or split compound strings
 * joined with ';', ':' and ','. No fields change after construction, so the lookups can be called
 * in any order.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every type here is a nested enum, which is implicitly static, so callers reach each one as
 * Ne500Defines.X without creating an instance of the outer class.
 */
public class Ne500Defines {
	/**
	 * 房间背景
	 * 
	 */
	public enum BackgroundType {
		/**
		 * Each constant holds a key string and three drawables: the room background, a tag icon
		 * and a tag shape. AutoCustom uses the add-button drawable and 0 for both tag resources,
		 * so callers that draw the tag must handle a zero id.
		 */
		AutoCustom("0", R.drawable.icon_add_btn80, 0, 0),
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

		/**
		 * The lookup code that getBackgroundType compares against; keys run "0" to "9" and are
		 * distinct across constants.
		 */
		private final String key;
		private final int res;
		private final int tagRes;
		private final int tagBg;

		/**
		 * Fields are assigned in argument order: key, background drawable, tag icon, tag shape.
		 */
		private BackgroundType(String key, int res, int tagRes, int tagBg) {
			this.key = key;
			this.res = res;
			this.tagRes = tagRes;
			this.tagBg = tagBg;
		}

		/**
		 * Scans the constants in declaration order and compares with v.getKey().equals(type), so a
		 * null type matches nothing rather than throwing. For example "7" returns bg7, while "10"
		 * or null fall through to bg1.
		 */
		public static BackgroundType getBackgroundType(final String type) {
			BackgroundType[] var = BackgroundType.values();
			for (BackgroundType v : var) {
				if (v.getKey().equals(type)) {

					return v;
				}
			}

			// Unknown keys fall back to bg1 instead of null, so callers always receive a drawable
			// to show.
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
		/**
		 * idx mirrors the value string as an int (normal 0/"0", trigger 1/"1"), and nameRes is the
		 * label resource.
		 */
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
		 * The constant's string is the receiver of equals, so a null value just fails both tests.
		 * "1" gives trigger; anything other than "0" or "1" gives null.
		 */
		public static CommonValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal
					: (trigger.getValue().equals(value) ? trigger : null);
		};
	}

	/**
	 * No lookup is provided; callers compare a code against getKey(), where "1" is Large, "2"
	 * Medium and "3" Small.
	 */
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

	/**
	 * The online flag is "1" and offline "0"; callers compare raw status strings with getKey().
	 */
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

	/**
	 * Each constant pairs a reading key with a label resource, a unit suffix shown as text, and a
	 * position. Positions run 0 to 6 without gaps, which lets getValue(int) map a list index back
	 * to a constant.
	 */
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
		/**
		 * Position is looked up by getValue(int); two constants sharing a position would make the
		 * later one unreachable through that lookup.
		 */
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
		 * Matches the key string with StringUtils.equalsNullSafe and returns the first hit in
		 * declaration order, or null. For example "4" gives pm2_5.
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
		 * Reverse lookup by display position: 6 gives led, and any value outside 0 to 6 gives
		 * null.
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
		/**
		 * Each command key has an oid string and a label resource. Oids "1"-"5" and "7"-"9" are
		 * used, "6" is not, and Add, Reduce and Temp all reuse the rc_temp label.
		 */
		Switch("1", R.string.rc_switch),// 0 关 1 开
		Temp("2", R.string.rc_temp),
		Mode("3", R.string.rc_mode),
		Velocity("4", R.string.rc_wind_velocity),
		Swept("5", R.string.rc_swept), // 0关 1开
		/**
		 * Add and Reduce each have exactly one value constant in AirConditionerValue, with value
		 * "0".
		 */
		Add("7", R.string.rc_temp),
		Reduce("8", R.string.rc_temp),
		Direction("9", R.string.rc_wind_direction);

		/**
		 * Package-visible, not private, because AirConditionerValue reads v.key.oid directly in
		 * its lookups.
		 */
		String oid;
		private int name;

		private AirConditionerKey(String oid, int name) {
			this.oid = oid;
			this.name = name;
		}

		/**
		 * Linear match of the oid with StringUtils.equalsNullSafe; "3" returns Mode, and an unused
		 * oid such as "6" returns null.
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

	/**
	 * Each constant binds one allowed value string to its command key and a label, so a command is
	 * identified by the pair (key oid, value). The same value string, such as "0", repeats under
	 * different keys.
	 */
	public enum AirConditionerValue implements Serializable {
		/**
		 * Switch and Swept both use "0" for close and "1" for open, with the rc_close and rc_open
		 * labels.
		 */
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
		/**
		 * Direction values skip "5" and "6", so getValue("9", "5") returns null; "7" is swing and
		 * "8" is auto.
		 */
		Direction0(AirConditionerKey.Direction, R.string.rc_direction_p0, "0"),
		Direction1(AirConditionerKey.Direction, R.string.rc_direction_p1, "1"),
		Direction2(AirConditionerKey.Direction, R.string.rc_direction_p2, "2"),
		Direction3(AirConditionerKey.Direction, R.string.rc_direction_p3, "3"),
		Direction4(AirConditionerKey.Direction, R.string.rc_direction_p4, "4"),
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
		 * Both the key oid and the value must match. For example ("3", "4") walks past the Switch
		 * entries and Mode0 to Mode3 and returns Mode4, while ("2", anything) returns null because
		 * Temp has no value constants.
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
		 * Collects every value for one key in declaration order into a new list. "4" yields
		 * Velocity0 through Velocity5, and an oid with no values, such as "2" for Temp, yields an
		 * empty list, never null.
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
		/**
		 * Each source has a type ("1" or "2"), a code, an sn that repeats the code, and a label.
		 * getEventSource compares its first argument against code, not against type.
		 */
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
		
		/**
		 * type groups the sources: "1" for the 11xxx codes and "2" for the 21xxx strategy codes.
		 */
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
		 * Takes an event type string and an event sn and returns the first constant whose code and
		 * sn both match, or null.
		 */
		public static EventSource getEventSource(String eventType,
				String eventSn) {
			// The nested conditionals test click, timing, backHome, offHome, countDown, onStrategy
			// and offStrategy, in that order; timeplane and homeMode are not among them. For
			// example ("11005", "11005") returns countDown, and ("11005", "11002") returns null
			// because both fields must match the same constant.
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
		 * True exactly when getEventSource finds a constant, so it follows the same set of checked
		 * codes.
		 */
		public static boolean isEventSource(String eventType, String eventSn) {

			return getEventSource(eventType, eventSn) != null;
		};

		/**
		 * A time result has the shape "HH:MM;repeat", and repeat is a comma-separated list of day
		 * codes. The three separators below build and split it.
		 */
		public static final String TIME_SPLIT = ";";
		public static final String TIMING_SPLIT = ":";
		public static final String REPEAT_SPLIT = ",";
		
		
		/**
		 * Joins without validation. For example ("08:30", "1,2,5") gives "08:30;1,2,5", which
		 * getTimingSplitVal splits back into two parts.
		 */
		public static String tranToTimeResult(String startTime, String timingRepeat) {

			return startTime + TIME_SPLIT + timingRepeat;
		}
		
		/**
		 * Pads each field to at least two digits: (8, 5) gives "08:05". Values are not
		 * range-checked, so 123 stays "123".
		 */
		public static String tranToTimingResult(int hour, int minute){
			return String.format("%02d", hour) + TIMING_SPLIT + String.format("%02d", minute);
		}
		
		/**
		 * Joins the items with ',' and adds no leading or trailing separator: ["1", "3", "7"]
		 * gives "1,3,7", and an empty list gives "". A null list throws NullPointerException in
		 * the for-each.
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
		 * Returns the time part and the repeat part only when the string splits into exactly two
		 * pieces, and null otherwise.
		 */
		public static String[] getTimingSplitVal(String timeVal) {
			if(timeVal != null){
				// String.split drops trailing empty strings, so "08:30;" yields one piece and the
				// method returns null rather than an empty repeat part.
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
			// Splits "HH:MM" into two ints: "08:05" gives [8, 5]. There is no range check, so
			// "25:99" gives [25, 99].
			if(val != null){
				String[] times = val.split(TIMING_SPLIT);
				if(times != null && times.length ==2){
					// A non-numeric piece such as "8:xx" makes Integer.valueOf throw
					// NumberFormatException. The catch swallows it, and execution falls through to
					// return null.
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
		 * String.split never returns null, so the inner check always passes and any non-null input
		 * returns an array. For example "1,3" gives ["1", "3"]; only a null input returns null.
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

		/**
		 * Presence values: "0" means nobody at home and "1" means somebody at home, and their
		 * labels are shared with the matching EventSource and InternalModeId entries.
		 */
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
		 * Private instance overload of getValue, so it can be called only inside this enum,
		 * through a constant; it scans the constants with StringUtils.equalsNullSafe and returns
		 * null when none match.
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

	/**
	 * Two-state sensor value with the same layout as CommonValue: idx equals the value string read
	 * as an int, and nameRes is the infrared-specific label.
	 */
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
		 * Exact, case-sensitive match on "0" or "1"; null and any other string give null.
		 */
		public static InfraredValue getInfraredValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	/**
	 * Two-state gas sensor value; "0" is normal, "1" is trigger, each with its own label.
	 */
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

		/**
		 * Same matching as the other two-state lookups: "0" returns normal, "1" returns trigger,
		 * and anything else, including null, returns null.
		 */
		public static GasValue getGasValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	/**
	 * Two-state flooding sensor value, laid out like the other sensor enums.
	 */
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

		/**
		 * Returns normal for "0", trigger for "1" and null otherwise.
		 */
		public static FloodingValue getFloodingValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	/**
	 * Two-state emergency button value, laid out like the other sensor enums.
	 */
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

		/**
		 * Returns normal for "0", trigger for "1" and null otherwise; null input does not throw
		 * because the constant's string is the receiver of equals.
		 */
		public static EmergencyValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	/**
	 * Three-state output, unlike the two-state sensors: "2" selects reverse in addition to close
	 * ("0") and open ("1").
	 */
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
		 * Tests close, then open, then reverse; "2" returns reverse and any other unmatched string
		 * returns null.
		 */
		public static AudibleAndVisualAlarmValue getAudibleAndVisualAlarmValue(
				final String value) {

			return close.getValue().equals(value) ? close
					: (open.getValue().equals(value) ? open
							: (reverse.getValue().equals(value) ? reverse
									: null));
		};
	}

	/**
	 * Two-state DI value whose label resources are the same ones EmergencyValue uses.
	 */
	public enum DIValue {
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

		/**
		 * Returns normal for "0", trigger for "1" and null otherwise.
		 */
		public static DIValue getValue(final String value) {

			return normal.getValue().equals(value) ? normal : (trigger
					.getValue().equals(value) ? trigger : null);
		};
	}

	public enum Humiture {
		/**
		 * A humiture value is a "temperature;humidity" pair in which the unused half is "-".
		 * Temperature's format puts the reading first ("%s;-") and Humidity's puts it second
		 * ("-;%s"). unit and hint are string resources, not literal text.
		 */
		Temperature(0, "%s;-", R.string.subdev_temperature,
				R.string.subdev_temperature_value,R.string.subdev_temperature_hint),
		Humidity(1, "-;%s", R.string.subdev_humidity,
				R.string.subdev_humidity_value,R.string.subdev_humidity_hint);

		private final int idx;
		/**
		 * The %s slot receives the reading, so the resulting pair can be read back by getValues,
		 * getHumitureByOp and RuleSymbol.getHumitureValue.
		 */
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
		 * Treats null, "-", "NULL" in any letter case, and blank or whitespace-only text as no
		 * value; the value is trimmed before each comparison.
		 */
		public static boolean isValueNull(String value) {
			return value == null || "NULL".equalsIgnoreCase(value.trim())
					|| "-".equals(value.trim()) || "".equals(value.trim());
		}

		/**
		 * Splits on ';' and accepts exactly two parts: "23;-" gives ["23", "-"]. Because split
		 * drops trailing empty strings, "23;" yields one part and returns null.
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
		 * Only idx 1 selects Humidity; every other index, including out-of-range ones, falls back
		 * to Temperature.
		 */
		public static Humiture getHumiture(final int idx) {

			return Humidity.getIdx() == idx ? Humidity : Temperature;
		}

		/**
		 * Picks Humidity when the pair starts with the "-;" placeholder, for example "-;55".
		 * Temperature pairs, null and any other text give Temperature.
		 */
		public static Humiture getHumitureByOp(final String value) {

			return value != null && value.startsWith("-;") ? Humidity
					: Temperature;
		}
	}

/**
 * Sub-device models keyed by a five-digit code. The type strings "1", "2" and "3" are the same
 * strings SubDevType uses as keys, and homeIcon is the drawable shown for the model.
 */
public enum SubDev {

	/**
	 * Fallback model that getSubDev returns when no code matches; its own code "10000" also maps
	 * to it.
	 */
	UnKown("0","10000",R.drawable.device_sub_unknow_home),

	/**
	 * Codes in the 10001-11000 range are given type "1".
	 */
	Magnetometer("1","10001",R.drawable.device_sub_magnetometer_home),
	Infrared("1","10002",R.drawable.device_sub_infrared_home),
	Smoke("1","10003",R.drawable.device_sub_smoke_home),
	Humiture("1","10004",R.drawable.device_sub_humiture_home),
	Flooding("1","10005",R.drawable.device_sub_flooding_home),
	RemoteControl("1","10006",R.drawable.device_sub_remotecontrol_home),
	GasAlarm("1","10007",R.drawable.device_sub_gasalarm_home),
	ScencePanel("1","10008",R.drawable.device_sub_scene_home),
	EmergencyBtn("1","10009",R.drawable.device_sub_emergencybtn_home),//应急按钮
	DI("1","10010",R.drawable.device_sub_di_home),
	AirQuality("1","10011",R.drawable.device_sub_airquality_home),
	CommonAlarm("1","11000",R.drawable.device_sub_common_home),

	/**
	 * Codes starting with 2 are type "2". Several models share a home icon: the 86-series and POE
	 * share one, and both IR repeaters share another.
	 */
	Ipc("2","20001",R.drawable.device_sub_ipc_home),
	AudibleAndVisualAlarm("2","20002",R.drawable.device_sub_audibleandvisualalarm_home),
	SmartSocket("2","20003",R.drawable.device_sub_smart_socket_home),
	Lights("2","20004",R.drawable.device_sub_lights_home),
	ColorLights("2","20005",R.drawable.device_sub_colorlights_home),
	NP86A("2","20009",R.drawable.device_sub_np86a_home),
	WiredIRRepeater("2","20010",R.drawable.device_sub_irrepeater_home),//有线红外转发器
	WirelessIRRepeater("2","20011",R.drawable.device_sub_irrepeater_home),//无线红外转发器
	NP86B("2","20012",R.drawable.device_sub_np86a_home),//86B
	POE("2","20013",R.drawable.device_sub_np86a_home),//POE
	NP86C("2","20014",R.drawable.device_sub_np86a_home),//86C
	AirConditioner("2","20015",R.drawable.device_sub_airconditioner_home),//空调

	/**
	 * Codes starting with 3 are type "3".
	 */
	SwitchPanel("3","30001",R.drawable.device_sub_switchpanel_home),
	CurtainSwitch("3","30002",R.drawable.device_sub_curtains_home),//窗帘开关
	;
	private final String type;
	private final String code;
	private final int homeIcon;
	private SubDev(String type, String code, int homeIcon) {
		this.type = type;
		this.code = code;
		this.homeIcon = homeIcon;
	}
	public String getCode() {
		return code;
	}
	public int getHomeIcon() {
		return homeIcon;
	}
	public String getType() {
		return type;
	}
	/**
	 * Linear scan using model.getCode().equals(code), so a null code matches nothing. For example
	 * "20015" gives AirConditioner, while a missing code such as "20006" gives UnKown.
	 */
	public static SubDev getSubDev(String code){
		for (SubDev model : SubDev.values()) {
			if(model.getCode().equals(code)){
				return model;
			}
		}
		return UnKown;
	}
}

/***
 * 子设备属性
 */
public enum SubDevT {

	/**
	 * Each attribute of a sub-device record maps to a short key string. Keys are case-sensitive,
	 * so a changed key stops matching wherever the string is compared.
	 */
	swDeviceID("Did"),
	swDeviceName("Name"),
	swDeviceType("Dtype"),
	swDeviceCode("Code"),
	swSubKey("SubKey"),
	swPower("Power"),
	swConStatus("CStatus"),//连接状态
	swValue("Val"),//状态值
	swAppliance("Appl"),//智能设备
	swKid("Kid"),
	swLastTime("LTime"),
	swExecute("Exe"),
	swAddress("Addr"),
	swFeature("F"),
	swPrivate("Pri"),
	;
	/**
	 * There is no reverse lookup; callers use getKey() to read or write the attribute.
	 */
	private final String key;
	private SubDevT(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}

/**
 * The three type strings match the type field of SubDev, where "3" combines trigger and linkage.
 */
public enum SubDevType {

	Trigger("1"),
	Linkage("2"),
	TriggerAndLinkage("3"),
	;
	private final String key;
	private SubDevType(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}

/**
 * Short key strings for strategy record attributes, used the same way as SubDevT keys.
 */
public enum StrategyT {

	swStrategyID("SId"),//策略id
	swStrageyName("Name"),//策略名称
	swRulesNubmer("RNum"),//策略规则ID序列
	swExpression("Expression"),//逻辑字符串
	swDescription("Desc"),//策略描述
	swSubDevices("SubDevs"),//策略子设备字符串
	swIllegalSubDevices("IllDevices"),//失效设备
	swEnable("Enable"),//使能状态
	swStrategyType("SType"),//策略类型
	swIllegal("Illegal"),//策略是否有效
	swStrategyHost("host"),//主机策略标识
	/**
	 * "Exe" is the same string SubDevT uses for swExecute.
	 */
	swStrategyExe("Exe"),//执行状态
	/**
	 * The private key here is "Prv", while SubDevT.swPrivate uses "Pri", so the two cannot be
	 * swapped for each other.
	 */
	swPrivate("Prv"),//私有字段
	swSIds("SIds"),//子策略Id字符串
	;
	private final String key;
	private StrategyT(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}

/**
 * Strategy kinds by key "0" to "5"; the two helpers below classify a raw key without converting it
 * first.
 */
public enum StrategyType {

	Sensor("0"), //0	智能联动-传感器触发的联动
	Onclick("1"),//1	智能联动-点击执行联动
	Timing("2"),//2	智能联动-定时触发的联动
	Event("3"),//3 	智能联动-事件触发的联动
	CountDown("4"),
	Period("5"),
	;
	private final String key;
	private StrategyType(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	/**
	 * True for keys "0", "2", "4" and "5"; false for "1", "3", null and anything else. The
	 * constants' strings are the receivers, so null does not throw.
	 */
	public static boolean isEditabled(String key){
		return Sensor.getKey().equals(key) || Timing.getKey().equals(key) || CountDown.getKey().equals(key) || Period.getKey().equals(key);
	}
	/**
	 * Only the "0" key counts as tied to a device.
	 */
	public static boolean isWithDevice(String key){
		return Sensor.getKey().equals(key);
	}
	/**
	 * Scans the constants using type.getKey().equals(key); an unknown key or null returns null
	 * rather than a default.
	 */
	public static StrategyType getStrategyType(String key){
		for (StrategyType type : StrategyType.values()) {
			if(type.getKey().equals(key)){
				return type;
			}
		}
		return null;
	}
}

/**
 * Scene complexity flag: "0" is simple and "1" is complex.
 */
public enum StrategyNum {

	Simple("0",R.string.simple_scene),//简单场景
	Complex("1",R.string.complex_scene),//复杂场景
	;
	private final String key;
	private final int nameRes;
	private StrategyNum(String key, int nameRes) {
		this.key = key;
		this.nameRes = nameRes;
	}
	public String getKey() {
		return key;
	}
	public int getNameRes() {
		return nameRes;
	}
	/**
	 * Any key other than "1", including null and "", defaults to Simple.
	 */
	public static StrategyNum getStrategyNum(String key){
		if(Complex.getKey().equals(key))
			return Complex;
		else
			return Simple;
	}
	/**
	 * Checks only for "1", so it agrees with getStrategyNum returning Complex.
	 */
	public static boolean isComplex(String key){
		return Complex.getKey().equals(key);
	}
}

/**
 * Background drawables for strategy cards, keyed "0" to "7". The two getValue overloads search
 * either by key or by drawable id.
 */
public enum StrategyBg {

	bg0("0",R.drawable.strategy_type_bg_click),
	bg1("1",R.drawable.strategy_type_bg_timing),
	bg2("2",R.drawable.strategy_type_bg_countdown),
	bg3("3",R.drawable.strategy_type_bg_backhome),
	bg4("4",R.drawable.strategy_type_bg_offhome),
	bg5("5",R.drawable.strategy_type_bg_simple),
	bg6("6",R.drawable.strategy_type_bg_complex),
	bg7("7",R.drawable.strategy_type_bg_7),
	;
	private String key;
	private int res;
	private StrategyBg(String key, int res) {

		this.key = key;
		this.res = res;
	}
	public String getKey() {
		return key;
	}
	public int getRes() {
		return res;
	}
	/**
	 * Matches with StringUtils.equalsNullSafe on the key and returns null when nothing matches;
	 * "3" gives bg3.
	 */
	public static StrategyBg getValue(String type){
		for (StrategyBg strategybg : StrategyBg.values()) {
			if(StringUtils.equalsNullSafe(type, strategybg.getKey())){
				return strategybg;
			}
		}
		return null;
	}
	/**
	 * Reverse lookup from a drawable id; an id not used by any constant, such as 0, returns null.
	 */
	public static StrategyBg getValue(int res){
		for (StrategyBg strategybg : StrategyBg.values()) {
			if(res == strategybg.getRes()){
				return strategybg;
			}
		}
		return null;
	}
}

/**
 * Switch state with a third "2" state, reverse, in addition to close and open.
 */
public enum SwitchValue {

	close	(0,"0", R.string.subdev_switch_value_0),
	open	(1,"1", R.string.subdev_switch_value_1),
	reverse	(2,"2", R.string.subdev_switch_value_2),
	;
	private final int idx;
	private final String value;
	private final int nameRes;
	private SwitchValue(int idx, String value, int nameRes) {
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
	 * Exact match against "0", "1" and "2"; any other string, including null, returns null.
	 */
	public static SwitchValue getSwitchValue(String value){
		if(close.getValue().equals(value))
			return close;
		else if(open.getValue().equals(value))
			return open;
		else if(reverse.getValue().equals(value))
			return reverse;
		return null;
	}
	/**
	 * Resolves the label through the Context when the value is known, otherwise returns the raw
	 * value unchanged, which may itself be null.
	 */
	public static String getSwitchDesc(Context context, String value){
		SwitchValue switchValue = getSwitchValue(value);
		if(switchValue != null)
			return context.getString(switchValue.getNameRes());
		return value;
	}
	/**
	 * Only "1" counts as open; "2" (reverse) and unknown strings are not open.
	 */
	public static boolean isOpen(String value){
		return open.getValue().equals(value);
	}

}

/**
 * Two-state trigger value; "1" is triggered and "0" is normal.
 */
public enum TriggerValue {

	normal(0,"0", R.string.subdev_trigger_value_0),
	trigger(1,"1", R.string.subdev_trigger_value_1),
	;
	private final int idx;
	private final String value;
	private final int nameRes;
	private TriggerValue(int idx, String value, int nameRes) {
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
	 * Checks trigger before normal; since the strings differ the order does not change the result,
	 * and unknown input returns null.
	 */
	public static TriggerValue getValue(String value){
		if(trigger.getValue().equals(value))
			return trigger;
		else if(normal.getValue().equals(value))
			return normal;
		return null;
	}
	/**
	 * Returns the localized label for "0" or "1" and otherwise the input string unchanged.
	 */
	public static String getDesc(Context context, String value){
		TriggerValue t = getValue(value);
		if(t != null)
			return context.getString(t.getNameRes());
		return value;
	}

}

/**
 * Repeat modes built from day codes "1" (Monday) to "7" (Sunday), with "0" meaning once. Custom's
 * value is a "-" placeholder and reuses Once's label resource.
 */
public enum WeekMode {

	Once("0", R.string.ui_week_mode_once),// 重复模式-单次
	Work("1,2,3,4,5", R.string.ui_week_mode_work),// 重复模式-周一至周五
	Week("6,7", R.string.ui_week_mode_week),// 重复模式-周六周日
	Everyday("1,2,3,4,5,6,7", R.string.ui_week_mode_everyday),//重复模式-每天
	Custom("-", R.string.ui_week_mode_once),//重复模式-选择天数
	;
	/**
	 * Mode that callers can use when no repeat has been chosen.
	 */
	public static final WeekMode DEFAULT_WEEKMODE = Everyday;
	private String value;
	private int name;
	private WeekMode(String value, int name) {
		this.value = value;
		this.name = name;
	}
	public int getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Classifies a list of day codes, checking in order: Once, then Week, then Work, then
	 * Everyday, then Custom.
	 */
	public static WeekMode getValue(ArrayList<String> week){
		// Any "0" wins, so ["0", "3"] is Once even though it also lists a day.
		if(week.contains("0")){
			return Once;
		}else if(week.size()==2 && week.contains("6") && week.contains("7")){
			return Week;
		}else if(week.size()==5 && week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4") && week.contains("5")){
			return Work;
		}else if(week.size()==7 && week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4") && week.contains("5") && week.contains("6") && week.contains("7")){
			return Everyday;
		}
		// Everything else, including an empty list, is Custom. A null list throws at the contains
		// call above.
		return Custom;
	}
	/**
	 * Fixed modes return their label. Custom builds a comma-separated list of day names from the
	 * codes in the list.
	 */
	public static String getDesc(Context context, ArrayList<String> week){
		WeekMode mode = getValue(week);
		String desc = "";
		if(mode != Custom)
			desc = context.getString(mode.getName());
		else{
			// Sorts the caller's list in place, so the list passed in is reordered. Single-digit
			// codes sort the same as the numbers, so ["5", "1"] becomes ["1", "5"].
			Collections.sort(week);
			// The separator comes from resources, so it matches the locale's comma.
			String comma = context.getString(R.string.ui_comma);
			for (String value : week) {
				if (value.equals("1")) {// 周一
					// Each branch adds the separator only after the first name. ["1", "3"] gives
					// the Monday name, the comma, then the Wednesday name. Codes outside "1" to
					// "7" are skipped without a separator.
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_1);
				} else if (value.equals("2")) {// 周二
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_2);
				} else if (value.equals("3")) {// 周三
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_3);
				} else if (value.equals("4")) {// 周四
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_4);
				} else if (value.equals("5")) {// 周五
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_5);
				} else if (value.equals("6")) {// 周六
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_6);
				} else if (value.equals("7")) {// 周日
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_7);
				}
			}
		}
		return desc;
	}
}

/**
 * Built-in mode ids, each with a label and a card background drawable. The labels match those of
 * the InternalStrategyId entries with the same constant names.
 */
public enum InternalModeId {
	noneBody("S99996", R.string.event_source_noone_at_home, R.drawable.strategy_mode_bg_offhome),// 外出
	haveBody("S99997", R.string.event_source_someone_at_home, R.drawable.strategy_mode_bg_athome),// 在家
	sleep("S99998", R.string.event_source_sleep, R.drawable.strategy_mode_bg_sleep);// 睡眠

	private String id;
	private int name;

	private int bg;

	private InternalModeId(String id, int name, int bg) {
		this.id = id;
		this.name = name;
		this.bg = bg;
	}

	/**
	 * Exact id match with StringUtils.equalsNullSafe; ids not in the table return null.
	 */
	public static InternalModeId getValue(String val) {
		InternalModeId[] items = values();
		for (InternalModeId item : items) {
			if (StringUtils.equalsNullSafe(val, item.getId())) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * True only for one of the three mode ids listed above.
	 */
	public static boolean isValue(String val)
	{
		return getValue(val) != null;
	}
	
	public int getBg() {
		return bg;
	}

	public String getId() {
		return id;
	}

	public int getName() {
		return name;
	}
}

/**
 * Built-in strategy ids, with the same three constant names as InternalModeId but different id
 * strings and no background.
 */
public enum InternalStrategyId {
	noneBody("S00001", R.string.event_source_noone_at_home),// 外出
	haveBody("S00002", R.string.event_source_someone_at_home), // 在家
	sleep("S00003", R.string.event_source_sleep); // 睡眠

	private String id;
	private int name;
	private InternalStrategyId(String id, int name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns the constant whose id matches, or null.
	 */
	public static InternalStrategyId getValue(String val) {
		InternalStrategyId[] items = values();
		for (InternalStrategyId item : items) {
			if (StringUtils.equalsNullSafe(val, item.getId())) {
				return item;
			}
		}
		return null;
	}
	
	public static boolean isValue(String val)
	{
		return getValue(val) != null;
	}

	public String getId() {
		return id;
	}

	public int getName() {
		return name;
	}
}

/**
 * Action taken on a camera notice: "0" none, "1" popup reminder, "2" view monitoring, each with a
 * message resource.
 */
public enum IpcAct {
	None("0", R.string.ipc_notice_spingarr_none), PopupRemindersAct("1",
			R.string.ipc_notice_spingarr_popup), ViewMonitoringAct("2",
			R.string.ipc_notice_spingarr_message);

	private final String key;
	private final int msgRes;

	private IpcAct(String key, int msgRes) {
		this.key = key;
		this.msgRes = msgRes;
	}

	/**
	 * Only "1" and "2" are recognized; everything else, including "0" and null, returns None.
	 */
	public static IpcAct getIpcAct(String key) {
		if (PopupRemindersAct.getKey().equals(key)) {
			return PopupRemindersAct;
		} else if (ViewMonitoringAct.getKey().equals(key)) {
			return ViewMonitoringAct;
		}
		return None;
	}

	public String getKey() {
		return key;
	}

	public int getMsgRes() {
		return msgRes;
	}
}

/**
 * Camera recording values. Each value string is String.valueOf of a RecordMode value, so the codes
 * follow RecordMode rather than idx.
 */
public enum IpcValue {
	/**
	 * The constants' value strings are computed when this enum is initialized, which reads
	 * RecordMode's constants at that point.
	 */
	closeRecord(0, String.valueOf(RecordMode.None.getValue()),
			R.string.subdev_ipc_value_0), alarm(1,
			String.valueOf(RecordMode.Alarm.getValue()),
			R.string.subdev_ipc_value_1), record(2,
			String.valueOf(RecordMode.Record.getValue()),
			R.string.subdev_ipc_value_2), Arecord(3,
			String.valueOf(RecordMode.Arecord.getValue()),
			R.string.subdev_ipc_value_3), recordAndPic(4,
			String.valueOf(RecordMode.Arecordalarm.getValue()),
			R.string.subdev_ipc_value_4);

	private final int idx;
	private final String value;
	private final int nameRes;

	private IpcValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Compares with item.getValue().equals(value), so null or an unmatched string returns null.
	 */
	public static IpcValue getIpcValue(String value) {
		IpcValue[] items = values();
		for (IpcValue item : items) {
			if (item.getValue().equals(value)) {
				return item;
			}
		}
		return null;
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
}

public enum LoadAppliance {
	/**
	 * Each entry holds a key, an isDevice flag, a normal drawable, a selected drawable and a name
	 * resource. Most entries repeat the same drawable for both states; Switches, DeskLamp,
	 * Chandelier and AirConditioning have separate selected drawables.
	 */
	Other("0", false, R.drawable.room_loadappliance_0,
			R.drawable.room_loadappliance_0, R.string.other), 
	
	Router("1", false, R.drawable.room_loadappliance_1,R.drawable.room_loadappliance_1,
			R.string.LoadAppliance_1), 
	Switches("2", false, R.drawable.room_loadappliance_2,R.drawable.room_loadappliance_2_selected,
			R.string.LoadAppliance_2), 
	DeskLamp("3", false,R.drawable.room_loadappliance_3,R.drawable.room_loadappliance_3_selected,
			R.string.LoadAppliance_3), 
	Dispenser("4", false, R.drawable.room_loadappliance_4,R.drawable.room_loadappliance_4,
			R.string.LoadAppliance_4), 
	ElectricKettle("5", false, R.drawable.room_loadappliance_5,R.drawable.room_loadappliance_5,
			R.string.LoadAppliance_5), 
	Thermostat("6", false,R.drawable.room_loadappliance_6,R.drawable.room_loadappliance_6,
			R.string.LoadAppliance_6), 
	ElectricCooker("7", false, R.drawable.room_loadappliance_7,R.drawable.room_loadappliance_7,
			R.string.LoadAppliance_7), 
	SoybeanMilkMachine("8", false,R.drawable.room_loadappliance_8,R.drawable.room_loadappliance_8,
			R.string.LoadAppliance_8), 
	Fan("9", false, R.drawable.room_loadappliance_9,R.drawable.room_loadappliance_9,
			R.string.LoadAppliance_9), 
	Heater("10", false, R.drawable.room_loadappliance_10,R.drawable.room_loadappliance_10,
			R.string.LoadAppliance_10), 
	Chandelier("11", false, R.drawable.room_loadappliance_11,R.drawable.room_loadappliance_11_selected,
			R.string.LoadAppliance_11), 
	
	Humidifier("12", false, R.drawable.room_loadappliance_12,R.drawable.room_loadappliance_12,
			R.string.LoadAppliance_12), 
	AirConditioning("13", false, R.drawable.room_loadappliance_13,R.drawable.room_loadappliance_13_selected,
			R.string.LoadAppliance_13), 
	BreadMaker("14", false, R.drawable.room_loadappliance_14,R.drawable.room_loadappliance_14,
			R.string.LoadAppliance_14),
	CoffeeMachine("15", false, R.drawable.room_loadappliance_15, R.drawable.room_loadappliance_15,
			R.string.LoadAppliance_15),
	Refrigerator("16", false, R.drawable.room_loadappliance_16, R.drawable.room_loadappliance_16,
			R.string.LoadAppliance_16),
	
	
	/**
	 * Keys 1001 to 1009 are furniture and fixtures, and like keys 0 to 16 they are marked isDevice
	 * false.
	 */
	Door("1001", false, R.drawable.room_loadappliance_1001,R.drawable.room_loadappliance_1001,
			R.string.LoadAppliance_1001),
	Window("1002", false,R.drawable.room_loadappliance_1002,R.drawable.room_loadappliance_1002,
			R.string.LoadAppliance_1002),
	Cabinet("1003", false,R.drawable.room_loadappliance_1003,R.drawable.room_loadappliance_1003,
			R.string.LoadAppliance_1003),
	BedsideTable("1004", false,R.drawable.room_loadappliance_1004,R.drawable.room_loadappliance_1004,
			R.string.LoadAppliance_1004),
	Bed("1005", false, R.drawable.room_loadappliance_1005,R.drawable.room_loadappliance_1005,
			R.string.LoadAppliance_1005),
	Bathtub("1006", false, R.drawable.room_loadappliance_1006, R.drawable.room_loadappliance_1006,
			R.string.LoadAppliance_1006),
	Safa("1009", false, R.drawable.room_loadappliance_1009, R.drawable.room_loadappliance_1009,
			R.string.LoadAppliance_1009),

	
	 /**
	  * Entries with isDevice true reuse the SubDev code strings, such as "10001" and "20015", so a
	  * sub-device code can be passed straight to getLoadAppliance.
	  */
	 Magnetometer("10001", true, R.drawable.room_loadappliance_10001,R.drawable.room_loadappliance_10001,
	 R.string.LoadAppliance_10001), Infrared("10002", true, R.drawable.room_loadappliance_10002,R.drawable.room_loadappliance_10002,
	 R.string.LoadAppliance_10002), Smoke("10003", true, R.drawable.room_loadappliance_10003,R.drawable.room_loadappliance_10003,
	 R.string.LoadAppliance_10003),
	 Humiture("10004", true, R.drawable.room_loadappliance_10004,R.drawable.room_loadappliance_10004,
	 R.string.LoadAppliance_10004), Flooding("10005", true,R.drawable.room_loadappliance_10005,R.drawable.room_loadappliance_10005,
	 R.string.LoadAppliance_10005), RemoteControl("10006", true, R.drawable.room_loadappliance_10006,R.drawable.room_loadappliance_10006,
	 R.string.LoadAppliance_10006), GasAlarm("10007", true, R.drawable.room_loadappliance_10007,R.drawable.room_loadappliance_10007,
	 R.string.LoadAppliance_10007),
	 ScencePanel("10008", true, R.drawable.device_sub_scene_home,R.drawable.device_sub_scene_home,
	 R.string.LoadAppliance_10008),
	 EmergencyBtn("10009", true,R.drawable.room_loadappliance_10009,R.drawable.room_loadappliance_10009,
	 R.string.LoadAppliance_10009), DI("10010", true, R.drawable.room_loadappliance_10010,R.drawable.room_loadappliance_10010,
	 R.string.LoadAppliance_10010), AirQuality("10011", true, R.drawable.room_loadappliance_10011,R.drawable.room_loadappliance_10011,
	 R.string.LoadAppliance_10011),
	 CommonAlarm("11000", true, R.drawable.room_loadappliance_11000,R.drawable.room_loadappliance_11000,
	 R.string.LoadAppliance_11000), // 通用报警
	 Ipc("20001", true,R.drawable.room_loadappliance_20001,R.drawable.room_loadappliance_20001,
	 R.string.LoadAppliance_20001), AudibleAndVisualAlarm("20002", true, R.drawable.room_loadappliance_20002, R.drawable.room_loadappliance_20002,
	 R.string.LoadAppliance_20002), SmartSocket("20003", true, R.drawable.room_loadappliance_20003,R.drawable.room_loadappliance_20003 ,
	 R.string.LoadAppliance_20003), Lights("20004", true, R.drawable.room_loadappliance_20004,R.drawable.room_loadappliance_20004,
	 R.string.LoadAppliance_20004), ColorLights("20005", true,R.drawable.room_loadappliance_20005,R.drawable.room_loadappliance_20005 ,
	 R.string.LoadAppliance_20005), NP86A("20009", true, R.drawable.room_loadappliance_20009,R.drawable.room_loadappliance_20009,
	 R.string.LoadAppliance_20009),
	 WiredIRRepeater("20010", true, R.drawable.room_loadappliance_20010,R.drawable.room_loadappliance_20010,
	 R.string.LoadAppliance_20010),
	 WirelessIRRepeater("20011", true, R.drawable.room_loadappliance_20011,R.drawable.room_loadappliance_20011,
	 R.string.LoadAppliance_20011), 
	// 设备类型 NP86B
	 NP86B("20012", true, R.drawable.room_loadappliance_20009,R.drawable.room_loadappliance_20009, R.string.LoadAppliance_20012),
	// 设备类型 NP86C
	 NP86C("20014", true, R.drawable.room_loadappliance_20009,R.drawable.room_loadappliance_20009,
	 R.string.LoadAppliance_20014),
	 AirConditioner("20015", true, R.drawable.device_sub_airconditioner_home,R.drawable.device_sub_airconditioner_home,
	 R.string.LoadAppliance_20015),
	 SwitchPanel("30001", true, R.drawable.room_loadappliance_30001,R.drawable.room_loadappliance_30001,
	 R.string.LoadAppliance_30001),
	 CurtainSwitch("30002", true, R.drawable.device_sub_curtains_home,R.drawable.device_sub_curtains_home,
	 R.string.LoadAppliance_30002)

	 ;

	private final String key;
	/**
	 * Separates entries that stand for sub-devices (true) from plain appliances and furniture
	 * (false).
	 */
	private final boolean isDevice;
	private final int res;
	private final int resName;
	/**
	 * Shown when the entry is selected; for most entries it equals res.
	 */
	private final int selectedRes;

	/**
	 * The constructor takes the selected drawable before the name resource, which is a different
	 * order from the field declarations, so new entries must follow this argument order.
	 */
	private LoadAppliance(String key, boolean isDevice, int res, int selectedRes, int resName) {
		this.key = key;
		this.isDevice = isDevice;
		this.res = res;
		this.selectedRes = selectedRes;
		this.resName = resName;
	}

	/**
	 * Null and unknown keys both return Other rather than null. For example "20015" gives
	 * AirConditioner and "99" gives Other.
	 */
	public static LoadAppliance getLoadAppliance(String key) {
		if (key != null) {
			LoadAppliance[] arr = values();
			for (LoadAppliance item : arr) {
				if (item.getKey().equals(key)) {
					return item;
				}
			}
		}
		return Other;
	}

	public String getKey() {
		return key;
	}

	public int getRes() {
		return res;
	}

	public int getResName() {
		return resName;
	}
	
	public int getSelectedRes() {
		return selectedRes;
	}

	public boolean isDevice() {
		return isDevice;
	}

}

/**
 * Magnet sensor state: "0" is close and "1" is open.
 */
public enum MagnetometerValue {
	close(0, "0", R.string.subdev_magnetometer_value_0), open(1, "1",
			R.string.subdev_magnetometer_value_1);

	private final int idx;
	private final String value;
	private final int nameRes;

	private MagnetometerValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Returns close for "0", open for "1" and null for anything else.
	 */
	public static MagnetometerValue getMagnetometerValue(String value) {
		if (close.getValue().equals(value)) {
			return close;
		} else if (open.getValue().equals(value)) {
			return open;
		}
		return null;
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
}

/**
 * Phone notice modes by key: "1" for SMS and "2" for voice.
 */
public enum PhoneAct {
	Sms("1"), Voice("2");

	private final String key;

	private PhoneAct(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}

/**
 * Remote-control buttons "1" to "3", each with a default label resource.
 */
public enum RemoteControlRckey {
	key1("1", R.string.sensor_rc_btn_1), key2("2", R.string.sensor_rc_btn_2), key3(
			"3", R.string.sensor_rc_btn_3);

	private final String key;
	private final int resName;

	private RemoteControlRckey(String key, int resName) {
		this.key = key;
		this.resName = resName;
	}

	/**
	 * Picks a display name for a key record: a non-blank custom name first, else the default label
	 * for kid "1" to "3", else the raw kid. A null item returns null.
	 */
	public static String getKeyName(Context context, SubKeyRecord item) {
		String name = null;
		if (item != null) {
			if (!StringUtils.isBlankOrNull(item.getName())) {
				name = item.getName();
			} else {
				// Uses getValue below, so only kids "1", "2" and "3" get a built-in label.
				RemoteControlRckey rckey = RemoteControlRckey.getValue(item
						.getKid());
				if (rckey != null) {
					name = context.getString(rckey.getResName());
				} else {
					// Any other kid is shown as-is, and may be null if the record has no kid.
					name = item.getKid();
				}
			}
		}
		return name;
	}

	/**
	 * Matches with StringUtils.equalsNullSafe and returns null when nothing matches.
	 */
	public static RemoteControlRckey getValue(String key) {
		RemoteControlRckey[] vals = values();
		for (RemoteControlRckey val : vals) {
			if (StringUtils.equalsNullSafe(val.getKey(), key)) {
				return val;
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public int getResName() {
		return resName;
	}
}

/**
 * Resource kinds keyed "0" to "4".
 */
public enum ResType {
	zigbee("0"), ne433("1"), ipc("2"), rc("3"), strategy("4");

	private final String key;

	private ResType(String key) {
		this.key = key;
	}

	/**
	 * Any key that matches no constant falls back to zigbee rather than null.
	 */
	public static ResType getValue(String key) {
		ResType[] arr = values();
		for (ResType item : arr) {
			if (StringUtils.equalsNullSafe(key, item.getKey())) {
				return item;
			}
		}
		return zigbee;
	}

	public String getKey() {
		return key;
	}
}

/**
 * Comparison operators for rules. idx runs 0 to 4, and the value is the operator text.
 */
public enum RuleSymbol {
	Greater(0, ">"), Less(1, "<"), Equal(2, "="), GreaterOrEqual(3, ">="), LessOrEqual(
			4, "<=");

	private int idx;
	private String value;

	/**
	 * A humiture rule value is "temperature;humidity" with "-" marking the unused half, the same
	 * shape Humiture builds.
	 */
	public static final String SYMBOL_SPLIT_CHAR = ";";
	public static final String SYMBOL_NONE_CHAR = "-";

	private RuleSymbol(int idx, String value) {
		this.idx = idx;
		this.value = value;
	}

	/**
	 * Exact matches for "<=", "<", "=" and ">=". Because equals compares whole strings, "<=" is
	 * never confused with "<".
	 */
	public static RuleSymbol getRuleSymbol(String val) {
		if (LessOrEqual.getValue().equals(val)) {
			return LessOrEqual;
		} else if (Less.getValue().equals(val)) {
			return Less;
		} else if (Equal.getValue().equals(val)) {
			return Equal;
		} else if (GreaterOrEqual.getValue().equals(val)) {
			return GreaterOrEqual;
		}
		// ">" and every unrecognized or null value both come out as Greater.
		return Greater;
	}

	/**
	 * Extracts the reading from a two-part pair: "-;55" gives "55", "23;-" gives "23", and "-;-"
	 * gives "-". Input that does not split into exactly two parts, or null, is returned unchanged.
	 */
	public static String getHumitureValue(String val) {
		if (val != null) {
			String[] vals = val.split(SYMBOL_SPLIT_CHAR);
			if (vals != null && vals.length == 2) {
				// Only a "-" in the first half makes the method take the second half; otherwise
				// the first half is returned even if it is blank.
				if (SYMBOL_NONE_CHAR.equals(vals[0])) {
					val = vals[1];
				} else {
					val = vals[0];
				}
			}
		}
		return val;
	}

	public int getIdx() {
		return idx;
	}

	public String getValue() {
		return value;
	}
}

/**
 * Day codes for timing rules: "0" is once and "1" to "7" are Monday to Sunday, the same strings
 * WeekMode uses.
 */
public enum RuleTimingRepeat {
	Once("0", R.string.once),
	Mon("1", R.string.week_mon),
	Tue("2", R.string.week_tue),
	Wed("3", R.string.week_wed),
	Thu("4", R.string.week_thu),
	Fri("5", R.string.week_fri),
	Sat("6", R.string.week_sat),
	Sun("7", R.string.week_sun);
	
	private String key;
	private int resName;
	
	private RuleTimingRepeat(String key, int resName) {
		this.key = key;
		this.resName = resName;
	}
	
	/**
	 * Exact match on "0" to "7"; other input, including null, returns null.
	 */
	public static RuleTimingRepeat getRuleTimingRepeat(String key) {
		if (Once.getKey().equals(key)) {
			return Once;
		} else if (Mon.getKey().equals(key)) {
			return Mon;
		} else if (Tue.getKey().equals(key)) {
			return Tue;
		} else if (Wed.getKey().equals(key)) {
			return Wed;
		} else if (Thu.getKey().equals(key)) {
			return Thu;
		} else if (Fri.getKey().equals(key)) {
			return Fri;
		} else if (Sat.getKey().equals(key)) {
			return Sat;
		} else if (Sun.getKey().equals(key)) {
			return Sun;
		}
		return null;
	}
	
	public String getKey() {
		return key;
	}
	
	public int getResName() {
		return resName;
	}
}

/**
 * Smoke sensor state: "0" is normal and "1" is trigger.
 */
public enum SmokeValue {
	normal(0, "0", R.string.subdev_smoke_value_0), trigger(1, "1",
			R.string.subdev_smoke_value_1);

	private final int idx;
	private final String value;
	private final int nameRes;

	private SmokeValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Returns normal for "0", trigger for "1" and null otherwise.
	 */
	public static SmokeValue getSmokeValue(String value) {
		if (normal.getValue().equals(value)) {
			return normal;
		} else if (trigger.getValue().equals(value)) {
			return trigger;
		}
		return null;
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
}

/**
 * Socket outlet ids: "10" is the first outlet and "11" the second, each with a name resource.
 */
public enum SocketId {
	key1("10", R.string.socket_id_10), key2("11", R.string.socket_id_11);

	private final String id;
	private final int nameRes;

	private SocketId(String id, int nameRes) {
		this.id = id;
		this.nameRes = nameRes;
	}

	/**
	 * Trims the input before comparing, so " 10 " gives key1. Null and other ids give null.
	 */
	public static SocketId getSocketId(String idreg) {
		if (idreg != null) {
			if (key1.getId().equals(idreg.trim())) {
				return key1;
			} else if (key2.getId().equals(idreg.trim())) {
				return key2;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public int getNameRes() {
		return nameRes;
	}
}

/**
 * Socket state with close "0", open "1" and reverse "2", laid out like SwitchValue.
 */
public enum SocketValue {
	close(0, "0", R.string.subdev_soket_value_0), open(1, "1",
			R.string.subdev_soket_value_1), reverse(2, "2",
			R.string.subdev_soket_value_2);

	private final int idx;
	private final String value;
	private final int nameRes;

	private SocketValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Same name fallback chain as RemoteControlRckey.getKeyName, but the kid is resolved through
	 * SocketId, so only "10" and "11" (after trimming) get a built-in label.
	 */
	public static String getSocketName(Context context, SubKeyRecord item) {
		String name = null;
		if (item != null) {
			if (!StringUtils.isBlankOrNull(item.getName())) {
				name = item.getName();
			} else {
				SocketId reg = SocketId.getSocketId(item.getKid());
				if (reg != null) {
					name = context.getString(reg.getNameRes());
				} else {
					name = item.getKid();
				}
			}
		}
		return name;
	}

	/**
	 * Returns the localized label for "0" to "2", otherwise the raw value.
	 */
	public static String getSocketValDesc(Context context, String value) {
		SocketValue item = getSocketValue(value);
		if (item != null) {
			return context.getString(item.getNameRes());
		} else {
			return value;
		}
	}

	/**
	 * Exact match on "0", "1" or "2"; anything else returns null.
	 */
	public static SocketValue getSocketValue(String value) {
		if (close.getValue().equals(value)) {
			return close;
		} else if (open.getValue().equals(value)) {
			return open;
		} else if (reverse.getValue().equals(value)) {
			return reverse;
		}
		return null;
	}

	/**
	 * Only "1" counts as open.
	 */
	public static boolean isOpen(String value) {
		return open.getValue().equals(value);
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
}

/**
 * Origin of a source: "0" is a physical device and "1" is a virtual one.
 */
public enum SourceType {
	PhysicalDevice("0"), VirtualSource("1");

	private final String key;

	private SourceType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
}
