/*
 * Periodic refresh run on the Timer's background thread. For each module type enabled in
 * roomAdapter, it requests that type's list from the activity. IPC, 433 sensor, IR study and
 * strategy lists are requested only while not yet loaded, but the Zigbee device list is requested
 * on every run.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.capability.ModuleType;

import java.util.TimerTask;

/**
 * The timed update action.
 */
class RefreshTimerTask extends TimerTask {
    final Room2Activity activity;

    RefreshTimerTask(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    @Override
    public void run() {
        //重新请求IPC列表
        if (activity.roomAdapter.isChecked(ModuleType.ipc)) {
            if (!activity.roomAdapter.isProtocolLoaded(ModuleType.ipc)) {
                activity.requestIpcList(activity.nid, activity.did);
            }
        }
        // Strategies depend on the Zigbee module and stop being requested once isStrategyLoaded is
        // true.
        if (activity.roomAdapter.isChecked(ModuleType.zigbee)) {
            if (!activity.roomAdapter.isStrategyLoaded()) {
                activity.requestStrategyList(activity.nid,
                        activity.did);
            }
        }
        // Zigbee devices have no loaded check, so they are polled on every tick to keep their
        // states current.
        if (activity.roomAdapter.isChecked(ModuleType.zigbee)) {
            activity.requestZigbeeList(activity.nid, activity.did);
        }
        if (activity.roomAdapter.isChecked(ModuleType.ne433)) {
            if (!activity.roomAdapter.isProtocolLoaded(ModuleType.ne433)) {
                //重新请求最新的433传感器列表
                activity.request433SensorList(activity.nid, activity.did);
            }
        }
        // The IR study (remote control) list follows the same load-once rule as IPC and 433.
        if (activity.roomAdapter.isChecked(ModuleType.ir_study)) {
            if (!activity.roomAdapter.isProtocolLoaded(ModuleType.ir_study)) {
                activity.requestRCList(activity.nid, activity.did);
            }
        }
    }
}
