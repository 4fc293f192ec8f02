/*
 * Applies asynchronous results and connection events to the device list fragment, on the thread
 * whose Looper was current when the handler was built. msg.what selects the action: 1 to 5 handle
 * connection state and gateway devices, while 231 to 255 update per-device data in owner.adapter
 * or start follow-up requests through owner. Payloads travel in msg.obj, identifiers in the
 * message Bundle under IntentKey getKey5 names, and small flags or codes in arg1. Many cases do
 * nothing when obj is null or a needed Bundle key is missing, so the message is dropped.
 */
package com.sn.vhome.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.utils.StringUtils;

import java.util.List;
import java.util.Map;

class MainMessageHandler3 extends Handler {

	final DeviceListFragment owner;

	MainMessageHandler3(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only case 255 uses this flag.
		boolean isEmpty;
		switch (msg.what) {
		// Goes offline without touching the reconnect control or the title, unlike cases 3 and 4.
		case 1:
			owner.cancelReconnect();
			owner.setOfflineLayoutVisible(true);
			owner.adapter.setOnline(false);
			break;

		// Back online: the pending reconnect is cancelled and both the reconnect control and the
		// offline layout are hidden.
		case 2:
			owner.cancelReconnect();
			owner.setReconnectVisible(false);
			owner.setOfflineLayoutVisible(false);
			owner.adapter.setOnline(true);
			break;

		// Cases 3 and 4 differ only in the title string they show; both expose the reconnect
		// control and mark the adapter offline.
		case 3:
			owner.setTitleText(R.string.off_line_from_server);
			owner.setReconnectVisible(true);
			owner.cancelReconnect();
			owner.setOfflineLayoutVisible(true);
			owner.adapter.setOnline(false);
			break;

		case 4:
			owner.setTitleText(R.string.network_disabled);
			owner.setReconnectVisible(true);
			owner.setOfflineLayoutVisible(true);
			owner.cancelReconnect();
			owner.adapter.setOnline(false);
			break;

		// The gateway device list is replaced as a whole, not merged; a null payload leaves it
		// unchanged.
		case 5:
			if (msg.obj != null) {
				List deviceList = (List) msg.obj;
				owner.gwDevices.clear();
				owner.gwDevices.addAll(deviceList);
				owner.updateTitleBarState();
			}
			break;

		// The remote-key list is stored only when the Bundle carries a did; without one the list
		// is dropped.
		case 231:
			if (msg.obj != null) {
				Bundle bundle = msg.getData();
				String did = null;
				List items = (List) msg.obj;
				if (bundle != null && bundle.containsKey(IntentKey.did.getKey5())) {
					did = bundle.getString(IntentKey.did.getKey5());
					owner.adapter.setRemoteItems(did, items);
				}
			}
			break;

		// obj holds the sub type string, and all three keys (did, subDid, id) must be present
		// before the name update runs.
		case 232:
			if (msg.obj != null) {
				Bundle bundle = msg.getData();
				if (bundle != null && bundle.containsKey(IntentKey.did.getKey5()) && bundle.containsKey(IntentKey.subDid.getKey5())
						&& bundle.containsKey(IntentKey.id.getKey5())) {
					String did = bundle.getString(IntentKey.did.getKey5());
					String subDid = bundle.getString(IntentKey.subDid.getKey5());
					String id = bundle.getString(IntentKey.id.getKey5());
					String subType = (String) msg.obj;
					owner.updateRemoteDeviceName(did, subDid, id, subType);
				}
			}
			break;

		// Removes the first RemoteDevice whose subDid matches ignoring case and whose pid matches
		// exactly. The loop breaks straight after removal, because continuing a for-each over a
		// list just changed would fail with ConcurrentModificationException.
		case 233: {
			Bundle bundle = msg.getData();
			if (bundle != null && bundle.containsKey(IntentKey.did.getKey5()) && bundle.containsKey(IntentKey.subDid.getKey5())) {
				String did = bundle.getString(IntentKey.did.getKey5());
				String subDid = bundle.getString(IntentKey.subDid.getKey5());
				String pid = bundle.getString(IntentKey.id.getKey5());
				if (did != null && subDid != null && pid != null) {
					List<Object> list = owner.adapter.getRemoteItems(did);
					if (list != null) {
						for (Object obj : list) {
							if (obj != null && obj instanceof RemoteDevice) {
								RemoteDevice device = (RemoteDevice) obj;
								if (StringUtils.equalsIgnoreCaseNullSafe(subDid, device.getSubDid()) && StringUtils.equalsNullSafe(pid, device.getPid())) {
									list.remove(device);
									owner.adapter.setRemoteItems(did, list);
									break;
								}
							}
						}
					}
				}
			}
			break;
		}

		// obj is only checked for null; the IR study request is sent only when the adapter grants
		// the ir_study module to that did.
		case 234:
			if (msg.obj != null) {
				Bundle b = msg.getData();
				String nid = b.getString(IntentKey.nid.getKey5());
				String did = b.getString(IntentKey.did.getKey5());
				if (owner.adapter.hasPermission(ModuleType.ir_study.getCode(), did)) {
					owner.requestIrStudyDevices(nid, did);
				}
			}
			break;

		// The did for this case is read from the data key, not the did key; obj is the permission
		// map for that device.
		case 235:
			if (msg.obj != null) {
				String did = msg.getData().getString(IntentKey.data.getKey5());
				Map notifications = (Map) msg.obj;
				owner.adapter.setPermissions(did, notifications);
			}
			break;

		// arg1 == 1 grants the permission named by obj. When the adapter has a selection, the
		// empty view is refreshed only if both the sub items and the remote items stored under
		// that key are missing or empty; for example, zero sub items and a null remote list give
		// count 0 and trigger the refresh.
		case 236:
			if (msg.obj != null) {
				final String key = (String) msg.obj;
				final String did = msg.getData().getString(IntentKey.data.getKey5());
				owner.adapter.setPermission(did, key, msg.arg1 == 1);
				if (owner.adapter.hasSelection()) {
					int count = 0;
					List<Object> statuses = owner.adapter.getSubItems(key);
					if (statuses != null) {
						count += statuses.size();
					}
					if (count <= 0) {
						List<Object> settings = owner.adapter.getRemoteItems(key);
						if (settings != null) {
							count += settings.size();
						}
						if (count == 0) {
							owner.updateEmptyView();
						}
					}
				}
			}
			break;

		// arg1 is passed straight through as the error code for the key in obj.
		case 237:
			if (msg.obj != null) {
				final String key = (String) msg.obj;
				final int progress = msg.arg1;
				owner.adapter.setErrorCode(key, progress);
			}
			break;

		case 238:
			if (msg.obj != null) {
				String key = (String) msg.obj;
				int state = msg.arg1;
				owner.adapter.setAdminFlag(key, state);
			}
			break;

		// obj is a DeviceStatus, and only its state reaches the fragment.
		case 239:
			if (msg.obj != null) {
				Bundle b = msg.getData();
				final String subDid = b.getString(IntentKey.subDid.getKey5());
				final String did = b.getString(IntentKey.did.getKey5());
				final DeviceStatus online = (DeviceStatus) msg.obj;
				owner.updateDeviceStatus(did, subDid, online.getState());
			}
			break;

		// No null check on the Bundle or obj here; arg1 carries the badge type for the did.
		case 240: {
			String capDid = msg.getData().getString(IntentKey.did.getKey5());
			int capType = msg.arg1;
			owner.adapter.setBadgeCount(capDid, capType);
			break;
		}

		// Same update as 239 but with a TransferType payload, which goes to the other overload of
		// updateDeviceStatus.
		case 241: {
			Bundle bt = msg.getData();
			TransferType type = (TransferType) msg.obj;
			String subDid = bt.getString(IntentKey.subDid.getKey5());
			String did = bt.getString(IntentKey.did.getKey5());
			owner.updateDeviceStatus(did, subDid, type);
			break;
		}

		// Both did and nid must be present for the Ne433 device request to go out.
		case 242: {
			Bundle bNe433 = msg.getData();
			if (bNe433 != null && bNe433.containsKey(IntentKey.did.getKey5()) && bNe433.containsKey(IntentKey.nid.getKey5())) {
				final String did = bNe433.getString(IntentKey.did.getKey5());
				final String nid = bNe433.getString(IntentKey.nid.getKey5());
				owner.requestNe433Devices(nid, did);
			}
			break;
		}

		// arg1 == 1 picks the device-info list, otherwise the sensor list. DeviceInfo2 entries
		// match on subDid and SensorDevice entries on device name, both ignoring case. The first
		// match is removed and the list is written back, then the loop stops before iterating the
		// changed list.
		case 243: {
			Bundle b = msg.getData();
			if (b != null && b.containsKey(IntentKey.did.getKey5()) && b.containsKey(IntentKey.subDid.getKey5())) {
				final String did = b.getString(IntentKey.did.getKey5());
				final String subDid = b.getString(IntentKey.subDid.getKey5());
				final boolean isStatus = (msg.arg1 == 1);
				if (did != null && subDid != null) {
					List<Object> list = null;
					if (isStatus) {
						list = owner.adapter.getDeviceInfoItems(did);
					} else {
						list = owner.adapter.getSensorItems(did);
					}
					if (list != null) {
						for (Object obj : list) {
							if (obj != null) {
								if (obj instanceof DeviceInfo2) {
									DeviceInfo2 status = (DeviceInfo2) obj;
									if (StringUtils.equalsIgnoreCaseNullSafe(subDid, status.getSubDid())) {
										list.remove(status);
										if (isStatus) {
											owner.adapter.setDeviceInfoItems(did, list);
										} else {
											owner.adapter.setSensorItems(did, list);
										}
										break;
									}
								} else if (obj instanceof SensorDevice) {
									SensorDevice status = (SensorDevice) obj;
									if (StringUtils.equalsIgnoreCaseNullSafe(subDid, status.getDeviceName())) {
										list.remove(status);
										// The changed list is written back to the same slot
										// it was read from.
										if (isStatus) {
											owner.adapter.setDeviceInfoItems(did, list);
										} else {
											owner.adapter.setSensorItems(did, list);
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			break;
		}

		// arg1 == 1 stores obj as the device-info list, otherwise as the sensor list, replacing
		// whatever the adapter held for that did.
		case 244:
			if (msg.obj != null) {
				Bundle bscene = msg.getData();
				if (bscene != null && bscene.containsKey(IntentKey.did.getKey5())) {
					final String did = bscene.getString(IntentKey.did.getKey5());
					final boolean isInfo = msg.arg1 == 1;
					if (did != null) {
						List list = (List) msg.obj;
						if (isInfo) {
							owner.adapter.setDeviceInfoItems(did, list);
						} else {
							owner.adapter.setSensorItems(did, list);
						}
					}
				}
			}
			break;

		// nid is optional here and becomes null when the key is absent.
		case 245: {
			Bundle bds = msg.getData();
			if (bds != null && bds.containsKey(IntentKey.did.getKey5())) {
				final String did = bds.getString(IntentKey.did.getKey5());
				final String nid = bds.containsKey(IntentKey.nid.getKey5()) ? bds.getString(IntentKey.nid.getKey5()) : null;
				owner.requestZigbeeList(nid, did);
			}
			break;
		}

		// Renames the first row whose did matches ignoring case, then stops; if no row matches,
		// nothing is redrawn.
		case 246:
			if (msg.obj != null) {
				Bundle bnick = msg.getData();
				if (bnick != null && bnick.containsKey(IntentKey.did.getKey5())) {
					final String did = bnick.getString(IntentKey.did.getKey5());
					if (did != null) {
						String name = (String) msg.obj;
						int len = owner.adapter.getCount();
						for (int index = 0; index < len; index++) {
							Device2 item = owner.adapter.getItem(index);
							if (StringUtils.equalsIgnoreCaseNullSafe(did, item.did)) {
								item.deviceName = name;
								owner.adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
			break;

		// obj becomes the zigbee sub-item list for the did.
		case 247:
			if (msg.obj != null) {
				Bundle bsdi = msg.getData();
				if (bsdi != null && bsdi.containsKey(IntentKey.did.getKey5())) {
					final String did = bsdi.getString(IntentKey.did.getKey5());
					if (did != null) {
						List zigbeeDevices = (List) msg.obj;
						owner.adapter.setSubItems(did, zigbeeDevices);
					}
				}
			}
			break;

		// The row is found by did and its own nid and did are used. Zigbee permission wins over
		// ipc, and a row with neither permission gets no request.
		case 248: {
			Bundle bInfo = msg.getData();
			if (bInfo != null && bInfo.containsKey(IntentKey.did.getKey5()) && bInfo.containsKey(IntentKey.nid.getKey5())) {
				final String did = bInfo.getString(IntentKey.did.getKey5());
				bInfo.getString(IntentKey.nid.getKey5());
				Device2 deviceElement = owner.adapter.findItemByKey(did);
				if (deviceElement != null) {
					if (owner.adapter.hasPermission(ModuleType.zigbee.getCode(), did)) {
						owner.requestZigbeeList(deviceElement.nid, deviceElement.did);
					} else if (owner.adapter.hasPermission(ModuleType.ipc.getCode(), did)) {
						owner.refreshDeviceStatus(deviceElement.nid, deviceElement.did);
					}
				}
			}
			break;
		}

		// The matching NeSubDeviceRecord is removed from the adapter's own list in place, so a
		// redraw is enough and no setter is called.
		case 249: {
			Bundle ne500Bundle = msg.getData();
			if (ne500Bundle != null && ne500Bundle.containsKey(IntentKey.did.getKey5()) && ne500Bundle.containsKey(IntentKey.subDid.getKey5())) {
				final String did = ne500Bundle.getString(IntentKey.did.getKey5());
				final String subDid = ne500Bundle.getString(IntentKey.subDid.getKey5());
				if (did != null && subDid != null) {
					List<Object> list = owner.adapter.getSubItems(did);
					if (list != null) {
						for (Object sd : list) {
							if (sd != null && sd instanceof NeSubDeviceRecord) {
								NeSubDeviceRecord status = (NeSubDeviceRecord) sd;
								if (StringUtils.equalsIgnoreCaseNullSafe(subDid, status.getSubDid())) {
									list.remove(status);
									owner.adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
			break;
		}

		// A String payload renames one sub device; a List payload sets its sub-key names; a
		// payload of any other type is ignored.
		case 250:
			if (msg.obj != null) {
				Bundle bInfo1 = msg.getData();
				if (bInfo1 != null && bInfo1.containsKey(IntentKey.did.getKey5()) && bInfo1.containsKey(IntentKey.subDid.getKey5())) {
					final String did = bInfo1.getString(IntentKey.did.getKey5());
					final String subDid = bInfo1.getString(IntentKey.subDid.getKey5());

					if (msg.obj instanceof String) {
						String name = (String) msg.obj;
						owner.updateDeviceName(did, subDid, name);
					} else if (msg.obj instanceof List) {
						List nameList = (List) msg.obj;
						owner.updateSubKeyNames(did, subDid, nameList);
					}
				}
			}
			break;

		// The list in obj replaces the adapter's hidden ids.
		case 251:
			if (msg.obj != null) {
				List devs = (List) msg.obj;
				owner.adapter.setHiddenIds(devs);
			}
			break;

		// Stops both the loading view and the pull-to-refresh spinner.
		case 252:
			owner.loadingView.setShown(false);
			owner.refreshLayout.setRefreshing(false);
			break;

		case 253:
			if (msg.obj != null) {
				String nid = msg.getData().getString(IntentKey.nid.getKey5());
				String presence = (String) msg.obj;
				// obj is the presence string stored for the row whose address is the nid.
				owner.adapter.setStatus(nid, presence);
				if (StringUtils.equalsNullSafe(org.jivesoftware.smack.c.q.available.toString(), presence)
						&& owner.adapter.findItemByAddress(nid) != null) {
				}
			}
			break;

		// The device list is requested only while pull-to-refresh is active; this check must come
		// before setRefreshing(false), which clears that state.
		case 254:
			if (owner.refreshLayout.isRefreshing()) {
				owner.requestDeviceList((String) msg.obj);
			}
			owner.refreshLayout.setRefreshing(false);
			owner.loadingView.setShown(false);
			owner.hideLoading();
			break;

		// isEmpty is captured before setItems, so the empty view is refreshed only when the
		// adapter had no rows before this list came in.
		case 255:
			if (msg.obj != null) {
				final List<Device2> list = (List<Device2>) msg.obj;
				isEmpty = (owner.adapter.getCount() == 0) ? true : false;
				owner.devices.clear();
				owner.devices.addAll(list);
				owner.adapter.setItems(owner.devices);

				owner.restartAllSubDevTimers();
				if (isEmpty) {
					owner.updateEmptyView();
				}
				// only the first non-empty list triggers the per-device requests
				if (owner.visible && list.size() > 0) {
					owner.visible = false;
					// Rows that are null or have no did are skipped; every other row gets an info
					// request by nid and a device-list request by did.
					for (Device2 item : list) {
						if (item != null && item.did != null) {
							owner.requestDeviceInfo(item.nid);
							owner.requestDeviceList(item.did);
						}
					}

				}
				owner.updateTitleBarState();
				owner.hideLoading();
			}
			break;

		// Unknown what codes are ignored.
		default:
			break;
		}

	}

}
