/*
 * Screen for naming and saving a new floor, registered with EventDispatcher3 between loadData and
 * release so it receives floor events. Floor callbacks are not handled directly but turned into
 * messages for AddFloorHandler, which is built with this activity.
 */
package com.sn.vhome.ui.room2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.ui.base.TitleBarActivity;

public class Room2AddFloor extends TitleBarActivity implements FloorListener {
    EditText nameEdit;

    String networkId;
    String deviceId;

    /**
     * Receives message 255 after a floor event and message 254 carrying a floor name.
     */
    private Handler handler = new AddFloorHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_room2_add_floor;
    }

    @Override
    public void handleIntent(Intent valuesIntent) {
        networkId = valuesIntent.getStringExtra(IntentKey.nid.getKey());
        deviceId = valuesIntent.getStringExtra(IntentKey.did.getKey());
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleText(R.string.add_floor, true);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new FloorSaveClickListener(this));
        nameEdit = (EditText) findViewById(R.id.editText);

    }

    @Override
    public void onFloor(FloorRecord floor) {
        // Posted with a one-second delay rather than handled immediately.
        handler.sendEmptyMessageDelayed(255, 1000);
    }


    @Override
    public void onFloorNamed(FloorRecord floor, String name) {
        // The new name travels in msg.obj for the handler to read.
        Message msg = handler.obtainMessage(254);
        msg.obj = name;
        msg.sendToTarget();
    }

}
