/*
 * Validates the floor name and sends a new floor record to the service. A blank name or one with
 * non-printable characters each shows its own toast and stops. Otherwise the record gets the
 * screen's device and network ids, the name and an empty room list, and the progress dialog then
 * waits for AddFloorHandler's 254 or 255 message.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;

/**
 * Save floor
 */
class FloorSaveClickListener implements View.OnClickListener {
    final Room2AddFloor activity;

    FloorSaveClickListener(Room2AddFloor room2AddFloor) {
        this.activity = room2AddFloor;
    }

    @Override
    public void onClick(View v) {
        // The name is taken exactly as typed; only the blank check below looks past whitespace.
        String name = activity.nameEdit.getText().toString();
        if (StringUtils.isBlank(name)) {
            activity.showToast(R.string.please_input_name);
        } else if (!TextHelper.isPrintableText(name)) {
            activity.showToast(R.string.contain_illegal_char);
        } else {
            FloorRecord record = new FloorRecord();
            record.setDid(activity.deviceId);
            record.setNid(activity.networkId);
            record.setName(name);
            //指定默认值
            record.setRoomList(new ArrayList<RoomRecord>());
            // With no bound service nothing is sent and no dialog appears, so the click has no
            // visible effect.
            if (activity.nexusService != null) {
                activity.nexusService.addFloor(record);
                activity.showProgressDialog();
            }
        }
    }
};
