/*
 * Turns numeric msg.what codes into updates on the owning HomeFragment: loading homes, renaming or
 * removing floors and rooms, updating device and sub-device status, and deciding when to reload
 * all data. Most cases read a String or list from msg.obj plus string ids from the message Bundle
 * under IntentKey names, and several skip their update when msg.obj is null. Codes with no case
 * fall to default and are ignored.
 */
package com.sn.vhome.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageHandler extends Handler {

    final HomeFragment owner;
    
    MessageHandler(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        // A null list still loads an empty home list but skips syncAllRooms; in both branches the
        // refresh menu item and spinner are turned off.
        case 255:{
            //service list
            if (msg.obj != null) {
                List appInfoList = (List) msg.obj;
                owner.loadHomes(appInfoList); 
                owner.syncAllRooms();
            } else {
                owner.loadHomes(new ArrayList());
            }
            owner.refreshMenu.setMenuVisible(false);
            owner.refreshLayout.setRefreshing(false);
            break;
        }
        // Shows msg.obj as a toast, stops both refresh indicators and recomputes the empty-state
        // view.
        case 254: {
            //gateway name
            owner.showToastText((String) msg.obj);
            owner.refreshLayout.setRefreshing(false);
            owner.refreshMenu.setMenuVisible(false);
            owner.updateEmptyState();
            break;
        }
        case 250:
            if (msg.obj != null) {
                String did = msg.getData().getString(IntentKey.did.getKey());
                String floor = msg.getData().getString(IntentKey.floorId.getKey());
                String room = msg.getData().getString(IntentKey.roomId.getKey());
                String newName = (String) msg.obj;
                owner.renameRoom(did, floor, room, newName);
            }
            break;
        case 251:
            owner.showToastText((String) msg.obj);
            owner.hideLoading();
            break;
        case 253:
            if (msg.obj != null) {
                Bundle b = msg.getData();
                String floorId = b.getString(IntentKey.floorId.getKey());
                String did = b.getString(IntentKey.did.getKey());
                owner.updateFloorName(did, floorId, (String) msg.obj);
            }
            break;
        // hideLoading runs before the null check, so loading ends even when no status arrives;
        // subKey is passed as null when the Bundle lacks it.
        case 245: {
            //update sub devices status
            owner.hideLoading();
            if (msg.obj != null) {
                Bundle b = msg.getData();
                String status = (String) msg.obj;
                String did = b.getString(IntentKey.did.getKey());
                String subDid = b.getString(IntentKey.subDid.getKey());
                String subKey = b.containsKey(IntentKey.subKey.getKey()) ? b.getString(IntentKey.subKey.getKey()) : null;
                owner.adapter.updateDeviceStatus(did, subDid, subKey, status);
                owner.refreshCurrentPage();
            }
            break;
        }
        // There is no msg.obj check; both ids come from the Bundle alone.
        case 242: {
            //update sub devices dynamic changes
            Bundle b = msg.getData();
            String did = b.getString(IntentKey.did.getKey());
            String subDid = b.getString(IntentKey.subDid.getKey());
            owner.adapter.updateSubDevice(did, subDid);
            owner.refreshCurrentPage();
            break;
        }
        case 246: {
            //device status
            if (msg.obj != null) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                owner.adapter.setStatuses(result);
            }
            break;
        }
        // Reloads only for a did the adapter does not hold yet, so a message about an already
        // known device causes no reload.
        case 240: {
            if (msg.obj != null) {
                String did = (String) msg.obj;
                if (!owner.adapter.hasDid(did)) {
                    owner.refreshData();
                }
            }
            break;
        }
        case 241: {
            if (msg.obj != null) {
                String did = msg.getData().getString(IntentKey.did.getKey());
                String value = (String) msg.obj;
                owner.updateGatewayName(did, value);
            }
            break;
        }
        case 249: {
            owner.refreshData();
            break;
        }
        case 247: {
            owner.hideLoading();
            break;
        }
        // msg.obj holds the remain value passed to removeFloor, and the data set is reloaded after
        // the removal; loading is hidden even when msg.obj is null.
        case 252: {
            if (msg.obj != null) {
                String did = msg.getData().getString(IntentKey.did.getKey());
                String remain = (String) msg.obj;
                owner.removeFloor(did, remain);
                owner.refreshData();
            }
            owner.hideLoading();
            break;
        }
        // msg.arg1 carries a count; if it differs from the number of home records held, for
        // example 2 held against 3 reported, the data is reloaded.
        case 243: {
            if (owner.homeRecords.size() != msg.arg1) {
                owner.refreshData();
            }
            break;
        }
        // The toast appears only while progress is still showing, so a message that arrives after
        // loading has ended shows nothing.
        case 244: {
            if (owner.isProgressShowing()) {
                owner.hideLoading();
                owner.showToastText((String) msg.obj);
            }
            break;
        }
        // Uses only Bundle ids, with no msg.obj check, then hides loading.
        case 248: {
            Bundle data = msg.getData();
            String did = data.getString(IntentKey.did.getKey());
            String floorId = data.getString(IntentKey.floorId.getKey());
            String roomId = data.getString(IntentKey.roomId.getKey());
            owner.removeRoom(did, floorId, roomId);
            owner.hideLoading();
            break;
        }
        default:
            break;
        }
    }
}
