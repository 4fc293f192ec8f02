/*
 * Presents a dialog for turning a sensor's defence on or off, with open, close and cancel picks
 * whose clicks all go to one DefenceDialogClickListener. The sensor is identified by jid, did and
 * mac string extras, and the state extra decides which pick starts checked. While loaded, the
 * activity is registered with the shared CallbackDispatcher. Command events and results whose
 * device and module ids match did and mac are forwarded to SensorDefenceHandler as messages 0 and
 * 1.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.CommandCallback;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogSensorDefence extends PlainBaseActivity implements CommandCallback {

    private CallbackDispatcher deviceManager = CallbackDispatcher
            .getInstance();
    Handler handler = new SensorDefenceHandler(this);
    String jid, did, mac, state;
    ItemPickLayout openPick;
    ItemPickLayout closePick;

    @Override
    public int getKey5() {
        return R.layout.dialog_sensor_defence;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads all four extras from getIntent(). A missing extra stays null, which makes the id
        // checks fail and leaves both picks unchecked.
        jid = getIntent().getStringExtra("vhome.data.device.jid");
        did = getIntent().getStringExtra("vhome.data.device.did");
        mac = getIntent().getStringExtra("vhome.data.device.mac");
        state = getIntent().getStringExtra("vhome.data.device.state");
    }

    @Override
    public void onCommandEvent(String deviceJid, String deviceId, String moduleId, OnOffState state) {
        // Callbacks can name any device, so both ids are compared case-insensitively and a null id
        // is ignored.
        if(deviceId != null&&deviceId.equalsIgnoreCase(did)){
            if(moduleId!=null&&moduleId.equalsIgnoreCase(mac)){
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onCommandResult(String deviceJid, String deviceId, String moduleId, String r) {
        if(deviceId != null&&deviceId.equalsIgnoreCase(did)){
            if(moduleId!=null&&moduleId.equalsIgnoreCase(mac)){
                Message m = handler.obtainMessage(1);
                // Unlike the event callback, this one carries the result string r to the handler
                // in the message's obj.
                m.obj = r;
                m.sendToTarget();
            }
        }
    }

    @Override
    public void initView(){
        openPick = (ItemPickLayout) findViewById(R.id.dialog_pick_open);
        closePick = (ItemPickLayout) findViewById(R.id.dialog_pick_close);
        ItemPickLayout cancelPick = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        DefenceDialogClickListener handler = new DefenceDialogClickListener(this);
        openPick.setOnClickListener(handler);
        closePick.setOnClickListener(handler);
        cancelPick.setOnClickListener(handler);
        if (state != null&&state.equals(OnOffState.ON.getValue())) {
            openPick.setChecked(true);
        } else if (state != null&&state.equals(OnOffState.OFF.getValue())) {
            closePick.setChecked(true);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        deviceManager.unregister(this);
        // Clearing the queue keeps messages posted before unregistering from reaching the handler
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, such as one outside the picks, closes the
        // dialog.
        finish();
        return true;
    }
}
