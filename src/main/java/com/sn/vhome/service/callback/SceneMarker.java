/*
 * Empty interface; ModelXHub.register keeps objects implementing it in the sceneMarkers list.
 */
package com.sn.vhome.service.callback;

public interface SceneMarker {
}
