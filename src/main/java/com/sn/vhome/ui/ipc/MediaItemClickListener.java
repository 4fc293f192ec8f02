/*
 * Opens MediaPlayer for a channel tapped in MediaFileList, from either the video button or the
 * whole row. Both paths pass the list's device ids plus the item's subDid, display text and type,
 * and both are throttled by checkClickInterval.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.Logger;

class MediaItemClickListener implements ItemActionListener2 {
    final MediaFileList parent;

    MediaItemClickListener(MediaFileList mediaFileList) {
        parent = mediaFileList;
    }

    @Override
    public void onVideoClick(View v, int pos, DeviceInfo2 file) {
        // A null item, or one without a subDid, shows a parameter error instead of starting the
        // player.
        if (parent.checkClickInterval()) {
            if (file == null || file.getSubDid() == null) {
                this.parent.showToast(R.string.params_error);
            } else {
                Intent intent = new Intent(parent, MediaPlayer.class);
                intent.putExtra(IntentKey.nid.getKey5(), this.parent.deviceJid);
                intent.putExtra(IntentKey.did.getKey5(), this.parent.deviceDid);
                intent.putExtra(IntentKey.subDid.getKey5(), file.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), file.getDisplayText());
                intent.putExtra(IntentKey.type.getKey5(), file.getDeviceType());
                this.parent.startActivity(intent);
            }
        }
    }

    @Override
    public void onLayoutClick(View v, int pos, DeviceInfo2 ipc) {
        if (parent.checkClickInterval()) {
            // The row path checks only for a null item, not for subDid. A null item is logged
            // instead of shown to the user.
            if (ipc != null) {
                Intent intent = new Intent(parent, MediaPlayer.class);
                intent.putExtra(IntentKey.nid.getKey5(), this.parent.deviceJid);
                intent.putExtra(IntentKey.did.getKey5(), this.parent.deviceDid);
                intent.putExtra(IntentKey.subDid.getKey5(), ipc.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), ipc.getDisplayText());
                intent.putExtra(IntentKey.type.getKey5(), ipc.getDeviceType());
                parent.startActivity(intent);
            } else {
                Logger.warn(this.parent.getClassName(), "ui : ipc == null");
            }
        }
    }

}
