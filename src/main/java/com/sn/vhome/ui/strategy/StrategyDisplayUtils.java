/*
 * Turns NE500 strategy records into display text and background choices. getStrategyBg prefers a
 * stored background image type and falls back on the drawable that getTypeBgRes picks from the
 * strategy type. getDefenceDesc and getReactorDesc both route through getSubDevDesc, which
 * dispatches on the device code to the matching value lookup. getEventDesc formats timing,
 * countdown and strategy-reference triggers. All methods are static and no state is shared.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.Ne500Defines.AirConditionerValue;
import com.sn.vhome.model.ne500.Ne500Defines.AirQualityKey;
import com.sn.vhome.model.ne500.Ne500Defines.AudibleAndVisualAlarmValue;
import com.sn.vhome.model.ne500.Ne500Defines.CommonValue;
import com.sn.vhome.model.ne500.Ne500Defines.DIValue;
import com.sn.vhome.model.ne500.Ne500Defines.EmergencyValue;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.FloodingValue;
import com.sn.vhome.model.ne500.Ne500Defines.GasValue;
import com.sn.vhome.model.ne500.Ne500Defines.InfraredValue;
import com.sn.vhome.model.ne500.Ne500Defines.IpcValue;
import com.sn.vhome.model.ne500.Ne500Defines.MagnetometerValue;
import com.sn.vhome.model.ne500.Ne500Defines.RuleTimingRepeat;
import com.sn.vhome.model.ne500.Ne500Defines.SmokeValue;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.ReactorRecord.PrivKeyE;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class StrategyDisplayUtils {

	/**
	 * Maps a strategy type to a drawable id. A null type, and a Sensor type whose num is not
	 * complex, keep the simple background; a complex Sensor gets the complex one; a type not
	 * listed here yields -1.
	 */
	public static int getTypeBgRes(Ne500Defines.StrategyType type,
			String num) {
		int bgRes = R.drawable.strategy_type_bg_simple;
		if (type != null) {
			switch (type) {
			case Timing:
				bgRes = R.drawable.strategy_type_bg_timing;
				break;
			case CountDown:
				bgRes = R.drawable.strategy_type_bg_countdown;
				break;
			case Sensor:
				if (StrategyNum.isComplex(num)) {
					bgRes = R.drawable.strategy_type_bg_complex;
				} 
				break;
			case Onclick:
				bgRes = R.drawable.strategy_type_bg_click;
				break;
			case Event:
				bgRes = R.drawable.strategy_type_bg_backhome;
				break;
			default:
				bgRes = -1;
				break;
			}
		}
		return bgRes;
	}

	/**
	 * 获得场景的背景图片
	 */
	public static StrategyBg getStrategyBg(String uiFeature,
			StrategyRecord.PrivateData privData) {
		// The type is decoded first because every branch below may need it for the fallback
		// drawable.
		StrategyType strategyType = StrategyType.getStrategyType(uiFeature);
		StrategyBg bg = null;
		if (privData != null) {
			String num = privData.getNum();
			// A stored image type wins; when it does not resolve to a StrategyBg, the drawable
			// chosen from the strategy type and num is tried instead.
			if (privData.getBackImgType() != null) {
				bg = StrategyBg.getValue(privData.getBackImgType());
				if (bg == null) {
					bg = StrategyBg.getValue(getTypeBgRes(strategyType, num));
				}
			} else {
				bg = StrategyBg.getValue(getTypeBgRes(strategyType, num));
			}
			
		} else {
			// Without private data there is no num, so a Sensor strategy is never shown with the
			// complex background here.
			bg = StrategyBg.getValue(getTypeBgRes(strategyType, null));
		}
		
		// bg5 is the last resort when neither lookup resolves, so this method never returns null.
		if (bg == null) {
			bg = StrategyBg.bg5;
		}
		return bg;
	}
	
	/**
	 * Describes a defence condition by passing its code, value, operator and sub-keys to
	 * getSubDevDesc; a null record gives null.
	 */
	public static String getDefenceDesc(Context context, DefenceRecord record) {
		String desc = null;
		if (null == record) {
			return desc;
		}
		desc = getSubDevDesc(context, record.getCode(), record.getValue(),
				record.getOperator(), record.getSubKeyList());
		return desc;
	}
	
	/**
	 * 获得定时的描述
	 */
	private static String getTimingDesc(Context context, String val) {
		String desc = null;
		String[] timingItems = Ne500Defines.EventSource.getTimingSplitVal(val);
		if (timingItems != null && timingItems[0] != null) {
			String time = timingItems[0];
			String[] timingRepeatItems = Ne500Defines.EventSource.getTimingRepeatSplitVal(timingItems[1]);
			if (timingRepeatItems != null && timingRepeatItems.length > 0) {
				// A lone Once key prints the Once label; any other key list, including Once among
				// other keys, goes through the loop below.
				if (timingRepeatItems.length == 1 && RuleTimingRepeat.Once.getKey().equals(timingRepeatItems[0])) {
					desc = time + " " + context.getString(Ne500Defines.RuleTimingRepeat.Once.getResName());
				} else {
					StringBuffer buff = new StringBuffer();
					for (int i = 0; i < timingRepeatItems.length; i++) {
						// Null and unknown keys are skipped, so keys A, unknown, C give "time
						// A,C". If none resolve, the result is the time followed by one space.
						if (timingRepeatItems[i] == null) {
							continue;
						}
						
						Ne500Defines.RuleTimingRepeat repeat = 
								Ne500Defines.RuleTimingRepeat.getRuleTimingRepeat(timingRepeatItems[i]);
						if (repeat != null) {
							if (buff.length() > 0) {
								buff.append(",");
							}
							buff.append(context.getString(repeat.getResName()));
						}
					}
					desc = time + " " + buff.toString();
				}
			}
		}
		
		return desc;
	}
	
	/**
	 * 获得倒计时的描述
	 */
	private static String getCountDownDesc(Context context, String val) {
		String desc = null;
		if (val != null) {
			desc = val + context.getString(R.string.second);
		}
		return desc;
	}
	
	/**
	 * 判断是否为单点触发类型？
	 */
	public static boolean isOnclickType(String type) {
		return StrategyType.Onclick.getKey().equals(type);
	}
	
	/**
	 * 判断是否为定时或倒计时
	 */
	public static boolean isTimingOrCountDown(String type) {
		// A null type matches neither key and gives false.
		return StrategyType.Timing.getKey().equals(type)
				|| StrategyType.CountDown.getKey().equals(type);
	}
	
	/**
	 * Timing and countdown values are formatted. For onStrategy and offStrategy, val is a strategy
	 * key looked up in familyStrategyNameMap, giving null when the map is null or lacks that key.
	 * Any other source gives null.
	 */
	public static String getEventDesc(Context context, EventSource eventSource, String val,
			Map<String, String> familyStrategyNameMap) {
		String desc = null;
		// eventSource must not be null, because switching on a null enum throws
		// NullPointerException.
		switch (eventSource) {
		case timing:
			desc = getTimingDesc(context, val);
			break;
		case countDown:
			desc = getCountDownDesc(context, val);
			break;
		case onStrategy:
			if (familyStrategyNameMap != null) {
				desc = familyStrategyNameMap.get(val);
			}
			break;
		case offStrategy:
			if (familyStrategyNameMap != null) {
				desc = familyStrategyNameMap.get(val);
			}
			break;
		default:
			break;
		}
		
		return desc;
	}
	
	/**
	 * 获得子设备 
	 */
	private static String getSubDevDesc(Context context, String code, String val, String operator, List<SubKeyRecord> subKeyList) {
		String desc = val;
		 if (SubDev.Magnetometer.getCode().equals(code)) {
			MagnetometerValue magnetometerValue = Ne500Defines.MagnetometerValue.getMagnetometerValue(val);
			if (magnetometerValue != null) {
				desc = context.getString(magnetometerValue.getNameRes());
			}
		} else if (SubDev.Infrared.getCode().equals(code)) {
			InfraredValue infraredValue = Ne500Defines.InfraredValue.getInfraredValue(val);
			if (infraredValue != null) {
				desc = context.getString(infraredValue.getNameRes());
			}
		} else if (SubDev.Smoke.getCode().equals(code)) {
			SmokeValue smokeValue = Ne500Defines.SmokeValue.getSmokeValue(val);
			if (smokeValue != null) {
				desc = context.getString(smokeValue.getNameRes());
			}
		} else if (SubDev.Flooding.getCode().equals(code)) {
			FloodingValue floodingValue = Ne500Defines.FloodingValue.getFloodingValue(val);
			if (floodingValue != null) {
				desc = context.getString(floodingValue.getNameRes());
			}
		} else if (SubDev.GasAlarm.getCode().equals(code)) {
			GasValue gasValue = Ne500Defines.GasValue.getGasValue(val);
			if (gasValue != null) {
				desc = context.getString(gasValue.getNameRes());
			}
		} else if (SubDev.EmergencyBtn.getCode().equals(code)) {
			EmergencyValue emergencyValue = Ne500Defines.EmergencyValue
					.getValue(val);
			if (emergencyValue != null) {
				desc = context.getString(emergencyValue.getNameRes());
			}
		} else if (SubDev.DI.getCode().equals(code)) {
			DIValue diValue = Ne500Defines.DIValue
					.getValue(val);
			if (diValue != null) {
				desc = context.getString(diValue.getNameRes());
			}
		} else if (SubDev.CommonAlarm.getCode().equals(code)) {
			CommonValue commonValue = Ne500Defines.CommonValue
					.getValue(val);
			if (commonValue != null) {
				desc = context.getString(commonValue.getNameRes());
			}
		} else if (SubDev.Ipc.getCode().equals(code)) {
			IpcValue ipcValue = Ne500Defines.IpcValue.getIpcValue(val);
			if (ipcValue != null) {
				desc = context.getString(ipcValue.getNameRes());
			}
		} else if (DeviceCapabilityUtils.isNp86Type(code)) {
			SwitchValue switchValue = Ne500Defines.SwitchValue.getSwitchValue(val);
			if (switchValue != null) {
				desc = context.getString(switchValue.getNameRes());
			}
		} else if (SubDev.Lights.getCode().equals(code) || SubDev.ColorLights.getCode().equals(code) ) {
			// Only the first, white-light field of the split value decides the on/off label;
			// further fields are ignored.
			String[] lightVals = SubDevUtil.splitFields(val);
			String whiteLight = SubDevUtil.getTrimmedItem(0, lightVals);
			SwitchValue switchValue = Ne500Defines.SwitchValue.getSwitchValue(whiteLight);
			if (switchValue != null) {
				desc = context.getString(switchValue.getNameRes());
			}
		} else if (SubDev.SmartSocket.getCode().equals(code)) {
			// When a first sub-key exists, its value is described and the result replaces desc
			// even if that result is null. Without one, val is described and the raw value is kept
			// if that lookup gives null. The switch/curtain and scene panel branches below follow
			// the same rule.
			if (subKeyList != null && subKeyList.size() > 0 && subKeyList.get(0) != null) {
				desc = SocketValue.getSocketValDesc(context, subKeyList.get(0).getVal());
			} else {
				String socketValDesc = SocketValue.getSocketValDesc(context, val);
				if (socketValDesc != null) {
					desc = socketValDesc;
				}
			}
		} else if (SubDev.SwitchPanel.getCode().equals(code) || SubDev.CurtainSwitch.getCode().equals(code)) {
			//开关/窗帘面板
			if (subKeyList != null && subKeyList.size() > 0 && subKeyList.get(0) != null) {
				desc = SwitchValue.getSwitchDesc(context, subKeyList.get(0).getVal());
			} else {
				String switchVal = SwitchValue.getSwitchDesc(context, val);
				if (switchVal != null) {
					desc = switchVal;
				}
			}
		} else if (SubDev.ScencePanel.getCode().equals(code)) {
			//场景面板
			if (subKeyList != null && subKeyList.size() > 0 && subKeyList.get(0) != null) {
				desc = TriggerValue.getDesc(context, subKeyList.get(0).getVal());
			} else {
				String triggerVal = TriggerValue.getDesc(context, val);
				if (triggerVal != null) {
					desc = triggerVal;
				}
			}
		} else if (SubDev.AirQuality.getCode().equals(code)) {
			// Only the first sub-key is shown. The led key gives its name plus an on/off label;
			// other keys give name, operator, formatted value and unit, e.g. operator ">" and
			// value 35 yield the key name, ">", the formatted 35 and the unit. With no sub-key, or
			// a kid that does not resolve, the raw value stays.
			if (subKeyList != null && subKeyList.size() > 0 && subKeyList.get(0) != null) {
				SubKeyRecord rec = subKeyList.get(0);
				AirQualityKey airQualityKey = AirQualityKey.getValue(rec.getKid());
				if (airQualityKey != null) {
					if (airQualityKey == AirQualityKey.led) {
						// 指示灯
						String desc1 = SwitchValue.getSwitchDesc(context, rec.getVal());
						if (desc1 == null) {
							// An unknown led state leaves only the key name rather than appending
							// "null".
							desc1 = "";
						}
						desc = context.getString(airQualityKey.getName()) + desc1;
					} else {
						String operatorVal = operator;
						// Without this, string concatenation would print the word "null";
						// getReactorDesc always passes a null operator.
						if (operator == null) {
							operatorVal = "";
						}
						String kVal = SubDevUtil.formatAirQualityValue(airQualityKey, rec.getVal());
						desc = context.getString(airQualityKey.getName()) + operatorVal + kVal + airQualityKey.getUnit();
					}
					
				}
			}
		} else if (SubDev.AirConditioner.getCode().equals(code)) {
			if (subKeyList != null && subKeyList.size() > 0 && subKeyList.get(0) != null) {
				SubKeyRecord rec = subKeyList.get(0);
				// The lookup needs both kid and val; the text is the key's name, a space, then the
				// value's name.
				AirConditionerValue airConditionerValue = AirConditionerValue.getValue(rec.getKid(), rec.getVal());
				if (airConditionerValue != null) {
					String goodOrBadStr = context.getString(airConditionerValue.getKey().getName());
					String airConditionerValueStr = context.getString(airConditionerValue.getName());
					desc = goodOrBadStr + " " + airConditionerValueStr;
				}
			}
		} else if (SubDev.Humiture.getCode().equals(code)) {
			// val and operator are each split into one entry per Humiture value, by enum order, so
			// both arrays must be at least that long. Entries where either side is null-marked are
			// skipped, and the rest are joined with ";" as name, operator, value and unit; with
			// only the second field set, the text has no ";". If either split fails, an empty
			// string is returned rather than the raw value.
			StringBuffer buff = new StringBuffer();
			String[] split1 = Ne500Defines.Humiture.getValues(val);
			String[] split2 = Ne500Defines.Humiture.getValues(operator);
			if (split1 == null || split2 == null) {
				return buff.toString();
			}
			
			for (int i = 0; i < Ne500Defines.Humiture.values().length; i++) {
				Ne500Defines.Humiture humiture = Ne500Defines.Humiture.values()[i];
				String hValue = split1[i];
				String vValue = split2[i];
				if (Ne500Defines.Humiture.isValueNull(hValue)
						|| Ne500Defines.Humiture.isValueNull(vValue)) {
					continue;
				}
				
				if (buff.length() > 0) {
					buff.append(";");
				}
				buff.append(context.getString(humiture.getNameRes())).append(vValue).append(hValue).append(context.getString(humiture.getUnit()));
			}
			desc = buff.toString();
		} else if (SubDev.AudibleAndVisualAlarm.getCode().equals(code)) {
			AudibleAndVisualAlarmValue audibleAndVisualAlarmValue = Ne500Defines.AudibleAndVisualAlarmValue.getAudibleAndVisualAlarmValue(val);
			if (audibleAndVisualAlarmValue != null) {
				desc = context.getString(audibleAndVisualAlarmValue.getNameRes());
			}
		} else if (SubDev.RemoteControl.getCode().equals(code)) {
			desc = context.getString(TriggerValue.trigger.getNameRes());
		} else {
			desc = context.getString(TriggerValue.trigger.getNameRes());
		}
		
		return desc;
	}
	
	/**
	 * IR repeater actions show the stored kname private data as is; other reactors use
	 * getSubDevDesc with no operator; a null record gives null.
	 */
	public static String getReactorDesc(Context context, ReactorRecord record) {
		String desc = null;
		if (null == record) {
			return desc;
		}

		if (DeviceCapabilityUtils.isIrRepeaterType(record.getCode())) {
			desc = record.getPrivData(PrivKeyE.kname);
		} else {
			desc = getSubDevDesc(context, record.getCode(), record.getValue(), null, record.getSubKeyList());
		}
		return desc;
	}
	/**
	 * 判断是否为普通子设备（非NP86、红外转发器及POE）
	 */
	public static boolean isCommonSubDev(String code) {
		return !DeviceCapabilityUtils.isNp86Type(code) && 
				!DeviceCapabilityUtils.isIrRepeaterType(code)
				&& !SubDev.POE.getCode().equals(code);
	}
	
	/**
	 * Builds a label from the device name and its first sub-key. With no sub-key, or for air
	 * conditioners and air quality devices, the plain name is returned.
	 */
	public static String getSubKeyName(Context context, String code, String name, List<SubKeyRecord> subKeyList) {
		String desc = name;
		if (subKeyList == null || subKeyList.size() == 0) {
			return desc;
		}
		
		SubKeyRecord subKeyRecord = subKeyList.get(0);
		if (subKeyRecord == null) {
			return desc;
		}
		
		if (SubDev.AirConditioner.getCode().equals(code)
					|| SubDev.AirQuality.getCode().equals(code)) {
			return desc;
		}
		
		// An unnamed sub-key gets a per-type key name, or its kid for other types, while a named
		// one gives its own name. Either is put after name and a space, or used alone when name is
		// null.
		if (StringUtils.isBlankOrNull(subKeyRecord.getName())) {
			// Codes are compared ignoring case here, unlike the exact matches in getSubDevDesc.
			if (Ne500Defines.SubDev.RemoteControl.getCode().equalsIgnoreCase(code)) {
				desc = Ne500Defines.RemoteControlRckey.getKeyName(context, subKeyRecord);
				if (name != null) {
					desc = name + " " + desc;
				}
			} else if (Ne500Defines.SubDev.SmartSocket.getCode().equalsIgnoreCase(code)) {
				desc = Ne500Defines.SocketValue.getSocketName(context, subKeyRecord);
				if (name != null) {
					desc = name + " " + desc;
				}
			} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equalsIgnoreCase(code) 
					|| Ne500Defines.SubDev.CurtainSwitch.getCode().equalsIgnoreCase(code) 
					|| Ne500Defines.SubDev.ScencePanel.getCode().equalsIgnoreCase(code)) {
				desc = SubDevUtil.getRecordName(context, subKeyRecord);
				if (name != null) {
					desc = name + " " + desc;
				}
			} else {
				if (name == null) {
					desc = subKeyRecord.getKid();
				} else {
					desc = name + " " + subKeyRecord.getKid();
				}
			}
		} else {
			if (name == null) {
				desc = subKeyRecord.getName();
			} else {
				desc = name + " " + subKeyRecord.getName();
			}
		}
		
		return desc;
	}
}
