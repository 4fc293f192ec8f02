/*
 * Group listeners keyed by id and name, most adding an extra string. Calls that list members or
 * report membership changes pass a SensorLinkage list, while result, removal, error and failure
 * calls carry only strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.List;

public interface GroupCallback {
    void onGroupList(String id, String name, List<SensorLinkage> sensorLinkages);

    void onGroupMembers(String id, String name, String extra, List<SensorLinkage> sensorLinkages);

    void onGroupListResult(String id, String name, String extra, String message, List<SensorLinkage> sensorLinkages);

    void onGroupResult(String id, String name, String extra, String message, String more);

    void onGroupRemoved(String id, String name, String extra);

    void onGroupMembersRemoved(String id, String name, String extra, List<SensorLinkage> sensorLinkages);

    void onGroupMembersAdded(String id, String name, String extra, List<SensorLinkage> sensorLinkages);

    /**
     * Error and failure share one four-string signature, so implementers can tell them apart only
     * by the method called.
     */
    void onGroupError(String id, String message, String extra, String more);

    void onGroupFailure(String id, String message, String extra, String more);
}
