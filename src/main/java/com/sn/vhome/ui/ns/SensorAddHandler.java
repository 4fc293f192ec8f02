/*
 * Handles the sensor-add screen's messages on the handler thread. Codes 252 and 254 end an attempt
 * with a toast and turn the controls back on. Code 253 redraws the dots on the set button. Code
 * 255 waits 2000 ms through message 251, which toasts success and closes the screen.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class SensorAddHandler extends Handler {
    final SensorAdd activity;

    SensorAddHandler(SensorAdd sensorAdd) {
    	this.activity = sensorAdd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 添加超时
            case 252:
                activity.stopTimer();
                // Pending dot and timeout messages are both dropped, so neither one fires after
                // the attempt has ended.
                activity.handler.removeMessages(253);
                activity.handler.removeMessages(252);
                activity.showToast(R.string.add_sensor_outtime);
                activity.setControlsEnabled(true);
                break;

            // 添加中的省略号动画
            case 253:
                if (!activity.controlsEnabled) {
                    // countdown cycles the dot count, so countdown values 0, 1, 2 and 3 give 1, 2,
                    // 3 and then 1 dot.
                    int dotNum = activity.countdown % 3 + 1;
                    activity.countdown++;
                    StringBuffer sb = new StringBuffer();
                    sb.append(activity.getString(R.string.in_add));
                    for (int i = 0; i < dotNum; i++) {
                        sb.append(".");
                    }
                    if (!activity.controlsEnabled)
                        activity.setButton.setText(sb.toString());
                }
                break;

            // 添加成功，延时后结束界面
            case 255:
                // Removing the pending timeout first stops a late 252 from turning the controls
                // back on during the 2000 ms wait.
                activity.handler.removeMessages(252);
                activity.handler.sendEmptyMessageDelayed(251,
                        2000);
                break;

            case 251:
                activity.stopTimer();
                activity.showToast(R.string.add_success);
                activity.finish();
                break;

            // 添加失败
            case 254:
                activity.stopTimer();
                activity.handler.removeMessages(253);
                activity.handler.removeMessages(252);
                activity.showToastText((String) msg.obj);
                activity.setControlsEnabled(true);
                break;

            default:
                break;
        }
    }
}
