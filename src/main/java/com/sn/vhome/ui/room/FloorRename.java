/*
 * Rename screen for a floor on a given gateway. The input is pre-filled with the current name.
 * When onConnected runs, the new name is checked and a rename request goes to nexusService.
 * Progress and results come back through EventDispatcher3 callbacks, filtered by device and floor
 * ID, and are posted to FloorRenameHandler as 255 for done and 254 for the start result with a
 * fail reason.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ActionCallback2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.NotifyCallback;
import com.sn.vhome.ui.base.RenameActivity;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

public class FloorRename extends RenameActivity implements NotifyCallback, ActionCallback2 {

    private String floorId;
    private String nid;
    private String did;
    private String floorName;
    private Handler handler = new FloorRenameHandler(this);

    @Override
    public void handleIntent(Intent intent) {
        this.floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
        this.floorName = intent.getStringExtra(IntentKey.name.getKey5());
        this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
        this.did = intent.getStringExtra(IntentKey.did.getKey5());
    }

    @Override
    public void onNotifyFinished(String networkId, String deviceId, String notifyId,
                                String notifyCode) {
    }

    @Override
    public void onActionFailed(String networkId, String deviceId, String notifyId) {
    }

    @Override
    public void onActionDone(String networkId, String deviceId, String notifyId,
                                String notifyCode) {
        // The device ID match ignores case, but the floor ID must match exactly. Actions for other
        // floors or gateways are ignored.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, did) &&
                StringUtils.equalsNullSafe(notifyId, floorId)) {
            // 255 signals that the rename finished for this floor.
            handler.sendEmptyMessage(255);
        }
    }

    @Override
    public void onNotifyStarted(String networkId, String deviceId, String notifyId,
                                 String notifyCode, String failReason) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, did) &&
                StringUtils.equalsNullSafe(notifyId, floorId)) {
            // 254 forwards the fail reason as obj. Whether it is null is left to the handler to
            // interpret.
            Message msg = handler.obtainMessage(254);
            msg.obj = failReason;
            msg.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        this.getTitleBar().setTitleTag(R.string.rename);
        // When a name is given, the cursor goes to its end and the field takes focus; for example,
        // "Floor 2" puts the cursor at index 7.
        if (null != this.floorName) {
            inputField.setText(this.floorName);
            inputField.setSelection(this.floorName.length());
            inputField.requestFocus();
        }
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void onConnected() {
        String name = inputField.getText().toString();
        // Only spaces are stripped, so "   " gives "" and is rejected. A tab-only name passes this
        // check and goes on to the printable check.
        if (name.equals("") || name.replace(" ", "").equals("")) {
            showToast(R.string.input_the_new_name);
            return;
        }
        if (!TextHelper.isPrintableText(name)) {
            showToast(R.string.contain_illegal_char);
            return;
        }
        // Without a bound service nothing happens and no message is shown.
        if (nexusService == null) {
            return;
        }
        if (null == nexusService.getConnection() ||
                !nexusService.getConnection().isConnected()) {
            // When disconnected, error 2 is posted to the handler, the dialog is dismissed and a
            // reconnect is started. No rename is sent.
            postDelayedError(handler, 2);
            dismissProgressDialog();
            nexusService.reconnect();
            return;
        }
        // The request is sent first and the progress dialog shown afterwards. The dialog stays up
        // until a callback message arrives.
        nexusService.renameFloor(nid, did, floorId, name);
        showProgressDialog();
    }
}
