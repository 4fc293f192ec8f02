/*
 * Dialog-styled activity that lists candidate devices for a room, reading the floor, room, gateway
 * and type ids from its launch intent. exitOnDoubleBack builds the title bar, the list with its
 * ElemBindAdapter over items, and a hidden empty-state view. initListeners then starts at most one
 * background loader, chosen by the gateway's capabilities and paired with a subscriber that is
 * given this activity. onConnected toggles the empty view from the adapter's row count, so it must
 * run after exitOnDoubleBack has created adapter and emptyView.
 */
package com.sn.vhome.ui.room2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.RxSchedulerUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogRoomDevAdd extends PlainActivity implements View.OnClickListener {
    private ListView listView;
    private TitleBarImageHolder confirmButton;

    String floorId;
    String roomId;
    String networkId;
    String deviceId;
    int type;
    ArrayList<String> deviceIds;

    View emptyView;
    ElemBindAdapter adapter;
    /**
     * Passed to ElemBindAdapter in exitOnDoubleBack; starts empty.
     */
    List<Object> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_dev_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
        networkId = intent.getStringExtra(IntentKey.nid.getKey());
        // Falls back to 1 when the launching intent has no type extra.
        type = intent.getIntExtra(IntentKey.type.getKey(), 1);
        floorId = intent.getStringExtra(IntentKey.floorId.getKey());
        roomId = intent.getStringExtra(IntentKey.roomId.getKey());
        deviceIds = intent.getStringArrayListExtra(IntentKey.list.getKey());
    }

    boolean supportsType(ModuleType module) {
        return DeviceCapabilityUtils.checkCapability(nexusService, networkId, deviceId, this.type, module);
    }

    /**
     * Shows the empty-state message when the adapter has no rows and hides it otherwise;
     * initListeners calls it directly when no loader applies.
     */
    final void onConnected() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadZigbeeDevices() {
        RxSchedulerUtils.subscribeInBackground(new SubDeviceLoader(this), new SubDeviceSubscriber2(this));
    }

    final void loadNe433Devices() {
        RxSchedulerUtils.subscribeInBackground(new DeviceListOnSubscribe(this), new DeviceListSubscriber(this));
    }

    final void loadIpcDevices() {
        RxSchedulerUtils.subscribeInBackground(new SceneListOnSubscribe(this), new SceneListSubscriber(this));
    }

    final void loadIrStudyDevices() {
        RxSchedulerUtils.subscribeInBackground(new RemoteListSubscribe(this), new RcDevicesSubscriber(this));
    }

    @Override
    public void initListeners() {
        // With no service bound nothing is loaded and the empty view stays hidden.
        if (nexusService != null) {
            // Checks run in order and the first supported module wins, so a gateway supporting
            // both zigbee and ir_study only loads zigbee devices.
            if (supportsType(ModuleType.zigbee)) {
                loadZigbeeDevices();
            } else if (supportsType(ModuleType.ne433)) {
                loadNe433Devices();
            } else if (supportsType(ModuleType.ipc) && !supportsType(ModuleType.zigbee)) {
                loadIpcDevices();
            } else if (supportsType(ModuleType.ir_study)) {
                loadIrStudyDevices();
            } else {
                // No supported module means no loader runs, so the empty-state view is shown for
                // the still-empty adapter.
                onConnected();
            }
        }

    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void exitOnDoubleBack() {
        // Both views get this listener, but onClick only finishes on transparent_view, so taps
        // outside the content close the dialog while taps on content_view do nothing.
        findViewById(R.id.transparent_view).setOnClickListener(this);
        findViewById(R.id.content_view).setOnClickListener(this);
        getTitleBar().setTitleTag(R.string.add_device);
        getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
        getTitleBar().setOnTitleBtnOnClickListener(new DialogCancelListener(this));

        confirmButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm_dark,
                new ConfirmClickListener2(this));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ElemBindAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new DeviceSelectListener(this));

        emptyView = this.findViewById(R.id.nothing_layout);
        TextView emptyTextView = (TextView) findViewById(R.id.nothing_text);
        emptyTextView.setText(R.string.none_add_device);
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.transparent_view:
                finish();
                break;
        }
    }

}
