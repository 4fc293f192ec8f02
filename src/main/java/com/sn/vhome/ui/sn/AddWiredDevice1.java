/*
 * First step of adding a wired device: the user picks either an air quality sensor or an air
 * conditioner. The choice opens AddWiredDevice2 with the ids, name and type received here, plus
 * the matching sub-device code. A WiredDeviceLoadThread is started from initListeners with this
 * activity.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.TitleBarActivity;

/**
 * 添加有线设备
 */
public class AddWiredDevice1 extends TitleBarActivity
        implements View.OnClickListener {

    @Override
    public int getKey5() {
        return R.layout.activity_add_wired_device1;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Extras are read from getIntent() rather than the intent parameter; a missing type
        // defaults to 1.
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
    }

    @Override
    public void initListeners() {
        WiredDeviceLoadThread thread = new WiredDeviceLoadThread(this);
        thread.start();
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {
    }

    /**
     * enabled, selected and deviceId are package-private, so other classes in this package can
     * reach them.
     */
    boolean enabled;
    boolean selected;
    private String nodeId;
    String deviceId;
    private String deviceName;
    private int deviceType;

    @Override
    protected void exitOnDoubleBack() {
        // Only these two rows react to clicks, and each sends its own sub-device code to the next
        // step.
        findViewById(R.id.add_airquality_lyt)
                .setOnClickListener(this);
        findViewById(R.id.add_airconditioner_lyt)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.add_airquality_lyt:
            intent = new Intent(AddWiredDevice1.this, AddWiredDevice2.class);
            intent.putExtra(IntentKey.nid.getKey5(), nodeId);
            intent.putExtra(IntentKey.did.getKey5(), deviceId);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            intent.putExtra(IntentKey.name.getKey5(), deviceName);
            // This code is the only value that differs between the two branches; AddWiredDevice2
            // uses it to pick its layout.
            intent.putExtra(IntentKey.code.getKey5(),
                    Ne500Defines.SubDev.AirQuality.getCode());
            startActivity(intent);
            // Finishing removes this chooser, so pressing back in the next step does not return
            // here.
            finish();
            break;
        case R.id.add_airconditioner_lyt:
            intent = new Intent(AddWiredDevice1.this, AddWiredDevice2.class);
            intent.putExtra(IntentKey.nid.getKey5(), nodeId);
            intent.putExtra(IntentKey.did.getKey5(), deviceId);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            intent.putExtra(IntentKey.name.getKey5(), deviceName);
            intent.putExtra(IntentKey.code.getKey5(),
                    Ne500Defines.SubDev.AirConditioner.getCode());
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }

}
