/*
 * Empty public class with no fields or methods.
 */
package com.sn.vhome.ui;

public class UiPlaceholder {
	
}
