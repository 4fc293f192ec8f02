/*
 * Handles the confirm button of prompts in LiveCamSettings, where the Integer in extra names the
 * action. Code 1 asks nexusService to delete the device. Codes 2 to 6 open the video, arming,
 * video, volume and sensitivity dialogs, passing the device ids and defenceRecord. Codes 0 and 7
 * only close the prompt, and any other code shows an operation error. Only the arming dialog is
 * started for a result.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class SettingsDialogListener implements PromptListener {
    final LiveCamSettings parent;

    SettingsDialogListener(LiveCamSettings ipcSettings) {
        parent = ipcSettings;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object extra) {
        //左侧取消
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object extra) {
        //右侧确定
        dialog.dismiss();
        // extra is unboxed for every comparison, so it must be a non-null Integer.
        if ((Integer) extra == 0) {
            dialog.dismiss();
        } else if ((Integer) extra == 1) {
            if (this.parent.nexusService != null) {
                // Progress is shown only when the delete call did not return an offline code.
                // showTaskFailure receives every result.
                int result = this.parent.nexusService.deleteDevice(this.parent.nid, this.parent.did);
                if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                    this.parent.showProgress(R.string.processing);
                }
                this.parent.showTaskFailure(result);
            } else {
                this.parent.showToast(R.string.params_error);
            }
        } else if ((Integer) extra == 2) {
            // Codes 2 and 4 start the same video dialog with the same IntentKey extras.
            Intent intent = new Intent(parent, DialogIpcSetVideo.class);
            intent.putExtra(IntentKey.nid.getKey5(), this.parent.nid);
            intent.putExtra(IntentKey.did.getKey5(), this.parent.did);
            intent.putExtra(IntentKey.subDid.getKey5(), this.parent.subDid);
            intent.putExtra(IntentKey.type.getKey5(), this.parent.deviceType);
            intent.putExtra(IntentKey.classRecord.getKey5(), this.parent.defenceRecord);
            parent.startActivity(intent);
        } else if ((Integer) extra == 3) {
            //设置布防撤防
            Intent intent = new Intent(parent, DialogIpcSetDefence.class);
            // The arming dialog uses literal vhome.data keys instead of IntentKey, and sends
            // subDid under the mac key.
            intent.putExtra("vhome.data.device.jid", this.parent.nid);
            intent.putExtra("vhome.data.device.did", this.parent.did);
            intent.putExtra("vhome.data.device.mac", this.parent.subDid);
            intent.putExtra("vhome.data.device.type", this.parent.deviceType);
            // A blank ChannelSettings is created when none exists, so the arming dialog always
            // gets a settings object and parent keeps that instance.
            if (this.parent.defenceRecord == null) {
                this.parent.defenceRecord = new ChannelSettings();
            }
            intent.putExtra("vhome.data.class", this.parent.defenceRecord);
            // The result of the arming dialog comes back under request code 0xFFF.
            parent.startActivityForResult(intent, 0xFFF);
        } else if ((Integer) extra == 4) {
            Intent intent = new Intent(parent, DialogIpcSetVideo.class);
            intent.putExtra(IntentKey.nid.getKey5(), this.parent.nid);
            intent.putExtra(IntentKey.did.getKey5(), this.parent.did);
            intent.putExtra(IntentKey.subDid.getKey5(), this.parent.subDid);
            intent.putExtra(IntentKey.type.getKey5(), this.parent.deviceType);
            intent.putExtra(IntentKey.classRecord.getKey5(), this.parent.defenceRecord);
            parent.startActivity(intent);
        } else if ((Integer) extra == 5) {
            //调节音量
            Intent intent = new Intent(parent, DialogIpcSetVolume.class);
            // The volume dialog, like the sensitivity dialog below, is sent no device type.
            intent.putExtra("vhome.data.device.jid", this.parent.nid);
            intent.putExtra("vhome.data.device.did", this.parent.did);
            intent.putExtra("vhome.data.device.mac", this.parent.subDid);
            intent.putExtra("vhome.data.class", this.parent.defenceRecord);
            parent.startActivity(intent);
        } else if ((Integer) extra == 6) {
            //灵敏度
            Intent intent = new Intent(parent, DialogIpcSetSensitivity.class);
            intent.putExtra("vhome.data.device.jid", this.parent.nid);
            intent.putExtra("vhome.data.device.did", this.parent.did);
            intent.putExtra("vhome.data.device.mac", this.parent.subDid);
            intent.putExtra("vhome.data.class", this.parent.defenceRecord);
            parent.startActivity(intent);
        } else if ((Integer) extra != 7) {
            this.parent.showToast(R.string.operate_error);
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object extra) {
    }
}
