/*
 * Fills the owning alarm-method dialog's wheel with device records that arrive as main-thread
 * messages, and pre-selects the device chosen last time. A message with code 255 carries the list
 * in obj. An empty list hides the wheel. A non-empty list becomes a new adapter, and the owner's
 * alarmRecord is then matched against it by did and subDid. The handler reads and writes the
 * owner's wheelView and alarmRecord fields directly, so both must exist before a message is
 * posted.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;

import java.util.List;

class AlarmMethodHandler extends Handler {
    final DialogRuleAlarmMethod owner;

    AlarmMethodHandler(DialogRuleAlarmMethod owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // Code 255 is the only code handled; any other message has no effect.
            case 255: {
                if (msg.obj != null) {
                    List<DeviceInfo2> deviceRecords = (List<DeviceInfo2>) msg.obj;

                    if (deviceRecords.size() > 0) {

                        owner.wheelView.setVisibility(View.VISIBLE);
                        owner.wheelView.setAdapter(new TimeSelectionAdapter<DeviceInfo2>(deviceRecords));

                        //选中显示于上次选择一致的选项
                        if (owner.alarmRecord == null || owner.alarmRecord.getDid() == null || owner.alarmRecord.getSubDid() == null) {
                            // With no previous choice, or one missing either id, the wheel keeps
                            // whatever item the new adapter starts on.
                            break;
                        }

                        // Counts records until the first one whose did and subDid both match,
                        // ignoring case; a match at the third record leaves index at 2.
                        int index = 0;
                        for (DeviceInfo2 deviceRecord : deviceRecords) {
                            if (deviceRecord != null && StringUtils.equalsIgnoreCaseNullSafe(deviceRecord.getDid(), owner.alarmRecord.getDid()) && StringUtils.equalsIgnoreCaseNullSafe(deviceRecord.getSubDid(), owner.alarmRecord.getSubDid())) {
                                break;
                            }
                            index++;
                        }

                        // Index 0 makes no call and leaves the wheel where the new adapter placed
                        // it.
                        if (index != 0) {
                            owner.wheelView.setCurrentItem(index);
                        }
                    }
                    else{
                        owner.wheelView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
        }
    }
}
