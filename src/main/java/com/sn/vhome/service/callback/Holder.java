/*
 * A class with no fields or methods of its own.
 */
package com.sn.vhome.service.callback;

public class Holder {
}
