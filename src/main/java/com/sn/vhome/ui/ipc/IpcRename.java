/*
 * Renames one device, identified by deviceId and subDeviceId, all read with the nick from fixed
 * extra keys in the launching intent. View setup fills the input with the current nick and adds a
 * confirm button handled by RenameClickListener. The dispatcher is registered in loadData and
 * unregistered in release. In between, onTextThirdD and onTextThirdE post the returned name
 * (message 0) or error (message 1) to RenameHandler. Both act only when did and subDid match this
 * screen, ignoring case.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.List;

public class IpcRename extends TitleBarActivity implements AddDeviceListener{
    EditText nameEdit;
    private String nick;
    String deviceId, jid, subDeviceId;
    private EventDispatcher deviceManager = EventDispatcher.getInstance();
    /**
     * Receives the rename outcome messages; release clears its queue so none are handled
     * afterwards.
     */
    private Handler handler = new RenameHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipc_rename;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Values are read from getIntent(), not the intent argument; any missing extra stays null.
        deviceId = getIntent().getStringExtra("vhome.data.device.did");
        jid = getIntent().getStringExtra("vhome.data.device.jid");
        subDeviceId = getIntent().getStringExtra("vhome.data.device.subdid");
        nick = getIntent().getStringExtra("vhome.data.device.nick");
    }

    @Override
    public void release() {
        deviceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleText(R.string.rename, true);
        getTitleBar().addRightButton(R.drawable.titlebar_ic_confirm, new RenameClickListener(this));

        nameEdit = (EditText) findViewById(R.id.rename_input);
        // A null nick leaves the input empty.
        nameEdit.setText(nick);
    }

    @Override
    public void onTextThirdD(String did, String subDid, String name) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            // Both ids must match, so results for other devices under the same parent are ignored.
            if (subDid != null && subDid.equalsIgnoreCase(this.subDeviceId)) {
                Message msg = handler.obtainMessage(0);
                msg.obj = name;
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onTextThirdE(String did, String subDid, String error) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            if (subDid != null && subDid.equalsIgnoreCase(this.subDeviceId)) {
                Message msg = handler.obtainMessage(1);
                msg.obj = error;
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onAddFailed(String did, String newNick, String ns, String jid) {

    }

    @Override
    public void onTextThirdF(String did, String ns, String jid) {

    }

    @Override
    public void onTextThirdG(String nid, String did, String value) {

    }

    @Override
    public void onDeviceAdded(String nid, String did, List<DeviceInfo2> items, boolean isInFilter) {

    }
}
