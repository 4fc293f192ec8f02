/*
 * Declares callbacks for the device-adding flow. Each method takes a did first. A success call
 * delivers the request id, the list of added DeviceInfo2 records and a disable2G flag. A failure
 * call delivers the operation id, the operation name and a message.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

public interface AddDeviceListener {

    /**
     * Besides the requestId, this carries every added device in one list, along with the disable2G
     * flag.
     */
    void onDeviceAdded(String did, String requestId, List<DeviceInfo2> devices, boolean disable2G);

    void onAddFailed(String did, String operationId, String operation, String message);

    void onTextThirdD(String did, String code, String item);

    void onTextThirdE(String did, String operation, String item);

    void onTextThirdF(String did, String requestId, String item);

    void onTextThirdG(String did, String code, String item);
}
