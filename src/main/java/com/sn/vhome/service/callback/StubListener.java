/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.sn.vhome.service.callback;

public interface StubListener {
}
