/*
 * Screen for creating a room: the user types a name, then picks a background type from one grid
 * and a floor from another. exitOnDoubleBack builds both grids, filling the background choices
 * first; initListeners preselects the first background and asks the service for the gateway's
 * floors. Floor and room events arrive through EventDispatcher3 while registered between loadData
 * and release. They are filtered by deviceId and forwarded as messages to Room2AddRoomHandler
 * rather than applied here.
 */
package com.sn.vhome.ui.room2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorEventListener;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.room.RoomBgAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Room2AddRoom extends TitleBarActivity implements RoomListener2, FloorEventListener {
    EditText nameEdit;
    private List<BackgroundType> backgroundTypes;
    private GridView typeGrid;
    RoomBgAdapter typeAdapter;

    FloorAdapter floorAdapter;
    private GridView floorGrid;
    List<FloorRecord> floors;

    String networkId;
    String deviceId;

    Handler handler = new Room2AddRoomHandler(this);

    /**
     * Collects every BackgroundType except AutoCustom in enum order; backgroundTypes must already
     * exist, so exitOnDoubleBack creates the list just before calling this.
     */
    private void onConnected() {
        for (BackgroundType type : BackgroundType.values()) {
            if (type != BackgroundType.AutoCustom) {
                backgroundTypes.add(type);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room2_add_room;
    }

    @Override
    public void handleIntent(Intent valuesIntent) {
        networkId = valuesIntent.getStringExtra(IntentKey.nid.getKey());
        deviceId = valuesIntent.getStringExtra(IntentKey.did.getKey());
    }

    @Override
    public void initListeners() {
        // Preselects the first collected background type; get(0) needs at least one non-AutoCustom
        // type and the adapter built by exitOnDoubleBack.
        typeAdapter.setSelectedKey(backgroundTypes.get(0).getKey());
        if (nexusService != null) {
            // The reply comes back through onFloorList.
            nexusService.requestFloorList(networkId, deviceId);
        }
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleText(R.string.add_room, true);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm,
                new RoomSaveClickListener(this));
        nameEdit = (EditText) findViewById(R.id.editText);
        typeGrid = (GridView) findViewById(R.id.gridView);
        backgroundTypes = new ArrayList<>();
        onConnected();
        typeAdapter = new RoomBgAdapter(this, backgroundTypes);
        typeGrid.setAdapter(typeAdapter);
        typeAdapter.setItemClickListener(new BackgroundSelectListener(this));

        floorGrid = (GridView) findViewById(R.id.floor_gridView);
        floors = new ArrayList<>();

        // The floors list starts empty and is shared with FloorAdapter.
        floorAdapter = new FloorAdapter(this, floors);
        floorGrid.setAdapter(floorAdapter);
        floorAdapter.setItemClickListener(new FloorSelectListener(this));
    }

    /**
     * Ignored here: only onFloorList and the room callbacks act.
     */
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
        // Events for other gateways are ignored; matching lists go to the handler as message 253.
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = floors;
            msg.sendToTarget();
        }
    }

    @Override
    public void onRoom(String subId, String did, String floorId, RoomRecord room) {
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            // Posts message 255 after a 500 ms delay.
            handler.sendEmptyMessageDelayed(255, 500);
        }
    }

    @Override
    public void onRoomNamed(String subId, String did, String floorId, RoomRecord room, String roomName) {
        if (StringUtils.equalsNullSafe(did, deviceId)) {
            // The room name is carried to the handler in msg.obj as message 254.
            Message msg = handler.obtainMessage(254);
            msg.obj = roomName;
            msg.sendToTarget();
        }
    }

}
