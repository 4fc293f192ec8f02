/*
 * Shows a menu with cancel, rename and delete, all sharing one HomeMenuClickListener. The
 * sub-device record comes from the intent's classRecord extra, and any touch the items leave
 * unhandled finishes the screen.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuHome extends PlainBaseActivity {
    NeSubDeviceRecord deviceRecord;

    @Override
    public int getLayoutId() {
        return R.layout.menu_ne500_home;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Null when the extra is absent.
        deviceRecord = (NeSubDeviceRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
    }

    @Override
    public void initView() {
        ItemPickLayout cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout rename = (ItemPickLayout) findViewById(R.id.dialog_pick_rename);
        ItemPickLayout delete = (ItemPickLayout) findViewById(R.id.dialog_pick_delete);
        HomeMenuClickListener listener = new HomeMenuClickListener(this);
        cancel.setOnClickListener(listener);
        rename.setOnClickListener(listener);
        delete.setOnClickListener(listener);
    }

    @Override
    public void initListeners() {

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
