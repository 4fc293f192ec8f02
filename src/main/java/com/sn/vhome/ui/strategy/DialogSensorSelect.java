/*
 * A dialog listing the sensors of one device, used to choose the trigger of a linkage rule.
 * initContent sets up an empty list with StrategyAddAdapter, and initListeners asks nexusService
 * to load the sensors for nodeId and deviceId. Results arrive through the DeviceEventCallback
 * methods, which loadData registers with CallbackDispatcher. Added or removed lists for the same
 * device are posted as message 255 to SensorListHandler, which is constructed with this activity.
 * Tapping the transparent area or the close button ends the dialog. release unregisters and drops
 * any pending messages.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**           
 * @ClassName: DialogSensorSelect
 * Usage: 选择触发联动规则探测器 对话框
 * 
 */
public class DialogSensorSelect extends PlainActivity implements View.OnClickListener, DeviceEventCallback {

    // intent相关
    String nodeId;
    String deviceId;
    // 内容控件（布局中逻辑无特殊情况时请尽量放在上方） 注意对应initViews方法中查找的顺序
    private ListView sensorListView;
    // 数据
    List<SensorDevice> sensors;
    StrategyAddAdapter adapter;

    private View emptyView;

    private Handler handler = new SensorListHandler(this);

    /**
     * Shows the list when the adapter has rows and the empty view otherwise, so the two are never
     * visible together. It reads the adapter and both views, so it is only valid after
     * initContent.
     */
    final void updateEmptyView() {
        if (adapter.getCount() > 0) {
            sensorListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            sensorListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_strategy_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = intent.getStringExtra(IntentKey.nid.getKey());
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.transparent_view:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDeviceItemsAdded(String nid, String did, List<SensorDevice> sub) {
        // Device ids are compared case-insensitively with a null-safe helper. The node id is not
        // compared, so a matching device id under any node is accepted.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            // 255：更新列表消息
            Message msg = handler.obtainMessage(255);
            msg.obj = sub;
            // sendToTarget queues the message with no delay.
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemsRemoved(String nid, String did, List<SensorDevice> sub) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            // 255：更新列表消息
            Message msg = handler.obtainMessage(255);
            msg.obj = sub;
            // The removed list goes out with the same code 255 as an added list, so the message
            // code alone does not tell the handler which it is.
            msg.sendToTarget();
        }
    }

    /**
     * Per-item events, status, failures and notices leave the sensor list unchanged here.
     */
    @Override
    public void onDeviceItemEvent(String nodeId, String deviceId, String subDeviceId, SensorDevice val) {

    }

    @Override
    public void onDeviceItemStatus(String nodeId, String deviceId, String subDeviceId, String status, SensorType sensorType) {

    }

    @Override
    public void onDeviceItemFailure(String nodeId, String deviceId, String subDeviceId, String failure) {

    }

    @Override
    public void onDeviceItemWarning(String nodeId, String deviceId, String subDeviceId, String warning) {

    }

    @Override
    public void onDeviceItemError(String nodeId, String deviceId, String subDeviceId, String error) {

    }

    @Override
    public void onDeviceItemNotice(String nodeId, String deviceId, String subDeviceId) {

    }

    @Override
    public void onDeviceItemOther(String nodeId, String deviceId, String subDeviceId) {

    }

    @Override
    public void initListeners() {
        getTitleBar().setTitleTag(R.string.select_sensor);
        // When nexusService is null, no sensor load is requested.
        if (nexusService != null) {
            nexusService.loadSensors(nodeId, deviceId);
        }
    }

    @Override
    public void release() {
        // Unregistering first stops new callbacks. removeCallbacksAndMessages(null) then drops any
        // list updates already queued.
        CallbackDispatcher.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    protected void initContent() {
    	findViewById(R.id.transparent_view).setOnClickListener(this);
    	getTitleBar().setRightBtnImageRes(R.drawable.titlebar_ic_cancel_dark,
				new CloseClickListener(this));
        emptyView = findViewById(R.id.nothing);
        sensorListView = (ListView) findViewById(R.id.listView);
        // sensors is the list handed to the adapter, so it is created before StrategyAddAdapter.
        sensors = new ArrayList<SensorDevice>();
        adapter = new StrategyAddAdapter(this, sensors);
        sensorListView.setAdapter(adapter);
        adapter.setItemClickListener(new SensorItemListener(this));
    }

}
