/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.sn.vhome.device.http;

public class UnusedHolder {
}
