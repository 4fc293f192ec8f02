/*
 * Offers a dialog of ways to add a sub-device and launches the matching add screen with the node
 * id and device id, plus the device name and type for the camera and wired choices. handleIntent
 * reads the ids, initListeners starts a CapabilityLoader, and onClick branches on the chosen item
 * and then finishes this screen. The has* flags start false here, so the sensor item opens nothing
 * until one of them is set.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.ui.ns.SensorAdd;
import com.sn.vhome.ui.sn.AddWiredDevice1;

public class DialogSubAddType extends PlainActivity implements View.OnClickListener {
    String nodeId;
    String deviceId;
    /**
     * Defaults to 1 when the intent has no type extra.
     */
    int deviceType;
    boolean hasSensor;

    boolean hasZigBeeSensor;
    boolean hasIpc;
    boolean hasWired;

    private String deviceName;
    Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ne500_sub_add_type;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than from the intent parameter.
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey(), 1);
    }

    @Override
    public void initListeners() {
        CapabilityLoader asyncTaskCompat = new CapabilityLoader(this);
        asyncTaskCompat.start();
    }

    @Override
    public void release() {
        // A null token removes every pending callback and message.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void exitOnDoubleBack() {
        // onClick has no case for the content view, so tapping it does nothing.
        findViewById(R.id.content_view).setOnClickListener(this);
        this.getTitleBar().setTitleTag(R.string.sub_add_type_tip);
        this.getTitleBar().addRightButton(R.drawable.titlebar_ic_cancel_dark, new FinishClickListener(this));
        findViewById(R.id.add_ipc_item).setOnClickListener(this);
        findViewById(R.id.add_sensor_item).setOnClickListener(this);
        findViewById(R.id.add_third_ipc_item).setOnClickListener(this);
        findViewById(R.id.add_wired_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_sensor_item:
                // ZigBee support takes priority over the other sensor kind. With neither flag set,
                // add stays null and the dialog stays open.
                Intent add = null;
                if (this.hasZigBeeSensor) {
                    add = new Intent(this, AddZigBeeSensor.class);
                } else if (this.hasSensor) {
                    add = new Intent(this, SensorAdd.class);
                }
                if (add != null) {
                    add.putExtra(IntentKey.nid.getKey(), nodeId);
                    add.putExtra(IntentKey.did.getKey(), deviceId);
                    startActivity(add);
                    finish();
                }
                break;
            case R.id.add_ipc_item:
                // The own-camera and third-party choices open the same screen and differ only in
                // the boolean data extra: false here, true below.
                Intent add2 = new Intent(this, AddIpcActivity.class);
                add2.putExtra(IntentKey.nid.getKey(), nodeId);
                add2.putExtra(IntentKey.did.getKey(), deviceId);
                add2.putExtra(IntentKey.name.getKey(), deviceName);
                add2.putExtra(IntentKey.type.getKey(), deviceType);
                add2.putExtra(IntentKey.data.getKey(), false);
                startActivity(add2);
                finish();
                break;
            case R.id.add_third_ipc_item:
                //第三方监控
                Intent add3 = new Intent(this, AddIpcActivity.class);
                add3.putExtra(IntentKey.nid.getKey(), nodeId);
                add3.putExtra(IntentKey.did.getKey(), deviceId);
                add3.putExtra(IntentKey.type.getKey(), deviceType);
                add3.putExtra(IntentKey.name.getKey(), deviceName);
                add3.putExtra(IntentKey.data.getKey(), true);
                startActivity(add3);
                finish();
                break;
            case R.id.add_wired_item:
                // The wired choice passes no data extra.
                Intent add5 = new Intent(this, AddWiredDevice1.class);
                add5.putExtra(IntentKey.nid.getKey(), nodeId);
                add5.putExtra(IntentKey.did.getKey(), deviceId);
                add5.putExtra(IntentKey.type.getKey(), deviceType);
                add5.putExtra(IntentKey.name.getKey(), deviceName);
                startActivity(add5);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the views leave unhandled closes the dialog.
        finish();
        return true;
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }
}
