/*
 * Validates and submits a new room from the add-room screen. The name must be non-blank and
 * printable, and a floor must be chosen; each failure shows its own toast. The record takes the
 * screen's device and network ids, the chosen floor, the name and the background key from
 * typeAdapter. It is sent only when the service is bound and its host reports online; otherwise a
 * delayed error goes to the screen's handler and a reconnect starts.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

class RoomSaveClickListener implements View.OnClickListener {
    final Room2AddRoom activity;

    RoomSaveClickListener(Room2AddRoom room2AddRoom) {
        this.activity = room2AddRoom;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString();
        if (StringUtils.isBlank(name)) {
            activity.showToast(R.string.please_input_name);
        } else if (!TextHelper.isPrintableText(name)) {
            activity.showToast(R.string.contain_illegal_char);
        } else {
            String floorId = activity.floorAdapter.getSelectedId();
            // A null selected id stops the save until a floor is chosen in FloorSelectListener's
            // list.
            if (floorId == null) {
                //让用户必须选择楼层后才允许保存
                activity.showToast(R.string.select_floor_toast);
            } else {
                // 可以保存
                RoomRecord r = new RoomRecord();
                r.setDid(activity.deviceId);
                r.setNid(activity.networkId);
                r.setFloorId(floorId);
                r.setName(name);
                // The background key comes from BackgroundSelectListener's last selection, which
                // never becomes AutoCustom.
                r.setBackgroundType(activity.typeAdapter.getSelectedKey());
                // With no bound service the click does nothing after validation passes.
                if (activity.nexusService != null) {
                    // A missing host info counts the same as an offline host.
                    if (activity.nexusService.getHostInfo()!=null && activity.nexusService.getHostInfo().isOnline()){
                        activity.nexusService.addRoom(activity.networkId, activity.deviceId, floorId, r);
                        activity.showProgressDialog();
                    }else {
                        // postDelayedError gets the screen's handler and 2. The dialog is
                        // dismissed because no request is pending, and reconnect then runs.
                        activity.postDelayedError(activity.handler,2);
                        activity.dismissProgressDialog();
                        activity.nexusService.reconnect();
                    }
                }
            }
        }
    }
};
