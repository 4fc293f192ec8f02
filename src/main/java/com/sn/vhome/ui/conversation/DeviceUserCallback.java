/*
 * Reacts to a delete request from the user grid by asking for confirmation. Only a user whose
 * subtitle is "2" is accepted: it is stored as targetUser, and a dialog naming its summary is
 * shown. Any other user, or null, clears targetUser so no earlier target remains.
 */
package com.sn.vhome.ui.conversation;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;

class DeviceUserCallback implements OnUserDeleteListener {

    final ConversationDeviceInfo deviceInfo;

    DeviceUserCallback(ConversationDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDeleteUser(HomeItem info) {
        if (info != null && info.subtitle.equals("2")) {
            this.deviceInfo.targetUser = info;
            this.deviceInfo.loadingDialog.setTitle(R.string.delete_user);
            this.deviceInfo.loadingDialog.setMessage(String.format(
                    this.deviceInfo.getString(R.string.delete_user_message),
                    info.summary));
            this.deviceInfo.loadingDialog.show();
        } else {
            this.deviceInfo.targetUser = null;
        }
    }
}
