/*
 * Five direction values, passed to OnSeekTouchListener.onDirection in this package.
 */
package com.sn.vhome.widgets.function;

/**
 * Direction type
 */
public enum Direction {
	up,
	down,
	left,
	right,
	center,
}
