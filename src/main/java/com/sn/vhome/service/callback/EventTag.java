/*
 * Declares an interface with no methods, usable only as a type marker.
 */
package com.sn.vhome.service.callback;

public interface EventTag{
}
