/*
 * Declares control callbacks; the sent callback also receives a result string that acknowledgement
 * lacks.
 */
package com.sn.vhome.service.callback;

public interface ControlCallback2 {
    void onControlSent(String deviceId, String command, String status, String target, String result);
    void onControlAcknowledged(String deviceId, String command, String status, String target);
}
