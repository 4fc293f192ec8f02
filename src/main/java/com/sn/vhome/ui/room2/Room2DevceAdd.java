/*
 * Screen for placing one device resource, described by the launch intent, into a room chosen from
 * a grid of the gateway's rooms. initListeners requests the floor list; onFloorList and the room
 * callbacks forward results to Room2DevceAddHandler as messages, filtered by deviceId.
 * submitDevice asks onConnected for the selected room with the resource added or replaced. It then
 * sends updateRoom only while the service connection is up, and otherwise posts an error and
 * reconnects. Event registration lives between loadData and release, and release also clears
 * pending handler messages.
 */
package com.sn.vhome.ui.room2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.LoadAppliance;
import com.sn.vhome.model.ne500.Ne500Defines.ResType;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorEventListener;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarTextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Room2DevceAdd extends TitleBarActivity implements FloorEventListener, RoomCallback {

    FloorGridAdapter roomAdapter;
    TextView descView;
    GridView deviceGrid;

    List<RoomRecord> rooms = new ArrayList<>();
    String networkId;
    String subDid;
    String deviceId;
    String type;
    String name;
    String code;

    View errorView;
    TitleBarTextHolder modifyButton;

    Handler handler = new Room2DevceAddHandler(this);

    /**
     * Returns one more than the largest resource id in the room, e.g. ids 2, 5, 3 give 6; a null
     * room, null list or empty list gives 1, and negative ids never raise the result above 1.
     */
    private int nextResourceId(final RoomRecord room) {
        int id = 0;
        if (room != null && room.getResList() != null) {
            for (ResRecord res : room.getResList()) {
                id = res.getId() > id ? res.getId() : id;
            }
        }
        return id + 1;
    }

    /**
     * Returns the selected room with its resource list rebuilt to include this device, or null
     * after a toast when no room is selected.
     */
    final RoomRecord onConnected() {
        RoomRecord update = roomAdapter.findSelectedRoom();
        if (update == null) {
            showToast(R.string.select_room_toast);
            return null;
        } else {
            // Works on a copy so entries can be removed with the iterator without changing the
            // list still held by the room until setResList.
            List<ResRecord> resList = new ArrayList<>();
            if (update.getResList() != null) {
                resList.addAll(update.getResList());
            }
            ResRecord res = new ResRecord();
            res.setFloorId(update.getFloorId());
            res.setRoomId(update.getRoomId());
            // The id is computed before any old entry is dropped, so a replaced resource gets a
            // fresh id: with ids 1 and 2 where 2 is this device, the result holds 1 and 3.
            res.setId(nextResourceId(update));

            res.setSubDid(subDid);
            res.setName(name);
            res.setType(type);
            res.setCode(code);
            if (ResType.zigbee.getKey().equals(type)) {
                // Only zigbee resources get an appliance type, looked up from the code extra.
                res.setElectricsType(LoadAppliance.getLoadAppliance(code));
            }

            res.setDid(deviceId);
            res.setNid(networkId);

            Iterator<ResRecord> ite = resList.iterator();

            ResType t = ResType.getValue(type);

            // Replace any existing entry for the same device and resource type
            while (ite.hasNext()) {
                ResRecord r = ite.next();
                ResType t2 = ResType.getValue(r.getType());
                // Every existing entry with the same resource type and the same sub-device id is
                // removed, so re-adding a device leaves a single entry for it.
                if (r != null && t == t2 && StringUtils.equalsNullSafe(subDid, r.getSubDid())) {
                    ite.remove();
                }
            }

            // The new entry goes to the end of the list.
            resList.add(res);
            update.setResList(resList);
            return update;
        }
    }

    final void submitDevice() {

        RoomRecord update = onConnected();

        if (update != null && nexusService != null) {
            // Sends the update only over a live connection; otherwise postDelayedError is called
            // with 2, any progress dialog is dismissed and a reconnect is started.
            if (nexusService.getConnection() != null && nexusService.getConnection().isConnected()) {
                nexusService.updateRoom(networkId, deviceId, update.getFloorId(), update.getRoomId(), update);
                showProgressDialog();
            } else {
                postDelayedError(handler, 2);
                dismissProgressDialog();
                nexusService.reconnect();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room2_dev_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Values are read from getIntent() rather than the intent argument.
        networkId = getIntent().getStringExtra(IntentKey.nid.getKey());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
        type = getIntent().getStringExtra(IntentKey.type.getKey());
        name = getIntent().getStringExtra(IntentKey.name.getKey());
        subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
        code = getIntent().getStringExtra(IntentKey.code.getKey());

    }

    @Override
    public void initListeners() {
        getTitleBar().setTitleTag(this.name);

        if (nexusService != null) {
            nexusService.requestFloorList(networkId, deviceId);
        }
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        // Dropping queued messages stops delayed ones from reaching the handler after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        modifyButton = getTitleBar().addRightTextButton(R.string.modify, new Room2DevceAddSaveListener(this));
        descView = (TextView) findViewById(R.id.item_room_desc);
        errorView = findViewById(R.id.error_view);
        deviceGrid = (GridView) findViewById(R.id.gridView);
        roomAdapter = new FloorGridAdapter(this, rooms);
        deviceGrid.setAdapter(roomAdapter);
        roomAdapter.setItemClickListener(new Room2DevceAddItemClickListener(this));
    }


    @Override
    public void onFloorText(String subId, String did, String floorId) {

    }

    @Override
    public void onFloorLoadFailed(String subid, String did, String floorId, String floorName) {

    }

    @Override
    public void onFloorRecord(String subId, String did, String floorId, FloorRecord floor) {

    }


    @Override
    public void onFloorList(String subId, String did, List<FloorRecord> floors) {
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = floors;
            msg.sendToTarget();
        }
    }

    @Override
    public void onRoomChanged(String nid, String did, String floorId, String roomId,
                              RoomRecord room, String name) {
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            // The new room name goes to the handler as message 253; a room selection goes as
            // message 254 with the RoomRecord.
            Message msg = handler.obtainMessage(253);
            msg.obj = name;
            msg.sendToTarget();
        }

    }

    @Override
    public void onRoomSelected(String nid, String did, String floorId,
                               String roomId, RoomRecord room) {
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = room;
            msg.sendToTarget();
        }
    }

}
