/*
 * Holds short wire key strings for camera parameters, each returned by getKey; IpcStatusTask uses
 * the niDid key to name the device in its status request.
 */
package com.sn.vhome.device.http;

public enum CameraParamKey {

	niDid("Did"), 
	niAlarm("Ala"), 
	niIsReport("Isr"), 
	niMode("Mode"), 
	niInputVolume("IVol"), 
	niOutputVolume("OVol"), 
	niVideoQuality("VQty"), 
	niSensitivity("Sens"), 
	niTimer("Timer"), 
	niPeriod("Period"), 
	niOpticalZoom("Zoom"),
	niFlashLED("LED"),
	niHorizontalAngle("HAng"), 
	niVerticalAngle("VAng"), 
	niCamera("Cam"), 
	niRatio("Ratio"), 
	niCapability("Cap");
	
	private String key;

	private CameraParamKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
