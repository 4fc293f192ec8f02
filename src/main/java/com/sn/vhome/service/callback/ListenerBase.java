/*
 * Empty class with no fields or methods.
 */
package com.sn.vhome.service.callback;

public class ListenerBase {
}
