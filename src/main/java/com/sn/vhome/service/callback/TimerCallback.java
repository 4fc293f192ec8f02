/*
 * Declares timer binding callbacks that take a RemoteDevice; the named variant adds a trailing tag
 * name string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.remotekey.RemoteDevice;

public interface TimerCallback {
    void onTimerBound(String timerId, String vnetLabel, String localTagName, RemoteDevice localDevice);
    void onTimerBoundNamed(String timerId, String vnetLabel, String localTagName, RemoteDevice localDevice, String tagName);
}
