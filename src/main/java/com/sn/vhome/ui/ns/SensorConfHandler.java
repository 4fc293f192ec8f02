/*
 * Applies sensor-config messages to SensorConfOption's views and its cached sensorInfo on the
 * handler thread. Code 251 stores the loaded SensorDevice and sets hasDefenceState. Codes 254 and
 * 255 with a non-null payload update sensorInfo if it is loaded and refresh the screen. Code 253
 * closes the screen after a delete. Codes with no case go to the activity's own handleMessage.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.constants.OnOffState;

/**
 * Applies sensor-config results to the screen; unknown codes go to handleMessage.
 */
class SensorConfHandler extends Handler {
    final SensorConfOption activity;

    SensorConfHandler(SensorConfOption sensorConfOption) {
    	this.activity = sensorConfOption;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 250:
                activity.showToastText((String) msg.obj);
                // Until a 251 has set hasDefenceState, a 250 result also resets the shown state by
                // passing null.
                if (!activity.hasDefenceState) {
                    activity.showDefenceState(null);
                }
                break;

            case 252:
                // The progress dialog is closed before the payload text is shown.
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;

            // 状态变化
            case 254:
                if (msg.obj != null) {
                    OnOffState status = (OnOffState) msg.obj;
                    // A state change can arrive before 251 loads sensorInfo; in that case only the
                    // screen is updated.
                    if (activity.sensorInfo != null) {
                        activity.sensorInfo.setStatus(status);
                    }
                    activity.showDefenceState(status);
                }
                break;

            // 传感器信息已加载
            case 251:
                if (msg.obj != null) {
                    activity.hasDefenceState = true;
                    activity.sensorInfo = (SensorDevice) msg.obj;
                    activity.showDefenceState(activity.sensorInfo.getStatus());
                }
                break;

            // 名称变化
            case 255:
                if (msg.obj != null) {
                    String name = (String) msg.obj;
                    if (activity.sensorInfo != null) {
                        // The new name is stored on the cached device through setProductId.
                        activity.sensorInfo.setProductId(name);
                    }
                    activity.nickText.setText(name);
                }
                break;

            // 删除成功
            case 253:
                activity.dismissProgressDialog();
                activity.showToast(R.string.delete_success);
                activity.finish();
                break;

            default:
            	activity.handleMessage(msg);
                break;
        }
    }
}
