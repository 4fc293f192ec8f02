/*
 * Turns room and floor list events from the home screen into actions on the host fragment.
 * Selecting a device goes straight back to the fragment, while add, view and menu events each
 * build an Intent carrying the node and device ids and start a room or menu screen. It keeps only
 * a reference to the host HomeFragment and uses that fragment's context, adapter and launch
 * methods. Menu screens are started for a result under distinct request codes: 254 for room menus
 * and 255 for floor menus.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.room.MenuFloor;
import com.sn.vhome.ui.room.MenuFloorRoom;
import com.sn.vhome.ui.room.RoomActivity;

class RoomActionDispatcher implements RoomActionListener {

    /**
     * The fragment that every handler reads its context and adapter from and launches through; it
     * is set once at construction.
     */
    private final HomeFragment host;

    RoomActionDispatcher(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onResSelected(View v, int position, ResRecord res, String deviceType) {
        // The host performs the toggle, given the resource and its device type.
        host.toggleDevice(res, deviceType);
    }

    /**
     * Secondary actions on a resource are accepted but do nothing here.
     */
    @Override
    public void onResAction(View v, int position, ResRecord res, String deviceType) {

    }

    @Override
    public void onAddRoom(View v, int position, String nid, String did) {
        // Adding a room with no floor opens RoomActivity in add mode at position 0, with no floor
        // id extra.
        Intent intent = new Intent(host.context, RoomActivity.class);

        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        // This extra uses a plain string key, unlike the IntentKey-derived keys beside it, and
        // passes the mode as the enum constant's name.
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        intent.putExtra(IntentKey.position.getKey5(), 0);
        host.startActivity(intent);
    }

    @Override
    public void onAddRoomOnFloor(View v, int position, String nid, String did, String floorId) {

        // Here position indexes the home in the adapter, not a room. For example, if the first
        // floor holds 3 rooms, position 3 is sent; a null or empty floor list, a null first floor,
        // or an empty room list all give 0.
        HomeRecord homeRecord = host.adapter.getHome(position);
        // new room goes after the existing rooms of the first floor
        int roomPosition = homeRecord.getFloorList() != null && homeRecord.getFloorList().size() > 0
                && homeRecord.getFloorList().get(0) != null
                && homeRecord.getFloorList().get(0).getRoomList() != null
                && homeRecord.getFloorList().get(0).getRoomList().size() > 0
                ? homeRecord.getFloorList().get(0).getRoomList().size() : 0;

        Intent intent = new Intent(host.context, RoomActivity.class);

        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.floorId.getKey5(), floorId);
        intent.putExtra(IntentKey.position.getKey5(), roomPosition);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        host.startActivity(intent);

    }

    @Override
    public void onViewRoom(View v, int position, String nid, String did, String floorId,
                           int positionOfRoom, RoomRecord record) {
        // View mode sends the room's id, name and index within the floor. The record must be
        // non-null because its getters are called.
        Intent intent = new Intent(host.context, RoomActivity.class);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.floorId.getKey5(), floorId);
        intent.putExtra(IntentKey.roomId.getKey5(), record.getRoomId());
        intent.putExtra(IntentKey.name.getKey5(), record.getName());
        intent.putExtra(IntentKey.position.getKey5(), positionOfRoom);
        host.startActivity(intent);
    }

    @Override
    public void onRoomMenu(View v, int position, String nid, String did, String floorId, RoomRecord record) {
        // start room/floor menu activity
        Intent intent = new Intent(host.context, MenuFloorRoom.class);
        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.floorId.getKey5(), floorId);
        // The whole room record goes in as an extra, so RoomRecord must be a type that putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra(IntentKey.classRecord.getKey5(), record);
        host.startParentActivityForResult(intent, 254);
    }

    @Override
    public void onFloorMenu(View v, int position, String nid, String did, FloorRecord floor) {
        // the floor's menu (MenuFloor); its delete comes back as result 4095 to request code 255
        Intent intent = new Intent(host.context, MenuFloor.class);
        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        // Only the floor's id and name are sent, and both are read from a floor record that must
        // be non-null.
        intent.putExtra(IntentKey.floorId.getKey5(), floor.getFloorId());
        intent.putExtra(IntentKey.name.getKey5(), floor.getName());
        host.startParentActivityForResult(intent, 255);
    }
}
