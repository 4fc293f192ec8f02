/*
 * Operations for PrivDataIq; Del adds op=del and omits item data.
 */
package com.sn.vhome.iq;

public enum PrivDataAction {
	Get, Set, Del;
}
