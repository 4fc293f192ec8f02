/*
 * Declares an empty public class with no fields or methods.
 */
package com.sn.vhome.gateway;

public class UnusedHolder {
}
