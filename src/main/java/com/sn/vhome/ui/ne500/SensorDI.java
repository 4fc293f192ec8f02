/*
 * Screen for a sub-device that shows deviceName in the title and wires the rename button to
 * SensorRenameClickListener. Missed device events for this device and sub-device are posted as
 * what 255 to SensorTitleHandler; fired events are ignored.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.utils.StringUtils;

/**
 * 干节点传感器
 */
public class SensorDI extends SubDeviceActivity implements DeviceEventCallback2 {

    /**
     * The base class gets this handler through getMessageHandler.
     */
    private Handler handler = new SensorTitleHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_di;
    }

    @Override
    public void initListeners() {
        getTitleBar().setTitleTag(deviceName);
    }

    @Override
    public void onDeviceEventFired(String networkId, String deviceId, String subDeviceId, String msg, String event) {

    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        // Runs after super, so the layout that holds rename_btn is already in place.
        findViewById(R.id.rename_btn).setOnClickListener(new SensorRenameClickListener(this));
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void onDeviceEventMissed(String networkId, String deviceId, String subDeviceId, String value) {
        // Ids are compared case-insensitively, and the network id is not checked.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            Message message = handler.obtainMessage(255);
            message.obj = value;
            message.sendToTarget();
        }
    }

}
