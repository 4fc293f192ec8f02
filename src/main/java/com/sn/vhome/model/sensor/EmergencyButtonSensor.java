/*
 * Reads an emergency button's reported value into a CallState for the emergencyBtnSensor category,
 * accepting either key=value or a bare value.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

/**
 * @Class: EmergencyButtonSensor
 */
public class EmergencyButtonSensor extends SensorDevice {
	/**
	 * Left null for other categories or for a null or blank reading.
	 */
	private CallState state;

	public EmergencyButtonSensor() {
	}

	public EmergencyButtonSensor(String id, String name, String type, SensorType category, String value, OnOffState onOffState,
			NetworkType networkType) {
		super(id, name, type, category, value, onOffState, networkType);

		if (SensorType.emergencyBtnSensor.equals(category)) {
			if (value != null && !"".equals(value.trim())) {
				String callStateValue = null;
				// 若以key=value的方式展现，截取出value值
				int mark = value.indexOf("=");
				// A reading ending in "=" with nothing after it fails this check, so the whole
				// trimmed text, e.g. "k=", is compared instead.
				if (mark != -1 && mark + 1 < value.length()) {
					try {
						callStateValue = value.substring(mark + 1, value.length());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					callStateValue = value.trim();
				}
				// IDLE is checked before PICKUP, and a value matching neither defaults to IDLE.
				if (CallState.IDLE.getValue().endsWith(callStateValue)) {
					this.state = CallState.IDLE;
				} else if (CallState.PICKUP.getValue().endsWith(callStateValue)) {
					this.state = CallState.PICKUP;
				} else {
					this.state = CallState.IDLE;
				}
			}
		}
	}

}
