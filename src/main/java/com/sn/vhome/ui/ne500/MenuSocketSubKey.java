/*
 * Shows the menu for one key of a socket or panel sub device. handleIntent copies the ids, the key
 * and a serialized NeSubDeviceRecord from the intent. initView then shows either the add-widget or
 * the remove-widget item and hands the four items one SubKeyMenuClickListener. The widget choice
 * depends on whether ConfigStore holds a sub device entry for this did, subDid and subKey. Touches
 * that reach the activity instead of an item finish it.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * Menu for a socket's sub key.
 */
public class MenuSocketSubKey extends PlainBaseActivity {
    String nid;
    String did;
    String subDid;
    String code;
    String subKey;
    NeSubDeviceRecord classRecord;
    String name;

    @Override
    public int getLayoutId() {
        return R.layout.menu_socket_subkey;
    }

    @Override
    public void handleIntent(Intent intent) {
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        did = intent.getStringExtra(IntentKey.did.getKey());
        subDid = intent.getStringExtra(IntentKey.subDid.getKey());
        code = intent.getStringExtra(IntentKey.code.getKey());
        name = intent.getStringExtra(IntentKey.name.getKey());
        subKey = intent.getStringExtra(IntentKey.subKey.getKey());
        // The cast expects the extra to have been put as a NeSubDeviceRecord: a missing extra
        // yields null, and a different Serializable type throws ClassCastException here.
        classRecord = (NeSubDeviceRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
    }

    @Override
    public void initView() {
        final ItemPickLayout pkcancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        final ItemPickLayout pkRename = (ItemPickLayout) findViewById(R.id.dialog_pick_rename);
        final ItemPickLayout pkAddAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_add_appwidget);
        final ItemPickLayout pkuDelAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_del_appwidget);
        // Offer either adding or removing the app widget, depending on whether the key is cached
        if (ConfigStore.isSocketOrPanel(code)) {
            ConfigStore store = new ConfigStore(getApplicationContext());
            // Unlike the whole-device menus, this key includes subKey, so each key of the same sub
            // device has its own widget entry.
            String common = ConfigStore.joinThreeKeys(did, subDid, subKey);
            if (store.getConfig(CacheType.subdev, common) != null) {
                pkuDelAppWidget.setVisibility(View.VISIBLE);
                pkAddAppWidget.setVisibility(View.GONE);
            } else {
                pkuDelAppWidget.setVisibility(View.GONE);
                pkAddAppWidget.setVisibility(View.VISIBLE);
            }
        } else {
            // For codes that are neither socket nor panel, both widget items are hidden.
            pkAddAppWidget.setVisibility(View.GONE);
            pkuDelAppWidget.setVisibility(View.GONE);
        }
        SubKeyMenuClickListener menulistener = new SubKeyMenuClickListener(this);
        pkcancel.setOnClickListener(menulistener);
        pkRename.setOnClickListener(menulistener);
        pkAddAppWidget.setOnClickListener(menulistener);
        pkuDelAppWidget.setOnClickListener(menulistener);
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
