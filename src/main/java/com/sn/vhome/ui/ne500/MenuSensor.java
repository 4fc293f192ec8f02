/*
 * Builds a menu for a sub device. handleIntent stores the extras, and initView then decides which
 * picker items are visible from the device code and from cached config before giving all eight
 * items one shared SensorMenuClickListener. The restart row and its divider are shown only for
 * codes that DeviceCapabilityUtils.isNp86Type accepts. Delete is hidden for those codes and for
 * SubDev.DI. At most one of the add-widget and remove-widget items is shown, depending on whether
 * a matching entry exists in ConfigStore. A touch that reaches the activity instead of an item
 * ends it.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuSensor extends PlainBaseActivity {
    String nid;
    String did;
    String subDid;
    String code;
    String name;

    @Override
    public int getLayoutId() {
        return R.layout.menu_sensor;
    }

    @Override
    public void handleIntent(Intent intent) {
        // initView reads did, subDid and code, so these fields must be set before it runs.
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        did = intent.getStringExtra(IntentKey.did.getKey());
        subDid = intent.getStringExtra(IntentKey.subDid.getKey());
        code = intent.getStringExtra(IntentKey.code.getKey());
        name = intent.getStringExtra(IntentKey.name.getKey());
    }

    @Override
    public void initView() {
        final ItemPickLayout pkcancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        final ItemPickLayout pkAddShortcut = (ItemPickLayout) findViewById(R.id.dialog_pick_add_shortcut);
        final ItemPickLayout pkRename = (ItemPickLayout) findViewById(R.id.dialog_pick_rename);
        final ItemPickLayout pkDelete = (ItemPickLayout) findViewById(R.id.dialog_pick_delete);
        final ItemPickLayout pkAddAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_add_appwidget);
        final ItemPickLayout pkuDelAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_del_appwidget);
        final ItemPickLayout pkRestart = (ItemPickLayout) findViewById(R.id.dialog_pick_restart);
        final ItemPickLayout pkAddRoom = (ItemPickLayout) findViewById(R.id.dialog_pick_add_room);
        // The divider is toggled together with the restart item, so a separator is never shown
        // without its row.
        if (DeviceCapabilityUtils.isNp86Type(code)) {
            findViewById(R.id.dialog_pick_restart_divide).setVisibility(View.VISIBLE);
            pkRestart.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_pick_restart_divide).setVisibility(View.GONE);
            pkRestart.setVisibility(View.GONE);
        }
        // Delete is only ever hidden here, never made visible, so for other codes it keeps
        // whatever visibility the layout declares.
        if (DeviceCapabilityUtils.isNp86Type(code) || SubDev.DI.getCode().equals(code)) {
            pkDelete.setVisibility(View.GONE);
        }
        // Offer either adding or removing the app widget, depending on whether it is cached
        if (ConfigStore.isLightDevice(code)) {
            ConfigStore store = new ConfigStore(getApplicationContext());
            // Lights are looked up in the sub device cache under a three-part key with a null last
            // part; MenuSocketSubKey uses the same key shape with a real sub key.
            String common = ConfigStore.joinThreeKeys(did, subDid, null);
            if (store.getConfig(CacheType.subdev, common) != null) {
                pkuDelAppWidget.setVisibility(View.VISIBLE);
                pkAddAppWidget.setVisibility(View.GONE);
            } else {
                pkuDelAppWidget.setVisibility(View.GONE);
                pkAddAppWidget.setVisibility(View.VISIBLE);
            }
        } else if (ConfigStore.isSensorDevice(code)) {
            ConfigStore store = new ConfigStore(getApplicationContext());
            String common = ConfigStore.joinKey(did, subDid);
            // Sensors keep their widget entry in the message cache, not the sub device cache, under
            // their type name with did and subDid as the second key.
            if (store.getConfigByKey2(CacheType.msg, common) != null) {
                pkuDelAppWidget.setVisibility(View.VISIBLE);
                pkAddAppWidget.setVisibility(View.GONE);
            } else {
                pkuDelAppWidget.setVisibility(View.GONE);
                pkAddAppWidget.setVisibility(View.VISIBLE);
            }
        } else {
            pkAddAppWidget.setVisibility(View.GONE);
            pkuDelAppWidget.setVisibility(View.GONE);
        }

        // The single listener is attached even to items hidden above, and it is handed this
        // activity.
        SensorMenuClickListener menulistener = new SensorMenuClickListener(this);

        pkcancel.setOnClickListener(menulistener);
        pkRename.setOnClickListener(menulistener);
        pkDelete.setOnClickListener(menulistener);
        pkAddShortcut.setOnClickListener(menulistener);
        pkAddAppWidget.setOnClickListener(menulistener);
        pkuDelAppWidget.setOnClickListener(menulistener);
        pkRestart.setOnClickListener(menulistener);
        pkAddRoom.setOnClickListener(menulistener);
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
