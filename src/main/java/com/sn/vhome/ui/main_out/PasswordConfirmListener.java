/*
 * Handles the confirm and cancel buttons of a share-password dialog for a LiveHallFragment,
 * dropping clicks that fail host.checkClickInterval. Confirm requires a non-empty, printable
 * password, a device set through setDevice and a nexusService. It then stores the device and
 * password on the host and calls checkSharePassword. An offline result code dismisses loading,
 * while other codes keep it running. The result is passed to showSubmitFailure in either case.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class PasswordConfirmListener implements View.OnClickListener {
    final LiveHallFragment host;
    /**
     * Set through setDevice before confirm is pressed; if it is still null at that point, the user
     * gets params_error.
     */
    private DeviceInfo3 device;

    public PasswordConfirmListener(LiveHallFragment host, Context context) {
        this.host = host;
    }

    public void setDevice(DeviceInfo3 device) {
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        if (!host.checkClickInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.dialog_btn_confirm:
                doPasswordConfirm();
                break;
            case R.id.dialog_btn_cancel:
                host.dismissLoading();
                break;
        }
    }

    private void doPasswordConfirm() {
        // Without a password field, nothing can be checked, so the loading display is simply
        // closed.
        if (host.pwdEdit == null) {
            host.dismissLoading();
            return;
        }
        String pwd = host.pwdEdit.getText().toString();
        if (pwd.length() == 0) {
            host.showToast(R.string.toast_input_password);
            return;
        }
        if (!TextHelper.isPrintableText(pwd)) {
            host.showToast(R.string.contain_illegal_char);
            return;
        }
        if (host.nexusService == null || device == null) {
            host.showToast(R.string.params_error);
            host.dismissLoading();
            return;
        }
        // Device and password are saved before the check is sent, as its answer may come before
        // this returns; the hall's events are matched against them.
        host.ipcModel = device;
        host.password = pwd;
        int result = host.nexusService.checkSharePassword(device.getNid(), device.getSubDid(), pwd);
        if (!DeviceCapabilityUtils.isOfflineCode(result)) {
            host.setLoading(true);
        } else {
            host.dismissLoading();
        }
        // Runs for every result code, including offline ones.
        host.showSubmitFailure(result);
    }
}
