/*
 * Names the two sensor kinds and maps SubDev codes onto them by string comparison.
 */
package com.sn.vhome.database;

import com.sn.vhome.model.ne500.Ne500Defines.SubDev;

public enum SensorType {
	Magnetometer, Humiture;
	
	public static boolean isMagnetometer(String code) {
		return SubDev.Magnetometer.getCode().equals(code);
	}
	
	public static boolean isHumiture(String code) {
		return SubDev.Humiture.getCode().equals(code);
	}
	
	/**
	 * Gives null for any other code, including null.
	 */
	public static SensorType fromCode(String code) {
		return isMagnetometer(code) ? Magnetometer : isHumiture(code) ? Humiture : null;
	}
}
