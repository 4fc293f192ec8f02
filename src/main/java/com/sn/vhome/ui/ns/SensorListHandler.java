/*
 * Dispatches UI-thread messages for SensorList by msg.what. Message 251 removes the sensor whose
 * mac is in msg.obj and then, like 253, re-requests the list with requestSensors(false). Message
 * 252 renames a sensor using the Bundle's name and optional type. Message 254 stops the loading
 * dialog and shows the error text. Message 255 replaces the sensor list and sets refreshing, so
 * the scroll listener re-places the add-button footer.
 */
package com.sn.vhome.ui.ns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

class SensorListHandler extends Handler {
	final SensorList owner;

	SensorListHandler(SensorList layout) {
		this.owner = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 251:
			// 删除传感器
			if (msg.obj != null) {
				String sensorMac = (String) msg.obj;
				owner.removeSensor(sensorMac);
			}
			owner.requestSensors(false);
			break;
		case 253:
			// 重新获取传感器列表
			owner.requestSensors(false);
			break;
		case 252:
			// 修改名称
			Bundle bundle = msg.getData();
			if (msg.obj != null && bundle != null) {
				String sensorMac = (String) msg.obj;
				// type stays null when the Bundle has no "type" key.
				String type = null;
				if(bundle.containsKey("type")){
					type = bundle.getString("type");
				}
				String name = bundle.getString("name");
				owner.updateSensor(sensorMac, name, type);
			}
			break;
		case 254:
			owner.loadingDialog.setLoading(false);
			owner.showToastText((String) msg.obj);
			owner.showEmptyState(owner.sensorAdapter.getCount(), (String) msg.obj);
			break;
		case 255:
			owner.loadingDialog.setLoading(false);
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<SensorDevice> revs = (List<SensorDevice>) msg.obj;
				owner.sensors.clear();
				owner.sensors.addAll(revs);
				owner.refreshing = true;
				owner.sensorAdapter.setItems(owner.sensors);
			}
			owner.showEmptyState(owner.sensorAdapter.getCount(), owner.getString(R.string.none_data));
			break;
		default:
			break;
		}
	}
}
