/*
 * Video quality levels, with Unknown for blank input in ChannelSettings.
 */
package com.sn.vhome.model.device;

public enum VideoQuality {
	CIF,D1,HD,Unknown;
}
