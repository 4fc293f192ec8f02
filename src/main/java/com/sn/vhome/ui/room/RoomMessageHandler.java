/*
 * Applies results from the room service to RoomActivity, switching on msg.what. Room replies
 * either store the record (255) or store it and return to view mode (251). Device states arrive as
 * a whole map (246) or as one value with its ids in the bundle (242). A room added (253), or a
 * floor added with its first room (244), opens RoomSettings before closing the screen. Code 249
 * just closes the screen. The remaining codes are failures that show msg.obj as text. Device
 * states go into deviceValues under buildDeviceKey keys, the same map RoomItemClickListener reads
 * on taps.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.mode.EditMode;

import java.util.Map;

class RoomMessageHandler extends Handler {
    final RoomActivity activity;

    RoomMessageHandler(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A received room is always stored, but it is redrawn only in view mode, so a reply
            // does not replace what is on screen during add or edit.
            case 255:
                if (msg.obj != null) {
                    activity.roomRecord = (RoomRecord) msg.obj;
                    if (EditMode.view == activity.uiState) {
                        activity.loadRoom(activity.roomRecord);
                    }
                }
                break;

            case 249:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            // The text goes into the title tag only for an existing room; in add mode the title is
            // left alone.
            case 247:
                if (activity.uiState == EditMode.edit || activity.uiState == EditMode.view) {
                    activity.getTitleBar().setTitleTag((String) msg.obj);
                }
                break;
            case 248:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            // Even with no record, progress is hidden and the screen returns to view mode.
            case 251:
                if (msg.obj != null) {
                    activity.roomRecord = (RoomRecord) msg.obj;
                    activity.loadRoom(activity.roomRecord);
                }
                activity.dismissProgressDialog();
                activity.applyUiState(EditMode.view);
                break;
            case 246:
                if (msg.obj != null) {
                    Map<String, String> data = (Map<String, String>) msg.obj;
                    // The map is merged rather than replaced, so devices missing from this batch
                    // keep their earlier values.
                    activity.deviceValues.putAll(data);
                    //更新界面
                    activity.refreshResStates();
                }
                break;
            case 242:
                activity.dismissProgressDialog();
                if (msg.obj != null) {
                    String res = (String) msg.obj;
                    Bundle data = msg.getData();
                    String did = data.getString(IntentKey.did.getKey5());
                    String subDid = data.getString(IntentKey.subDid.getKey5());
                    // When the bundle has no sub-key, buildDeviceKey receives null for it. For
                    // example, did "d1" and subDid "s2" with no sub-key become
                    // buildDeviceKey("d1", "s2", null).
                    String subKey = null;
                    if (data.containsKey(IntentKey.subKey.getKey5())) {
                        subKey = data.getString(IntentKey.subKey.getKey5());
                    }
                    String key = activity.buildDeviceKey(did, subDid, subKey);
                    activity.deviceValues.put(key, res);
                    activity.refreshResStates();
                }
                break;
            case 250:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 253:
                activity.dismissProgressDialog();
                activity.showToast(R.string.add_success);
                if (msg.obj != null) {
                    RoomRecord room = (RoomRecord) msg.obj;
                    // RoomSettings is opened only when the reply has a room id; either way the
                    // screen closes after the toast.
                    if (room.getRoomId() != null) {
                        Intent intent = new Intent(activity, RoomSettings.class);
                        intent.putExtra(IntentKey.nid.getKey5(), activity.networkId);
                        intent.putExtra(IntentKey.did.getKey5(), activity.deviceId);
                        intent.putExtra(IntentKey.floorId.getKey5(), activity.floorId);
                        intent.putExtra(IntentKey.roomId.getKey5(), room.getRoomId());
                        intent.putExtra(IntentKey.name.getKey5(), room.getName());
                        intent.putExtra(IntentKey.classRecord.getKey5(), room);
                        intent.putExtra(IntentKey.position.getKey5(), activity.position);
                        activity.startActivity(intent);
                    }
                }
                activity.finish();
                break;
            case 252:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 244:
                // This reply is handled only while adding with floorId still null; in any other
                // state it is ignored.
                if (EditMode.add == activity.uiState && activity.floorId == null) {
                    activity.dismissProgressDialog();
                    activity.showToast(R.string.add_success);
                    if (msg.obj != null) {
                        FloorRecord floor = (FloorRecord) msg.obj;
                        // The new room is the first entry of the floor's room list; with no floor
                        // id or an empty list, RoomSettings is skipped but the screen still
                        // closes.
                        if (floor.getFloorId() != null && floor.getRoomList() != null && floor.getRoomList().size() > 0) {
                            RoomRecord room = floor.getRoomList().get(0);
                            if (room != null) {
                                Intent intent = new Intent(activity, RoomSettings.class);
                                intent.putExtra(IntentKey.nid.getKey5(), activity.networkId);
                                intent.putExtra(IntentKey.did.getKey5(), activity.deviceId);
                                // Uses the floor id from the reply, because the activity's own
                                // floorId is null on this path.
                                intent.putExtra(IntentKey.floorId.getKey5(), floor.getFloorId());
                                intent.putExtra(IntentKey.roomId.getKey5(), room.getRoomId());
                                intent.putExtra(IntentKey.name.getKey5(), room.getName());
                                intent.putExtra(IntentKey.classRecord.getKey5(), room);
                                intent.putExtra(IntentKey.position.getKey5(), activity.position);
                                activity.startActivity(intent);
                            }
                        }
                    }
                    activity.finish();
                }
                break;
            case 241:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 243:
                // Like 244, only an add with no floor id reacts; in other states the error is
                // dropped.
                if (EditMode.add == activity.uiState) {
                    //创建房间
                    if (activity.floorId == null) {
                        activity.dismissProgressDialog();
                        activity.showToastText((String) msg.obj);
                    }
                }
                break;
            // Codes 245 and 254 show text without touching the progress dialog.
            case 245:
                activity.showToastText((String) msg.obj);
                break;
            case 254:
                activity.showToastText((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
