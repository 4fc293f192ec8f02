/*
 * Main-thread dispatcher for the room screen. Each msg.what code selects one update, which reads
 * ids from the message Bundle under IntentKey names and a payload from msg.obj, then calls back
 * into Room2Activity or its roomAdapter. Most cases that change data end with refreshPages so the
 * pager redraws from adapter state. When a list arrives, its case clears the matching in-flight
 * flag (strategyRequested, rcRequested, ipcRequested or sensorRequested). Codes with no case, such
 * as 241 to 245, 251 and 253, are ignored.
 */
package com.sn.vhome.ui.room2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Room2ActivityHandler extends Handler {
    final Room2Activity activity;

    Room2ActivityHandler(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // enabled stays false unless case 220 sees arg1 equal to 1.
        boolean enabled = false;
        switch (msg.what) {
            // Strategy background change: did and strategyId come from the Bundle and the new
            // background string comes from obj; a null obj skips it.
            case 217:
                if (msg.obj != null) {
                    String did = msg.getData().getString(IntentKey.did.getKey());
                    String strategyId = msg.getData().getString(IntentKey.strategyId.getKey());
                    this.activity.setStrategyBackground(did, strategyId, (String) msg.obj);
                }
                break;
            // Asks again for the whole strategy list of the current network and device; no payload
            // is read.
            case 218:
                this.activity.requestStrategyList(this.activity.nid, this.activity.did);
                break;
            // Error result: the progress dialog is closed and obj is shown as toast text.
            case 219:
                this.activity.dismissProgressDialog();
                this.activity.showToastText((String) msg.obj);
                break;
            // Enable-state result: obj is a strategyId-to-Boolean map that is changed in place for
            // this strategy before being applied to did. For example, arg1 0 stores strategyId ->
            // false and arg1 1 stores true.
            case 220:
                this.activity.dismissProgressDialog();
                if (msg.obj != null) {
                    String did = msg.getData().getString(IntentKey.did.getKey());
                    String strategyId = msg.getData().getString(IntentKey.strategyId.getKey());
                    Map stateMap = (Map) msg.obj;
                    if (msg.arg1 == 1) {
                        enabled = true;
                    }
                    stateMap.put(strategyId, enabled);
                    this.activity.applyStrategyEnables(did, stateMap);
                }
                break;
            // Device rename: the new name in obj is applied to did.
            case 221:
                if (msg.obj != null) {
                    Bundle bundle = msg.getData();
                    String did = bundle.getString(IntentKey.did.getKey());
                    String nid = bundle.getString(IntentKey.nid.getKey());
                    String name = (String) msg.obj;
                    this.activity.onDeviceUpdated(did, name);
                }
                break;
            // Same error pattern as 219: close the dialog and toast obj.
            case 222:
                this.activity.dismissProgressDialog();
                this.activity.showToastText((String) msg.obj);
                break;
            // A successful setting shows a fixed toast instead of server text.
            case 223:
                this.activity.dismissProgressDialog();
                this.activity.showToast(R.string.set_success);
                break;
            // Strategy map from the service. putStrategies gets true here, whereas
            // StrategyListSubscriber passes false. strategyRequested is cleared so that later
            // requests are allowed.
            case 224:
                if (msg.obj != null) {
                    Map<String, StrategyRecord> temp = (Map) msg.obj;
                    this.activity.roomAdapter.putStrategies(true, temp);
                    this.activity.refreshPages();
                    this.activity.strategyRequested = false;
                }
                break;
            // IR remote devices arrive as a map; rcRequested is cleared before the adapter is
            // filled.
            case 225:
                if (msg.obj != null) {
                    this.activity.rcRequested = false;
                    msg.getData();
                    this.activity.roomAdapter.putRcDevices((Map) msg.obj);
                    this.activity.refreshPages();
                }
                break;
            // Floor rename: all three keys must be present, and the new name comes from obj.
            case 226:
                if (msg.obj != null) {
                    Bundle bundle0 = msg.getData();
                    if (bundle0 != null && bundle0.containsKey(IntentKey.did.getKey())
                            && bundle0.containsKey(IntentKey.subDid.getKey())
                            && bundle0.containsKey(IntentKey.id.getKey())
                            ) {
                        String n0 = bundle0.getString(IntentKey.did.getKey());
                        String n1 = bundle0.getString(IntentKey.subDid.getKey());
                        String id = bundle0.getString(IntentKey.id.getKey());
                        String name = (String) msg.obj;
                        this.activity.updateFloorName(n0, n1, id, name);
                    }
                }
                break;
            // Strategy removal: the did and subDid keys are checked with containsKey but the id
            // key is not, so the null test on roomId is what guards a missing id.
            case 227: {
                Bundle bundle1 = msg.getData();
                if (bundle1 != null && bundle1.containsKey(IntentKey.did.getKey())
                        && bundle1.containsKey(IntentKey.subDid.getKey())
                        ) {
                    String n0 = bundle1.getString(IntentKey.did.getKey());
                    String n1 = bundle1.getString(IntentKey.subDid.getKey());
                    String roomId = bundle1.getString(IntentKey.id.getKey());
                    // removeStrategy takes the did and the id; subDid only has to be non-null.
                    if (n0 != null && n1 != null && roomId != null) {
                        activity.roomAdapter.removeStrategy(n0, roomId);
                        //重新刷新界面
                        activity.refreshPages();
                    }
                }
                break;
            }
            // The type of obj picks the update: a String renames one item, with its kind in arg1,
            // and a List renames the sub-keys. Any other type does nothing.
            case 228:
                if (msg.obj != null) {
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null && bundle2.containsKey(IntentKey.did.getKey())
                            && bundle2.containsKey(IntentKey.subDid.getKey())
                            ) {
                        String n0 = bundle2.getString(IntentKey.did.getKey());
                        String n1 = bundle2.getString(IntentKey.subDid.getKey());
                        if (msg.obj instanceof String) {
                            String state = (String) msg.obj;
                            int type = msg.arg1;
                            activity.updateItemName(n0, n1, state, type);
                        } else if (msg.obj instanceof List) {
                            activity.updateSubKeyNames(n0, n1, (List) msg.obj);
                        }
                    }
                }
                break;
            // IPC transfer-type change: obj is cast to TransferType and passed with did and
            // subDid, with no null check.
            case 229: {
                Bundle bundle3 = msg.getData();
                TransferType transferType = (TransferType) msg.obj;
                String subDid = bundle3.getString(IntentKey.subDid.getKey());
                String deviceId = bundle3.getString(IntentKey.did.getKey());
                this.activity.updateIpcState(deviceId, subDid, transferType);
                break;
            }
            // IPC status change: only the state inside the DeviceStatus object is forwarded.
            case 230:
                if (msg.obj != null) {
                    Bundle bundle4 = msg.getData();
                    String subDid = bundle4.getString(IntentKey.subDid.getKey());
                    String deviceId = bundle4.getString(IntentKey.did.getKey());
                    DeviceStatus deviceStatus = (DeviceStatus) msg.obj;
                    this.activity.updateIpcState(deviceId, subDid, deviceStatus.getState());
                }
                break;
            // A Zigbee device is removed by did and subDid, and the pages are redrawn.
            case 231: {
                Bundle bundle5 = msg.getData();
                if (bundle5 != null && bundle5.containsKey(IntentKey.did.getKey())
                        && bundle5.containsKey(IntentKey.subDid.getKey())
                        ) {
                    String n0 = bundle5.getString(IntentKey.did.getKey());
                    String n1 = bundle5.getString(IntentKey.subDid.getKey());
                    if (n0 != null && n1 != null) {
                        activity.roomAdapter.removeZigbeeDevice(n0, n1);
                        activity.refreshPages();
                    }
                }
                break;
            }
            // Online and offline: arg1 equal to 1 means online, and any other value means offline.
            case 232: {
                Bundle bundle6 = msg.getData();
                if (bundle6 != null && bundle6.containsKey(IntentKey.did.getKey())
                        && bundle6.containsKey(IntentKey.subDid.getKey())
                        ) {
                    String n0 = bundle6.getString(IntentKey.did.getKey());
                    String n1 = bundle6.getString(IntentKey.subDid.getKey());
                    if (n0 != null && n1 != null) {
                        if (msg.arg1 == 1) {
                            activity.roomAdapter.setDeviceOnline(n0, n1);
                            activity.refreshPages();
                        } else {
                            activity.roomAdapter.setDeviceOffline(n0, n1);
                            //重新刷新界面
                            activity.refreshPages();
                        }
                    }
                }
                break;
            }
            // One code serves two lists. When arg1 is 1, obj is the IPC device map; any other
            // value means the 433 sensor map. Each branch clears its own in-flight flag.
            case 233:
                if (msg.obj != null) {
                    if (msg.arg1 == 1) {
                        this.activity.ipcRequested = false;
                        activity.roomAdapter.putIpcDevices((Map) msg.obj);
                        //重新刷新界面
                        activity.refreshPages();
                    } else {
                        this.activity.sensorRequested = false;
                        this.activity.roomAdapter.putNe433Devices((Map) msg.obj);
                        //重新刷新界面
                        activity.refreshPages();
                    }
                }
                break;
            // The pages are redrawn only when updateFilter returns true for the filter text in
            // obj.
            case 234:
                if (msg.obj != null) {
                    String n0 = (String) msg.obj;
                    if (activity.roomAdapter.updateFilter(n0)) {
                        //重新刷新界面
                        activity.refreshPages();
                    }
                }
                break;
            // Editability follows whether the service can reach did; this is skipped when no
            // service is bound, and the pages are redrawn only if setEditable reports a change.
            case 235:
                if (activity.nexusService != null) {
                    boolean bReachable = activity.nexusService.isReachable(activity.did);
                    if (activity.roomAdapter.setEditable(bReachable)) {
                        //重新刷新界面
                        activity.refreshPages();
                    }
                }
                break;
            // Connection finished: the dialog is closed before onConnected runs.
            case 236:
                activity.dismissProgressDialog();
                activity.onConnected();
                break;
            case 237:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            // Failure text is shown, but the progress dialog is left open; page visibility is
            // recomputed.
            case 238:
                activity.showToastText((String) msg.obj);
                //此处需要更新界面
                activity.updatePageVisibility();
                break;
            // Full floor list: the rooms of every floor are flattened in order and tagged with
            // their floor name, while resIds is rebuilt from their resources. For example, floors
            // A with r1, r2 and B with r3 give [r1, r2, r3].
            case 239:
                if (msg.obj != null) {
                    List<FloorRecord> floors = (List) msg.obj;
                    List<RoomRecord> tempRooms = new ArrayList();
                    // resIds is cleared first so that it holds only the resources of this list.
                    activity.resIds.clear();
                    for (FloorRecord floor : floors) {
                        // Null floors and floors without a room list are skipped.
                        if (floor != null && floor.getRoomList() != null) {
                            for (RoomRecord room : floor.getRoomList()) {
                                room.setFloorName(floor.getName());
                                tempRooms.add(room);
                                if (room.getResList() != null) {
                                    for (ResRecord res : room.getResList()) {
                                        activity.addResId(res);
                                    }
                                }
                            }
                        }
                    }
                    if (tempRooms == null) {
                        tempRooms = new ArrayList();
                    }
                    this.activity.showRooms(tempRooms);
                } else {
                    // A null payload still calls showRooms, with an empty list, which clears the
                    // pages.
                    this.activity.showRooms(new ArrayList());
                }
                break;
            // Tells the activity to resynchronise strategy enable states.
            case 240:
                activity.syncEnableStates();
                break;
            // The Zigbee device map from obj replaces or merges into the adapter, depending on
            // putZigbeeDevices, and the pages are redrawn.
            case 246:
                if (msg.obj != null) {
                    Map temp = (Map) msg.obj;
                    activity.roomAdapter.putZigbeeDevices(temp);
                    activity.refreshPages();
                }
                break;
            // Here the toast comes before the dialog is closed, which is the reverse of 219 and
            // 222.
            case 247:
                activity.showToastText((String) msg.obj);
                activity.dismissProgressDialog();
                break;
            // Room deletion confirmed: did, floorId and roomId are all read from the Bundle, and
            // the room is removed before the dialog closes.
            case 248: {
                Bundle param = msg.getData();
                String thisMsgDeviceId = param.getString(
                        IntentKey.did.getKey());
                String thisMsgFloorId = param.getString(IntentKey.floorId
                        .getKey());
                String thisMsgRoomId = param.getString(IntentKey.roomId
                        .getKey());
                activity.removeRoom(thisMsgDeviceId, thisMsgFloorId,
                        thisMsgRoomId);
                activity.dismissProgressDialog();
                break;
            }
            // Code 249, like 252, runs onConnected without touching the progress dialog.
            case 249:
                this.activity.onConnected();
                break;
            // Room rename: the new name in obj is applied to the room named by did, floorId and
            // roomId.
            case 250:
                if (msg.obj != null) {
                    String did = msg.getData().getString(IntentKey.did.getKey());
                    String floorId = msg.getData().getString(IntentKey.floorId.getKey());
                    String roomId = msg.getData().getString(IntentKey.roomId.getKey());
                    this.activity.renameRoom(did, floorId, roomId, (String) msg.obj);
                }
                break;
            case 252:
                this.activity.onConnected();
                break;
            // Same handling as 238: toast the text and recompute page visibility.
            case 254:
                activity.showToastText((String) msg.obj);
                //此处需要更新界面
                activity.updatePageVisibility();
                break;
            // Single-floor result: the rooms of that floor are shown, and a null floor or null
            // room list becomes an empty list, so showRooms always gets a list.
            case 255:
                if (msg.obj != null) {
                    List<RoomRecord> rooms;
                    rooms = ((FloorRecord) msg.obj).getRoomList();
                    if (rooms == null) {
                        rooms = new ArrayList();
                    }
                    this.activity.showRooms(rooms);
                } else {
                    this.activity.showRooms(new ArrayList());
                }
                break;
        }
    }
}
