/*
 * An empty class that implements no listener interface, so the hubs do not register it.
 */
package com.sn.vhome.service.callback;

public class StubCallback {
}
