/*
 * Empty interface; CallbackHub.register keeps objects implementing it in the eventMarkers list.
 */
package com.sn.vhome.service.callback;

public interface ActionMarker {
}
