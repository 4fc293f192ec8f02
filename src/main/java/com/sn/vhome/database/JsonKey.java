/*
 * Constant names used, via toString, as the device JSON property names.
 */
package com.sn.vhome.database;

public enum JsonKey {
	did, subdid, subkey, code, sid
}
