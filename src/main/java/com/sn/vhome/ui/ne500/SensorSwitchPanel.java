/*
 * Sub-device screen listing the sub-keys of one sensor in a ListView inside a SwipyRefreshLayout.
 * Service callbacks for this device and sub-device become handler messages with codes 251 to 255
 * instead of touching views directly. While the screen is resumed, a Timer runs RefreshTimerTask
 * every 1.5 s, and it is stopped on stop and on release. exitOnDoubleBack builds the views, list
 * and adapter; initListeners needs them, fills the list and requests the current sub-key status.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sensor switch panel
 */
public class SensorSwitchPanel extends SubDeviceActivity
        implements
            SubDeviceCallback2,
            MultiStringCallback,
            DeviceEventCallback2,
            SubKeyCallback {

    long lastUpdate = 0;
    /**
     * The list the adapter was built on; initListeners refills this same instance rather than
     * replacing it.
     */
    private List<SubKeyRecord> subKeyRecords;
    /**
     * Receives every message the callbacks below post, and is also what getMessageHandler returns.
     */
    private Handler handler = new PanelMessageHandler(this);
    SwitchPanelAdapter adapter;
    private ListView mlistView;
    SwipyRefreshLayout mRefreshLayout;
    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Stores the title as deviceName too, so later reads of deviceName see the title that is
     * shown.
     */
    final void setTitle(String title){
    	this.deviceName = title;
    	getTitleBar().setTitleTag(title);
    }
    final void renameSubDevice(String sn, String name) {
        // Every record whose kid equals sn (compared null-safely) is renamed, so duplicates all
        // change, and the adapter is notified once per match; when nothing matches, nothing
        // changes.
        for (SubKeyRecord s : subKeyRecords) {
            if (s != null && StringUtils.equalsNullSafe(sn, s.getKid())) {
                s.setName(name);
                adapter.notifyDataSetChanged();
            }
        }
    }

    final void dismissDialog() {
        // Without a service this method sends no status request and posts no RefreshStopRunnable2.
        if (nexusService == null) {

            return;
        }
        int resultCode = nexusService.requestSubKeyStatus(networkId,
                deviceId, subDeviceId);
        runOnUiThread(new RefreshStopRunnable2(this,resultCode));
    }

    private void createDialog() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so any old pair is stopped and
        // fresh ones are built; calling this twice therefore never leaves two timers running.
        stopPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new RefreshTimerTask(this);
        }

        // poll every 1.5 s, starting after 1.5 s
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 1500L, 1500L);
        }
    }

    private void stopPolling() {
        // The fields are nulled after cancel so that createDialog knows to build new objects.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_switchpanel;
    }

    @Override
    public void onDataChangedDetailed(String networkId, String deviceId,
            String subDid, String key, String subkey, String value) {
        // Only events for this panel's device and sub-device, compared case-insensitively and
        // null-safely, are forwarded; the value travels as msg.obj with code 252.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDataChanged(String networkId, String deviceId, String subDid,
            String nickname, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(253);
            // The nickname travels in the message's Bundle under the subKey key; when it is null,
            // no Bundle is attached.
            if (nickname != null) {
                Bundle bd = new Bundle();
                bd.putString(IntentKey.subKey.getKey(), nickname);
                msg.setData(bd);
            }
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceUpdated(String networkId, String deviceId, String subDid, NeSubDeviceRecord resource) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            // Code 255 carries the full updated NeSubDeviceRecord.
            Message msg = handler.obtainMessage(255);
            msg.obj = resource;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceAdded(String networkId, String deviceId,
            String subDid, String nickname) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            // Code 251 carries the nickname of the sub-device reported as added.
            Message msg = handler.obtainMessage(251);
            msg.obj = nickname;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceRemoved(String networkId, String deviceId,
            String subDid) {
    }

    @Override
    public void onDeviceEventFired(String networkId, String deviceId,
            String subDid, String type, String subType) {
    }

    @Override
    public void onDeviceEventMissed(String networkId, String deviceId,
                                    String subDid, String reason) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            // Code 254 carries the missed-event reason string.
            Message msg = handler.obtainMessage(254);
            msg.obj = reason;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceListReceived(String networkId, String deviceId,
            List<NeSubDeviceRecord> records) {
    }

    @Override
    public void onSubKeysNamed(String networkId, String deviceId,
                               String subDid, List<SubKeyRecord> subKeys, String propertyName) {

    }

    @Override
    public void onSubKeysLoaded(String networkId, String deviceId,
            String subDid, List<SubKeyRecord> subKeys) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            // Code 254 is posted here too, with the sub-key list as msg.obj instead of a string.
            Message msg = handler.obtainMessage(254);
            msg.obj = subKeys;
            msg.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
    	 // Requires exitOnDoubleBack to have created subKeyRecords and adapter. The list is
    	 // replaced only when the record has at least one sub-key; otherwise the earlier contents
    	 // stay.
    	 if (subDeviceRecord != null
                 && subDeviceRecord.getSubKeyList() != null
                 && subDeviceRecord.getSubKeyList().size() > 0) {
             subKeyRecords.clear();
             subKeyRecords.addAll(subDeviceRecord.getSubKeyList());
             adapter.setItems(subKeyRecords);
    	 }
        setTitle(deviceName);
        dismissDialog();
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();

        getTitleBar().setLeftButton(null,true);
        getTitleBar().setRightButton(R.drawable.titlebar_ic_more,new SwitchPanelAddListener(this));

        mRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new PanelRefreshListener(this));
        // The refresh layout gets a listener but starts disabled, so pulling does nothing until
        // something enables it.
        mRefreshLayout.setEnabled(false);

        mlistView = (ListView)findViewById(R.id.listView);
        subKeyRecords = new ArrayList<SubKeyRecord>();
        // The adapter shares subKeyRecords, so changes made to that list show after a notify.
        adapter = new SwitchPanelAdapter(this,subKeyRecords);
        adapter.setItemClickListener(new SubKeyClickListener2(this));
        adapter.setItemLongClickListener(new SubKeyMenuListener(this));
        mlistView.setAdapter(adapter);
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void release() {
    	super.release();
        stopPolling();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	case 0xFF: {
    		// Only request 0xFF returning 0xFFF triggers onConnected(); other results are ignored
    		// here once the superclass has handled them.
    		if (resultCode == 0xFFF) {
    			onConnected();
    		}
    		break;
    	}
    	}
    }
    @Override
    protected void onResume(){
        super.onResume();
        createDialog();
    }
    @Override
    protected void onStop(){
        super.onStop();
        stopPolling();
    }

}
