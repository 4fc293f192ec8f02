/*
 * Parses a beam sensor's reading into a distance, dividing the reported integer by 1000, and does
 * so only when the category is beamSensor.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

/**
 * @Class: BeamSensor
 * @Package com.sn.vhome.model.sensor
 */
public class BeamSensor extends SensorDevice {
	/**
	 * Stays 0.0001 when the reading is null or blank, belongs to another category, or is not an
	 * integer.
	 */
	private float distance = 0.0001f; // 距离

	public BeamSensor(){}
	public BeamSensor(String id, String name, String type, SensorType category, String value, OnOffState state, NetworkType networkType){
		super(id, name, type, category, value, state,networkType);
		if(SensorType.beamSensor.equals(category)){
			if(value != null && !"".equals(value.trim())){
				try {
					// 若以key=value的方式展现，截取出value值
					int mark = value.indexOf("=");
					if(mark != -1 && mark + 1 < value.length()){
						try {
							 // The text after "=" is parsed without trimming, so "k=1500" gives
							 // 1.5 while "k= 1500" fails and keeps the default.
							 distance = Integer.valueOf(value.substring(mark + 1, value.length())) * 1.0f / 1000;
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					else{
						 distance = Integer.valueOf(value.trim()) * 1.0f / 1000;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * @return the distance
	 */
	public float getDistance() {
		return distance;
	}
	
}
