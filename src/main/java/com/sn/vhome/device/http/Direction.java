/*
 * Enumerates four directions and a STOP value, with no extra data.
 */
package com.sn.vhome.device.http;

public enum Direction {

	UP, DOWN, LEFT, RIGHT, STOP
}
