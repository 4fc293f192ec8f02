package com.sn.vhome.service.callback;

/**
 * Declares no methods, so any class can implement it at no cost.
 */
public interface MarkerListener {
}
