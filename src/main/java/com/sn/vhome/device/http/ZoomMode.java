/*
 * Names the two zoom modes, Narrow and Enlarge, with no extra data.
 */
package com.sn.vhome.device.http;

public enum ZoomMode {

	Narrow, Enlarge
}
