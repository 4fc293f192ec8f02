/*
 * Handles the button on an upgrade card built by UpgradeInfoHandler. On click it parses
 * message.iconUrl and opens a settings screen chosen by the stored deviceType. Local-only type
 * codes go to IpcSettings after a gateway binding check, with the device record updated to carry
 * the new version and description. Directly managed or NE type codes go to GWSettings, with the
 * device found by message.summary. Other codes do nothing, and any exception is printed and
 * dropped.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.ui.ipc.IpcSettings;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import org.json.JSONObject;

class UpgradeActionListener implements ButtonClickCallback {
    final UpgradeInfoHandler owner;
    /**
     * The card's item: its title yields the nid in the local-only branch, and its summary locates
     * the device in the other branch.
     */
    final SortableItem message;

    UpgradeActionListener(UpgradeInfoHandler owner, SortableItem message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Holds the Toast returned by ToastUtil.showContextToastRes, and is handed back to it on the
     * next call.
     */
    private Toast toast;

    @Override
    public void onClick(View view, Context context) {
        try {
            JSONObject info = new JSONObject(message.iconUrl);
            int deviceType = info.getInt("deviceType");
            String subDid=null;
            // subDid is optional; without it, null goes to findDevice and into the intent extras.
            if(info.has("subDid")){
                subDid=info.getString("subDid");
            }
            // version and message are required; if either is missing, the JSONException ends the
            // click without opening a screen.
            String version=info.getString("version");
            String msg=info.getString("message");
            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
                String nid = JidUtils.stripVhomeDomain(message.title);
                // When isGwBound fails for this nid, only the gw_version_lower toast is shown and
                // nothing is opened.
                if(!DeviceCapabilityUtils.isGwBound(context,"GW",nid,null)){
                    toast = ToastUtil.showContextToastRes(toast, context,R.string.gw_version_lower);
                }else {
                    Intent intent = new Intent(context, IpcSettings.class);
                    String did=DeviceDataManager.getInstance(context).getDeviceUid(nid);
                    DeviceInfo2 deviceInfo2=DeviceDataManager.getInstance(context).findDevice(did,subDid);
                    // The record is marked as having a new version with an unknown transfer type,
                    // and is given the new version, subDid and description before it travels as
                    // the classRecord extra.
                    deviceInfo2.setHasNewVersion(HasNewVersionState.has);
                    deviceInfo2.setTransferType(TransferType.unknown);
                    deviceInfo2.setNewVersion(version);
                    deviceInfo2.setSubDid(subDid);
                    deviceInfo2.setNewDescription(msg);
                    intent.putExtra(IntentKey.nid.getKey5(), nid);
                    intent.putExtra(IntentKey.did.getKey5(), did);
                    intent.putExtra(IntentKey.subDid.getKey5(), subDid);
                    if (deviceInfo2 != null) {
                        intent.putExtra(IntentKey.type.getKey5(), deviceInfo2.getDeviceType());
                        intent.putExtra(IntentKey.name.getKey5(), deviceInfo2.getDisplayText());
                    }
                    intent.putExtra(IntentKey.classRecord.getKey5(), deviceInfo2);
                    context.startActivity(intent);
                }
            }
            else if(DeviceCapabilityUtils.isDirectlyManagedCode(deviceType)||DeviceCapabilityUtils.isNeTypeCode(deviceType)) {
                Device2 device = DeviceDataManager.getInstance(context).findDeviceByAddress(message.summary);
                // No device, or no did, for message.summary ends the click silently.
                if (device == null || device.did == null) return;
                Intent intent = new Intent(context, GWSettings.class);
                intent.putExtra(IntentKey.did.getKey5(), device.did);
                intent.putExtra(IntentKey.nid.getKey5(), message.summary);
                intent.putExtra(IntentKey.name.getKey5(), device.deviceName);
                intent.putExtra(IntentKey.type.getKey5(), device.deviceType);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
