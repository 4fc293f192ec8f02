/*
 * Sends location info events to ModelXCallback listeners, in registration order and on the
 * caller's thread. register adds an object to each list whose interface it implements, unless the
 * object is already there, and unregister removes it. The hub is a lazily created singleton, and
 * its lists are not synchronized.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.WifiLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches location info events to the registered callbacks.
 */
public class ModelXHub {

    private List<ModelXCallback> modelXCallbacks = new ArrayList<ModelXCallback>();
    private List<SceneMarker> sceneMarkers = new ArrayList<SceneMarker>();

    private static ModelXHub instance = null;
    /**
     * Private, so getInstance is the only way to get the hub.
     */
    private ModelXHub() {
    }

    /**
     * Creates the hub on the first call and returns that same object afterwards.
     */
    public static ModelXHub getInstance() {
        if(instance == null) {
            instance = new ModelXHub();
        }
        return instance;
    }


    /**
     * Each listener receives the same info object, so a change made by one listener is visible to
     * the next.
     */
    public void notifyModelX(WifiLocationInfo data) {
        for (ModelXCallback modelXCallback : modelXCallbacks) {
            modelXCallback.onModelX(data);
        }
    }

    /**
     * A repeat registration is skipped for each list, and null matches neither interface.
     */
    public void register(Object callback){
        if(callback instanceof ModelXCallback && !modelXCallbacks.contains(callback)){
            modelXCallbacks.add((ModelXCallback)callback);
        }
        if(callback instanceof SceneMarker && !sceneMarkers.contains(callback)){
            sceneMarkers.add((SceneMarker)callback);
        }
    }

    public void unregister(Object callback){
        if(callback instanceof ModelXCallback ){
            modelXCallbacks.remove(callback);
        }
        if(callback instanceof SceneMarker ){
            sceneMarkers.remove(callback);
        }

    }

}
