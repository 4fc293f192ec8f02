/*
 * Holds the running counter that VsipStackState's constructors read and advance.
 */
package org.telnevio.vsip;

class VsipStackStateSwigNext {
	private VsipStackStateSwigNext() {}
	
	static long next = 0;
}
