/*
 * Declares a method-less interface; ContactListenerDispatcher's register and unregister keep
 * objects implementing it in a list of their own.
 */
package com.sn.vhome.service.callback;

public interface ObserverMarker {
}
