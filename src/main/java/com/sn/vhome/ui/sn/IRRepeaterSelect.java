/*
 * Lists the wired and wireless IR repeater sub-devices of a device and offers buttons to add
 * either kind. Every onResume calls onConnected, which asks nexusService for sub-devices with both
 * repeater codes and turns on the title bar loading indicator. As a result, the list is requested
 * again after returning from an add screen. Results arrive through EventDispatcher3 callbacks,
 * registered in loadData and removed in release, and are passed to ResultHandler. A loaded list
 * arrives as message 255 after a 1500 ms delay, and a received list as message 253. The adapter,
 * pull-to-refresh and reload button are set up in exitOnDoubleBack.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubDeviceListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.ne500.AddZigBeeSensor;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外转发器的子设备选择
 */
public class IRRepeaterSelect extends TitleBarActivity implements View.OnClickListener, SubDeviceListCallback, SubDeviceCallback2 {

    private LinearLayout bottomView;

    @Override
    public int getKey5() {
        return R.layout.activity_rc_ir_select;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
        deviceId = intent.getStringExtra(IntentKey.did.getKey5());
    }

    @Override
    public void onSelected(AppTheme theme, boolean selected) {
        super.onSelected(theme, selected);
        // The color is applied only once bottomView has been bound in exitOnDoubleBack.
        if (bottomView != null) {
            bottomView.setBackgroundColor(getResources().getColor(theme.getColorRes()));
        }
    }

    @Override
    public void onSubDeviceUpdated(String nodeId, String subType, String subCode, NeSubDeviceRecord newSubDevice) {
        
    }

    @Override
    public void onSubDeviceListLoaded(String nodeSn, List<String> subCodeList, List<NeSubDeviceRecord> subDevices) {
        // Only lists whose node serial equals deviceId, ignoring case, are taken; the list itself
        // is handed over as the message object.
        if (StringUtils.equalsIgnoreCaseNullSafe(nodeSn, deviceId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = subDevices;
            // The 1500 ms delay holds the list back before the handler processes it; release
            // clears the message if the screen goes away first.
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    public void onSubDeviceListReceived(String nodeId, String deviceCode, List<NeSubDeviceRecord> subDevices) {
        // Here the device code argument, not the node id, is compared with deviceId, and no list
        // is passed on.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceCode, deviceId)) {
            handler.sendEmptyMessage(253);
        }
    }

    private ListView listView;

    TitleBarRefreshHolder loadingView;


    SwipyRefreshLayout refreshLayout;

    List<NeSubDeviceRecord> records;
    SubDeviceAdapter adapter;

    @Override
    protected void exitOnDoubleBack() {
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshAdapter(this));
        loadingView = getTitleBar().addRefreshButton(new ReloadClickListener(this));
        listView = (ListView) findViewById(R.id.listView);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);
        findViewById(R.id.btn_add_line).setOnClickListener(this);
        findViewById(R.id.btn_add_zigbee).setOnClickListener(this);

        // records is created empty and passed to the adapter together with this activity.
        records = new ArrayList<>();
        adapter = new SubDeviceAdapter(this, records);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new RecordPickListener(this));
    }

    private String nodeId;
    private String deviceId;
    private Handler handler = new ResultHandler(this);

    /**
     * Both repeater codes go in one request, and nothing happens while nexusService is absent.
     * loadingView must already be bound, since it is used right after the request.
     */
    public void onConnected() {
        if (nexusService != null) {
            List<String> deviceCodeList = new ArrayList<>();
            deviceCodeList.add(Ne500Defines.SubDev.WiredIRRepeater.getCode());
            deviceCodeList.add(Ne500Defines.SubDev.WirelessIRRepeater.getCode());
            nexusService.requestSubDeviceList(deviceId, deviceCodeList);
            loadingView.setLoadingState(true);
        }
    }

    @Override
    public void onSubDeviceAdded(String nodeId, String subType, String subCode, String name) {
    }

    @Override
    public void onSubDeviceRemoved(String nodeSn, String subType, String subSn) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_line:
                // Both add buttons pass only the node and device ids to the screen they open.
                Intent lineIntent = new Intent(this, AddIRRepeater.class);
                lineIntent.putExtra(IntentKey.nid.getKey5(), nodeId);
                lineIntent.putExtra(IntentKey.did.getKey5(), deviceId);
                startActivity(lineIntent);
                break;
            case R.id.btn_add_zigbee:
                Intent zigbeeIntent = new Intent(this, AddZigBeeSensor.class);
                zigbeeIntent.putExtra(IntentKey.nid.getKey5(), nodeId);
                zigbeeIntent.putExtra(IntentKey.did.getKey5(), deviceId);
                startActivity(zigbeeIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onConnected();
    }
}
