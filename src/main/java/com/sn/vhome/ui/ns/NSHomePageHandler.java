/*
 * Applies results delivered as messages to the page's views and state, choosing the work by
 * msg.what and casting msg.obj to the type each case expects: a String map, DeviceProperties,
 * TimedItem or String. Cases share state: case 2 stores the property map that case 13 later
 * updates, and case 4 stores deviceState, which cases 8 and 15 change only if it is already set.
 * Most result cases close the loading or progress dialog first, and the error cases show msg.obj
 * as a toast.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.utils.LogUtils;

import java.util.Map;

class NSHomePageHandler extends Handler {
    final NSHomePage nshomePage;

    NSHomePageHandler(NSHomePage nshomePage) {
        this.nshomePage = nshomePage;
    }


    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        // Cases 0 and 1 switch the network icon between its pressed and normal image.
        case 0:
    	nshomePage.netImage.setImageResource(R.drawable.icon_ns_wifi_pressed);
            break;
        case 1:
    	nshomePage.netImage.setImageResource(R.drawable.icon_ns_wifi_normal);
            break;
        case 2:
            if (msg.obj != null) {
    		// Unchecked cast; the map replaces any earlier one and is later changed in place by
    		// case 13.
    		nshomePage.properties = (Map<String, String>) msg.obj;
                // update led
    		String swLEDStatus = nshomePage.properties.get(DeviceInfoKey.swLEDStatus.getValue());
                // The LED shows off only for an explicit FALSE; a missing or other value shows on.
                if (swLEDStatus != null && swLEDStatus.equals(BinaryFlag.FALSE.getValue())) {
    		    nshomePage.ledImage.setImageResource(R.drawable.ns_led_off);
                } else {
    		    nshomePage.ledImage.setImageResource(R.drawable.ns_led_on);
                }
                // update title
    		nshomePage.nick = nshomePage.properties.get(DeviceInfoKey.swName.getValue());
    		nshomePage.getTitleBar().setTitleTag(nshomePage.nick);
            }
            break;
        // 收到取插座信息
        case 4:
            // The loading dialog is closed even when no state object arrives.
            nshomePage.loadingDialog.setShowing(false);
            LogUtils.debug(NSHomePage.TAG, "ui:get slot info success");
            if (msg.obj != null) {
                DeviceProperties state = (DeviceProperties) msg.obj;
    		nshomePage.deviceState = state;
    		nshomePage.electricityLayout.setVisibility(View.VISIBLE);
    		// The two electricity texts are filled from getGwPrv and getExpression as they stand.
    		nshomePage.electricityVoltageText.setText(state.getGwPrv());
    		nshomePage.electricityCurrentText.setText(state.getExpression());
                String swValue = state.getAbstractText();
                // The switch shows on only for an explicit TRUE; anything else, null included,
                // shows off.
                if (swValue != null && swValue.equals(BinaryFlag.TRUE.getValue())) {
    		    nshomePage.switchButton.setImageResource(R.drawable.ns_switch_on);
                } else {
    		    nshomePage.switchButton.setImageResource(R.drawable.ns_switch_off);
                }
            }
            break;
        case 5:
            nshomePage.loadingDialog.setShowing(false);
    	nshomePage.showToastText((String) msg.obj);
            break;
        // 获取指定插座运行的定时任务
        case 6:
            if (msg.obj != null) {
                TimedItem timedItem = (TimedItem) msg.obj;
                // The getLastSyncTime value is used throughout this case as the remaining
                // milliseconds until the next task.
                LogUtils.debug(NSHomePage.TAG, "ui:get running task success:remainTime: "
                        + timedItem.getLastSyncTime() + " ms");
		nshomePage.nextTask = timedItem;
		nshomePage.nextTaskName.setText(timedItem.getName());
		nshomePage.nextTaskSwitch.setText(timedItem.getDescription());
		nshomePage.updateRemainingTime(timedItem.getLastSyncTime());
		nshomePage.nextTaskLayout.setVisibility(View.VISIBLE);
                // Above one minute the countdown ticks every 60000 ms, otherwise it takes one tick
                // for the whole remainder; e.g. 150,000 gives (150000, 60000) and 45,000 gives
                // (45000, 45000). Zero or negative hides the panel that was just made visible.
                if (timedItem.getLastSyncTime() > 0) {
                    if (timedItem.getLastSyncTime() > 60000L) {
        			nshomePage.startCountDown(timedItem.getLastSyncTime(),
        					60000L);
                    } else {
        			nshomePage.startCountDown(timedItem.getLastSyncTime(),
        					timedItem.getLastSyncTime());
                    }
                } else {
		    // 没有待运行的定时，隐藏定时框
		    nshomePage.nextTaskLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                LogUtils.debug(NSHomePage.TAG, "ui:get running task null.");
		// 没有待运行的定时，隐藏定时框
		nshomePage.nextTaskLayout.setVisibility(View.INVISIBLE);
            }
            break;
        case 7:
            LogUtils.debug(NSHomePage.TAG, "ui:get running task failure.");
	    // 获取运行定时失败，则不显示定时信息，隐藏悬浮的定时框
	    nshomePage.nextTaskLayout.setVisibility(View.INVISIBLE);
            break;
        case 8:
	    // Switch command result: the switch button is enabled again and both dialogs are closed
	    // before the new state is drawn.
	    nshomePage.playAlert();
	    nshomePage.loadingDialog.setShowing(false);
	    nshomePage.switchButton.setEnabled(true);
	    nshomePage.dismissProgressDialog();
            String dataValue = (String) msg.obj;
            // 开，关
            if (dataValue != null && dataValue.equals(BinaryFlag.TRUE.getValue())) {
        		if (nshomePage.deviceState != null)
        		    nshomePage.deviceState.setAbstractText(BinaryFlag.TRUE.getValue());
    		nshomePage.switchButton.setImageResource(R.drawable.ns_switch_on);
            } else {
        		if (nshomePage.deviceState != null)
        		    nshomePage.deviceState.setAbstractText(BinaryFlag.FALSE.getValue());
    		nshomePage.switchButton.setImageResource(R.drawable.ns_switch_off);
            }

            break;
        case 9:
    	// Switch failure clears the same pending UI as case 8, then shows msg.obj as a toast.
    	nshomePage.dismissProgressDialog();
    	nshomePage.loadingDialog.setShowing(false);
    	nshomePage.switchButton.setEnabled(true);
    	nshomePage.showToastText((String) msg.obj);

            break;
        case 10:
    	nshomePage.dismissProgressDialog();
    	nshomePage.nextTaskLayout.setVisibility(View.INVISIBLE);
            break;
        case 11:
    	nshomePage.dismissProgressDialog();
    	nshomePage.showToastText((String) msg.obj);
            break;
        // 设置插座LED灯成功回调
        case 13:
    	nshomePage.dismissProgressDialog();
            if (msg.obj != null) {
                // The property map is updated too, so it matches the LED, unless no map has
                // arrived through case 2 yet.
                String stringExtra = (String) msg.obj;
                if (nshomePage.properties != null) {
    		    nshomePage.properties.put(DeviceInfoKey.swLEDStatus.getValue(), stringExtra);
                }
                // update led
                if (stringExtra != null && stringExtra.equals(BinaryFlag.FALSE.getValue())) {
    		    nshomePage.ledImage.setImageResource(R.drawable.ns_led_off);
                } else {
    		    nshomePage.ledImage.setImageResource(R.drawable.ns_led_on);
                }

            }
            break;
        case 14:
    	nshomePage.dismissProgressDialog();
    	nshomePage.showToastText((String) msg.obj);
            break;

        case 15:
            // Copies only the class and id onto the existing deviceState; a result that arrives
            // before case 4 is dropped.
            if (nshomePage.deviceState != null && msg.obj != null) {
                DeviceProperties state = (DeviceProperties) msg.obj;
    		nshomePage.deviceState.setDeviceClass(state.getDeviceClass());
    		nshomePage.deviceState.setDeviceId(state.getDeviceId());
            }
            break;
        // 设置插座名称成功
        case 16:
            if (msg.obj != null) {
                // Updates nick and the title only; the property map keeps its older name value.
                String stringExtra = (String) msg.obj;
    		nshomePage.nick = stringExtra;
    		nshomePage.getTitleBar().setTitleTag(nshomePage.nick);
            }
            break;

        case 17:
	    nshomePage.finish();
            break;
        }
    }
}
