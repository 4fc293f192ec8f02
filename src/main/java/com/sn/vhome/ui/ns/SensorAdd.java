/*
 * Lets the user name a new sensor, pick its type on a horizontal pager and its network type from a
 * radio group, then asks nexusService to add it under the node and device ids from the launching
 * intent. Once a request is sent and not rejected as offline, every control and the back key are
 * locked, a DotAnimationTask starts repeating every 500 ms and message 252 is queued on the
 * handler to arrive after 90 seconds. Dispatcher callbacks for this device reach the same handler
 * as messages 255 and 254. release() cancels the timer, unregisters and clears all pending
 * messages.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sn.vhome.R;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.StatusCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 传感器添加页面
 */
public class SensorAdd extends TitleBarActivity implements View.OnClickListener, StatusCallback2, DeviceEventCallback {

    private EditText nameInput;
    private HorizontalPageView pager;
    private SensorAddPagerAdapter pagerAdapter;
    private List<SensorType> sensorTypes;
    private RadioGroup radioGroup;
    private RadioButton rightRadio;
    private RadioButton leftRadio;
    private RadioButton wirelessRadio;
    Button setButton;
    private String nodeId;
    private String deviceId;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Reset to 0 in onConnected just before the animation task is scheduled.
     */
    int countdown;

    private CallbackDispatcher deviceService = CallbackDispatcher.getInstance();


    /**
     * Holds the last value passed to setControlsEnabled; while it is false, onBackPressed ignores
     * the back key so the user cannot leave while a request is pending.
     */
    boolean controlsEnabled = true;

    /**
     * Created together with the activity, so messages posted from dispatcher callbacks are handled
     * on the thread that built the activity; the codes used here are 252 (delayed by TIME_OUT),
     * 254 (removal, obj is the mac) and 255 (status update, no payload).
     */
    Handler handler = new SensorAddHandler(this);

    /**
     * 90 000 ms, the delay before message 252 is delivered after a request is sent.
     */
    private static final int TIME_OUT = 1000 * 90;

    // 设置页面所有控件是否可用
    final void setControlsEnabled(boolean enabled) {
        // Locks or unlocks every input and the title-bar back button together; the button label is
        // reset to "add" only when enabling, so whatever text it has while locked stays until
        // then.
        this.controlsEnabled = enabled;
        leftRadio.setEnabled(enabled);
        rightRadio.setEnabled(enabled);
        wirelessRadio.setEnabled(enabled);
        nameInput.setEnabled(enabled);
        pager.setViewPagerCanScroll(enabled);
        setButton.setEnabled(this.controlsEnabled);
        getTitleBar().setBackEnabled(enabled);
        if (enabled) {
            setButton.setText(R.string.add);
        }
    }

