/*
 * Turns messages posted to the sensor switch panel into updates on that panel: it stops the
 * pull-to-refresh spinner, applies renames, stores per-key switch values in the panel's adapter
 * and shows toasts. The adapter holds values keyed by sub-key id, so both value-carrying cases
 * write into it and then call notifyDataSetChanged to redraw the list. Status pushes are dropped
 * while a command is pending or was sent recently, using the lastUpdate time that
 * SubKeyClickListener2 sets. Codes other than 251 to 255 go to panel.handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class PanelMessageHandler extends Handler {

    final SensorSwitchPanel panel;

    PanelMessageHandler(SensorSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 251:
                panel.mRefreshLayout.setRefreshing(false);
                break;

            case 254: {
                if (msg.obj == null) {
                    break;
                }
                // A String payload renames the device itself. Any other non-null payload is cast
                // to a list of SubKeyRecord, and each entry renames one key by its kid.
                if (msg.obj instanceof String) {
                    String newName = (String) msg.obj;
                    panel.deviceName = newName;
                    // When subDeviceRecord is null, only deviceName and the title change.
                    // Otherwise the record's name is kept in step with them.
                    if (panel.subDeviceRecord != null){
                        panel.subDeviceRecord.setName(panel.deviceName);
                    }
                    panel.setTitle(newName);
                } else {
                    List<SubKeyRecord> mList = (List<SubKeyRecord>) msg.obj;
                    for (SubKeyRecord obj : mList) {
                        panel.renameSubDevice(obj.getKid(), obj.getName());
                    }
                }
            }
            break;

            case 253: {
                panel.dismissProgressDialog();
                if (msg.obj != null) {
                    String code = (String) msg.obj;
                    Bundle mData = msg.getData();
                    String mKid = null;
                    // The optional subKey entry in the Bundle says which key the result code
                    // belongs to. Without it, the code is stored under panel.subDeviceId; for
                    // example, no subKey and code "1" gives putValue(subDeviceId, "1").
                    if (mData != null && mData.containsKey(IntentKey.subKey.getKey())) {
                        mKid = mData.getString(IntentKey.subKey.getKey());
                    }
                    if (mKid == null) {
                        panel.adapter.putValue(panel.subDeviceId, code);
                    } else {
                        panel.adapter.putValue(mKid, code);
                    }
                    panel.adapter.notifyDataSetChanged();
                }
            }
            break;

            case 252:
                panel.dismissProgressDialog();
                panel.showToastText((String) msg.obj);
                break;

            case 255:
                panel.mRefreshLayout.setRefreshing(false);
                // The spinner is stopped before any early exit. While a progress dialog shows that
                // a command is pending, an incoming status push is ignored.
                if (panel.isProgressShowing()) {
                    break;
                }
                // Ignore status updates arriving shortly after a local switch command
                if (System.currentTimeMillis() - panel.lastUpdate < 1500) {
                    break;
                }
                if (msg.obj == null) {
                    break;
                }
                NeSubDeviceRecord mDev = (NeSubDeviceRecord) msg.obj;
                // A null or empty key list leaves the adapter unchanged and skips the redraw.
                if (mDev.getSubKeyList() == null || mDev.getSubKeyList().size() <= 0) {
                    break;
                }
                for (SubKeyRecord mKey : mDev.getSubKeyList()) {
                    // Null entries are skipped, so the remaining keys are still applied.
                    if (mKey != null) {
                        panel.adapter.putValue(mKey.getKid(), mKey.getVal());
                    }
                }
                panel.adapter.notifyDataSetChanged();
                break;

            default:
                panel.handleCommonMessage(msg);
                break;
        }
    }
}
