/*
 * Base for sub-device screens that share identity fields, a delete prompt and service events.
 * handleIntent fills the ids, name, code and record from the launching intent. loadData registers
 * for EventDispatcher3 events; those that match this device and sub-device are posted to the
 * subclass's handler as 4094 (error text) or 4095 (close), and the handler hands them to
 * handleCommonMessage. exitOnDoubleBack must build the prompt before onConnected can show it.
 * release unregisters, clears the handler queue and drops the prompt.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;

public abstract class SubDeviceActivity extends TitleBarActivity implements QuadTextListener {

    /**
     * One prompt dialog, reused for the delete confirmation. It is null until createDialog runs
     * and again after release; while it is null, the show and dismiss helpers do nothing.
     */
    private PromptDialog loadingDialog;

    public String networkId;
    public String deviceId;
    public String deviceName;
    public String subDeviceId;
    public String deviceCode;

    public NeSubDeviceRecord subDeviceRecord;

    /**
     * Subclasses return the handler that receives 4094 and 4095; it must be non-null whenever an
     * event arrives or release runs.
     */
    protected abstract Handler getMessageHandler();

    /**
     * Fills in and shows the shared prompt; the tag set here is the value
     * DeleteSensorDialogCallback switches on, where 1 means delete.
     */
    private void showConfirmDialog(String title, String message,int leftButtonCheckId,int rightButtonCheckId,int buttonsVisibility,int tag){
        if(loadingDialog != null) {
            loadingDialog.setMessage(message);
            loadingDialog.setTitleText(title);
            loadingDialog.setLeftButtonText(leftButtonCheckId);
            loadingDialog.setRightButtonText(rightButtonCheckId);
            loadingDialog.setButtonsVisibility(buttonsVisibility);
            loadingDialog.setTag(tag);
            loadingDialog.show();
        }
    }

    private void dismissDialog(){
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void createDialog() {
        loadingDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        loadingDialog.setListener(new DeleteSensorDialogCallback(this));
    }

    @Override
    public void handleIntent(Intent intent) {
        // Extras are read from getIntent(), not from the intent argument; the keys match those the
        // menu listeners put.
        networkId = getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        subDeviceId = getIntent().getStringExtra(IntentKey.subDid.getKey5());
        deviceCode = getIntent().getStringExtra(IntentKey.code.getKey5());
        // The record arrives as a Serializable extra and is null if the launcher did not add one.
        subDeviceRecord = (NeSubDeviceRecord)getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
    }

    /**
     * Subclass handlers call this from their default branch for codes they do not handle
     * themselves.
     */
    public void handleCommonMessage(Message msg) {
        switch (msg.what) {
            case 4094: // error text for this sub-device
                dismissProgressDialog();
                String errorMsg = (String)msg.obj;
                showToastText(errorMsg);
                break;
            case 4095: // this sub-device is done, close the page
                dismissProgressDialog();
                finish();
                break;
        }
    }

    @Override
    public void onTripleValue(String error,String nodeId,String subNodeId){
        // Events for other devices or sub-devices are ignored; both ids must match before anything
        // is posted.
        if (!StringUtils.equalsIgnoreCaseNullSafe(nodeId, deviceId)) {
            return;
        }
        if (!StringUtils.equalsIgnoreCaseNullSafe(subNodeId, subDeviceId)) {
            return;
        }
        // Posting through the handler moves the close into handleCommonMessage on the handler's
        // thread.
        Message msg = getMessageHandler().obtainMessage(4095);
        msg.sendToTarget();
    }

    @Override
    public void onQuadValue(String error,String nodeId,String subNodeId,String attribute){
        if (!StringUtils.equalsIgnoreCaseNullSafe(nodeId, deviceId)) {
            return;
        }
        if (!StringUtils.equalsIgnoreCaseNullSafe(subNodeId, subDeviceId)) {
            return;
        }
        Message msg = getMessageHandler().obtainMessage(4094);
        // The attribute string becomes the toast text shown by case 4094.
        msg.obj = attribute;
        msg.sendToTarget();
    }

    @Override
    public void release() {
        // Unregistering first means no new events post to the handler after its queue is cleared.
        EventDispatcher3.getInstance().removeListener(this);
        this.getMessageHandler().removeCallbacksAndMessages(null);
        dismissDialog();
        // Dropping the reference turns later confirm calls into no-ops until createDialog runs
        // again.
        loadingDialog = null;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Registration happens after the base class has loaded its data; release undoes it.
        EventDispatcher3.getInstance().addListener(this);
    }


    @Override
    protected void exitOnDoubleBack() {
        // Builds the prompt and wires DeleteSensorDialogCallback to it; onConnected shows nothing
        // until this has run.
        createDialog();
    }

    protected void onConnected() {
        String title = getString(R.string.delete);
        // The prompt names the device by inserting deviceName into the delete_prompt format
        // string.
        String content = String.format(getString(R.string.delete_prompt), deviceName);
        // Cancel is on the left and confirm on the right; tag 1 is the delete request that
        // DeleteSensorDialogCallback handles.
        showConfirmDialog(title, content, R.string.cancel, R.string.confirm, 0, 1);
    }
}
