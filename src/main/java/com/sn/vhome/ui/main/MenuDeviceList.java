/*
 * Shows a pick menu for the Device2 passed in the intent. The cancel and rename items share one
 * MenuDeviceClickListener. Any touch that no item consumes finishes the activity.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuDeviceList extends PlainBaseActivity {

    Device2 selectedDevice;

    @Override
    public int getLayoutId() {
        return R.layout.menu_main_device_list;
    }

    @Override
    public void handleIntent(Intent intent) {

        // Left null when the intent has no such extra.
        selectedDevice = (Device2) intent.getSerializableExtra(IntentKey.classRecord.getKey());
    }

    @Override
    public void initView() {

        ItemPickLayout cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout rename = (ItemPickLayout) findViewById(R.id.dialog_pick_rename);

        MenuDeviceClickListener listener = new MenuDeviceClickListener(this);
        cancel.setOnClickListener(listener);
        rename.setOnClickListener(listener);
    }

    @Override
    public void releaseService() {
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
