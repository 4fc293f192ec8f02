/*
 * Process-wide counter whose first next call returns 1, then 2, 3 and so on.
 */
package com.sn.vhome.ssdp;

public class SequenceCounter {
	private static int counter = 0;

	public static int next() {
		return ++counter;
	}
}
