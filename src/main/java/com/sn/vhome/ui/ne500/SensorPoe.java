/*
 * Shows a PoE sub-device's ports both as a list and as a fixed set of switch rows taken from the
 * item_sockets layout. exitOnDoubleBack captures those rows and creates the adapter. initListeners
 * then fills them from subDeviceRecord and requests state, and PoeHandler applies the messages
 * that the service callbacks post for this device and sub-device. Between onResume and onStop a
 * Timer runs PoePollTask every 1.5 s; here dismissDialog starts polling and createDialog stops it.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SensorPoe extends SubDeviceActivity implements SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2, SubKeyCallback {

    List<SubKeyRecord> subKeys;
    private ListView listView;
    SensorPoeListAdapter adapter;
    /**
     * Parallel arrays indexed by row: the i-th child of item_sockets, its label and its switch
     * image.
     */
    private View[] itemLayouts;
    private TextView[] itemLabels;
    private ImageView[] itemSwitches;
    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Labels are 1-based: index 0 gives "Lan1" and index 3 gives "Lan4".
     */
    static String labelForIndex(int index) {
        return "Lan" + (index + 1);
    }

    final void showSubKeys(NeSubDeviceRecord subRecord) {
        if (subRecord != null) {
            if (subRecord.getSubKeyList() != null && subRecord.getSubKeyList().size() > 0) {
                // Sorts the passed record's key list in place by SubKeyRecord's natural order.
                // When initListeners calls this, subRecord is subDeviceRecord, so the copy below
                // sees the sorted order.
                Collections.sort(subRecord.getSubKeyList());
                subKeys.clear();
                subKeys.addAll(subDeviceRecord.getSubKeyList());
                adapter.setItems(subKeys);
                // With 3 keys and 4 rows, len is 3 and the fourth row keeps whatever tag, text and
                // visibility it had before.
                int len = Math.min(subDeviceRecord.getSubKeyList().size(), itemSwitches.length);
                // Index i addresses the fixed rows built in exitOnDoubleBack, so keys beyond the
                // layout children get no row.
                for (int i = 0; i < len; i++) {
                    SubKeyRecord subKeyRecord = subDeviceRecord.getSubKeyList().get(i);
                    // updateSwitchState uses this kid tag to find the row's switch.
                    itemSwitches[i].setTag(subKeyRecord.getKid());
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    itemLabels[i].setText(labelForIndex(i));
                }
            }
        }
    }

    final void updateSwitchState(String subKey, String value) {
        // Ignores the update when either argument is null. Otherwise the adapter always gets the
        // value, and a row switch is selected only when its tag, set in showSubKeys, equals
        // subKey, so untagged rows never match.
        if (subKey != null && value != null) {
            adapter.putValue(subKey, value);
            for (ImageView item : itemSwitches) {
                if (subKey.equals(item.getTag())) {
                    item.setSelected(Ne500Defines.SwitchValue.isOpen(value));
                }
            }
        }
    }

    private void dismissDialog() {
        // Starts polling. createDialog first cancels any old timer and task, because a cancelled
        // Timer or a used TimerTask cannot be scheduled again. Fresh ones then run PoePollTask
        // 1500 ms after the call and every 1500 ms after that.
        createDialog();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new PoePollTask(this);
        }
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 1500L, 1500L);
        }
    }

    /**
     * Stops polling; each step is skipped when its field is already null, so repeated calls are
     * harmless.
     */
    private void createDialog() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    final void refreshStatus() {
        if (nexusService != null) {
            // The error code the query returns is not used.
            nexusService.querySubDeviceState(networkId, deviceId, subDeviceId);
        }
    }

    /**
     * Field initialisers run at construction whatever their position in the class, so handler
     * exists before any callback posts to it.
     */
    private Handler handler = new com.sn.vhome.ui.ne500.PoeHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_poe;
    }

    @Override
    public void onSubDeviceUpdated(String networkId, String deviceId, String subDeviceId, NeSubDeviceRecord subDeviceRecord) {
        // Ids are compared case-insensitively, and the network id is not checked. what 255 carries
        // the updated record.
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
            // data Bundle.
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
            // what 254 carries the loaded sub-key list.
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
        // The title comes from a fixed string, not from deviceName. The rows, arrays and adapter
        // must already exist from exitOnDoubleBack.
        getTitleBar().setTitleTag(R.string.poe);
        showSubKeys(subDeviceRecord);
        refreshStatus();
    }

    @Override
    public void onDeviceEventFired(String networkId, String deviceId, String subDeviceId, String strEvent, String strValue) {
    }

    @Override
    public void onSubDeviceListReceived(String networkId, String callbackId, List<NeSubDeviceRecord> list) {
    }

    @Override
    public void onSubDeviceAdded(String networkId, String deviceId, String subDeviceId, String value) {
    }
    
    @Override
    public void onSubDeviceRemoved(String networkId, String deviceId, String onRemoveValue) {
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        // Each child of item_sockets must contain item_text and item_image. The child count sets
        // how many rows showSubKeys can fill.
        LinearLayout container = (LinearLayout) findViewById(R.id.item_sockets);
        int len = container.getChildCount();
        itemLayouts = new View[len];
        itemLabels = new TextView[len];
        itemSwitches = new ImageView[len];
        for (int i = 0; i < len; i++) {
            View item = container.getChildAt(i);
            itemLayouts[i] = item;
            itemLabels[i] = (TextView) item.findViewById(R.id.item_text);
            itemSwitches[i] = (ImageView) item.findViewById(R.id.item_image);
        }
        listView = (ListView) findViewById(R.id.listView);
        subKeys = new ArrayList<>();
        // The adapter receives subKeys, which showSubKeys later clears and refills.
        adapter = new SensorPoeListAdapter(this, subKeys);
        adapter.setItemClickListener(new PoeItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void onDeviceEventMissed(String networkId, String deviceId, String subDeviceId, String value) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 255:
                // Only result 4095 for request 255 calls onConnected.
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
        dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling when the activity stops.
        createDialog();
    }
}
