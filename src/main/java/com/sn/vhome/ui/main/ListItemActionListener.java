/*
 * Turns user actions on rows of the device list, and on the child entries shown under an expanded
 * row, into screen launches or requests on the owning fragment. Each callback acts on the Device2
 * row at the given position and reads the fragment's context, adapter and nexusService. Intents
 * are filled with extras keyed by IntentKey getKey5 names: nid, did, optional subDid, name and
 * type. Some paths show a params_error toast when IntentRouter reports that it could not open a
 * screen.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.gateway.HostList;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ne500.DialogSubAddType;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

class ListItemActionListener implements RosterActionListener {

	final DeviceListFragment owner;

	ListItemActionListener(DeviceListFragment owner) {
		this.owner = owner;
	}

	/**
	 * A long press on a device row (ItemLongClickListener): the row's menu.
	 */
	@Override
	public void onItemButtonClick(View view, int position, Device2 element) {
		// The whole Device2 record goes in as a single extra under the classRecord key.
		Intent intent = new Intent(owner.context, MenuDeviceList.class);
		intent.putExtra(IntentKey.classRecord.getKey(), element);
		owner.startActivity(intent);
	}

	/**
	 * The did is saved each time a row expands or collapses, but the empty view is refreshed only
	 * when a row opens.
	 */
	@Override
	public void onStatusChanged(int position, boolean isOpened, String did) {
		owner.saveExpandDid(did);

		if (isOpened) {
			owner.updateEmptyView();
		}
	}

	@Override
	public void onItemClick(View view, int position, Device2 element) {
		IntentRouter.openDeviceSettings(owner.context, owner.nexusService, element);
	}

	@Override
	public void onItemLongClick(View view, int position, Device2 element1) {

		// Only smart lock and mobile type codes react to a long press; rows of any other type
		// ignore it.
		if (DeviceCapabilityUtils.isSmartLockTypeCode(element1.deviceType) || DeviceCapabilityUtils.isMobileTypeCode(element1.deviceType)) {
			// The first sub device's subDid is used; with no sub devices, or a null first entry, a
			// status request is sent instead and no screen opens.
			List<DeviceInfo2> list = owner.nexusService.getSubDevices(element1.did);
			String subDid = null;
			if (list != null && list.size() > 0) {
				DeviceInfo2 device = list.get(0);
				if (device != null) {
					subDid = device.getSubDid();
				}
			}
			if (subDid == null) {
				owner.requestDeviceStatus(element1.nid, element1.did);
				return;
			}
			Intent intent = null;
			// The mobile check runs first, so a type code that matches both tests opens the live
			// camera intent.
			if (DeviceCapabilityUtils.isMobileTypeCode(element1.deviceType)) {
				intent = IntentRouter.openLiveCamIntent(owner.context);
			} else if (DeviceCapabilityUtils.isSmartLockTypeCode(element1.deviceType)) {
				intent = new Intent(owner.context, IpcPlayer.class);
			}
			if (intent != null) {
				intent.putExtra(IntentKey.did.getKey5(), element1.did);
				intent.putExtra(IntentKey.nid.getKey5(), element1.nid);
				intent.putExtra(IntentKey.subDid.getKey5(), subDid);
				intent.putExtra(IntentKey.name.getKey5(), element1.deviceName);
				intent.putExtra(IntentKey.type.getKey5(), element1.deviceType);
				owner.startActivity(intent);
			}
		}

	}

	/**
	 * The action depends on the runtime class of the selected child object; a null row at the
	 * position ends the call early.
	 */
	@Override
	public void onItemSelected(View view, int position, Object object) {
		Device2 dv = owner.adapter.getItem(position);
		if (dv == null) {
			return;
		}

		if (object instanceof NeSubDeviceRecord) {
			NeSubDeviceRecord subDeviceRecord = (NeSubDeviceRecord) object;
			// A sub-device record with a blank nid takes the parent row's nid before the
			// sub-device screen is started.
			if (StringUtils.isBlank(subDeviceRecord.getNid())) {
				Device2 element = owner.adapter.getItem(position);
				if (subDeviceRecord != null) {
					subDeviceRecord.setNid(element.nid);
				}
			}
			IntentRouter.startSubDeviceActivity(owner.context, (NeSubDeviceRecord) object);
		} else if (object instanceof DeviceInfo2) {
			DeviceInfo2 status = (DeviceInfo2) object;
			Device2 element = owner.adapter.getItem(position);
			if (status != null) {
				if (!IntentRouter.openDeviceByType(owner.context, element.nid, element.did, element.deviceName, element.deviceType, status)) {
					owner.showToast(R.string.params_error);
				}
			}
		} else if (object instanceof SensorDevice) {
			if (!IntentRouter.openSensorOption(owner.context, dv.nid, dv.did, (SensorDevice) object)) {
				owner.showToast(R.string.params_error);
			}
		} else if (object instanceof RemoteDevice) {
			if (!IntentRouter.openRemoteControl(owner.context, dv.nid, dv.did, (RemoteDevice) object)) {
				owner.showToast(R.string.params_error);
			}
		} else if (object instanceof String) {
			String key = (String) object;
			Device2 element = owner.adapter.getItem(position);
			if (element != null) {
				if ("ITEM_ADD".equals(key)) {
					Intent intent = new Intent(owner.context, DialogSubAddType.class);
					intent.putExtra(IntentKey.nid.getKey5(), element.nid);
					intent.putExtra(IntentKey.did.getKey5(), element.did);
					intent.putExtra(IntentKey.name.getKey5(), element.deviceName);
					intent.putExtra(IntentKey.type.getKey5(), element.deviceType);
					owner.startActivity(intent);
				} else if ("ITEM_HOST".equals(key)) {
					Intent intent = new Intent(owner.context, HostList.class);
					intent.putExtra(IntentKey.nid.getKey5(), element.nid);
					intent.putExtra(IntentKey.did.getKey5(), element.did);
					intent.putExtra(IntentKey.name.getKey5(), element.deviceName);
					intent.putExtra(IntentKey.type.getKey5(), element.deviceType);
					owner.startActivity(intent);
				}
			}
		}

	}
}
