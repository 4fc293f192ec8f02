package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

/**
 * Callback for the steps of adding a device, from pending and progress through done or failed.
 */
public interface AddDeviceListener {

    /**
     * disable2G is passed along with the added devices for this request id.
     */
    void onDeviceAdded(String did, String requestId, List<DeviceInfo2> devices, boolean disable2G);

    void onAddFailed(String did, String operationId, String operation, String message);

    void onAddStep(String did, String code, String item);

    void onAddProgress(String did, String operation, String item);

    void onAddPending(String did, String requestId, String item);

    void onAddDone(String did, String code, String item);

    void onDeviceGroupFlag(String a, String b, List<DeviceInfo2> list, boolean flag);

    void onDeviceTextPair(String text, String a, String b, String dateText);

    void onTextThirdD(String text, String a, String b);

    void onTextThirdE(String text, String a, String b);

    void onTextThirdF(String text, String a, String b);

    void onTextThirdG(String text, String a, String b);
}
