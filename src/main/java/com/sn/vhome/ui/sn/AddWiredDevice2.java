/*
 * Second step of adding a wired device, shaped by the sub-device code passed from AddWiredDevice1.
 * The air conditioner variant hides the channel field and starts a WiredDeviceListLoader. The air
 * quality variant collects the device's lon-type sockets into socketTypes and hides the internal
 * address, external address and jack fields. Sub-device events arrive through EventDispatcher3
 * between loadData and release and are forwarded to WiredDeviceHandler as message 255 or 254.
 * Saving is done by WiredDeviceSaveClick, which receives this activity. The input fields, codes
 * and socketTypes are package-private, so classes in this package can reach them.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDevListener;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加有线设备：空气质量检测或空调
 */
public class AddWiredDevice2 extends TitleBarActivity
        implements SubDevListener{

    @Override
    public int getKey5() {
        return R.layout.activity_add_wired_device2;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        deviceCode = getIntent().getStringExtra(IntentKey.code.getKey5());
        // As in the first step, a missing type extra defaults to 1.
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
    }

    Handler handler = new WiredDeviceHandler(this);

    @Override
    public void onSubDev(Ne500Defines.SubDev devType, String nid, String did,
            String action, String subDevInfo) {
        // Every delivered event posts 255; none of the parameters are checked against this
        // screen's ids.
        handler.sendEmptyMessage(255);
    }

    @Override
    public void onSubDevExtended(Ne500Defines.SubDev devType, String nid,
            String did, String action, String subDevInfo, String msg) {
        Message m = handler.obtainMessage(254);
        // The extended event's message text is carried to the handler as obj.
        m.obj = msg;
        m.sendToTarget();
    }

    @Override
    public void initListeners() {
        // A code matching neither variant leaves the layout unchanged and loads nothing.
        if (Ne500Defines.SubDev.AirConditioner.getCode()
                .equals(deviceCode)) {
            ImageView img = (ImageView) findViewById(R.id.top_image);
            img.setImageResource(R.drawable.sensor_wired_ic_airconditioner);
            findViewById(R.id.lyt_channel).setVisibility(View.GONE);
            if (nexusService != null) {
                WiredDeviceListLoader wiredDeviceListLoader = new WiredDeviceListLoader(
                        this);
                wiredDeviceListLoader.start();
            }
        } else if (Ne500Defines.SubDev.AirQuality.getCode()
                .equals(deviceCode)) {
            ImageView img = (ImageView) findViewById(R.id.top_image);
            img.setImageResource(R.drawable.sensor_wired_ic_airquality);

            // The air quality branch loads sockets only with a bound service.
            if (nexusService != null) {
                List<String> socketType = nexusService.getSocketsByType(deviceId,
                        PortType.socket_type_lon);
                socketTypes.addAll(socketType);
            }
            findViewById(R.id.lyt_inaddr).setVisibility(View.GONE);
            findViewById(R.id.lyt_extaddr).setVisibility(View.GONE);
            findViewById(R.id.lyt_jack).setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // Removing the listener and dropping queued messages together stop events posted after
        // release from reaching this activity.
        EventDispatcher3.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    EditText channelEdit;
    EditText inAddrEdit;
    EditText extAddrEdit;
    EditText nameEdit;
    private RadioGroup radioGroup;
    RadioButton[] radioButtons;

    @Override
    protected void exitOnDoubleBack() {
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        int count = radioGroup.getChildCount();
        radioButtons = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        channelEdit = (EditText) findViewById(R.id.editText_channel);
        nameEdit = (EditText) findViewById(R.id.editText_name);
        extAddrEdit = (EditText) findViewById(R.id.editText_extaddr);
        inAddrEdit = (EditText) findViewById(R.id.editText_inaddr);
        // The save listener is given the activity itself, not copies of the field values.
        findViewById(R.id.add_btn).setOnClickListener(new WiredDeviceSaveClick(this));
    }

    private String nodeId;
    String deviceId;
    String deviceCode;
    /**
     * socketTypes is created with the field, so it stays an empty list when the air quality branch
     * does not fill it.
     */
    List<String> socketTypes = new ArrayList<String>();
    private String deviceName;
    private int deviceType;

}
