/*
 * Shows a scene panel sub-device as a grid of key records and keeps it in step with service
 * callbacks. Each callback checks that the device and sub-device ids match, ignoring case, and
 * posts a numbered message to a handler on the activity's thread. exitOnDoubleBack creates
 * sceneList and the grid adapter that wraps it, so it must run before initListeners. initListeners
 * seeds the list from the stored sub-device record and then asks the service for fresh state. Grid
 * taps and long presses go to separate listener objects that are given this activity.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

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

public class SensorScencePannel extends SubDeviceActivity implements SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2, SubKeyCallback {

    private GridView gridView;
    /**
     * The same list object is handed to the adapter, so changes here appear once the adapter is
     * notified.
     */
    private List<SubKeyRecord> sceneList;
    ScenePannelGridAdapter sceneAdapter;
    long lastRefreshTime = 0;
    SwipyRefreshLayout refreshLayout;

    /**
     * Bound to the thread that builds the activity, so the callbacks' messages are handled there.
     */
    Handler handler = new ScenePannelHandler(this);

    /**
     * Also stores the title in deviceName, so a later call with deviceName shows the same text.
     */
    private void setTitle(String title) {
        deviceName = title;
        getTitleBar().setTitleTag(title);
    }

    /**
     * Every record whose kid equals key is renamed, so duplicate kids are all updated. With no
     * match, the grid is not notified.
     */
    final void updateSceneName(String key, String val) {
        for (SubKeyRecord swt : sceneList) {
            if (swt != null && StringUtils.equalsNullSafe(key, swt.getKid())) {
                swt.setName(val);
                sceneAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The service returns an operation id for the state query, and that id goes to a refresh task
     * run on the UI thread. With no service bound, nothing is sent.
     */
    final void refreshScenes() {
        if (nexusService != null) {
            final int operId = nexusService.querySubDeviceState(this.networkId, this.deviceId, this.subDeviceId);
            runOnUiThread(new ScenePannelRefreshTask(this, operId));
        }
    }

    @Override
    public int getKey5() {
        return R.layout.activity_sensor_scencepannel;
    }

    @Override
    public void onDataChanged(String nid, String did, String sid, String key, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(253);
            // The key travels in the message's Bundle under the subKey name only when it is
            // non-null; the value always goes in obj.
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
    public void onDataChangedDetailed(String nid, String did, String sid, String key, String extraKey, String value) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            // Same layout as onDataChanged but posted as 252, and extraKey is not forwarded.
            Message msg = handler.obtainMessage(252);
            msg.obj = value;
            if (key != null) {
                Bundle data = new Bundle();
                data.putString(IntentKey.subKey.getKey5(), key);
                msg.setData(data);
            }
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
    public void onSubDeviceUpdated(String nid, String did, String subDevId, NeSubDeviceRecord sensor) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(did, this.deviceId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = sensor;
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
        // The stored keys are copied in only when there is at least one; otherwise the list keeps
        // its current contents.
        if (subDeviceRecord != null && subDeviceRecord.getSubKeyList() != null && subDeviceRecord.getSubKeyList().size() > 0) {
            sceneList.clear();
            sceneList.addAll(subDeviceRecord.getSubKeyList());
            sceneAdapter.setItems(sceneList);
        }
        setTitle(deviceName);
        // Runs after the seeding above, so the grid shows stored keys until the service answers
        // the state query.
        refreshScenes();
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        getTitleBar().setLeftButton(null, true);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_more, new ScenePannelAddListener(this));
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new ScenePannelRefreshListener(this));
        // Pull-to-refresh starts disabled.
        refreshLayout.setEnabled(false);
        gridView = (GridView) findViewById(R.id.gridView);
        sceneList = new ArrayList<>();

        // 载入gridView
        sceneAdapter = new ScenePannelGridAdapter(this, this.sceneList);
        sceneAdapter.setItemClickListener(new ScenePannelTriggerListener(this));
        sceneAdapter.setItemLongClickListener(new ScenePannelMenuClickListener(this));
        gridView.setAdapter(sceneAdapter);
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
