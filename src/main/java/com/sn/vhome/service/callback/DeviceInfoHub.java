/*
 * Sends device info lists and values to DeviceInfoCallback listeners, and state text and values to
 * StateCallback listeners, on the caller's thread and in registration order. register and
 * unregister test each interface separately, so one object can be in both lists.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.TextRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches device info and state events to the registered callbacks.
 */
public class DeviceInfoHub {

    private List<DeviceInfoCallback> deviceInfoCallbacks = new ArrayList<DeviceInfoCallback>();
    private List<StateCallback> stateCallbacks = new ArrayList<StateCallback>();

    private static DeviceInfoHub instance;

    public static DeviceInfoHub getInstance() {
        if(instance == null) {
            instance = new DeviceInfoHub();
        }
        return instance;
    }

    /**
     * The range's start is turned into a string and its end is passed as the value. For example, a
     * start of 3 and an end of 7 becomes onStateValue("3", 7).
     */
    public void notifyDeviceStatus(TextRange textRange) {
        for (StateCallback stateCallback : stateCallbacks) {
            stateCallback.onStateValue(String.valueOf(textRange.startIndex), textRange.endIndex);
        }
    }


    /**
     * This register has no contains check, so an object registered twice gets each event twice.
     * List.remove drops only one copy, so it then needs two unregister calls.
     */
    public void register(Object callback){
        if(callback instanceof DeviceInfoCallback)deviceInfoCallbacks.add((DeviceInfoCallback)callback);
        if(callback instanceof StateCallback)stateCallbacks.add((StateCallback)callback);
    }


    public void notifyStateText(String resp){
        for (StateCallback stateCallback : stateCallbacks) {
            stateCallback.onStateText(resp);
        }
    }

    /**
     * Arguments map by position: allStatus arrives as onDeviceValue's id, and deviceId arrives as
     * its value.
     */
    public void notifyDeviceValue(String allStatus, int deviceId){
        for (DeviceInfoCallback deviceInfoCallback : deviceInfoCallbacks) {
            deviceInfoCallback.onDeviceValue(allStatus, deviceId);
        }
    }

    public void notifyDeviceInfos(ArrayList<Notification2>notificationList){
        for (DeviceInfoCallback deviceInfoCallback : deviceInfoCallbacks) {
            deviceInfoCallback.onDeviceInfos(notificationList);
        }
    }

    public void unregister(Object callback){
        if(callback instanceof DeviceInfoCallback)deviceInfoCallbacks.remove(callback);
        if(callback instanceof StateCallback)stateCallbacks.remove(callback);
    }

}
