/*
 * Declares no methods, so an implementer gains no callbacks from it.
 */
package com.sn.vhome.service.callback;

public interface EmptyListener {}
