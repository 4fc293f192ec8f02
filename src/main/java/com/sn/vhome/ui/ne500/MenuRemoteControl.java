/*
 * An activity that shows a layout of picker items and closes itself when a touch reaches it
 * instead of an item. handleIntent copies five string extras into package-visible fields. initView
 * gives the cancel, rename, edit and delete items one shared RemoteMenuClickListener built with
 * this activity.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuRemoteControl extends PlainBaseActivity {
    String name;
    String did;
    String subDid;
    String code;
    String nid;

    @Override
    public int getLayoutId() {
        return R.layout.menu_remotectrl;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Each extra is null when the launching intent did not supply it, so code reading these
        // fields must allow for null.
        did = intent.getStringExtra(IntentKey.did.getKey());
        subDid = intent.getStringExtra(IntentKey.subDid.getKey());
        name = intent.getStringExtra(IntentKey.name.getKey());
        code = intent.getStringExtra(IntentKey.code.getKey());
        nid = intent.getStringExtra(IntentKey.nid.getKey());
    }

    @Override
    public void initView() {
        final ItemPickLayout pkcancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

        final ItemPickLayout pkRename = (ItemPickLayout) findViewById(R.id.dialog_pick_rename);
        final ItemPickLayout pkEdit = (ItemPickLayout) findViewById(R.id.dialog_pick_edit);
        final ItemPickLayout pkDelete = (ItemPickLayout) findViewById(R.id.dialog_pick_delete);
        RemoteMenuClickListener menulistener = new RemoteMenuClickListener(this);

        pkcancel.setOnClickListener(menulistener);

        pkRename.setOnClickListener(menulistener);
        pkDelete.setOnClickListener(menulistener);
        pkEdit.setOnClickListener(menulistener);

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
