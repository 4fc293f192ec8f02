/*
 * Enumerates remote-control kinds, each with a string code, a name string resource and an icon
 * drawable resource. fromCode maps a stored code back to a type. getKeyCount returns how many keys
 * that type's layout defines by asking the matching key class.
 */
package com.sn.vhome.remotecontrol;

import com.sn.vhome.R;
import com.sn.vhome.ui.sn.AirConditioningKey;
import com.sn.vhome.ui.sn.AmplifierKey;
import com.sn.vhome.ui.sn.BoxKey;
import com.sn.vhome.ui.sn.CableTvKey;
import com.sn.vhome.ui.sn.CustomKey;
import com.sn.vhome.ui.sn.DvdKey;
import com.sn.vhome.ui.sn.FanKey;
import com.sn.vhome.ui.sn.RemoteAvKey;
import com.sn.vhome.ui.sn.RemoteBasicKey;
import com.sn.vhome.ui.sn.RemoteFullKey;
import com.sn.vhome.ui.sn.RemoteShutterKey;

public enum RemoteControlType {
	Custom("0", R.string.rcType_custom, R.drawable.rc_type_custom), 
	TV("1", R.string.rcType_tv, R.drawable.rc_type_tv),
	STB("2", R.string.rcType_stb, R.drawable.rc_type_stb),
	AirConditioning("3", R.string.rcType_air_conditioning, R.drawable.rc_type_ac),
	Fan("4", R.string.rcType_fan, R.drawable.rc_type_fan),
	Amplifier("5", R.string.rcType_amplifier, R.drawable.rc_type_amp),
	DVD("6", R.string.rcType_dvd, R.drawable.rc_type_dvd),
	Projector("7", R.string.rcType_projector, R.drawable.rc_type_projector),
	CableTV("8", R.string.rcType_cable_tv, R.drawable.rc_type_ctv),
	SLR("9", R.string.rcType_slr, R.drawable.rc_type_slr),
	Box("10", R.string.rcType_box, R.drawable.rc_type_box);
	private String code;
	private int nameResId;
	private int iconResId;
	
	private RemoteControlType(String code, int nameResId, int iconResId) {
		this.code = code;
		this.nameResId = nameResId;
		this.iconResId = iconResId;
	}

	public String getCode() {
		return code;
	}
	
	public int getNameResId() {
		return nameResId;
	}
	public int getIconResId() {
		return iconResId;
	}

	/**
	 * Custom and any unlisted case fall to CustomKey.count(). TV uses RemoteAvKey, STB uses
	 * RemoteFullKey and Projector uses RemoteBasicKey rather than classes named after them. A null
	 * argument throws NullPointerException from the switch.
	 */
	public static int getKeyCount(RemoteControlType remoteType) {
		switch (remoteType) {
			case TV: return RemoteAvKey.count();
			case STB: return RemoteFullKey.count();
			case SLR: return RemoteShutterKey.count();
			case AirConditioning: return AirConditioningKey.count();
			case Projector: return RemoteBasicKey.count();
			case Amplifier: return AmplifierKey.count();
			case DVD: return DvdKey.count();
			case CableTV: return CableTvKey.count();
			case Box: return BoxKey.count();
			case Fan: return FanKey.count();
			case Custom:
			default: return CustomKey.count();
		}
	}
	
    /**
     * Codes are compared with String.equals, so "3" gives AirConditioning, while null, "03" or
     * "11" fall back to Custom instead of failing.
     */
    public static RemoteControlType fromCode(String code) {
        for (RemoteControlType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }

        return RemoteControlType.Custom;
    }
}
