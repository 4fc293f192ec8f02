/*
 * Enum of three group kinds, stored as a DeviceGroup's kind.
 */
package com.sn.vhome.model;

public enum Category {
	other, media, 
	Remainder
}
