/*
 * Pairs each camera control kind with a one-letter code returned by getCode.
 */
package com.sn.vhome.device.http;

public enum ControlType {

	PTZ("d"),
	Flash("f"), CameraSwitch("s"), Zoom("z");
	private String code;

	private ControlType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
