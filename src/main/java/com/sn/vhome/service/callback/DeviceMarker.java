/*
 * Empty interface; ModelHub.register keeps objects implementing it in the deviceMarkers list.
 */
package com.sn.vhome.service.callback;

public interface DeviceMarker {
}
