/*
 * Maps an infrared sensor's reading to a CallState when the category is infraredSensor, using the
 * IDLE and PICKUP constants.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

/**
 * @Class: InfraredSensor
 * @Package com.sn.vhome.model.sensor
 * 红外感应器
 */
public class InfraredSensor extends SensorDevice{
	/**
	 * Null until a non-blank reading of the matching category is parsed.
	 */
	private CallState state;
	
	public InfraredSensor(){}
	public InfraredSensor(String id, String name, String type, SensorType category, String value, OnOffState onOffState, NetworkType networkType){
		super(id, name, type, category, value,onOffState,networkType );
		if(SensorType.infraredSensor.equals(category)){
			if(value != null && !"".equals(value.trim())){
				String stateValue = null;
				// 若以key=value的方式展现，截取出value值
				int mark = value.indexOf("=");
				// The value after "=" is kept untrimmed, unlike the bare form handled in the else
				// branch.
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
				// Each constant's value is tested with endsWith against the parsed text, IDLE
				// first; no match defaults to IDLE.
				if(CallState.IDLE.getValue().endsWith(stateValue)){
					this.state = CallState.IDLE;
				}
				else if(CallState.PICKUP.getValue().endsWith(stateValue)){
					this.state = CallState.PICKUP;
				}
				else{
					this.state = CallState.IDLE;
				}
			}
		}
	}
	
}
