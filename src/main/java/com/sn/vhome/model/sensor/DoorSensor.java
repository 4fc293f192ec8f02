/*
 * Derives a SwitchState from a door sensor reading given as key=value or as a bare value, only for
 * the doorSensor category.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.SwitchState;

/**
 * @Class: DoorSensor
 * @Package com.sn.vhome.model.sensor
 * 门磁属性信息
 */
public class DoorSensor extends SensorDevice{
	/**
	 * Null when the category differs or the reading is null or blank.
	 */
	private SwitchState  state; 
	public DoorSensor(){}
	public DoorSensor(String id, String name, String type, SensorType category, String value, OnOffState onOffState, NetworkType networkType){
		super(id, name, type, category, value, onOffState,networkType);
		if(SensorType.doorSensor.equals(category)){
			if(value != null && !"".equals(value.trim())){
				String stateValue = null;
				// 若以key=value的方式展现，截取出value值
				int mark = value.indexOf("=");
				// A trailing "=" with nothing after it fails this check, so the whole trimmed
				// reading is compared instead; the text after "=" is not trimmed.
				if(mark != -1 && mark + 1 < value.length()){
					try {
						stateValue = value.substring(mark + 1, value.length());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				else{
					stateValue = value.trim();
				}
				// A state matches when its value string ends with the parsed text, and CLOSE is
				// tested first; text matching neither value falls back to CLOSE.
				if(SwitchState.CLOSE.getValue().endsWith(stateValue)){
					this.state = SwitchState.CLOSE;
				}
				else if(SwitchState.OPEN.getValue().endsWith(stateValue)){
					this.state = SwitchState.OPEN;
				}
				else{
					this.state = SwitchState.CLOSE;
				}
			}
		}
	}
	
}
