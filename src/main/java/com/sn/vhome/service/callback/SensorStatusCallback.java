package com.sn.vhome.service.callback;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;

/**
 * State of a sensor being added.
 */
public interface SensorStatusCallback {
}
