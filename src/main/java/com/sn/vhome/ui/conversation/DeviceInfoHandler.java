/*
 * Applies the results of device-info work to the ConversationDeviceInfo screen on the handler's
 * thread. A message carries a user list (what 0 or 3), an error text (1 or 6), a nickname (4) or a
 * plain completion (5). The list cases replace the shared affiliations list and hand it to the
 * grid adapter; cases 3 and 5 also ask the nexus service to refresh the device.
 */
package com.sn.vhome.ui.conversation;

import android.os.Handler;
import android.view.View;

import java.util.List;

class DeviceInfoHandler extends Handler {

    final ConversationDeviceInfo deviceInfo;

    DeviceInfoHandler(ConversationDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0: {
                List userList = (List) msg.obj;
                this.deviceInfo.usersGrid.setVisibility(View.VISIBLE);
                this.deviceInfo.affiliations.clear();
                this.deviceInfo.affiliations.addAll(userList);
                // An admin (adminState 1) gets a placeholder entry after the real users, but only
                // when more than one user is listed; example: three users give four grid cells,
                // one user gives one.
                if (this.deviceInfo.adminState == 1 && this.deviceInfo.affiliations.size() > 1) {
                    this.deviceInfo.affiliations.add(this.deviceInfo.getPlaceholderUser());
                }
                this.deviceInfo.usersAdapter.setUsers(this.deviceInfo.affiliations);
                break;
            }
            case 1: {
                this.deviceInfo.showError((String) msg.obj);
                break;
            }
            case 3: {
                this.deviceInfo.usersGrid.setVisibility(View.VISIBLE);
                List userList = (List) msg.obj;
                this.deviceInfo.affiliations.clear();
                this.deviceInfo.affiliations.addAll(userList);
                this.deviceInfo.usersAdapter.setUsers(this.deviceInfo.affiliations);
                // Unlike case 0, no placeholder is added here before the refresh.
                if (this.deviceInfo.nexusService != null) {
                    this.deviceInfo.nexusService.refreshDevice(this.deviceInfo.deviceJid, this.deviceInfo.did);
                }
                break;
            }
            case 4: {
                // A null nickname keeps the current one.
                if (msg.obj != null) {
                    this.deviceInfo.nick = msg.obj.toString();
                    this.deviceInfo.nicknameView.setText(this.deviceInfo.nick);
                }
                break;
            }
            case 5:
                this.deviceInfo.dismissProgressDialog();
                if (this.deviceInfo.nexusService != null) {
                    this.deviceInfo.nexusService.refreshDevice(this.deviceInfo.deviceJid, this.deviceInfo.did);
                }
                break;
            // As the last case, it needs no break.
            case 6:
                this.deviceInfo.dismissProgressDialog();
                this.deviceInfo.showError((String) msg.obj);
        }
    }

}
