/*
 * Checks whether a sub-device code equals the POE code from Ne500Defines; null gives false.
 */
package com.sn.vhome.service.codec;

import com.sn.vhome.model.ne500.Ne500Defines;

public class PoeDeviceChecker {
	public static boolean isPoeDevice(String subDeviceCode){
		return subDeviceCode != null && Ne500Defines.SubDev.POE.getCode().equals(subDeviceCode);
	}
}
