/*
 * Dialog that lists resources for a room cover in a ListView and lets the user pick among them.
 * The list starts from the preselected resources in the intent. The caller's sub-device list goes
 * to the adapter. While loaded it listens on EventDispatcher3 for sub-device lists; a list for the
 * matching device is posted as message 255 to CoverPickHandler.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogRoomCoverPick extends PlainActivity implements View.OnClickListener, SubDeviceCallback2 {

    RoomSettingsAdapter adapter;
    /**
     * Position from the intent, or -1 when the caller gave none.
     */
    int position;
    private Handler handler = new CoverPickHandler(this);
    private ListView listView;
    private String deviceId;
    private List<ResRecord> resList;
    /**
     * Resources the caller passed in; these are the starting contents of resList.
     */
    private List<ResRecord> preselected;
    private List<NeSubDeviceRecord> subDevices;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_room_cover_pick;
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra(IntentKey.did.getKey5());
        this.position = intent.getIntExtra(IntentKey.position.getKey5(), -1);
        // Unchecked casts: the serialized extras are assumed to be lists of the given record
        // types. A missing extra yields null.
        this.preselected = (List<ResRecord>) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
        this.subDevices = (List<NeSubDeviceRecord>) intent.getSerializableExtra(IntentKey.list.getKey5());
    }

    @Override
    public void onSubDeviceUpdated(String networkId, String deviceId, String subDevId, NeSubDeviceRecord updatingRecord) {

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        // Clears pending 255 messages so none is handled after the dialog is released.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    public void onSubDeviceListReceived(String networkId, String deviceId, List<NeSubDeviceRecord> subDeviceRecordList) {
        // The device ID comparison ignores case and tolerates nulls. Lists for other devices are
        // dropped.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            Message message = handler.obtainMessage(255);
            // The list travels as the message obj, so the handler thread does the work and not the
            // callback thread.
            message.obj = subDeviceRecordList;
            message.sendToTarget();
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        findViewById(R.id.transparent_view).setOnClickListener(this);

        // The title string serves both as the title tag and as input to the confirm listener.
        String tagTitle = getIntent().getStringExtra(IntentKey.title.getKey5());

        getTitleBar().setTitleTag(tagTitle);
        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm_dark, new CoverConfirmListener(this, tagTitle));

        listView = (ListView) findViewById(R.id.listView);
        resList = new ArrayList<>();
        // resList is a new list, so changes to the adapter's list leave the intent's list as it
        // was. A null preselection starts the list empty.
        if (this.preselected != null) {
            resList.addAll(preselected);
        }
        adapter = new RoomSettingsAdapter(this, this.resList);
        this.adapter.setSubDevices(this.subDevices);
        adapter.setItemClickListener(new CoverPickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onSubDeviceAdded(String networkId, String deviceId, String subDevId, String name) {

    }

    @Override
    public void onSubDeviceRemoved(String networkId, String deviceId, String subDevId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap outside the dialog closes it without confirming.
            case R.id.transparent_view:
                finish();
                break;
        }
    }
}
