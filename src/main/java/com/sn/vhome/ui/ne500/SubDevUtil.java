/*
 * Converts and describes sub-device values. It scales air-quality readings, blends colors for a
 * brightness level, and builds and reads a four-field ';' message: field 0 is read as a switch
 * state and field 3 is written as a six-digit hex color. describeValue turns a type code plus a
 * value, or a list of key records, into display text. findNameByKid, isDeviceOpen and
 * isSupportedSubDev dispatch on the same type codes. buildFieldString, buildAllFields and
 * formatHexValue write messages that splitFields and getTrimmedItem take apart. All methods are
 * static and keep no state.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubDevUtil {
	private static final String className = SubDevUtil.class
			.getCanonicalName();

	/**
	 * Temperature is multiplied by 0.01 and ch2o by 0.001, and every other key passes through
	 * unchanged; for example, a temperature of 2350 decodes to about 23.5.
	 */
	public static float decodeAirQualityValue(Ne500Defines.AirQualityKey key,
			float value) {
		float r = value;
		switch (key) {
		case temperature:
			r = value * 0.01f;
			break;
		case ch2o:
			r = value * 0.001f;
			break;
		default:
			break;
		}
		return r;
	}

	/**
	 * Inverse of decodeAirQualityValue: temperature is multiplied by 100 and ch2o by 1000, with
	 * other keys unchanged. A round trip can differ slightly because of float rounding.
	 */
	public static float encodeAirQualityValue(Ne500Defines.AirQualityKey key,
			float value) {
		float r = value;
		switch (key) {
		case temperature:
			r = value * 100;
			break;
		case ch2o:
			r = value * 1000;
			break;
		default:
			break;
		}
		return r;
	}

	// Brightness 50..255 fades from the color darkened to 50/255 up to the full color.
	public static int colorForBrightness(int color, int brightness) {
		// The inner blend darkens the color toward black, and the outer blend moves from that dark
		// color to the full one. For pure red at brightness 152, red becomes lerp(0, 255, 0.196) =
		// 50, then lerp(50, 255, 102/205) = 152.
		return blendColor(blendColor(Color.BLACK, color, 0.19607843f), color,
				(float) (brightness - 50) / 205f);
	}

	/**
	 * Each channel, alpha included, is interpolated separately with lerp. Ratio 0 gives fromColor
	 * and ratio 1 gives toColor; a ratio outside that range extrapolates.
	 */
	public static int blendColor(int fromColor, int toColor, float ratio) {
		int a = Color.alpha(fromColor);
		int r = Color.red(fromColor);
		int g = Color.green(fromColor);
		int b = Color.blue(fromColor);

		int a2 = Color.alpha(toColor);
		int r2 = Color.red(toColor);
		int g2 = Color.green(toColor);
		int b2 = Color.blue(toColor);

		int a3 = lerp(a, a2, ratio);
		int r3 = lerp(r, r2, ratio);
		int g3 = lerp(g, g2, ratio);
		int b3 = lerp(b, b2, ratio);
		return Color.argb(a3, r3, g3, b3);
	}

	/**
	 * Switch panels get a fixed one-switch drawable instead of the home icon their SubDev entry
	 * gives.
	 */
	public static int getDeviceIconRes(Ne500Defines.SubDev subDev) {
		if (subDev == Ne500Defines.SubDev.SwitchPanel) {
			return R.drawable.device_sub_switchpanel_one_switch;
		}
		return subDev.getHomeIcon();
	}

	/**
	 * Codes 0 to 3 select the switch, brightness, integer and color parsers in that order. Any
	 * other code, or a value the chosen parser rejects, gives null.
	 */
	public static Integer parseValueByType(int code, String value) {
		Integer result = null;
		switch (code) {
		case 0:
			result = parseSwitchState(value);
			break;
		case 1:
			result = parseBrightness(value);
			break;
		case 2:
			result = parseInteger(value);
			break;
		case 3:
			result = parseColorValue(value);
			break;
		}
		return result;
	}

	public static String formatHexValue(int color) {
		// Integer.toHexString writes an opaque color as eight digits, so keeping the last six
		// drops the alpha: 0xFF112233 becomes "112233", placed in field 3 as "-;-;-;112233".
		// Shorter strings are kept as they are, without padding.
		String value = Integer.toHexString(color);
		if (value.length() > 6) {
			value = value.substring(value.length() - 6);
		}
		return buildFieldString(3, value);
	}

	public static String getTrimmedItem(int index, String[] array) {
		String value = null;
		// A null array, an out-of-range index and a null element all give null.
		if (array != null && index >= 0 && index < array.length) {
			String s = array[index];
			value = s == null ? null : s.trim();
		}

		return value;
	}

	public static String getRecordName(Context context, SubKeyRecord record) {
		String name = null;
		if (record != null) {
			// A blank or null name falls back to the kid, and a null record gives null.
			if (StringUtils.isBlankOrNull(record.getName())) {
				name = record.getKid();
			} else {
				name = record.getName();
			}
		}

		return name;
	}

	/**
	 * Compares type with each SubDev code in turn and builds the summary from the first match; a
	 * type that matches none is treated as a trigger sensor. Alarm-style types map the value to a
	 * named enum and give null when the value is not recognized; the audible-and-visual alarm
	 * instead falls back to the raw value. Multi-key types describe the records when the first
	 * record is non-null, and otherwise describe the single value.
	 */
	public static String describeValue(Context context, String type,
			String value, List<SubKeyRecord> records) {
		String summary = null;

		Ne500Defines.SwitchValue sv = null;
		if (Ne500Defines.SubDev.Magnetometer.getCode().equals(type)) {
			Ne500Defines.MagnetometerValue mv = Ne500Defines.MagnetometerValue
					.getMagnetometerValue(value);
			summary = mv == null ? null : context.getString(mv.getNameRes());
		} else if (Ne500Defines.SubDev.Infrared.getCode().equals(type)) {
			Ne500Defines.InfraredValue iv = Ne500Defines.InfraredValue
					.getInfraredValue(value);
			if (iv != null) {
				summary = context.getString(iv.getNameRes());
			}
		} else if (Ne500Defines.SubDev.Smoke.getCode().equals(type)) {
			Ne500Defines.SmokeValue sv2 = Ne500Defines.SmokeValue
					.getSmokeValue(value);
			if (sv2 != null) {
				summary = context.getString(sv2.getNameRes());
			}
		} else if (Ne500Defines.SubDev.Flooding.getCode().equals(type)) {
			Ne500Defines.FloodingValue fv = Ne500Defines.FloodingValue
					.getFloodingValue(value);
			if (fv != null) {
				summary = context.getString(fv.getNameRes());
			}
		} else if (Ne500Defines.SubDev.GasAlarm.getCode().equals(type)) {
			Ne500Defines.GasValue gv = Ne500Defines.GasValue
					.getGasValue(value);
			if (gv != null) {
				summary = context.getString(gv.getNameRes());
			}
		} else if (Ne500Defines.SubDev.EmergencyBtn.getCode().equals(type)) {
			Ne500Defines.EmergencyValue emv = Ne500Defines.EmergencyValue
					.getValue(value);
			if (emv != null) {
				summary = context.getString(emv.getNameRes());
			}
		} else if (Ne500Defines.SubDev.DI.getCode().equals(type)) {
			Ne500Defines.DIValue div = Ne500Defines.DIValue
					.getValue(value);
			if (div != null) {
				summary = context.getString(div.getNameRes());
			}
		} else if (Ne500Defines.SubDev.CommonAlarm.getCode().equals(type)) {
			Ne500Defines.CommonValue av = Ne500Defines.CommonValue
					.getValue(value);
			if (av != null) {
				summary = context.getString(av.getNameRes());
			}
		} else if (Ne500Defines.SubDev.Ipc.getCode().equals(type)) {
			Ne500Defines.IpcValue av = Ne500Defines.IpcValue
					.getIpcValue(value);
			if (av != null) {
				summary = context.getString(av.getNameRes());
			}
		} else if (Ne500Defines.SubDev.Lights.getCode().equals(type)
				|| Ne500Defines.SubDev.ColorLights.getCode().equals(type)) {
			// Light values are ';' fields whose first field is the switch state; for example,
			// "1;200;-;112233" is read as "1".
			String[] fields = splitFields(value);
			value = SubDevUtil.getTrimmedItem(0, fields);
			Ne500Defines.SwitchValue sv1 = Ne500Defines.SwitchValue
					.getSwitchValue(value);
			if (sv1 != null) {
				summary = context.getString(sv1.getNameRes());
			}
		} else if (DeviceCapabilityUtils.isNp86Type(type)) {
			sv = Ne500Defines.SwitchValue.getSwitchValue(value);
			if (sv != null) {
				summary = context.getString(sv.getNameRes());
			}
		} else if (Ne500Defines.SubDev.SmartSocket.getCode().equals(type)) {
			// Each key adds "name value", and keys are joined by spaces; a value with no
			// description leaves the name followed by a space. Without records, only an open value
			// gives a summary; any other value leaves it null.
			if (records != null && records.size() > 0 && records.get(0) != null) {
				StringBuffer sb = new StringBuffer();
				for (SubKeyRecord r : records) {
					String name = Ne500Defines.SocketValue.getSocketName(
							context, r);
					String v = Ne500Defines.SocketValue.getSocketValDesc(
							context, r.getVal());
					if (v == null) {
						v = "";
					}
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(name).append(" ").append(v);
				}
				summary = sb.toString();
			} else {
				Ne500Defines.SocketValue msv = Ne500Defines.SocketValue
						.getSocketValue(value);
				if (Ne500Defines.SocketValue.open == msv) {
					summary = context.getString(msv.getNameRes());
				}
			}
		} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(type)
				|| Ne500Defines.SubDev.CurtainSwitch.getCode().equals(type)) {

			if (records != null && records.size() > 0 && records.get(0) != null) {
				StringBuffer sb = new StringBuffer();
				for (SubKeyRecord r : records) {
					String name = getRecordName(context, r);
					String v = Ne500Defines.SwitchValue.getSwitchDesc(
							context, r.getVal());
					if (v == null) {
						v = "";
					}
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(name).append(" ").append(v);
				}

				summary = sb.toString();
			} else {
				sv = Ne500Defines.SwitchValue.getSwitchValue(value);
				if (Ne500Defines.SwitchValue.open == sv) {
					summary = context.getString(sv.getNameRes());
				}
			}

		} else if (Ne500Defines.SubDev.ScencePanel.getCode().equals(type)) {
			// 场景面板忽略
		} else if (Ne500Defines.SubDev.AirQuality.getCode().equals(type)) {
			if (records != null && records.size() > 0 && records.get(0) != null) {
				StringBuffer sb = new StringBuffer();
				// Records whose kid is no AirQualityKey are skipped. The led key shows its switch
				// description and every other key a decoded number, with the key's unit appended
				// in both cases; for example, a temperature of "2350" shows its name, a space,
				// about 23.5 and the unit.
				for (SubKeyRecord r : records) {
					if (r == null) {
						continue;
					}
					String kid = r.getKid();
					Ne500Defines.AirQualityKey key = Ne500Defines.AirQualityKey
							.getValue(kid);
					if (key == null) {
						continue;
					}
					String name = context.getString(key.getName());

					String v = "";
					if (key == Ne500Defines.AirQualityKey.led) {
						v = Ne500Defines.SwitchValue.getSwitchDesc(context,
								r.getVal());
					} else {
						v = SubDevUtil.formatAirQualityValue(key, r.getVal());
					}

					if (v == null) {
						v = "";
					}

					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(name).append(" ").append(v).append(key.getUnit());
				}

				summary = sb.toString();
			} else {
				sv = Ne500Defines.SwitchValue.getSwitchValue(value);
				if (Ne500Defines.SwitchValue.open == sv) {
					summary = context.getString(sv.getNameRes());
				}
			}

		} else if (Ne500Defines.SubDev.Humiture.getCode().equals(type)) {
			StringBuffer sb = new StringBuffer();

			// Value slots are matched to the Humiture constants by position, and slots that
			// isValueNull rejects are left out. A null values array gives an empty string, not
			// null.
			String[] values = Ne500Defines.Humiture.getValues(value);
			if (values != null) {
				Ne500Defines.Humiture[] hus = Ne500Defines.Humiture.values();
				for (int i = 0; i < hus.length; i++) {
					Ne500Defines.Humiture hu = hus[i];
					String v = values[i];
					if (!Ne500Defines.Humiture.isValueNull(v)) {
						if (sb.length() > 0) {
							sb.append(" ");
						}

						sb.append(context.getString(hu.getNameRes()))
								.append(v)
								.append(context.getString(hu.getUnit()));
					}
				}
			}

			summary = sb.toString();

		} else if (Ne500Defines.SubDev.AudibleAndVisualAlarm.getCode()
				.equals(type)) {
			Ne500Defines.AudibleAndVisualAlarmValue audibleAndVisualAlarmValue = Ne500Defines.AudibleAndVisualAlarmValue
					.getAudibleAndVisualAlarmValue(value);
			// A value that is not recognized is shown as it is.
			summary = audibleAndVisualAlarmValue == null ? value : context
					.getString(audibleAndVisualAlarmValue.getNameRes());

		} else if (Ne500Defines.SubDev.AirConditioner.getCode().equals(type)) {
			// Takes the first record whose kid is the Temp key's oid and appends ℃ to its value.
			// The loop stops at that record even when its value is null, which leaves the summary
			// null.
			if (records != null) {
				for (SubKeyRecord subKeyRecord : records) {
					if (subKeyRecord != null && StringUtils.equalsNullSafe(subKeyRecord.getKid(),
							Ne500Defines.AirConditionerKey.Temp.getOid())) {
						String val = subKeyRecord.getVal();
						if (val != null) {
							summary = val + "℃";
						}
						break;
					}
				}
			}
		} else {
			// A type that matches no branch reads as a trigger sensor: only a value equal to the
			// trigger value gives the trigger name, and anything else, null included, gives the
			// normal name.
			Ne500Defines.TriggerValue tv = Ne500Defines.TriggerValue.trigger;
			if (tv.getValue().equals(value)) {
				summary = context.getString(tv.getNameRes());
			} else {
				summary = context.getString(Ne500Defines.TriggerValue.normal
						.getNameRes());
			}
		}

		return summary;
	}

	/**
	 * Only smart sockets and switch panels have named keys; any other type gives null. The loop
	 * does not stop at a match, so when kids repeat, the last matching record supplies the name.
	 */
	public static String findNameByKid(Context context, String type,
			List<SubKeyRecord> records, String kid) {
		String name = null;
		if (Ne500Defines.SubDev.SmartSocket.getCode().equals(type)) {
			if (records != null && records.size() > 0 && records.get(0) != null) {
				for (SubKeyRecord r : records) {
					if (r != null
							&& StringUtils.equalsNullSafe(r.getKid(), kid)) {
						name = Ne500Defines.SocketValue.getSocketName(
								context, r);
					}
				}
			}
		} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(type)) {
			if (records != null && records.size() > 0 && records.get(0) != null) {
				for (SubKeyRecord r : records) {
					if (records != null && records.size() > 0
							&& records.get(0) != null && r != null
							&& StringUtils.equalsNullSafe(r.getKid(), kid)) {
						name = getRecordName(context, r);
					}
				}
			}
		}
		return name;
	}

	/**
	 * Parses the value, decodes it and prints the number. A null or non-numeric value is caught
	 * and gives an empty string.
	 */
	public static String formatAirQualityValue(
			Ne500Defines.AirQualityKey key, String value) {

		String name = "";
		try {
			float fv = Float.valueOf(value);
			fv = decodeAirQualityValue(key, fv);
			name = fv + name;
		} catch (Exception e) {
		}
		return name;
	}

	// Joins the four fields with ';', writing '-' for a missing one; the color
	// is written as its last six hex digits.
	public static String buildAllFields(String first, String second,
			String third, Integer color) {
		StringBuilder sb = new StringBuilder();
		if (first != null) {
			sb.append(first);
		} else {
			sb.append("-");
		}
		sb.append(";");
		if (second != null) {
			sb.append(second);
		} else {
			sb.append("-");
		}
		sb.append(";");
		if (third != null) {
			sb.append(third);
		} else {
			sb.append("-");
		}
		sb.append(";");
		// For example, ("1", null, "3", 0xFF112233) gives "1;-;3;112233".
		if (color != null) {
			String hex = Integer.toHexString(color);
			if (hex.length() > 6) {
				hex = hex.substring(hex.length() - 6);
			}
			sb.append(hex);
		} else {
			sb.append("-");
		}
		return sb.toString();
	}

	public static String buildFirstField(String value) {
		return buildFieldString(0, value);
	}

	public static String buildSecondField(String value) {
		return buildFieldString(1, value);
	}

	public static String buildThirdField(String value) {
		return buildFieldString(2, value);
	}

	public static String buildDeviceJson(String did, String subDid)
			throws JSONException {

		// JSONObject.put with a null value removes the key, so a null did or subDid is left out of
		// the JSON.
		JSONObject json = new JSONObject();
		json.put(IntentKey.did.getKey(), did);
		json.put(IntentKey.subDid.getKey(), subDid);

		return json.toString();
	}

	public static String buildFieldString(int index, String value) {
		// Fields 0 to 2 each end with ';' and field 3 does not. The field at index gets value and
		// the others get '-', so index 1 with "200" gives "-;200;-;-". An index outside 0..3 gives
		// "-;-;-;-", and a null value is written as "null".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			sb.append(index == i ? value : "-").append(";");
		}
		sb.append(index == 3 ? value : "-");
		return sb.toString();
	}

	private static int lerp(int c1, int c2, float ratio) {
		// The scaled difference is rounded before the start is added; for example, lerp(0, 255,
		// 0.196) = 50.
		return Math.round((c2 - c1) * ratio) + c1;
	}

	public static String[] splitFields(String ctrlMsg) {
		// String.split drops trailing empty fields, so "1;;" yields one element, and later indexes
		// fall to the range check in getTrimmedItem.
		return ctrlMsg == null ? null : ctrlMsg.split(";");
	}

	public static Integer parseSwitchState(String value) {
		Integer result = null;
		try {
			// Any nonzero number counts as on (1); null or non-numeric text gives null.
			int number = Integer.parseInt(value);
			if (number == 0) {
				result = 0;
			} else {
				result = 1;
			}
		} catch (NumberFormatException e) {
			// ignore invalid number
		}
		return result;
	}

	public static Integer parseBrightness(String value) {
		Integer result = null;
		try {
			int number = Integer.parseInt(value);
			// The value is clamped to 50..255, so "20" gives 50 and "300" gives 255. The same 50
			// is the offset toBrightnessValue adds.
			result = Math.max(50, Math.min(255, number));
		} catch (NumberFormatException e) {
			// ignore invalid number
		}
		return result;
	}

	public static Integer parseInteger(String value) {
		Integer result = null;
		try {
			// NumberFormatException is a subclass of IllegalArgumentException, so null or
			// non-numeric text gives null.
			result = Integer.parseInt(value);
		} catch (IllegalArgumentException e) {

		}
		return result;
	}

	public static Integer parseColorValue(String value) {
		Integer color = null;
		try {
			// The "#ff" prefix makes the six hex digits an opaque color, so "112233" gives
			// 0xFF112233; anything parseColor rejects gives null.
			color = Color.parseColor("#ff" + value);
		} catch (IllegalArgumentException e) {

		}
		return color;
	}

	public static int toColorTemp(int value) {
		// Shifts by 2700, so 0 maps to 2700; fromColorTemp subtracts the same amount.
		value += 2700;
		return value;
	}

	public static int fromColorTemp(int value) {
		value -= 2700;
		return value;
	}

	public static int toBrightnessValue(int value) {
		// Adds 50, the lower bound parseBrightness clamps to; fromBrightnessValue removes it
		// again.
		return 50 + value;
	}

	public static int fromBrightnessValue(int value) {
		return value - 50;
	}

	public static void updatePowerIcon(ImageView view, int value) {
		// A negative value hides the icon, zero shows power4 and any positive value shows power0.
		if (value < 0) {
			view.setVisibility(View.GONE);
		} else {
			if (value == 0) {
				view.setVisibility(View.VISIBLE);
				view.setImageResource(R.drawable.device_state_power4);
			} else {
				view.setVisibility(View.VISIBLE);
				view.setImageResource(R.drawable.device_state_power0);
			}
		}
	}

	public static boolean isSupportedSubDev(String type) {
		// The types listed here count as supported, plus any type DeviceCapabilityUtils.isNp86Type
		// accepts.
		return Ne500Defines.SubDev.SmartSocket.getCode().equals(type)
				|| Ne500Defines.SubDev.SwitchPanel.getCode().equals(type)
				|| Ne500Defines.SubDev.Humiture.getCode().equals(type)
				|| Ne500Defines.SubDev.Lights.getCode().equals(type)
				|| Ne500Defines.SubDev.ColorLights.getCode().equals(type)
				|| Ne500Defines.SubDev.CurtainSwitch.getCode().equals(type)
				|| Ne500Defines.SubDev.AirQuality.getCode().equals(type)
				|| Ne500Defines.SubDev.AirConditioner.getCode().equals(type)
				|| Ne500Defines.SubDev.ScencePanel.getCode().equals(type) || DeviceCapabilityUtils.isNp86Type(type);
	}

	public static boolean isDeviceOpen(String type, String value) {
		// Only sockets, switch panels and lights are checked; every other type reads as closed.
		boolean open = false;
		if (Ne500Defines.SubDev.SmartSocket.getCode().equals(type)) {
			open = Ne500Defines.SocketValue.isOpen(value);
		} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(type)) {
			open = Ne500Defines.SwitchValue.isOpen(value);
		} else if (Ne500Defines.SubDev.Lights.getCode().equals(type)
				|| Ne500Defines.SubDev.ColorLights.getCode().equals(type)) {
			// Lights use the first ';' field as the switch state, as describeValue does.
			String[] values = SubDevUtil.splitFields(value);
			value = SubDevUtil.getTrimmedItem(0, values);
			open = Ne500Defines.SwitchValue.isOpen(value);
		}
		return open;
	}

	public static Map<Ne500Defines.AirQualityKey, SubKeyRecord> mapAirQualityRecords(
			List<SubKeyRecord> records) {
		// Null records and kids with no AirQualityKey are skipped, and a later record with the
		// same key replaces an earlier one.
		Map<Ne500Defines.AirQualityKey, SubKeyRecord> map = new HashMap<Ne500Defines.AirQualityKey, SubKeyRecord>();
		if (records != null) {
			for (SubKeyRecord r : records) {
				if (r == null) {
					continue;
				}
				Ne500Defines.AirQualityKey key = Ne500Defines.AirQualityKey
						.getValue(r.getKid());
				if (key != null) {
					map.put(key, r);
				}
			}
		}
		return map;
	}

	public static Map<Ne500Defines.AirConditionerKey, SubKeyRecord> mapAirConditionerRecords(
			List<SubKeyRecord> records) {
		// Follows the same rules as mapAirQualityRecords, keyed by AirConditionerKey instead.
		Map<Ne500Defines.AirConditionerKey, SubKeyRecord> map = new HashMap<Ne500Defines.AirConditionerKey, SubKeyRecord>();
		if (records != null) {
			for (SubKeyRecord r : records) {
				if (r == null) {
					continue;
				}
				Ne500Defines.AirConditionerKey key = Ne500Defines.AirConditionerKey
						.getValue(r.getKid());
				if (key != null) {
					map.put(key, r);
				}
			}
		}
		return map;
	}
}
