/*
 * Splits a humiture reading into temperature and humidity, both reported as integers in tenths,
 * only when the category is humitureSensor.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

/**
 * @Class: HumitureSensor
 * @Package com.sn.vhome.model.sensor
 */
public class HumitureSensor extends SensorDevice{
	private float temperature = 0.0f; // 温度
	private float humidity = 0.0f; // 湿度
	
	public HumitureSensor(){}
	public HumitureSensor(String id, String name, String type, SensorType category, String value, OnOffState state, NetworkType networkType){
		super(id, name, type, category, value, state,networkType);
		if(SensorType.humitureSensor.equals(category)){
			if(value != null && !"".equals(value.trim())){
				String samples = value.trim();
				// Exactly two comma-separated pairs are required: "temp=235,humidity=601" gives
				// 23.5 and 60.1, while one or three pairs leave both fields at 0.
				String[] temps = samples.split(",");
				if(temps.length == 2){
					for(String temp : temps){
						// Pairs that do not split into exactly two parts are skipped; keys are
						// trimmed and compared case-insensitively, but values are not trimmed, so
						// a value that fails to parse leaves that field at 0.
						String[] keyAndValue = temp.split("=");
						if(keyAndValue.length == 2){
							if(keyAndValue[0].trim().equalsIgnoreCase("temp")){
								try {
									temperature = Integer.valueOf(keyAndValue[1]) * 1.0f /10;
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							else if(keyAndValue[0].trim().equalsIgnoreCase("humidity")){
								try {
									humidity = Integer.valueOf(keyAndValue[1]) * 1.0f / 10;
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * @return the temperature
	 */
	public float getTemperature() {
		return temperature;
	}

	/**
	 * @return the humidity
	 */
	public float getHumidity() {
		return humidity;
	}

}