    // 指令已发送，锁定控件，显示配置中状态并开始超时计时
    private void onConnected() {
        // Locks the screen first, so a second add request cannot be issued while this one is
        // pending.
        setControlsEnabled(false);
        // A cancelled java.util.Timer cannot be reused and a TimerTask cannot be scheduled twice,
        // so the old pair is discarded; both fields are then null, and fresh instances are always
        // created below.
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new DotAnimationTask(this);
        }
        if (timer != null && timerTask != null) {
            countdown = 0;
            // Runs at once and then every 500 ms until stopTimer cancels it.
            timer.schedule(timerTask, 0, 500);
            // If nothing else happens first, message 252 arrives 90 s later; release() removes it
            // together with all other pending messages.
            handler.sendEmptyMessageDelayed(252, TIME_OUT);
        }
    }

    /**
     * Cancels and drops both the timer and its task; it can be called repeatedly because each
     * field is null-checked, and it runs both before scheduling and from release().
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Used here as the hook that builds the views; every view field stays null until it has run.
     */
    @Override
    protected void exitOnDoubleBack() {
        initViews();
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.sensor_name_input);
        getTitleBar().setTitleRes(R.string.add_sensor,true);
        pager = (HorizontalPageView) findViewById(R.id.viewpager);
        initSensorTypes();
        setButton = (Button) findViewById(R.id.set_btn);
        setButton.setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // One page is inflated per sensor type, so the view list and sensorTypes have the same
        // length and order when both are given to the adapter.
        for (int i = 0; i < sensorTypes.size(); i++) {
            pager.addView(inflater.inflate(R.layout.item_sensor_add_pager_view, null));
        }
        pagerAdapter = new SensorAddPagerAdapter(this, pager.getViews(), sensorTypes);
        pager.setDotResources(R.drawable.node_selected, R.drawable.node_unselected);
        pager.setAdapter(pagerAdapter);
        pager.updatePages();

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        rightRadio = (RadioButton) findViewById(R.id.radio_btn_right);
        leftRadio = (RadioButton) findViewById(R.id.radio_btn_left);
        wirelessRadio = (RadioButton) findViewById(R.id.radio_btn_wireless);
    }

    private void initSensorTypes() {
        // Built only once; this fixed order of eight types, ending with unknow, sets the page
        // order in the pager.
        if (sensorTypes == null) {
            sensorTypes = new ArrayList<>();
            sensorTypes.add(SensorType.doorbellSensor);
            sensorTypes.add(SensorType.doorSensor);
            sensorTypes.add(SensorType.emergencyBtnSensor);
            sensorTypes.add(SensorType.humitureSensor);
            sensorTypes.add(SensorType.infraredSensor);
            sensorTypes.add(SensorType.smogSensor);
            sensorTypes.add(SensorType.telecontrolSensor);
            sensorTypes.add(SensorType.unknow);
        }
    }

    @Override
    public void onBackPressed() {
        // While a request is in progress, the back key is swallowed.
        if (!controlsEnabled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that come too soon after the previous one, as judged by the base class.
        if (super.checkClickInterval() == false) {
            return;
        }

        switch (v.getId()) {
            case R.id.set_btn:
                String name = nameInput.getText().toString();
                // The name is checked in this order: empty, non-printable characters, then length;
                // the first check that fails shows its toast and aborts.
                if (name == null || name.equals("")) {
                    showToast(R.string.please_input_name);
                    return;
                }

                if(!TextHelper.isPrintableText(name)){
                    showToast(R.string.contain_illegal_char);
                    return;
                }

                int length = name.length();
                // The limit is 30 characters: a 30-character name passes, while a 31-character
                // name is rejected with "30" put into the message.
                if(length > 30){
                    String formatMsg = String.format(getString(R.string.ns_rename_length_limit), "30");
                    showToastText(formatMsg);
                    return;
                }

                // The current pager index picks the type; a null from the adapter counts as no
                // selection.
                SensorType type = pagerAdapter.getDevice(pager.getCurrentItem());
                if (type == null) {
                    showToast(R.string.please_select_type);
                    return;
                }
                NetworkType networkType = NetworkType.wireless;
                // getCheckedRadioButtonId() returns -1 when no button is checked, which falls to
                // default and aborts, so the initial wireless value is never used as a silent
                // fallback.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_right:
                        networkType = NetworkType.wiredRight;
                        break;
                    case R.id.radio_btn_left:
                        networkType = NetworkType.wiredLeft;
                        break;
                    case R.id.radio_btn_wireless:
                        networkType = NetworkType.wireless;
                        break;
                    default:
                        showToast(R.string.please_select_type);
                        return;
                }
                // Without a bound nexusService, the click does nothing.
                if (nexusService != null) {
                    int rv = nexusService.addSensor(nodeId, deviceId, name, type,
                            networkType);
                    // Every return code goes to showTaskFailure; only offline codes skip locking
                    // the screen and starting the timeout.
                    showTaskFailure(rv);
                    if (!DeviceCapabilityUtils.isOfflineCode(rv)) {
                        onConnected();
                    }
                }
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_add;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Reads the activity's own intent rather than the parameter; only deviceId is required,
        // while nodeId may be null and is passed on unchanged.
        final Intent lastIntent = getIntent();
        nodeId = lastIntent.getStringExtra(IntentKey.nid.getKey());
        deviceId = lastIntent.getStringExtra(IntentKey.did.getKey());
        if (deviceId == null || deviceId.equals("")) {
            showToast(R.string.params_error);
            finish();
            return;
        }
    }

    @Override
    public void onStatusUpdate(String jid, String did, SensorType sensorType, NetworkType networkType) {
        // Only updates whose jid equals deviceId, ignoring case, are forwarded, as message 255
        // with no payload.
        if (jid != null && jid.equalsIgnoreCase(deviceId)) {
            handler.sendEmptyMessage(255);
        }
    }

    @Override
    public void onStatusUpdateById(String jid, String did, String mac, SensorType sensorType, NetworkType networkType) {

    }

    @Override
    public void onDeviceItemsAdded(String jid, String did, List<SensorDevice> devices) {
    }

    @Override
    public void onDeviceItemsRemoved(String jid, String did, List<SensorDevice> devices) {
    }

    @Override
    public void onDeviceItemError(String jid, String did, String mac, String errorMsg) {
    }

    @Override
    public void onDeviceItemEvent(String jid, String did, String mac, SensorDevice device) {
    }

    @Override
    public void onDeviceItemStatus(String jid, String did, String mac, String statusMsg, SensorType sensorType) {
    }

    @Override
    public void onDeviceItemFailure(String jid, String did, String mac, String failureMsg) {
    }

    @Override
    public void onDeviceItemWarning(String jid, String did, String mac, String warningMsg) {
    }

    @Override
    public void onDeviceItemNotice(String jid, String did, String mac) {
    }

    @Override
    public void onDeviceItemOther(String jid, String did, String mac) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

    }

    @Override
    public void release() {
        // Stops the animation, then stops the callbacks, then drops queued messages, including a
        // pending 252, so nothing arrives after release.
        stopTimer();
        deviceService.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void registerListeners() {
        // Registers for the dispatcher's callbacks; release() undoes this.
        deviceService.register(this);
    }

    @Override
    public void onStatusRemoved(String nid, String did, String mac) {
        // Matches did against deviceId and forwards the removed mac as the obj of message 254.
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = mac;
            msg.sendToTarget();
        }
    }
}
