/*
 * Turns a doorbell reading into a CallState, using the text after the first "=" when there is one
 * and otherwise the whole trimmed reading; readings of other categories are ignored.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

/**
 * @Class: DoorbellSensor
 * @Package com.sn.vhome.model.sensor
 * 门铃属性
 */
public class DoorbellSensor extends SensorDevice{
	/**
	 * Remains null unless the category is doorbellSensor and the reading has non-blank text.
	 */
	private CallState state; // 呼叫状态的枚举值

	public DoorbellSensor(){}
	public DoorbellSensor(String id, String name, String type, SensorType category, String value, OnOffState onOffState, NetworkType networkType){
		super(id, name, type, category, value, onOffState,networkType);
		if(SensorType.doorbellSensor.equals(category)){
			if(value != null && !"".equals(value.trim())){
				String callStateValue = null;
				// 若以key=value的方式展现，截取出value值
				int mark = value.indexOf("=");
				if(mark != -1 && mark + 1 < value.length()){
					try {
						callStateValue = value.substring(mark + 1, value.length());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				else{
					callStateValue = value.trim();
				}
				// IDLE wins when both values end with the text because it is tested first; text
				// matching neither value also yields IDLE.
				if(CallState.IDLE.getValue().endsWith(callStateValue)){
					this.state = CallState.IDLE;
				}
				else if(CallState.PICKUP.getValue().endsWith(callStateValue)){
					this.state = CallState.PICKUP;
				}
				else{
					this.state = CallState.IDLE;
				}
			}   
		}
	}
	
}
