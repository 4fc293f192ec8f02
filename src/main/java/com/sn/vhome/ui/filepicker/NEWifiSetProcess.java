/*
 * Shows the progress and outcome of pushing a network setup to one gateway device. handleIntent
 * reads the device id, type and optional mode. initListeners then either reports success at once
 * (no mode), sends a Wi-Fi SSID and key (wifi mode), or sets the WAN type to DHCP (other modes),
 * and arms a delayed MSG_RETRY_CONFIG. Dispatcher callbacks for this device become handler
 * messages. Status maps reach handleStatusMap, which records statusCode and, on a final state,
 * calls showFinalResult. onClick later reads the button tag and statusCode that showFinalResult
 * left behind.
 */
package com.sn.vhome.ui.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.gateway.PppoeStatus;
import com.sn.vhome.gateway.WanType;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ConnectEventDispatcher;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.SceneCallback;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SignalListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.GWLocalCfgSettings;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NEWifiSetProcess extends TitleBarActivity implements
        View.OnClickListener, SettingsCallback, SceneCallback, SignalListener,
        GroupListener {
    /**
     * Set in handleIntent and compared case-insensitively with the did of each incoming callback.
     */
    String deviceId;
    /**
     * Defaults to 2 when the extra is missing. It picks the left icon and is passed on to
     * GWLocalCfgSettings.
     */
    private int deviceType;
    private ConnectEventDispatcher connectMonitor = ConnectEventDispatcher.getInstance();
    private DeviceEventDispatcher eventMonitor = DeviceEventDispatcher.getInstance();
    /**
     * The callbacks below post every one of these codes except MSG_RETRY_CONFIG, which is the
     * delayed message armed after a config request.
     */
    private static final int MSG_ON_EVENT_TEXT = 247;
    private static final int MSG_SETTING_REMOVED = 248;
    private static final int MSG_RESET_CONF_SETTING = 249;
    private static final int MSG_ON_DEV_LIST = 250;
    private static final int MSG_SYNC_ONSETTING_RESULT = 252;
    private static final int MSG_SYNC_ON_SCENERESULT = 253;
    private static final int MSG_SYNC_ON_SCENEUPDATE = 254;
    private static final int MSG_RETRY_CONFIG = 255;
    /**
     * Callbacks only post messages here and never touch views directly.
     */
    private Handler handler = new WifiSetHandler(this);
    /**
     * A fresh pair is built on every startPolling, because a cancelled Timer or TimerTask cannot
     * be scheduled again.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * True from a config request until showFinalResult.
     */
    boolean processing;
    private ImageView progressView;
    private View resultView;
    private Button nextButton;
    private TextView mainText;
    private TextView subText;

    // Entry points used by the message handler of this screen.
    static void applyStatusMap(NEWifiSetProcess process, Map map) {
        process.handleStatusMap(map);
    }

    static void applyFinalResult(NEWifiSetProcess process, boolean success) {
        process.showFinalResult(success);
    }

    /**
     * When nexusService is null, nothing happens: no animation, no request and no delayed message.
     * Otherwise statusCode is cleared first, so a code left from an earlier attempt cannot steer
     * the failure texts of showFinalResult.
     */
    private void sendWifiConfig(String wifiName, String wifiPassword) {
        if (nexusService == null) {
            return;
        }
        this.showProgressAnimation();
        this.processing = true;
        this.statusCode = null;
        this.nexusService.setWifiConfig(deviceId, wifiName, wifiPassword);
        // Give up waiting for the device after 50 seconds.
        handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 50000L);
    }

    /**
     * The mode is taken from the reported map, not from networkMode. A missing or non-wifi mode
     * falls through to the WAN status, while showFinalResult picks its texts by networkMode.
     */
    void handleStatusMap(Map<String, String> statusMap) {
        String mode = statusMap.get(GwConfigKey.gwMode.getValue());
        if (mode != null && mode.equals(NetworkType2.wifi.getValue())) {
            handleWifiStatus(statusMap.get(GwConfigKey.gwWifiStatus.getValue()));
        } else {
            handleWanStatus(statusMap.get(GwConfigKey.gwWanStatus.getValue()));
        }
    }

    private void showMessage(String message) {
        this.mainText.setText(message);
    }

    /**
     * Records any of five PppoeStatus codes. Connected ends with success and AuthFailed with
     * failure; DisConnected, Connectioning and AuthSuccess keep waiting. A null or unknown code
     * leaves statusCode as it was.
     */
    private void handleWifiStatus(String statusCode) {
        if (statusCode != null) {
            if (statusCode.equals(PppoeStatus.DisConnected.getValue())) {
                this.statusCode = statusCode;
            } else if (statusCode.equals(PppoeStatus.Connectioning.getValue())) {
                this.statusCode = statusCode;
            } else if (statusCode.equals(PppoeStatus.Connected.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(true);
            } else if (statusCode.equals(PppoeStatus.AuthFailed.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(false);
            } else if (statusCode.equals(PppoeStatus.AuthSuccess.getValue())) {
                this.statusCode = statusCode;
            }
        }
    }

    /**
     * leftImage starts as the device icon. Some failure branches put the router icon on the left
     * or on the right image.
     */
    private ImageView leftImage, rightImage, resultImage;
    /**
     * Taken from the intent's gwMode extra. Null means no config request is sent at all.
     */
    String networkMode;

    /**
     * Switches between the progress pane (animation plus sub text) and the result pane.
     */
    void showResultView(boolean show) {
        if (show) {
            this.resultView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
            this.subText.setVisibility(View.INVISIBLE);
        } else {
            this.resultView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            this.subText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connected succeeds. UnConnected, AuthFailed and NetworkCableNotConn fail. Connectioning only
     * records the code, and a null or unknown code is ignored.
     */
    private void handleWanStatus(String statusCode) {
        if (statusCode != null) {
            if (statusCode.equals(ConnectionState.UnConnected.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(false);
            } else if (statusCode
                    .equals(ConnectionState.Connectioning.getValue())) {
                this.statusCode = statusCode;
            } else if (statusCode.equals(ConnectionState.Connected.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(true);
            } else if (statusCode
                    .equals(ConnectionState.AuthFailed.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(false);
            } else if (statusCode
                    .equals(ConnectionState.NetworkCableNotConn.getValue())) {
                this.statusCode = statusCode;
                showFinalResult(false);
            }
        }
    }

    private void setResultImage(boolean success) {
        if (success) {
            resultImage.setImageResource(R.drawable.ne_icon_set_wifi_success);
        } else {
            resultImage.setImageResource(R.drawable.ne_icon_set_wifi_fail);
        }
    }

    /**
     * Before drawing, this shuts down everything a pending attempt keeps alive: gateway config
     * mode, the animation and polling. It also removes the pending MSG_RETRY_CONFIG, so that
     * message cannot arrive after a result is shown.
     */
    private void showFinalResult(boolean success) {
        if (nexusService != null) {
            nexusService.endGatewayConfig();
        }
        this.stopProgressAnimation();
        this.processing = false;
        this.stopPolling();
        handler.removeMessages(MSG_RETRY_CONFIG);
        showResultView(true);
        setResultImage(success);
        nextButton.setVisibility(View.VISIBLE);
        if (success) {
            showMessage(getString(R.string.setting_guide_set_success));
            nextButton.setText(R.string.setting_complete);
            // onClick reads this true tag to finish with RESULT_OK. Every failure branch stores
            // false.
            nextButton.setTag(Boolean.valueOf(true));
        } else {
            // The failure text depends on both networkMode and the last statusCode. For example,
            // wifi mode with AuthSuccess shows the connected-failure text and the setting_complete
            // label, and onClick then finishes with RESULT_OK. When networkMode is neither wifi
            // nor wan, only the result pane, the fail icon and the button visibility change.
            if (NetworkType2.wifi.getValue().equals(networkMode)) {
                if (PppoeStatus.DisConnected.getValue().equals(statusCode)) {
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_disconneted));
                    rightImage.setImageResource(R.drawable.ne_icon_device_router);
                    nextButton.setText(R.string.retry);
                    nextButton.setTag(Boolean.valueOf(false));
                } else if (PppoeStatus.AuthFailed.getValue().equals(statusCode)) {
                    rightImage.setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_disconneted));
                    nextButton.setText(R.string.retry);
                    nextButton.setTag(Boolean.valueOf(false));
                } else if (PppoeStatus.AuthSuccess.getValue().equals(statusCode)) {
                    leftImage.setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_connected));
                    nextButton.setText(R.string.setting_complete);
                    nextButton.setTag(Boolean.valueOf(false));
                } else {
                    rightImage.setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_disconneted));
                    nextButton.setText(R.string.retry);
                    nextButton.setTag(Boolean.valueOf(false));
                }
            } else if (NetworkType2.wan.getValue().equals(networkMode)) {
                if (ConnectionState.NetworkCableNotConn.getValue().equals(
                        statusCode)) {
                    rightImage
                            .setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_connected));
                    nextButton.setText(R.string.retry);
                    nextButton.setTag(Boolean.valueOf(false));
                } else if (ConnectionState.AuthFailed.getValue().equals(
                        statusCode)) {
                    rightImage
                            .setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wan));
                    nextButton.setText(R.string.ns_conf_option_title);
                    nextButton.setTag(Boolean.valueOf(false));
                } else if (ConnectionState.UnConnected.getValue().equals(
                        statusCode)) {
                    leftImage
                            .setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wan));
                    nextButton.setText(R.string.ns_conf_option_title);
                    nextButton.setTag(Boolean.valueOf(false));
                } else {
                    rightImage
                            .setImageResource(R.drawable.ne_icon_device_router);
                    showMessage(getString(R.string.setting_guide_set_fail_wifi_connected));
                    nextButton.setText(R.string.retry);
                    nextButton.setTag(Boolean.valueOf(false));
                }
            }
        }
    }

    /**
     * Last status recorded by the two handlers. It is null until the first known code arrives, or
     * again after a new request.
     */
    private String statusCode = null;

    /**
     * Applies the DHCP WAN type through setGatewayConfigs. It follows the same null guard, state
     * reset and delayed message as sendWifiConfig.
     */
    private void onConnected() {
        if (nexusService == null) {
            return;
        }
        this.showProgressAnimation();
        this.processing = true;
        this.statusCode = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put(GwConfigKey.gwWanType.getValue(), WanType.Dhcp.getValue());
        this.nexusService.setGatewayConfigs(deviceId,
                map);
        handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 50000L);
    }

    /**
     * stopPolling runs first and nulls both fields, so the null checks always create a fresh Timer
     * and ConnectCheckTask. The first run comes 5 s after the call and then every 5 s, on the
     * Timer's background thread.
     */
    final void startPolling() {
        stopPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new ConnectCheckTask(this);
        }
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Calling this again with both fields already null does nothing.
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

    /**
     * A background that is missing or is not an AnimationDrawable throws here. The error is only
     * logged, and the screen carries on without animation.
     */
    private void showProgressAnimation() {
        try {
            AnimationDrawable drawable = (AnimationDrawable) this.progressView
                    .getBackground();
            drawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopProgressAnimation() {
        try {
            AnimationDrawable drawable = (AnimationDrawable) this.progressView
                    .getBackground();
            drawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne_wifi_set_process;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the parameter. networkMode stays null when the gwMode
        // extra is absent.
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey(),
                2);
        if (getIntent().hasExtra(GwConfigKey.gwMode.getValue())) {
            networkMode = getIntent().getStringExtra(
                    GwConfigKey.gwMode.getValue());
        }
    }

    @Override
    public void onSceneLoaded(String arg0) {

    }

    @Override
    public void onSceneResult(String did, String sceneId, String state) {
        // Filtered to this device. The scene state string travels as msg.obj.
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(MSG_SYNC_ON_SCENERESULT);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSettingChanged(String did, String name, boolean success) {

    }

    @Override
    public void onSceneDevices(String arg0, List<String> arg1,
                               List<String> arg2) {

    }

    @Override
    public void onSettingsChanged(String did, Map<String, String> configs, boolean success) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(MSG_SYNC_ONSETTING_RESULT);
            msg.obj = configs;
            // arg1 carries success as 1 or 0 because Message has no boolean field. The configs map
            // travels in obj.
            if (success) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            msg.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        // Needs initContent to have found the views and handleIntent to have set networkMode and
        // deviceType. A null mode goes straight to the success result, which also calls
        // endGatewayConfig.
        this.showResultView(false);
        this.nextButton.setVisibility(View.INVISIBLE);
        this.leftImage.setImageResource(DeviceCapabilityUtils
                .getNeIconRes(deviceType));
        this.mainText.setText(R.string.setting_device_connecting);
        if (networkMode == null) {
            showFinalResult(true);
        } else if (NetworkType2.wifi.getValue().equals(networkMode)) {
            String wifiName = getIntent().getStringExtra(
                    GwConfigKey.gwWifiSSIDName.getValue());
            String wifiPassword = getIntent().getStringExtra(
                    GwConfigKey.gwWifiSSIDKey.getValue());
            this.sendWifiConfig(wifiName, wifiPassword);
        } else {
            this.onConnected();
        }
    }

    @Override
    public void onGroupChanged(String deviceId) {
    }

    @Override
    public void onSignalChanged(String source, String did, int status) {
        // Posts only for this device and with no payload; source and status are dropped.
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            handler.sendEmptyMessage(MSG_ON_EVENT_TEXT);
        }
    }

    @Override
    public void onGroupAdded(List<Device2> deviceList) {
        // Unlike the scene and setting callbacks, this one does no device-id filtering. The whole
        // list goes through as obj.
        Message msg = handler.obtainMessage(MSG_ON_DEV_LIST);
        msg.obj = deviceList;
        msg.sendToTarget();
    }

    @Override
    public void release() {
        // Undoes loadData and drops every pending message, including MSG_RETRY_CONFIG, so nothing
        // queued reaches the views afterwards. Polling is stopped first, because its task runs on
        // the Timer's own thread.
        this.stopPolling();
        if (nexusService != null) {
            nexusService.endGatewayConfig();
        }
        eventMonitor.unregister(this);
        connectMonitor.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        // Registers with both dispatchers; release unregisters the same pair.
        eventMonitor.register(this);
        connectMonitor.register(this);
    }

    @Override
    public void onSettingRemoved(String did) {
        // Not filtered by device; the removed did is passed on as obj.
        Message msg = handler.obtainMessage(MSG_SETTING_REMOVED);
        msg.obj = did;
        msg.sendToTarget();
    }

    @Override
    public void onGroupRemoved(List<Device2> deviceList) {

    }

    @Override
    public void onWifiListFailed(String sceneId, String arg1) {
    }

    @Override
    protected void initContent() {
        // Must run before initListeners and any result display, since those methods use these
        // views without null checks.
        this.getTitleBar().setTitle(R.string.settings_guide_title,
                true);
        leftImage = (ImageView) findViewById(R.id.set_left_img);
        rightImage = (ImageView) findViewById(R.id.set_right_img);
        progressView = (ImageView) findViewById(R.id.set_progress_view);
        resultView = findViewById(R.id.set_result_view);
        resultImage = (ImageView) findViewById(R.id.set_result_img);
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        mainText = (TextView) findViewById(R.id.set_textview1);
        subText = (TextView) findViewById(R.id.set_textview2);
    }

    @Override
    public void onSceneUpdated(String did, String arg1) {
        if (did != null
                && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(MSG_SYNC_ON_SCENEUPDATE);
            msg.sendToTarget();
        }
    }

    @Override
    public void onSettingsReset() {
        handler.sendEmptyMessage(MSG_RESET_CONF_SETTING);
    }

    @Override
    public void onSceneRemoved(String arg0, String arg1) {
    }

    @Override
    public void onClick(View view) {
        // checkClickInterval can drop rapid repeat taps.
        if (!checkClickInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.next_btn:
                // A null tag, which is the case before any result, is treated like false.
                Boolean tag = (Boolean) nextButton.getTag();
                if (tag != null && tag.booleanValue()) {
                    setResult(Activity.RESULT_OK);
                    this.finish();
                } else {
                    // In wifi mode without success, only AuthSuccess finishes with RESULT_OK. Any
                    // other code just finishes.
                    if (NetworkType2.wifi.getValue().equals(networkMode)) {
                        if (PppoeStatus.AuthSuccess.getValue()
                                .equals(statusCode)) {
                            setResult(Activity.RESULT_OK);
                            this.finish();
                        } else {
                            this.finish();
                        }
                    } else {
                        if (ConnectionState.NetworkCableNotConn.getValue()
                                .equals(statusCode)) {
                            this.finish();
                        } else {
                            // Hands the user to local gateway settings with set type 0, this
                            // device, wan mode and the PPPoE WAN type. This screen then finishes
                            // with RESULT_OK.
                            Intent intent = new Intent(this,
                                    GWLocalCfgSettings.class);
                            intent.putExtra("gw_cfg_set_type",
                                    0);
                            intent.putExtra(IntentKey.did.getKey(), deviceId);
                            intent.putExtra(IntentKey.type.getKey(), deviceType);
                            intent.putExtra(GwConfigKey.gwMode.getValue(),
                                    NetworkType2.wan.getValue());
                            intent.putExtra(GwConfigKey.gwWanType.getValue(),
                                    WanType.Pppoe.getValue());
                            this.startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            this.finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
