/*
 * Handles a tap on a room element whose view tag holds its ResRecord. In edit mode it opens
 * MenuRoomElem for request 254. Otherwise it looks up the device's last known value and hands it
 * to handleResClick.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.ResRecord;

class RoomItemClickListener implements View.OnClickListener {
    final RoomActivity activity;

    RoomItemClickListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResRecord record = (ResRecord) v.getTag();
        if (activity.elementLayout.isEditMode()) {
            Intent intent = new Intent(activity, MenuRoomElem.class);
            intent.putExtra(IntentKey.classRecord.getKey5(), record);
            activity.startActivityForResult(intent, 254);
        } else {
            // Outside edit mode, an element without a sub-device id does nothing on tap.
            if (record.getSubDid() != null) {
                // The key comes from buildDeviceKey, as RoomMessageHandler uses when storing
                // states; the value is null until a state for that device has arrived.
                String deviceValue = activity.deviceValues.get(activity.buildDeviceKey(record.getDid(), record.getSubDid(), record.getSubKeyId()));
                activity.handleResClick(record, deviceValue);
            }
        }
    }
}
