/*
 * Menu screen for an IPC sub-device offering cancel, widget add or remove, and add-room items.
 * initView shows only one of the two widget items, depending on whether a CacheType.ipc config
 * entry exists for the joined contactUid and subDid key. All item clicks go to one
 * MenuIpcClickListener, and any touch the views do not consume closes the menu.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuIpc extends PlainBaseActivity {

    String contactUid;

    String subDid;

    String nid;

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

        ItemPickLayout pickCancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout menuIpAddApppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_add_appwidget);
        ItemPickLayout menuIpSetApppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_del_appwidget);
        ItemPickLayout menuIpAddRoom = (ItemPickLayout) findViewById(R.id.dialog_pick_add_room);

        ConfigStore configStore = new ConfigStore(
                getApplicationContext());
        String cached = configStore
                .getConfig(CacheType.ipc,
                        ConfigStore.joinKeyBySuffix(contactUid, subDid));
        // A cached entry shows the dialog_pick_del_appwidget item; otherwise only
        // dialog_pick_add_appwidget is visible.
        if (cached != null) {
            menuIpSetApppWidget.setVisibility(View.VISIBLE);
            menuIpAddApppWidget.setVisibility(View.GONE);
        } else {
            menuIpSetApppWidget.setVisibility(View.GONE);
            menuIpAddApppWidget.setVisibility(View.VISIBLE);
        }
        MenuIpcClickListener menuIpcClickListener = new MenuIpcClickListener(this);
        pickCancel.setOnClickListener(menuIpcClickListener);
        menuIpAddApppWidget.setOnClickListener(menuIpcClickListener);
        menuIpSetApppWidget.setOnClickListener(menuIpcClickListener);
        menuIpAddRoom.setOnClickListener(menuIpcClickListener);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleIntent(Intent intent) {
        // contactUid is read from the did key, so the cache key in initView combines did and
        // subDid.
        contactUid = intent.getStringExtra(IntentKey.did.getKey());
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        subDid = intent.getStringExtra(IntentKey.subDid.getKey());
    }

    @Override
    public int getKey5() {
        return R.layout.menu_ipc;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
