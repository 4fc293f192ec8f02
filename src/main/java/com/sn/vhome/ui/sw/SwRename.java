/*
 * Screen for entering a new sub-device name. initContent reads nid, did and subDid from the Intent
 * and attaches RenameClickListener to the title bar's confirm button. loadData registers the
 * screen with the EventDispatcher, and release unregisters it and drops pending messages.
 * onSubDeviceDeleted and onRenameEvent post to RenameHandler only for this subDid: a deletion
 * closes the screen, and a rename event's text is shown as a toast.
 */
package com.sn.vhome.ui.sw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SwRename extends TitleBarActivity implements AddDeviceListener {
    /**
     * Shared dispatcher instance. The activity registers in loadData and unregisters in release.
     */
    private EventDispatcher deviceService = EventDispatcher.getInstance();
    /**
     * Created along with the activity, so its messages run on the looper of the thread that
     * constructed it.
     */
    private Handler handler = new RenameHandler(this);

    TextView nameInput;

    /**
     * Set in initContent, and left null if the Intent lacks the extra.
     */
    String nid = null;
    String did = null;
    String subDid = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sw_rename;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onDeviceAdded(String arg0, String arg1, List<DeviceInfo2> arg2, boolean arg3) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        deviceService.unregister(this);
        // Passing null removes every pending callback and message, so no result reaches a closing
        // screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        deviceService.register(this);
    }

    @Override
    public void onAddFailed(String arg0, String arg1, String arg2, String arg3) {

    }

    @Override
    protected void initContent() {
        getTitleBar().setTitle(getString(R.string.input_the_new_name), true);
        getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new RenameClickListener(this));
        nameInput = (TextView) findViewById(R.id.sw_rename_input);
        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
        nameInput.setHint(R.string.gw_rename_rule);
    }

    @Override
    public void onTextThirdD(String arg0, String arg1, String arg2) {

    }

    public void onSubDeviceDeleted(String nid, String sid, String did) {
        // Ids are compared ignoring case, and events for other sub-devices are ignored.
        if (sid != null  && sid.equalsIgnoreCase(this.subDid)) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public void onRenameEvent(String nid, String sid, String error) {
        if (sid != null && sid.equalsIgnoreCase(this.subDid)) {
            // The text travels in obj; RenameHandler dismisses the progress dialog and then shows
            // it as a toast.
            Message message = new Message();
            message.what = 1;
            message.obj = error;
            this.handler.sendMessage(message);
        }
    }

    @Override
    public void onTextThirdE(String did, String operation, String item) {

    }

    @Override
    public void onTextThirdF(String did, String requestId, String item) {

    }

    @Override
    public void onTextThirdG(String arg0, String arg1, String arg2) {

    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before the activity is torn down, even if release has
        // already done so.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
