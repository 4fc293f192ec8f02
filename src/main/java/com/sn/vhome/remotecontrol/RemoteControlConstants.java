/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.sn.vhome.remotecontrol;

public class RemoteControlConstants {
	
}
