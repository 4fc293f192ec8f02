/*
 * Four-button remote sensor that reads a PICKUP or IDLE state for each of buttons b1 to b4 from
 * the extend text, but only when the sensor type is telecontrolSensor. Buttons not named in the
 * text keep a null state.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

public class TelecontrolSensor extends SensorDevice {

	private CallState key1;
	private CallState key2;
	private CallState key3;
	private CallState key4;

	public TelecontrolSensor() {
		super();
	}

	public TelecontrolSensor(String id, String name, String index, SensorType sensorType,
	        String extend, OnOffState status, NetworkType networkType) {
		super(id, name, index, sensorType, extend, status, networkType);
		if (SensorType.telecontrolSensor.equals(sensorType)) {
			if (extend != null && !"".equals(extend.trim())) {
				String val = extend.trim();
				// The text is split on commas into key=state pairs; parts without '=' are skipped
				// and both sides are trimmed, so b2 = x reads as key b2 with state x.
				String[] vals = val.split(",");
				if (vals != null && vals.length > 0) {
					for (String value : vals) {
						int indexOf = value.indexOf("=");
						if (indexOf != -1) {
							String bKey = value.substring(0, indexOf).trim();
							String state = value.substring(indexOf + 1, value.length()).trim();
							if (bKey != null) {
								// A state equal to PICKUP's value gives PICKUP and any other gives
								// IDLE; keys other than b1 to b4 are ignored, and a repeated key
								// keeps its last value.
								if (bKey.equals("b1")) {
									if (CallState.PICKUP.getValue().equals(state)) {
										this.key1 = CallState.PICKUP;
									} else {
										this.key1 = CallState.IDLE;
									}
								} else if (bKey.equals("b2")) {
									if (CallState.PICKUP.getValue().equals(state)) {
										this.key2 = CallState.PICKUP;
									} else {
										this.key2 = CallState.IDLE;
									}
								} else if (bKey.equals("b3")) {
									if (CallState.PICKUP.getValue().equals(state)) {
										this.key3 = CallState.PICKUP;
									} else {
										this.key3 = CallState.IDLE;
									}
								} else if (bKey.equals("b4")) {
									if (CallState.PICKUP.getValue().equals(state)) {
										this.key4 = CallState.PICKUP;
									} else {
										this.key4 = CallState.IDLE;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public CallState getKey1() {
		return key1;
	}

	public CallState getKey2() {
		return key2;
	}

	public CallState getKey3() {
		return key3;
	}

	public CallState getKey4() {
		return key4;
	}

}
