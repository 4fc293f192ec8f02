/*
 * Operations for PrivFileIq; only Del changes its XML, adding op=del.
 */
package com.sn.vhome.iq;

public enum PrivFileAction {
	Get, Set, Del;
}
