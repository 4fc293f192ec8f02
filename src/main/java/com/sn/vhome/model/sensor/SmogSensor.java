/*
 * Smoke sensor device that derives a CallState from the extend text when the sensor type is
 * smogSensor; otherwise, or for blank text, state stays null.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

public class SmogSensor extends SensorDevice {

	private CallState state;

	public SmogSensor() {
		super();
	}

	public SmogSensor(String id, String name, String index, SensorType sensorType, String extend,
	        OnOffState status, NetworkType networkType) {
		super(id, name, index, sensorType, extend, status, networkType);
		if (SensorType.smogSensor.equals(sensorType)) {
			if (extend != null && !"".equals(extend.trim())) {
				String val = extend;
				int indexOf = val.indexOf("=");
				// Text after the first '=' is used untrimmed when something follows it; otherwise
				// the whole text is trimmed, so x=on gives on and a lone = stays =.
				if (indexOf != -1 && indexOf + 1 < val.length()) {
					try {
						val = val.substring(indexOf + 1, val.length());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					val = val.trim();
				}
				// A state is chosen when its constant's value ends with the parsed text; anything
				// else falls back to IDLE.
				if (CallState.IDLE.getValue().endsWith(val)) {
					this.state = CallState.IDLE;
				} else if (CallState.PICKUP.getValue().endsWith(val)) {
					this.state = CallState.PICKUP;
				} else {
					this.state = CallState.IDLE;
				}
			}
		}
	}

}
