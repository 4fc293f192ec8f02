/*
 * Shows a socket sub-device as a list of its key records and keeps that list current through
 * service callbacks and a fixed-rate poll. Callbacks check the device and sub-device ids, ignoring
 * case, and post numbered messages to a handler on the activity's thread. exitOnDoubleBack creates
 * socketList and its adapter before initListeners seeds the list and queries the service. A Timer
 * polls every 1.5 seconds; onResume starts it, and onStop or release stops it.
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

public class SensorSocket extends SubDeviceActivity implements SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2, SubKeyCallback {

    private ListView listView;
    /**
     * The same list object is handed to the adapter, so changes here appear once the adapter is
     * notified.
     */
    private List<SubKeyRecord> socketList;
    SocketListAdapter socketAdapter;
    long lastRefreshTime = 0;
    SwipyRefreshLayout refreshLayout;

    private Handler handler = new SocketHandler(this);

    private void setTitle(String title) {
        deviceName = title;
        getTitleBar().setTitleTag(title);
    }

    /**
     * Every record with a matching kid is renamed and the adapter is notified for each match; with
     * no match, nothing is redrawn.
     */
    final void updateSocketName(String key, String val) {
        for (SubKeyRecord swt : socketList) {
            if (swt != null && StringUtils.equalsNullSafe(key, swt.getKid())) {
                swt.setName(val);
                socketAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The state query's operation id is passed to a refresh task run on the UI thread. Nothing is
     * sent while the service is unbound.
     */
    final void refreshSockets() {
        if (nexusService != null) {
            final int operId = nexusService.querySubDeviceState(this.networkId, this.deviceId, this.subDeviceId);
			runOnUiThread(new SocketRefreshTask(this, operId));
        }
    }

	/**
	 * Each start creates a new Timer and task, because a cancelled Timer cannot schedule again and
	 * a TimerTask cannot be scheduled twice.
	 */
	private Timer pollTimer;
	private TimerTask pollTask;

	/**
	 * Stops any running timer first, so repeated onResume calls never leave two timers polling.
	 * The first run comes after 1500 ms and then every 1500 ms after that, on the Timer's own
	 * background thread.
	 */
	private void startPolling() {
		stopPolling();
		if (pollTimer == null) {
			pollTimer = new Timer();
		} if (pollTask == null) {
			pollTask = new SocketPollTask(this);
		}
		if (pollTimer != null && pollTask != null) {
			pollTimer.schedule(pollTask, 1500, 1500);
		}
	}

	/**
	 * Cancels both and clears the fields so the next startPolling builds fresh ones. When nothing
	 * is running, the call has no effect.
	 */
	private void stopPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		} if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

    @Override
    public int getKey5() {
        return R.layout.activity_sensor_socket;
    }
    
    @Override
    public void onDataChanged(String nid, String did, String sid, String key, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(253);
            if (key != null) {
                Bundle data = new Bundle();
                data.putString(IntentKey.subKey.getKey5(), key);
                msg.setData(data);
            }
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDataChangedDetailed(String nid, String did, String sid, String key, String oriState, String desState) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            // Only the destination state is forwarded; key and original state are dropped, so this
            // message carries no Bundle.
            Message msg = handler.obtainMessage(252);
            msg.obj = desState;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceEventFired(String arg0, String arg1, String arg2, String arg3, String arg4) {
    }

    @Override
    public void onDeviceEventMissed(String nid, String did, String sid, String eventList) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            // onSubKeysLoaded below also posts 254, with a key list as obj instead of this event
            // string.
            Message msg = handler.obtainMessage(254);
            msg.obj = eventList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceListReceived(String arg0, String arg1, List<NeSubDeviceRecord> arg2) {
    }

    @Override
    public void onSubDeviceRemoved(String arg0, String arg1, String arg2) {
    }

    @Override
    public void onSubDeviceUpdated(String nid, String did, String subDevId, NeSubDeviceRecord sensorRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = sensorRecord;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubKeysLoaded(String nid, String did, String sid, List<SubKeyRecord> keys) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = keys;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubKeysNamed(String arg0, String arg1, String arg2, List<SubKeyRecord> arg3, String arg4) {
    }

    @Override
    public void initListeners() {
        // Seeds the list only when the stored record has at least one key; otherwise the list
        // keeps its current contents.
        if (subDeviceRecord != null && subDeviceRecord.getSubKeyList() != null && subDeviceRecord.getSubKeyList().size() > 0) {
            socketList.clear();
            socketList.addAll(subDeviceRecord.getSubKeyList());
            socketAdapter.setItems(socketList);
        }
        setTitle(deviceName);
        this.refreshSockets();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Polling runs only between onResume and onStop.
		this.startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
		this.stopPolling();
    }

    @Override
    public void release() {
        super.release();
		// Stopping here too means the timer stops firing once the activity is released, even if
		// onStop has not run.
		this.stopPolling();
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        getTitleBar().setLeftButton(null, true);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_more, new SocketAddListener(this));
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SocketRefreshListener(this));
        // Pull-to-refresh starts disabled.
        refreshLayout.setEnabled(false);
        listView = (ListView) findViewById(R.id.listView);
        socketList = new ArrayList<>();

        // 载入listView
        socketAdapter = new SocketListAdapter(this, this.socketList);
        socketAdapter.setItemClickListener(new SocketTriggerListener(this));
        socketAdapter.setItemLongClickListener(new SocketMenuClickListener(this));
        listView.setAdapter(socketAdapter);
    }

    @Override
    protected Handler getMessageHandler() {
        return this.handler;
    }

    @Override
    public void onSubDeviceAdded(String nid, String did, String subId, String address) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId)) {
            Message msg = handler.obtainMessage(251);
            msg.obj = address;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                // Only result code 4095 from request 255 is acted on, by calling onConnected.
                if (resultCode == 4095) {
                    this.onConnected();
                }
                break;
        }
    }
}
