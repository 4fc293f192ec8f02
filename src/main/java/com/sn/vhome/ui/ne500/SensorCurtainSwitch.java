/*
 * Shows a curtain switch sub-device as a list of its sub-keys and keeps that list current. Service
 * callbacks for this device and sub-device are filtered by id and turned into messages for
 * CurtainHandler. exitOnDoubleBack must build the list and adapter before initListeners fills
 * them. Between onResume and onStop, a Timer runs CurtainPollTask every 1.5 s after a 1.5 s delay.
 * dismissDialog queries the sub-device state and hands the returned error code to
 * RefreshStopRunnable on the UI thread.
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

public class SensorCurtainSwitch extends SubDeviceActivity implements SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2, SubKeyCallback {

    /**
     * Created in exitOnDoubleBack and null before then, so code that iterates it depends on that
     * setup having run.
     */
    private List<SubKeyRecord> subKeyList;
    private ListView listView;
    SubKeyListAdapter adapter;
    SwipyRefreshLayout refreshLayout;
    /**
     * A fresh timer and task are made on each start, because a cancelled java.util.Timer or an
     * already used TimerTask cannot be scheduled again.
     */
    private Timer pollTimer;
    private TimerTask pollTask;

    long lastUpdateTime = 0;

    /**
     * Receives the messages posted by the callbacks below; getMessageHandler hands it to the base
     * class.
     */
    private Handler handler = new com.sn.vhome.ui.ne500.CurtainHandler(this);

    /**
     * Keeps deviceName in step with the title, so later reads of deviceName see the new name.
     */
    final void setTitle(String title) {
        deviceName = title;
        getTitleBar().setTitleTag(title);
    }

    /**
     * Renames every non-null item whose kid equals subKey exactly (case-sensitive, null-safe) and
     * refreshes the adapter after each match. If nothing matches, the list is left untouched.
     */
    final void updateSubKeyName(String subKey, String name) {
        for (SubKeyRecord item : subKeyList) {
            if (item != null) {
                if (StringUtils.equalsNullSafe(subKey, item.getKid())) {
                    item.setName(name);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    final void dismissDialog() {
        // When nexusService is null nothing happens, so no RefreshStopRunnable runs in that case.
        if (nexusService != null) {
            int errCode = nexusService.querySubDeviceState(networkId, deviceId, subDeviceId);
            // The query's error code is carried to the UI thread inside the runnable.
            runOnUiThread(new RefreshStopRunnable(this, errCode));
        }
    }

    private void createDialog() {
        // Cancels any earlier timer and task first. java.util.Timer rejects a task that was
        // already scheduled or cancelled, and a cancelled Timer takes no new tasks, so both
        // objects are recreated below.
        stopPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask  = new com.sn.vhome.ui.ne500.CurtainPollTask(this);
        }
        // This check is always true after the assignments above. The first run comes 1500 ms after
        // the call, then one every 1500 ms.
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 1500L, 1500L);
        }
    }

    /**
     * Each step is skipped when its field is already null, so repeated calls are harmless.
     */
    private void stopPolling() {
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
        return R.layout.activity_sensor_curtainswitch;
    }

    @Override
    public void onSubDeviceUpdated(String networkId, String deviceId, String subDeviceId, NeSubDeviceRecord subDeviceRecord) {
        // Only events for this activity's device and sub-device pass, compared case-insensitively;
        // the network id is not checked. what 255 carries the updated record.
        if (StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            Message message = handler.obtainMessage(255);
            message.obj = subDeviceRecord;
            message.sendToTarget();
        }
    }

    @Override
    public void onDataChanged(String networkId, String deviceId, String subDeviceId, String subKey, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            // what 253 carries the value in obj and, when subKey is non-null, the sub-key in the
            // data Bundle. A null subKey leaves the Bundle unset.
            Message message = handler.obtainMessage(253);
            if (subKey != null) {
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.subKey.getKey(), subKey);
                message.setData(bundle);
            }
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    public void onDataChangedDetailed(String networkId, String deviceId, String subDeviceId, String subKey, String subMark, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            // what 252 carries only the value; subKey and subMark are dropped.
            Message message = handler.obtainMessage(252);
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    public void onSubKeysLoaded(String networkId, String deviceId, String subDeviceId, List<SubKeyRecord> list) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            // what 254 carries the loaded sub-key list in obj.
            Message message = handler.obtainMessage(254);
            message.obj = list;
            message.sendToTarget();
        }
    }

    @Override
    public void onSubKeysNamed(String networkId, String deviceId, String subDeviceId, List<SubKeyRecord> list, String errCode) {
    }

    @Override
    public void initListeners() {
        if (subDeviceRecord != null) {
            // The stored keys are copied only when the list is non-empty, so a missing or empty
            // list leaves the adapter as exitOnDoubleBack built it.
            if (subDeviceRecord.getSubKeyList() != null && subDeviceRecord.getSubKeyList().size() > 0) {
                subKeyList.clear();
                subKeyList.addAll(subDeviceRecord.getSubKeyList());
                adapter.setItems(subKeyList);
            }
        }
        setTitle(deviceName);
        // Requests fresh state right after the title is set.
        dismissDialog();
    }

    @Override
    public void onDeviceEventFired(String networkId, String deviceId, String subDeviceId, String strEvent, String strValue) {
    }

    @Override
    public void onSubDeviceListReceived(String networkId, String callbackId, List<NeSubDeviceRecord> list) {
    }

    @Override
    public void onSubDeviceAdded(String networkId, String deviceId, String subDeviceId, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            // what 251 carries the value reported for this sub-device.
            Message message = handler.obtainMessage(251);
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceRemoved(String networkId, String deviceId, String onRemoveValue) {
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        getTitleBar().setLeftButton(null, true);
        getTitleBar().addRightImage(R.drawable.titlebar_ic_more, new CurtainSwitchMenuClickListener(this));
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new CurtainSwitchSwipeListener(this));
        // The swipe listener is registered, but swiping stays disabled until something re-enables
        // it.
        refreshLayout.setEnabled(false);
        listView = (ListView) findViewById(R.id.listView);
        // Created before the adapter that receives it; initListeners fills it later.
        subKeyList = new ArrayList<>();
        adapter = new SubKeyListAdapter(this, subKeyList);
        adapter.setItemClickListener(new CurtainItemClickListener(this));
        adapter.setItemLongClickListener(new CurtainItemEditListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void onDeviceEventMissed(String networkId, String deviceId, String subDeviceId, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            // Also posts what 254, but here obj holds a String, not the List that onSubKeysLoaded
            // posts.
            Message message = handler.obtainMessage(254);
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 255:
                // Only result 4095 for request 255 calls onConnected; any other request or result
                // is handled only by super.
                if (resultCode == 4095) {
                    onConnected();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling each time the activity resumes.
        createDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling in onStop, so the timer does not run while the activity is stopped.
        stopPolling();
    }
}
