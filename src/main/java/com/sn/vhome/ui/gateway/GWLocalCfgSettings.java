/*
 * Gateway settings screen with four pages chosen by a top radio group: the WAN link (PPPoE, DHCP,
 * static IP or upstream Wi-Fi), the gateway's own WLAN name and password, the web admin password,
 * and a three-step log request and upload. Results from three singleton dispatchers, registered in
 * loadData and removed in onDestroy, arrive through the callback methods, are filtered by gateway
 * id and reposted to handler as numbered messages. Non-private members such as updateWanConfig,
 * showWanResult and setLogState are reachable from the handler, timer and dialog classes in the
 * package. Applying a WAN or Wi-Fi change opens the loading dialog tagged wan or wifi, starts a
 * 500 ms refresh timer and posts a what-16 timeout after 50 s; onConnected, showWanResult and
 * onDestroy tear these down. Choices that need confirmation are carried as a Message on the shared
 * prompt dialog.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BooleanFlag;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.gateway.EnabledState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.gateway.PppoeStatus;
import com.sn.vhome.gateway.WanType;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ErrorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.RequestResult;
import com.sn.vhome.service.callback.SceneCallback;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.service.callback.ToggleCallback;
import com.sn.vhome.service.callback.ValueCallback;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.CancelListener;
import com.sn.vhome.widgets.HorizontalLoadingDialog;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 网关设置入口，初始化tabbar视图、wifi、web和日志上传视图
 */
public class GWLocalCfgSettings extends TitleBarActivity implements View.OnClickListener,
                                                        CompoundButton.OnCheckedChangeListener,
                                                        RadioGroup.OnCheckedChangeListener, WifiCallback, ToggleCallback,
                                                        WifiScanCallback, SettingsCallback, ValueCallback, SceneCallback,
                                                        SwitchCallback, NotifyListener, ErrorListener, GroupListener,
                                                        CancelListener {

    /**
     * Refresh button in the title bar. Its spinner is turned on while release() runs the first WAN
     * query, and is reset for each tab from that tab's configuring flag when the page changes.
     */
    TitleBarRefreshHolder titleBarRefresh;
    /**
     * Top tab group for the WAN, WLAN, web and log pages. It shares onCheckedChanged(RadioGroup,
     * int) with connectTypeGroup, and the checked button id tells the two apart.
     */
    RadioGroup configGroup;
    /**
     * Chooses which WAN sub-form is visible. Its checked id also decides what the WAN set button
     * applies in onClick.
     */
    RadioGroup connectTypeGroup;

    /**
     * PPPoE form. The service number and clone MAC fields sit in the advanced section that the
     * advanced link shows and hides.
     */
    private EditText pppAccountEdit;
    private EditText pppPwdEdit;
    private EditText pppSnumEdit;
    private EditText pppCloneMacEdit;

    /**
     * Static IP form. The mask field is filled with a default mask string whenever it is blank
     * after a config load.
     */
    private EditText staticIpEdit;
    private EditText staticMaskEdit;
    private EditText staticGatewayEdit;
    private EditText staticDnsEdit;
    private EditText staticResDnsEdit;

    /**
     * DHCP form fields, filled only from values the gateway reports; applyWanType sends none of
     * them.
     */
    private EditText dhcpIpEdit;
    private EditText dhcpMaskEdit;
    private EditText dhcpGatewayEdit;
    private EditText dhcpDnsEdit;
    private EditText dhcpResDnsEdit;

    /**
     * Upstream Wi-Fi that the gateway joins as its WAN. Search request code 255 fills the SSID
     * field.
     */
    private EditText wifiSsid;
    private EditText wifiSsidPwd;

    /**
     * The gateway's own WLAN name and password, edited on the WLAN page. Search request code 254
     * fills the SSID field.
     */
    EditText wlanSsidEdit;
    EditText wlanSsidPwdEdit;

    /**
     * Bridging boxes. When one is checked, compulsory NAT is sent as the disabled value, and
     * applying asks for confirmation first.
     */
    private CheckBox staticBridgingCheck;
    private CheckBox dhcpBridgingCheck;
    private CheckBox pppCloneMacCheck;

    /**
     * Error icon beside wanStatusText, shown only when setWanStatus is called with hasError true.
     */
    private ImageView wanStatusImage;

    /**
     * Its selected state records whether the upstream Wi-Fi password is currently shown as plain
     * text.
     */
    private ImageView wifiPwdCheckView;

    /**
     * Disabled and relabelled with the detection text while release() starts the first WAN query.
     */
    Button wanSetButton;

    /**
     * Starts a log request or an upload. setBusyState disables it while busy, and log state 6
     * hides it.
     */
    private Button logSetButton;
    Button logRegetButton;

    /**
     * Three-step log progress row. Each step has a running bar and a completed tick, and
     * setLogState switches them.
     */
    private ImageView progress1Complete;
    private ImageView progress2Complete;
    private ImageView progress3Complete;
    private TextView logCompleteText;
    private TextView logPromptText;
    TextView logHadPromptText;
    private ProgressBar progress1Bar;
    private ProgressBar progress2Bar;
    private ProgressBar progress3Bar;

    /**
     * New web admin password and its repeat; applyWebPassword requires the two to match.
     */
    private EditText webPwdEdit;
    private EditText webPwdAgainEdit;

    /**
     * One page per top tab. onCheckedChanged shows exactly one of them and hides the other three.
     */
    private View wanView;
    private View wlanView;
    private View webView;
    private View logView;
    private TextView wanStatusText;
    private LinearLayout pppLayout;
    private LinearLayout staticLayout;
    private LinearLayout dhcpLayout;
    private LinearLayout pppAdvancedLayout;
    private LinearLayout wifiLayout;
    private LinearLayout rgLayout;
    private LinearLayout connectTypeLayout;
    private LinearLayout connectNetworkStateLayout;
    private TextView pppHelpView;

    // HandleIntent
    private int setType = 0;

    /**
     * Gateway id from the intent. Every device-scoped callback is dropped unless its id matches
     * this one, ignoring case.
     */
    String deviceId;

    /**
     * onNotified forwards only when this is non-null and equals the account exactly. It is also
     * passed to TextHelper.isSsidAllowed.
     */
    String accountId;

    /**
     * Device type code from the intent, with 1 as the default. initPageData uses it to pick the
     * default WAN tab and the bridging default.
     */
    int deviceType;

    /**
     * Last loaded WAN config. While null, opening the WAN tab queries again. Its stored password
     * stands in for a blank PPPoE password field in applyWanType.
     */
    Map<String, String> settingsMap;

    /**
     * WLAN config; while null, opening the WLAN tab queries it.
     */
    Bundle wifiSettings;

    /**
     * Web config; while null, opening the web tab queries it.
     */
    private String webSettings;

    WifiInfo wifiInfo;

    /**
     * Singleton dispatchers that loadData registers with and onDestroy leaves. Removing the
     * listeners in onDestroy stops callbacks reaching this activity after it is gone.
     */
    private EventDispatcher2 eventDispatcher2 = EventDispatcher2.getInstance();
    private EventDispatcher5 eventDispatcher5 = EventDispatcher5.getInstance();
    private CallbackHub callbackHub = CallbackHub.getInstance();

    /**
     * Progress dialog for WAN and Wi-Fi changes, built in initPageData. Its tag holds the wan or
     * wifi label that handleConnectEvent reads, and it is nulled in onDestroy.
     */
    HorizontalLoadingDialog loadingDialog;

    /**
     * Shared confirmation dialog. Each use sets a Message tag whose what value names the pending
     * request: 255 for help, 0xFC for an empty Wi-Fi password, 251 for a bridging NAT change and
     * 253 for a WLAN change.
     */
    private PromptDialog promptDialog;

    /**
     * Timer and task for the 500 ms refresh run by startWaitTask. Both are nulled when stopped,
     * because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer refreshTimer;

    private TimerTask refreshTask;

    /**
     * Separate 5 s poll run by startPollTask. It is stopped together with the wait tasks whenever
     * a result or a connect event arrives.
     */
    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Input method manager, fetched on first use by hideSoftInput.
     */
    private InputMethodManager m;

    /**
     * Set to true when release() starts the WAN detection. When the WAN tab is shown again, it
     * decides whether the title-bar spinner runs.
     */
    boolean wanConfiguring = false;

    /**
     * Decides the spinner state when the WLAN tab is opened.
     */
    boolean wlanConfiguring = false;

    /**
     * Decides the spinner state when the web tab is opened.
     */
    boolean webConfiguring = false;

    /**
     * Counter that startWaitTask resets to zero at the start of each new wait.
     */
    int pollCount = 0;

    /**
     * True from the moment a WAN or Wi-Fi change is sent until onConnected or showWanResult clears
     * it.
     */
    boolean waitingResult = false;

    /**
     * True while a log request or upload started here runs. It blocks back navigation, and
     * setBusyState hides the tab bar for as long as it holds.
     */
    private boolean busy = false;

    /**
     * Whether the service reports a log upload in progress for this gateway, refreshed on resume
     * and on each log button click.
     */
    boolean logRunning = false;

    /**
     * 是否首次进入配置界面，首次则根据相应状态自动选择标签页
     */
    boolean firstLoad = true;

    /**
     * Views are built before page data. initPageData checks radio buttons and sets checkboxes, and
     * those checks fire onCheckedChanged, which needs every layout and listener from initViews in
     * place.
     */
    @Override
    protected void exitOnDoubleBack() {
        initViews();
        this.initPageData();
    }

    @Override
    public void onSceneLoaded(String connectMode) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gw_local_settings;
    }

    /**
     * Reads the activity's own intent rather than the parameter. gw_cfg_set_type defaults to 0,
     * which lets release() keep the tab bar. deviceType defaults to 1.
     */
    @Override
    public void handleIntent(Intent intent) {

        setType = this.getIntent().getIntExtra("gw_cfg_set_type", 0);
        deviceId = this.getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey5(), 1);

    }

    @Override
    public void onScanResults(List<ScanResult> scanResults) {
    }

    @Override
    public void onScanUpdated(List<ScanResult> results) {
    }

    @Override
    public void onGroupRemoved(List<Device2> devices) {
    }

    @Override
    public void onGroupChanged(String change) {
    }

    /**
     * Not filtered by device id. The whole list goes to the handler as what 0x17.
     */
    @Override
    public void onGroupAdded(List<Device2> result) {
        Message msg = handler.obtainMessage(0x17);
        msg.obj = result;
        msg.sendToTarget();
    }

    /**
     * WAN config reply for this gateway. The map goes out as what 0x00, and report is carried in
     * the message data as isRefresh.
     */
    @Override
    public void onSettingsChanged(String deviceId2, Map<String, String> result, boolean report) {

        if (deviceId2 != null && deviceId2.equalsIgnoreCase(deviceId)) {
            Logger.debug(this.getClassName(), "ui:get gw wan conf success");
            Message msg = handler.obtainMessage(0x00);
            msg.obj = result;
            Bundle data = new Bundle();
            data.putBoolean("isRefresh", report);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Single-string counterpart, sent as what 0x01 with the same isRefresh flag in the message
     * data.
     */
    @Override
    public void onSettingChanged(String deviceId2, String result, boolean report) {

        if (deviceId2 != null && deviceId2.equalsIgnoreCase(deviceId)) {
            Logger.debug(this.getClassName(), "ui:get gw wan conf fail");
            Message msg = handler.obtainMessage(0x01);
            msg.obj = result;
            Bundle data = new Bundle();
            data.putBoolean("isRefresh", report);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Not filtered by device id; posted as what 0x03 with the result string.
     */
    @Override
    public void onSettingRemoved(String result) {
        Message msg = handler.obtainMessage(0x03);
        msg.obj = result;
        msg.sendToTarget();
    }

    /**
     * Posted as what 0x02 with no payload.
     */
    @Override
    public void onSettingsReset() {

        handler.sendEmptyMessage(0x02);
    }

    /**
     * The parameter deviceId shadows the field, so the comparison uses this.deviceId explicitly.
     * Posted as what 0x16.
     */
    @Override
    public void onSceneResult(String deviceId, String sceneId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x16);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * Packs result under ssid and errCode under pwd in a Bundle for what 0x04. isSuccess and isOn
     * are not forwarded.
     */
    @Override
    public void onSwitchResult(String deviceId, String result, String errCode, boolean isSuccess, boolean isOn) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("ssid", result);
            bundle.putString("pwd", errCode);
            Message msg = handler.obtainMessage(0x04);
            msg.obj = bundle;
            msg.sendToTarget();
        }
    }

    /**
     * Only signals what 0x06; none of the values are passed on.
     */
    @Override
    public void onSwitchResultBoxed(String deviceId, String result, String errCode, Boolean isSuccess, Boolean isOn) {

        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.sendEmptyMessage(0x06);
        }
    }

    /**
     * Posted as what 0x05 with pwd as the payload.
     */
    @Override
    public void onSwitchOn(String deviceId, String pwd) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x05);
            msg.obj = pwd;
            msg.sendToTarget();
        }
    }

    /**
     * Posted as what 0x07 with pwd as the payload.
     */
    @Override
    public void onSwitchOff(String deviceId, String pwd) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x07);
            msg.obj = pwd;
            msg.sendToTarget();
        }
    }

    /**
     * Posted as what 0x08 with the result string.
     */
    @Override
    public void onValueSet(String deviceId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x08);
            msg.obj = result;
            msg.sendToTarget();
        }

    }

    /**
     * Posted as what 0x9 with the result string.
     */
    @Override
    public void onValueGet(String deviceId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x9);
            msg.obj = result;
            msg.sendToTarget();
        }

    }

    /**
     * Posted as what 0xA with no payload.
     */
    @Override
    public void onValueChanged(String deviceId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.sendEmptyMessage(0xA);
        }
    }

    /**
     * Posted as what 0xB with the result string.
     */
    @Override
    public void onValueRemoved(String deviceId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0xB);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * Not filtered by device; posted as what 0xD with the WifiInfo.
     */
    @Override
    public void onWifiConnected(WifiInfo result) {

        Message msg = handler.obtainMessage(0xD);
        msg.obj = result;
        msg.sendToTarget();
    }

    /**
     * Enabled posts what 0xE with the info; disabled posts a bare 0xF.
     */
    @Override
    public void onWifiState(boolean enabled, WifiInfo result) {
        if (enabled) {
            Message msg = handler.obtainMessage(0xE);
            msg.obj = result;
            msg.sendToTarget();
        } else {
            handler.sendEmptyMessage(0xF);
        }

    }

    /**
     * Ends any pending change wait. It clears waitingResult, drops the what-16 timeout posted by
     * sendWifiConfig or sendWanConfig, and stops both timers. Unlike showWanResult, it leaves the
     * loading dialog as it is.
     */
    @Override
    public void onConnected() {
        waitingResult = false;
        handler.removeMessages(16);
        stopPollTask();
        stopWaitTasks();
    }

    /**
     * Posted as what 0x13 with no payload.
     */
    @Override
    public void onError(String deviceId) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.obtainMessage(0x13).sendToTarget();
        }
    }

    @Override
    public void onWifiListFailed(String deviceId, String result) {
    }

    @Override
    public void onSceneRemoved(String deviceId, String result) {
    }

    /**
     * Posted as what 0x15 with no payload.
     */
    @Override
    public void onSceneUpdated(String deviceId, String result) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.obtainMessage(0x15).sendToTarget();
        }
    }

    /**
     * Matches on the account, not the device, and compares with exact case. The gateway GUID is
     * sent along as what 0x18.
     */
    @Override
    public void onNotified(String account, String gateWayGUID) {
        if ((account != null) && (accountId != null) && (account.equals(accountId))) {
            Message msg = handler.obtainMessage(0x18);
            msg.obj = gateWayGUID;
            msg.sendToTarget();
        }
    }

    /**
     * Posted as what 0x14 for this gateway only, carrying the failure text.
     */
    @Override
    public void onLogUploadFailed(String gateWayGUID, String result) {

        if (gateWayGUID != null && gateWayGUID.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(0x14);

            // When there is no active network, or it is not available, the gateway's text is
            // replaced by a local failure string, so the phone-side cause is shown.
            ConnectivityManager cManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {// 当前无网络连接
                result = getString(R.string.router_report_log_failure);
            }

            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * Only successful results for this gateway are forwarded, as what 0x12.
     */
    @Override
    public void onToggleState(String deviceId, boolean isSuccess, String result) {
        if (isSuccess && deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x12);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * Only successful results for this gateway are forwarded, as what 0x11, with the RequestResult
     * as payload.
     */
    @Override
    public void onToggleResult(String deviceId, RequestResult result, boolean isSuccess) {

        if (isSuccess && deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(0x11);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSceneDevices(String deviceId, List<String> keys, List<String> values) {
    }

    /**
     * Any non-zero set type hides the tab bar. If the service is bound, the WAN inputs and button
     * are locked while the WAN config is queried and the state refreshed. The log tab is made
     * visible, and a new CapabilityCheckThread starts on each call.
     */
    @Override
    public void release() {

        if (setType != 0) {
            rgLayout.setVisibility(View.GONE);
        }
        // Overrides any tab that initPageData chose. A later updateWanConfig moves it again only
        // while firstLoad is still true.
        connectTypeGroup.check(R.id.gw_wan_rg_tab_pppoe);
        if (service != null) {
            wanConfiguring = true;
            titleBarRefresh.setRefreshing(true);
            wanSetButton.setEnabled(false);
            wanSetButton.setText(getString(R.string.detection));
            setInputsEnabled(false);
            service.queryWanConfig(deviceId, true);
            service.refreshState();
        }
        ((RadioButton)this.findViewById(R.id.gw_cfg_rb_log)).setVisibility(View.VISIBLE);
        new CapabilityCheckThread(this).start();

    }

    /**
     * Registers with all three dispatchers; onDestroy removes the same three.
     */
    @Override
    public void loadData() {

        eventDispatcher2.addListener(this);
        eventDispatcher5.addListener(this);
        callbackHub.addListener(this);

    }

    /**
     * Nothing runs unless checkClickInterval allows it. Request codes 254 and 255 must stay in
     * line with onActivityResult.
     */
    @Override
    public void onClick(View v) {

        if (checkClickInterval()) {
            Intent intent;
            switch (v.getId()) {
            case R.id.wlan_set_btn:
                this.applyWlanSettings();
                break;
            case R.id.gw_cfg_wan_set_btn:
                // The WAN button's action follows the selected connection type. The Wi-Fi type
                // applies the upstream Wi-Fi form instead of a WAN type.
                int checkedId = this.connectTypeGroup.getCheckedRadioButtonId();
                switch (checkedId) {
                case R.id.gw_wan_rg_tab_pppoe:
                    this.applyWanType(WanType.Pppoe);
                    break;
                case R.id.gw_wan_rg_tab_dhcp:
                    this.applyWanType(WanType.Dhcp);
                    break;
                case R.id.gw_wan_rg_tab_static:
                    this.applyWanType(WanType.Static);
                    break;
                case R.id.gw_wan_rg_tab_wifi:
                    this.applyWifiSsid();
                    break;
                }
                break;
            // Both bridging links switch to the WLAN tab.
            case R.id.gw_wan_dhcp_bridging_btn:
            case R.id.gw_wan_static_bridging_btn:
                configGroup.check(R.id.gw_cfg_rb_wlan);
                break;
            case R.id.web_set_btn:
                applyWebPassword();
                break;
            case R.id.gw_cfg_wan_ppp_advanced:
                if (pppAdvancedLayout.getVisibility() == View.GONE) {
                    pppAdvancedLayout.setVisibility(View.VISIBLE);
                } else {
                    pppAdvancedLayout.setVisibility(View.GONE);
                }
                break;
            // Request code 254 fills the WLAN SSID field, and 255 below fills the upstream Wi-Fi
            // SSID field.
            case R.id.wlan_search_ssid:
                intent = new Intent(this, GWWifiSearch.class);
                intent.putExtra(IntentKey.did.getKey5(), deviceId);
                startActivityForResult(intent, 254);
                break;
            case R.id.wifi_search:
                intent = new Intent(this, GWWifiSearch.class);
                intent.putExtra(IntentKey.did.getKey5(), deviceId);
                startActivityForResult(intent, 255);
                break;
            // Help prompt tagged what 255, with the buttons set to View.GONE.
            case R.id.gw_cfg_wan_ppp_help: {
                Message msg = new Message();
                msg.what = 255;
                this.showPromptDialog(getString(R.string.help), getString(R.string.gw_pppoe_help), getString(R.string.has_known),
                        getString(R.string.confirm), View.GONE, msg);
            }
                break;
            case R.id.wifi_ssid_pwd_check:
                // Selected means the password is currently shown. A click flips between masked and
                // visible input, then moves the cursor back to the end of the text.
                if (wifiPwdCheckView.isSelected()) {
                    wifiSsidPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    wifiPwdCheckView.setSelected(false);
                } else {
                    wifiSsidPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    wifiPwdCheckView.setSelected(true);
                }
                wifiSsidPwd.setSelection(wifiSsidPwd.getText().length());
                break;
            case R.id.log_set_btn:

                if (service != null && deviceId != null) {

                    // If an upload is already running for this gateway, the button moves on to the
                    // upload step (state 5); otherwise it requests a new log (state 1). Busy state
                    // and progress change only when DeviceCapabilityUtils.isFailure rejects the
                    // return code, and the code goes to showTaskFailure either way.
                    logRunning = service.isLogUploading(deviceId);
                    int rs = 0;

                    if (!logRunning) {
                        rs = service.requestLog(deviceId, true);
                        if (!DeviceCapabilityUtils.isFailure(rs)) {
                            setBusyState(true);
                            this.setLogState(0x1);
                        }
                    } else {
                        rs = service.uploadLog(deviceId, true);
                        if (!DeviceCapabilityUtils.isFailure(rs)) {
                            setBusyState(true);
                            this.setLogState(0x5);
                        }
                    }
                    showTaskFailure(rs);
                } else {
                    Logger.warn(getClassName(), "ui-gw-loc did==null");
                }

                break;
            // Always starts again from requesting the log, whether or not an upload is running.
            case R.id.log_reget_btn:
                if (service != null && deviceId != null) {
                    int rs = service.requestLog(deviceId, true);
                    if (!DeviceCapabilityUtils.isFailure(rs)) {
                        setBusyState(true);
                        this.setLogState(0x1);
                    }
                    showTaskFailure(rs);
                }
                break;
            }
        }
    }

    /**
     * Uses the given view's window token, so any view in this window will do.
     */
    private void hideSoftInput(View view) {
        if (m == null) {
            m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Handles both radio groups by button id. The four page ids show one page, set the title tag
     * and spinner, and query that page's config while its cached value is null. The four WAN type
     * ids only swap sub-forms. For non-PPPoE types the help link becomes INVISIBLE rather than
     * GONE, so its row keeps its space.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.debug(getClassName(), "gw radiobtn change ." + checkedId);
        // hide the keyboard
        hideSoftInput(group);
        switch (checkedId) {
        case R.id.gw_cfg_rb_wan:
            if (wanConfiguring) {
                titleBarRefresh.setRefreshing(true);
            } else {
                titleBarRefresh.setRefreshing(false);
            }
            wanView.setVisibility(View.VISIBLE);
            wlanView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            logView.setVisibility(View.GONE);
            getTitleBar().setTitleTag(R.string.surf_settings);
            if (settingsMap == null && service != null) {
                service.queryWanConfig(deviceId, false);
            }
            break;
        case R.id.gw_cfg_rb_wlan:
            if (wlanConfiguring) {
                titleBarRefresh.setRefreshing(true);
            } else {
                titleBarRefresh.setRefreshing(false);
            }
            wanView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            wlanView.setVisibility(View.VISIBLE);
            logView.setVisibility(View.GONE);
            getTitleBar().setTitleTag(R.string.wifi_settings);
            if (wifiSettings == null && service != null) {
                service.queryWlanConfig(deviceId);
            }
            break;
        case R.id.gw_cfg_rb_web:
            if (webConfiguring) {
                titleBarRefresh.setRefreshing(true);
            } else {
                titleBarRefresh.setRefreshing(false);
            }
            getTitleBar().setTitleTag(R.string.web_settings);
            wanView.setVisibility(View.GONE);
            wlanView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            logView.setVisibility(View.GONE);
            if (webSettings == null && service != null) {
                service.queryWebConfig(deviceId);
            }
            break;
        // The log page has no query, so its spinner is always off.
        case R.id.gw_cfg_rb_log:
            wanView.setVisibility(View.GONE);
            wlanView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            logView.setVisibility(View.VISIBLE);
            titleBarRefresh.setRefreshing(false);
            getTitleBar().setTitleTag(R.string.log_report_upload);
            break;
        case R.id.gw_wan_rg_tab_pppoe:
            wifiLayout.setVisibility(View.GONE);
            staticLayout.setVisibility(View.GONE);
            pppLayout.setVisibility(View.VISIBLE);
            dhcpLayout.setVisibility(View.GONE);
            pppHelpView.setVisibility(View.VISIBLE);
            break;
        case R.id.gw_wan_rg_tab_dhcp:
            wifiLayout.setVisibility(View.GONE);
            staticLayout.setVisibility(View.GONE);
            pppLayout.setVisibility(View.GONE);
            dhcpLayout.setVisibility(View.VISIBLE);
            pppHelpView.setVisibility(View.INVISIBLE);
            break;
        case R.id.gw_wan_rg_tab_static:
            wifiLayout.setVisibility(View.GONE);
            staticLayout.setVisibility(View.VISIBLE);
            pppLayout.setVisibility(View.GONE);
            dhcpLayout.setVisibility(View.GONE);
            pppHelpView.setVisibility(View.INVISIBLE);
            break;
        case R.id.gw_wan_rg_tab_wifi:
            wifiLayout.setVisibility(View.VISIBLE);
            staticLayout.setVisibility(View.GONE);
            pppLayout.setVisibility(View.GONE);
            dhcpLayout.setVisibility(View.GONE);
            pppHelpView.setVisibility(View.INVISIBLE);
            break;
        }

    }

    /**
     * Show-password boxes: checked shows the text, unchecked masks it, and the cursor is put back
     * at the end each time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId()) {
        case R.id.wlan_pwd_show:
            if (!isChecked) {
                wlanSsidPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                wlanSsidPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            wlanSsidPwdEdit.setSelection(wlanSsidPwdEdit.getText().length());
            break;
        case R.id.gw_cfg_wan_ppp_pwd_show:
            if (!isChecked) {
                pppPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                pppPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            pppPwdEdit.setSelection(pppPwdEdit.getText().length());
            break;
        default:
            break;
        }
    }

    /**
     * Only RESULT_OK with a non-null SSID extra is applied. Any other result leaves the fields
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String ssid;
            switch (requestCode) {
            case 254:

                if (resultCode == Activity.RESULT_OK) {

                    ssid = data.getStringExtra(GwConfigKey.gwWifiSSIDName.getValue());
                    if (ssid != null) {
                        wlanSsidEdit.setText(ssid);
                    }
                }

                break;
            case 255:
                if (resultCode == Activity.RESULT_OK) {
                    ssid = data.getStringExtra(GwConfigKey.gwWifiSSIDName.getValue());
                    if (ssid != null) {
                        wifiSsid.setText(ssid);
                    }
                }
                break;
            }
        }
    }

    /**
     * Back is ignored while busy, so the user cannot leave during a log task; setBusyState also
     * hides the title bar back button then.
     */
    @Override
    public void onBackPressed() {
        if (!busy) {
            super.onBackPressed();
        }
    }

    /**
     * Brings the log page in line with the service before the base resume. When an upload is still
     * running and no local task is busy, it shows state 4 plus the already-reported text and the
     * re-request button. Those two are made visible after setLogState(4) because that state hides
     * them.
     */
    @Override
    protected void onResume() {
        if (service != null) {
            logRunning = service.isLogUploading(deviceId);
            if (logRunning && !busy) {
                setLogState(4);
                logHadPromptText.setVisibility(View.VISIBLE);
                logRegetButton.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    /**
     * Timers are stopped before the listeners are removed. removeCallbacksAndMessages(null) drops
     * the pending what-16 timeout and any queued callback messages. Dialogs are dismissed and
     * dropped before super.
     */
    @Override
    protected void onDestroy() {
        stopWaitTasks();
        stopPollTask();
        eventDispatcher2.removeListener(this);
        eventDispatcher5.removeListener(this);
        callbackHub.removeListener(this);
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        dismissPromptDialog();
        promptDialog = null;
        super.onDestroy();
    }

    /**
     * Every callback is reposted to this handler as a message code. It is created at field
     * initialisation, so it exists before loadData registers any listener.
     */
    Handler handler = new GwLocalCfgHandler(this);

    /**
     * Reconfigures the single dialog on each call, and does nothing if createPromptDialog left it
     * null. The tag carries the Message that describes the pending request.
     */
    private void showPromptDialog(String title, String msg, String buttonName1, String buttonName2, int visibility, Object tag) {
        if (promptDialog != null) {
            promptDialog.setRightButtonText(buttonName2);
            promptDialog.setLeftButtonText(buttonName1);
            promptDialog.setButtonsVisibility(visibility);
            promptDialog.setTitleText(title);
            promptDialog.setMessage(msg);
            promptDialog.setTag(tag);
            promptDialog.show();
        }
    }

    private void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Blank SSID stops with a toast. A password that trims to empty asks for confirmation (what
     * 0xFC, with SSID and password in the message data) and sends nothing. Otherwise the SSID must
     * be legal, the password at least 8 characters and legal, and then sendWifiConfig runs.
     */
    private void applyWifiSsid() {
        String ssid = wifiSsid.getText().toString();
        String ssidPwd = wifiSsidPwd.getText().toString();

        if (ssid.trim().equals("")) {
            this.showToast(R.string.wifi_ssid_null);
        } else {
            if (ssidPwd.trim().equals("")) {
                // an empty password is only sent after the user confirms
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString(WirelessField.Ssid.getValue(), ssid);
                bundle.putString(WirelessField.SsidPwd.getValue(), ssidPwd);
                msg.setData(bundle);
                msg.what = 0xFC;
                this.showPromptDialog(this.getString(R.string.notice), this.getString(R.string.prompt_msg_ssid_pwd_null),
                        this.getString(R.string.cancel), this.getString(R.string.confirm), View.VISIBLE, msg);
                return;
            } else {

                if (!TextHelper.isLegalText(ssid)) {
                    this.showToast(R.string.error_ssid);
                } else {

                    // Length counts characters as typed, spaces included. Example: abc1234 has
                    // length 7 and gets the too-short toast, while two spaces followed by abcdef
                    // reaches 8.
                    if (ssidPwd.trim().equals("") || ssidPwd.length() >= 8) {// 密码为空或者>=8
                        if (TextHelper.isLegalText(ssidPwd)) {

                            sendWifiConfig(ssid, ssidPwd);

                        } else {
                            this.showToast(R.string.error_ssid_password);
                        }
                    } else {
                        this.showToast(R.string.input_new_passwd_short);
                    }
                }
            }
        }
    }

    /**
     * Final step of a WAN or Wi-Fi change. It clears the wait flag, stops both timers and removes
     * the 50 s timeout so that it cannot fire after the result. The loading dialog stays open with
     * progress hidden, a confirm button and the result text; the bar is set to 100 only on
     * success.
     */
    final void showWanResult(boolean isSuccess, String result) {

        waitingResult = false;

        this.stopWaitTasks();
        this.stopPollTask();

        handler.removeMessages(16);

        if (loadingDialog != null) {
            if (isSuccess) {
                loadingDialog.setProgress(100);
            }
            loadingDialog.setProgressVisibility(View.GONE);
            loadingDialog.setButtonText(R.string.confirm);
            this.showDialogMessage(isSuccess, result);
            loadingDialog.setButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers only the PPPoE account and password, the static fields and the upstream Wi-Fi fields.
     * DHCP fields, the service number and the clone MAC are left as they are.
     */
    final void setInputsEnabled(boolean enable) {
        pppAccountEdit.setEnabled(enable);
        pppPwdEdit.setEnabled(enable);
        staticIpEdit.setEnabled(enable);
        staticMaskEdit.setEnabled(enable);
        staticGatewayEdit.setEnabled(enable);
        staticDnsEdit.setEnabled(enable);
        staticResDnsEdit.setEnabled(enable);
        wifiSsid.setEnabled(enable);
        wifiSsidPwd.setEnabled(enable);
    }

    /**
     * Maps an upstream Wi-Fi status to the status line, with the error icon for disconnected, auth
     * failure and unknown values. When isRefresh is false, connected, auth failure and unknown
     * also end the pending change through showWanResult; connecting and auth success keep it
     * waiting. A null status only shows the detecting text.
     */
    private void updateWifiStatus(boolean isRefresh, String status) {
        if (status == null) {
            setWanStatus(false, R.string.detection);
        } else if (status.equals(PppoeStatus.DisConnected.getValue())) {
            setWanStatus(true, R.string.wifi_set_status_disconneted);
        } else if (status.equals(PppoeStatus.Connectioning.getValue())) {
            setWanStatus(false, R.string.wifi_set_status_connecting);
        } else if (status.equals(PppoeStatus.Connected.getValue())) {
            setWanStatus(false, R.string.wifi_set_status_conneted);
            if (!isRefresh) {
                this.showWanResult(true, this.getString(R.string.wifi_set_message_conneted));
            }
        } else if (status.equals(PppoeStatus.AuthFailed.getValue())) {
            setWanStatus(true, R.string.wifi_set_status_authfail);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.wifi_set_message_authfail));
            }
        } else if (status.equals(PppoeStatus.AuthSuccess.getValue())) {
            setWanStatus(false, R.string.wifi_set_status_authsuccess);
        } else {

            setWanStatus(true, R.string.gw_wan_state_detection_fail);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.wifi_set_message_unkown));
            }
        }
    }

    /**
     * Fills the WAN page from a config map. gwMode equal to the wifi value takes the upstream
     * Wi-Fi path; any other value, null included, takes the wired path. On a refresh that carries
     * a status, only the status line changes and the method returns early, so user edits are kept.
     * That return also skips clearing firstLoad.
     */
    final void updateWanConfig(boolean isRefresh, Map<String, String> value) {

        String gwMode = value.get(GwConfigKey.gwMode.getValue());

        if (gwMode != null && gwMode.equals(NetworkType2.wifi.getValue())) {
            String wifiStatus = value.get(GwConfigKey.gwWifiStatus.getValue());
            updateWifiStatus(isRefresh, wifiStatus);
            if (isRefresh && wifiStatus != null) {
                return;
            }
            this.wifiSsid.setText(value.get(GwConfigKey.gwWifiSSIDName.getValue()));
            this.wifiSsidPwd.setText(value.get(GwConfigKey.gwWifiSSIDKey.getValue()));

            // A blank mask gets the default, so switching to the static form later starts with a
            // mask filled in.
            if (this.staticMaskEdit.getText().toString().trim().equals("")) {
                this.staticMaskEdit.setText(R.string.default_wan_static_mask);
            }

            // Only the first load may change the selected tab; later loads leave the user's choice
            // alone.
            if (firstLoad) {
                this.connectTypeGroup.check(R.id.gw_wan_rg_tab_wifi);
            }

        } else {

            String wanStatus = value.get(GwConfigKey.gwWanStatus.getValue());
            updateWanStatus(isRefresh, wanStatus);

            if (isRefresh && wanStatus != null) {
                return;
            }

            String wanType = value.get(GwConfigKey.gwWanType.getValue());

            // With no WAN type, the fields keep their current contents and only the mask default
            // applies.
            if (wanType != null) {

                // Every field is cleared before filling, so fields of other types do not keep
                // stale values.
                this.clearInputs();

                pppCloneMacEdit.setText(value.get(GwConfigKey.gwWanCloneAddr.getValue()));

                // The clone MAC box is checked only when the value equals the BooleanFlag.True
                // text exactly.
                if (BooleanFlag.True.getValue().equals(value.get(GwConfigKey.gwWanClone.getValue()))) {
                    this.pppCloneMacCheck.setChecked(true);
                } else {
                    this.pppCloneMacCheck.setChecked(false);
                }

                if (wanType.equals(WanType.Pppoe.getValue())) {
                    if (firstLoad) {
                        this.connectTypeGroup.check(R.id.gw_wan_rg_tab_pppoe);
                    }

                    this.pppAccountEdit.setText(value.get(GwConfigKey.gwWanUsername.getValue()));

                    String snum = value.get(GwConfigKey.gwWanServiceNumer.getValue());
                    this.pppSnumEdit.setText(snum);

                    if (this.staticMaskEdit.getText().toString().trim().equals("")) {
                        this.staticMaskEdit.setText(R.string.default_wan_static_mask);
                    }

                } else if (wanType.equals(WanType.Dhcp.getValue())) {
                    if (firstLoad) {
                        this.connectTypeGroup.check(R.id.gw_wan_rg_tab_dhcp);
                    }
                    String dns = value.get(GwConfigKey.gwWanDns.getValue());

                    if (dns != null) {
                        String[] dnsItems = dns.split(",");
                        this.dhcpDnsEdit.setText(dnsItems[0]);
                        if (dnsItems.length > 1) {
                            this.dhcpResDnsEdit.setText(dnsItems[1]);
                        } else {
                            this.dhcpResDnsEdit.setText("");
                        }
                    } else {
                        this.dhcpDnsEdit.setText("");
                        this.dhcpResDnsEdit.setText("");
                    }

                    dhcpGatewayEdit.setText(value.get(GwConfigKey.gwWanGateway.getValue()));
                    dhcpIpEdit.setText(value.get(GwConfigKey.gwWanIPAddr.getValue()));
                    String mask = value.get(GwConfigKey.gwWanMask.getValue());

                    dhcpMaskEdit.setText(mask);

                    if (this.staticMaskEdit.getText().toString().trim().equals("")) {
                        this.staticMaskEdit.setText(R.string.default_wan_static_mask);
                    }

                    // The bridging box reflects compulsory NAT: it is checked when
                    // EnabledState.isDisabledValue accepts the reported value.
                    dhcpBridgingCheck.setChecked(EnabledState.isDisabledValue(value.get(GwConfigKey.gwCompulsoryNat.getValue())));
                } else if (wanType.equals(WanType.Static.getValue())) {
                    if (firstLoad) {
                        this.connectTypeGroup.check(R.id.gw_wan_rg_tab_static);
                    }
                    String dns = value.get(GwConfigKey.gwWanDns.getValue());

                    if (dns != null) {
                        String[] dnsItems = dns.split(",");
                        if (dnsItems != null && dnsItems.length > 0) {
                            this.staticDnsEdit.setText(dnsItems[0]);
                            if (dnsItems.length > 1) {
                                this.staticResDnsEdit.setText(dnsItems[1]);
                            } else {
                                this.staticResDnsEdit.setText("");
                            }
                        } else {
                            this.staticDnsEdit.setText("");
                            this.staticResDnsEdit.setText("");
                        }
                    } else {
                        this.staticDnsEdit.setText("");
                        this.staticResDnsEdit.setText("");
                    }

                    staticGatewayEdit.setText(value.get(GwConfigKey.gwWanGateway.getValue()));
                    staticIpEdit.setText(value.get(GwConfigKey.gwWanIPAddr.getValue()));
                    String mask = value.get(GwConfigKey.gwWanMask.getValue());

                    if (mask != null && !mask.trim().equals("") || !this.staticIpEdit.getText().toString().equals("")) {
                        staticMaskEdit.setText(mask);
                    } else {
                        staticMaskEdit.setText(R.string.default_wan_static_mask);
                    }
                    staticBridgingCheck.setChecked(EnabledState.isDisabledValue(value.get(GwConfigKey.gwCompulsoryNat.getValue())));
                } else {
                    // An unrecognised WAN type falls back to the PPPoE tab.
                    if (firstLoad) {
                        this.connectTypeGroup.check(R.id.gw_wan_rg_tab_pppoe);
                    }
                    if (this.staticMaskEdit.getText().toString().trim().equals("")) {
                        this.staticMaskEdit.setText(R.string.default_wan_static_mask);
                    }
                }
            } else {
                if (this.staticMaskEdit.getText().toString().trim().equals("")) {
                    this.staticMaskEdit.setText(R.string.default_wan_static_mask);
                }
            }
        }

        // Reached on every path except the two early refresh returns.
        firstLoad = false;

    }

    /**
     * Empties every WAN and upstream Wi-Fi field and unchecks clone MAC. The bridging boxes and
     * the WLAN and web fields are left alone.
     */
    private void clearInputs() {
        pppAccountEdit.setText(null);
        pppPwdEdit.setText(null);
        pppSnumEdit.setText(null);
        pppCloneMacEdit.setText(null);
        pppCloneMacCheck.setChecked(false);

        staticIpEdit.setText(null);
        staticMaskEdit.setText(null);
        staticGatewayEdit.setText(null);
        staticDnsEdit.setText(null);
        staticResDnsEdit.setText(null);

        dhcpIpEdit.setText(null);
        dhcpMaskEdit.setText(null);
        dhcpGatewayEdit.setText(null);
        dhcpDnsEdit.setText(null);
        dhcpResDnsEdit.setText(null);

        wifiSsid.setText(null);
        wifiSsidPwd.setText(null);
    }

    /**
     * Wired counterpart of updateWifiStatus, using the ConnectionState values. Unconnected, auth
     * failure, cable not connected and unknown show the error icon. When isRefresh is false, those
     * four and connected end the pending change through showWanResult. Unconnected is the only
     * status that also asks the gateway for its log.
     */
    private void updateWanStatus(boolean isRefresh, String wanStatus) {

        if (wanStatus == null) {
            setWanStatus(false, R.string.detection);
        } else if (wanStatus.equals(ConnectionState.UnConnected.getValue())) {
            setWanStatus(true, R.string.wan_unconnected);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.gw_wan_set_fail));
                requestLogAfterFail();
            }
        } else if (wanStatus.equals(ConnectionState.Connectioning.getValue())) {
            setWanStatus(false, R.string.wan_connectting);
        } else if (wanStatus.equals(ConnectionState.Connected.getValue())) {
            setWanStatus(false, R.string.wan_connected);
            if (!isRefresh) {
                this.showWanResult(true, this.getString(R.string.gw_wan_set_success_msg));
            }
        } else if (wanStatus.equals(ConnectionState.AuthFailed.getValue())) {
            setWanStatus(true, R.string.wan_authentication_failure);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.authentication_failure_message));
            }
        } else if (wanStatus.equals(ConnectionState.NetworkCableNotConn.getValue())) {
            setWanStatus(true, R.string.wan_network_cable_unconnected);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.wan_network_abnormal_line));
            }
        } else {

            setWanStatus(true, R.string.gw_wan_state_detection_fail);
            if (!isRefresh) {
                this.showWanResult(false, this.getString(R.string.gw_wan_set_fail));
            }
        }
    }

    /**
     * Requests a log with the false flag, where the log button passes true, and ignores the return
     * code. Nothing happens while the service is unbound.
     */
    final void requestLogAfterFail() {
        Logger.debug(this.getClassName(), "request gw log after set timeout or unconnect");
        if (service != null) {
            service.requestLog(deviceId, false);
        }
    }

    /**
     * Status line plus error icon. Every WAN and Wi-Fi status path goes through here.
     */
    final void setWanStatus(boolean hasError, int resId) {
        if (hasError) {
            wanStatusImage.setVisibility(View.VISIBLE);
        } else {
            wanStatusImage.setVisibility(View.GONE);
        }

        wanStatusText.setText(resId);
    }

    /**
     * Checks run in order: non-empty, both entries equal, at most 20 characters, then legality and
     * TextHelper.isValidWebPassword. Example: a matching 21-character pair gets the too-long toast
     * before any character check. While the service is unbound, a valid password is dropped
     * without a toast.
     */
    private void applyWebPassword() {
        String password = webPwdEdit.getText().toString();
        String againPassword = webPwdAgainEdit.getText().toString();
        if (password.equals("")) {
            this.showToast(R.string.passwd_not_null_please_input);
        } else if (!password.equals(againPassword)) {
            this.showToast(R.string.input_two_passwd_unlikeness);
        } else if (password.length() > 20) {
            this.showToast(R.string.pwd_too_long);
        } else if (TextHelper.isLegalText(password) && TextHelper.isValidWebPassword(password)) {
            if (service != null) {
                showProgressDialog();
                service.setWebPassword(deviceId, password);
            }
        } else {
            this.showToast(R.string.input_illegal_char);
        }
    }

    /**
     * Looks up every view and wires the listeners; this must finish before initPageData checks any
     * button. The title-bar refresh button gets a GwRadioClickListener, and both radio groups use
     * this activity as their listener.
     */
    private void initViews() {

        titleBarRefresh = this.getTitleBar().addRefreshButton(new GwRadioClickListener(this));
        titleBarRefresh.setRefreshing(false);

        wanView = this.findViewById(R.id.view_gw_wan);
        wlanView = this.findViewById(R.id.view_gw_wlan);
        webView = this.findViewById(R.id.view_gw_web);
        logView = this.findViewById(R.id.view_gw_log);

        rgLayout = (LinearLayout)this.findViewById(R.id.gw_rg_lyt);

        configGroup = (RadioGroup)this.findViewById(R.id.gw_cfg_rg);
        configGroup.setOnCheckedChangeListener(this);

        pppAccountEdit = (EditText)this.findViewById(R.id.gw_wan_ppp_account);
        pppPwdEdit = (EditText)this.findViewById(R.id.gw_wan_ppp_pwd);

        staticIpEdit = (EditText)this.findViewById(R.id.gw_wan_static_ip);
        staticDnsEdit = (EditText)this.findViewById(R.id.gw_wan_static_dns);

        staticResDnsEdit = (EditText)this.findViewById(R.id.gw_wan_static_res_dns);
        staticGatewayEdit = (EditText)this.findViewById(R.id.gw_wan_static_gateway);
        staticMaskEdit = (EditText)this.findViewById(R.id.gw_wan_static_mask);

        staticBridgingCheck = (CheckBox)this.findViewById(R.id.gw_wan_static_bridging_check);

        dhcpIpEdit = (EditText)this.findViewById(R.id.gw_wan_dhcp_ip);
        dhcpDnsEdit = (EditText)this.findViewById(R.id.gw_wan_dhcp_dns);
        dhcpResDnsEdit = (EditText)this.findViewById(R.id.gw_wan_dhcp_res_dns);
        dhcpGatewayEdit = (EditText)this.findViewById(R.id.gw_wan_dhcp_gateway);
        dhcpMaskEdit = (EditText)this.findViewById(R.id.gw_wan_dhcp_mask);

        dhcpBridgingCheck = (CheckBox)this.findViewById(R.id.gw_wan_dhcp_bridging_check);

        wlanSsidEdit = (EditText)this.findViewById(R.id.wlan_ssid);
        wlanSsidPwdEdit = (EditText)this.findViewById(R.id.wlan_ssid_pwd);

        pppLayout = (LinearLayout)this.findViewById(R.id.gw_wan_ppp);
        staticLayout = (LinearLayout)this.findViewById(R.id.gw_wan_static);
        dhcpLayout = (LinearLayout)this.findViewById(R.id.gw_wan_dhcp);
        connectTypeLayout = (LinearLayout)this.findViewById(R.id.gw_wan_connect_type_layout);
        connectNetworkStateLayout = (LinearLayout)this.findViewById(R.id.gw_wan_connect_network_state);

        this.findViewById(R.id.gw_wan_dhcp_bridging_btn).setOnClickListener(this);
        this.findViewById(R.id.gw_wan_static_bridging_btn).setOnClickListener(this);

        wanSetButton = (Button)this.findViewById(R.id.gw_cfg_wan_set_btn);
        wanSetButton.setOnClickListener(this);

        Button wlanSetBtn = (Button)this.findViewById(R.id.wlan_set_btn);
        wlanSetBtn.setOnClickListener(this);
        CheckBox showPwd = (CheckBox)this.findViewById(R.id.wlan_pwd_show);
        showPwd.setOnCheckedChangeListener(this);

        showPwd = (CheckBox)this.findViewById(R.id.gw_cfg_wan_ppp_pwd_show);
        showPwd.setOnCheckedChangeListener(this);

        this.findViewById(R.id.wlan_search_ssid).setOnClickListener(this);

        wifiLayout = (LinearLayout)this.findViewById(R.id.gw_wifi);

        wifiSsid = (EditText)this.findViewById(R.id.wifi_ssid);
        wifiSsidPwd = (EditText)this.findViewById(R.id.wifi_ssid_pwd);

        wifiPwdCheckView = (ImageView)this.findViewById(R.id.wifi_ssid_pwd_check);
        wifiPwdCheckView.setOnClickListener(this);

        ImageView scanBtn = (ImageView)this.findViewById(R.id.wifi_search);
        scanBtn.setOnClickListener(this);

        webPwdEdit = (EditText)this.findViewById(R.id.web_pwd);
        webPwdAgainEdit = (EditText)this.findViewById(R.id.web_pwd_again);

        Button webSetBtn = (Button)this.findViewById(R.id.web_set_btn);
        webSetBtn.setOnClickListener(this);

        wanStatusText = (TextView)this.findViewById(R.id.gw_wan_status);
        wanStatusImage = (ImageView)this.findViewById(R.id.gw_wan_status_img);

        connectTypeGroup = (RadioGroup)this.findViewById(R.id.gw_wan_connect_type_rg);
        connectTypeGroup.setOnCheckedChangeListener(this);

        TextView pppAdvancedBtn = (TextView)this.findViewById(R.id.gw_cfg_wan_ppp_advanced);
        pppAdvancedBtn.setOnClickListener(this);

        pppAdvancedLayout = (LinearLayout)this.findViewById(R.id.gw_wan_ppp_advanced_options_layout);

        pppSnumEdit = (EditText)this.findViewById(R.id.gw_wan_ppp_snum);
        pppCloneMacEdit = (EditText)this.findViewById(R.id.gw_wan_ppp_clone_mac);
        pppCloneMacCheck = (CheckBox)this.findViewById(R.id.gw_wan_ppp_clone_mac_check);

        pppHelpView = (TextView)this.findViewById(R.id.gw_cfg_wan_ppp_help);
        // setFlags replaces the paint's existing flags rather than adding to them, leaving only
        // the underline.
        pppHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        pppHelpView.setOnClickListener(this);

        progress1Complete = (ImageView)this.findViewById(R.id.progress1_complete);
        progress2Complete = (ImageView)this.findViewById(R.id.progress2_complete);
        progress3Complete = (ImageView)this.findViewById(R.id.progress3_complete);

        logCompleteText = (TextView)this.findViewById(R.id.log_complete_txt);
        logPromptText = (TextView)this.findViewById(R.id.log_prompt_txt);
        logHadPromptText = (TextView)this.findViewById(R.id.log_had_prompt_txt);
        progress1Bar = (ProgressBar)this.findViewById(R.id.progress1_bar);
        progress2Bar = (ProgressBar)this.findViewById(R.id.progress2_bar);
        progress3Bar = (ProgressBar)this.findViewById(R.id.progress3_bar);

        logSetButton = (Button)this.findViewById(R.id.log_set_btn);
        logSetButton.setOnClickListener(this);

        logRegetButton = (Button)this.findViewById(R.id.log_reget_btn);
        logRegetButton.setOnClickListener(this);

    }

    /**
     * If the intent names a gwMode, that mode picks the tab: wifi, or else gwWanType with PPPoE as
     * the default. firstLoad is then cleared so later config replies do not switch the tab.
     * Without a gwMode, directly managed types that pass neither isSnTypeCode nor isSnOrHybridCode
     * start on PPPoE, and every other type starts on DHCP.
     */
    private void initPageData() {
        this.getTitleBar().setTitleText(getString(R.string.surf_settings), true);

        if (this.getIntent().hasExtra(GwConfigKey.gwMode.getValue())) {
            String gwMode = getIntent().getStringExtra(GwConfigKey.gwMode.getValue());

            firstLoad = false;

            if (NetworkType2.wifi.getValue().equals(gwMode)) {
                this.connectTypeGroup.check(R.id.gw_wan_rg_tab_wifi);
            } else {
                String wanType = null;
                if (this.getIntent().hasExtra(GwConfigKey.gwWanType.getValue())) {
                    wanType = getIntent().getStringExtra(GwConfigKey.gwWanType.getValue());
                } else {
                    wanType = WanType.Pppoe.getValue();
                }

                if (WanType.Static.getValue().equals(wanType)) {
                    this.connectTypeGroup.check(R.id.gw_wan_rg_tab_static);
                } else if (WanType.Dhcp.getValue().equals(wanType)) {
                    this.connectTypeGroup.check(R.id.gw_wan_rg_tab_dhcp);
                } else {
                    this.connectTypeGroup.check(R.id.gw_wan_rg_tab_pppoe);
                }
            }

        } else {

            if (DeviceCapabilityUtils.isDirectlyManagedCode(deviceType) && !DeviceCapabilityUtils.isSnTypeCode(deviceType)
                    && !DeviceCapabilityUtils.isSnOrHybridCode(deviceType)) {

                this.connectTypeGroup.check(R.id.gw_wan_rg_tab_pppoe);

            } else {
                this.connectTypeGroup.check(R.id.gw_wan_rg_tab_dhcp);
            }

        }
        // Bridging defaults to checked for bridge and relay device types, which sends compulsory NAT
        // as disabled.
        if (DeviceCapabilityUtils.isSnTypeCode(deviceType)
                || DeviceCapabilityUtils.isSnOrHybridCode(deviceType)) {
            staticBridgingCheck.setChecked(true);
            dhcpBridgingCheck.setChecked(true);
        } else {
            staticBridgingCheck.setChecked(false);
            dhcpBridgingCheck.setChecked(false);
        }

        connectTypeLayout.setVisibility(View.VISIBLE);
        connectNetworkStateLayout.setVisibility(View.VISIBLE);

        // The loading dialog uses BACK_BLOCKED as its back policy and this activity as its cancel
        // listener.
        loadingDialog = new HorizontalLoadingDialog(this, R.style.HorizontalLoadingDialog);
        loadingDialog.setProgressDrawable(R.drawable.progressbar_horizontal_style_one);
        loadingDialog.setButtonVisibility(View.VISIBLE);
        loadingDialog.setCancelListener(this);
        loadingDialog.setBackPolicy(HorizontalLoadingDialog.BACK_BLOCKED);

        waitingResult = false;

        this.createPromptDialog();
    }

    /**
     * Sets the loading dialog text. Nothing happens before initPageData creates the dialog or
     * after onDestroy nulls it.
     */
    final void showDialogMessage(boolean isSuccess, String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
        }
    }

    /**
     * Any exception leaves promptDialog null, after which showPromptDialog and dismissPromptDialog
     * do nothing.
     */
    private void createPromptDialog() {
        try {
            promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
            promptDialog.setButtonsVisibility(View.GONE);
            promptDialog.setLeftButtonText(R.string.has_known);
            promptDialog.setListener(new GWLocalCfgDialogCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the wait with the wifi label, marks waitingResult, sends the change, then posts what
     * 16 after 50000 ms as the timeout. onConnected, showWanResult and onDestroy remove that
     * timeout. Nothing happens while the service is unbound.
     */
    final void sendWifiConfig(String ssid, String ssidPwd) {
        if (service != null) {
            this.startWaitTask(NetworkType2.wifi.getValue());
            waitingResult = true;
            service.setGatewayWifi(deviceId, ssid, ssidPwd);
            handler.sendEmptyMessageDelayed(16, 50000);
        }
    }

    /**
     * Builds the config map for the chosen type, always including gwWanType, and validates it. It
     * then either sends the map with sendWanConfig or, when a bridging box is checked, hands it to
     * a what-251 prompt. Any failed check shows a toast and returns without sending.
     */
    private void applyWanType(WanType type) {
        Map<String, String> config = new HashMap<String, String>();

        config.put(GwConfigKey.gwWanType.getValue(), type.getValue());

        if (type == WanType.Pppoe) {
            String account = pppAccountEdit.getText().toString();
            String pwd = pppPwdEdit.getText().toString();

            // A blank password field reuses the password stored in the last loaded settings. If
            // none is stored, pwd becomes null, and the next check rejects it.
            if(settingsMap != null  && pwd.trim().equals("")){
                pwd=settingsMap.get(GwConfigKey.gwWanPassword.getValue());
            }
            
            if (pwd == null || account.trim().equals("") || pwd.trim().equals("")) {
                this.showToast(R.string.conf_ppp_null);
                return;
            }

            if (!TextHelper.isLegalText(account) || !TextHelper.isLegalText(pwd)) {
                this.showToast(R.string.conf_ppp_contain_illegal_char);
                return;
            }

            // Spaces inside the password are rejected even after the legality check passes.
            if (pwd.contains(" ")) {
                this.showToast(R.string.conf_ppp_pwd_not_contain_space);
                return;
            }

            config.put(GwConfigKey.gwWanUsername.getValue(), account);
            config.put(GwConfigKey.gwWanPassword.getValue(), pwd);

            String snum = pppSnumEdit.getText().toString();
            if (!TextHelper.isLegalText(snum)) {
                this.showToast(R.string.conf_ppp_snum_illegal);
                return;
            }

            // Rejects a service number that starts or ends with whitespace; inner spaces pass.
            // Example: " 123" and "123 " fail, while "1 23" passes.
            if (snum.matches("^\\s+.*|.*\\s+$")) {
                this.showToast(R.string.conf_ppp_snum_trailing_blank);
                return;
            }

            config.put(GwConfigKey.gwWanServiceNumer.getValue(), snum);

            // The clone flag is sent as the BooleanFlag text, which updateWanConfig compares
            // against BooleanFlag.True on load.
            String macCloneOn = BooleanFlag.Flase.getValue();
            if (pppCloneMacCheck.isChecked()) {
                macCloneOn = BooleanFlag.True.getValue();
            }
            config.put(GwConfigKey.gwWanClone.getValue(), macCloneOn);

            // Upper-cased before the checks, so lower-case hex compares the same. With the box
            // checked, an empty MAC is refused. Any non-empty MAC must pass isMacAddress. The
            // twelve-F and twelve-zero forms are refused even when the box is unchecked.
            String cloneMac = pppCloneMacEdit.getText().toString().toUpperCase();
            if (pppCloneMacCheck.isChecked() && cloneMac.length() == 0) {
                this.showToast(R.string.conf_ppp_smac_null);
                return;
            }

            // if contains other chars
            if (cloneMac.length() > 0 && !TextHelper.isMacAddress(cloneMac) || cloneMac.equals("FFFFFFFFFFFF")
                    || cloneMac.equals("000000000000")) {
                this.showToast(R.string.conf_ppp_smac_illegal);
                return;
            }

            config.put(GwConfigKey.gwWanCloneAddr.getValue(), cloneMac);

        } else if (type == WanType.Dhcp) {
            // DHCP sends no address fields, only the type and the compulsory NAT value taken from
            // the bridging box.
            String dhcpBridgingOn = EnabledState.ofFlag(dhcpBridgingCheck.isChecked()).getValue();

            config.put(GwConfigKey.gwCompulsoryNat.getValue(), dhcpBridgingOn);

            // Instead of sending now, the finished config is handed to the prompt in msg.obj.
            if (dhcpBridgingCheck.isChecked()) {

                Message msg = new Message();
                msg.what = 251;
                msg.obj = config;
                this.showPromptDialog(getString(R.string.notice), getString(R.string.prompt_wan_modify_nat),
                        getString(R.string.prompt_modify_before), getString(R.string.confirm), View.VISIBLE, msg);
                return;
            }
        } else if (type == WanType.Static) {
            String ip = staticIpEdit.getText().toString();

            // IP, mask and gateway are required. The two DNS fields may be blank, but must be
            // valid IPs if filled.
            if (!TextHelper.isValidIp(ip)) {
                this.showToast(R.string.error_ip);
                return;
            }

            String mask = staticMaskEdit.getText().toString();
            if (!TextHelper.isValidIp(mask)) {
                this.showToast(R.string.error_mask);
                return;
            }

            String gateway = staticGatewayEdit.getText().toString();
            if (!TextHelper.isValidIp(gateway)) {
                this.showToast(R.string.error_gateway);
                return;
            }

            String dns = staticDnsEdit.getText().toString();
            if (!TextHelper.isValidIp(dns) && !dns.trim().equals("")) {
                this.showToast(R.string.error_dns);
                return;
            }

            String resDns = staticResDnsEdit.getText().toString();
            if (!TextHelper.isValidIp(resDns) && !resDns.trim().equals("")) {
                this.showToast(R.string.error_res_dns);
                return;
            }

            config.put(GwConfigKey.gwWanIPAddr.getValue(), ip);
            config.put(GwConfigKey.gwWanMask.getValue(), mask);
            config.put(GwConfigKey.gwWanGateway.getValue(), gateway);
            dns = dns + "," + resDns;

            config.put(GwConfigKey.gwWanDns.getValue(), dns);

            String staticBridgingOn = EnabledState.ofFlag(staticBridgingCheck.isChecked()).getValue();

            config.put(GwConfigKey.gwCompulsoryNat.getValue(), staticBridgingOn);

            if (staticBridgingCheck.isChecked()) {
                Message msg = new Message();
                msg.what = 251;
                msg.obj = config;
                this.showPromptDialog(getString(R.string.notice), getString(R.string.prompt_wan_modify_nat),
                        getString(R.string.prompt_modify_before), getString(R.string.confirm), View.VISIBLE, msg);

                return;
            }

        } else {// 未知wan连接类型，不应该出现，容错用
            this.showToast(R.string.params_error);
            return;
        }

        this.sendWanConfig(config);
    }

    /**
     * Same flow as sendWifiConfig but with the wan label; 20 * 2500 ms is also 50000 ms, or 50 s.
     */
    final void sendWanConfig(Map<String, String> config) {
        if (service != null) {
            this.startWaitTask(NetworkType2.wan.getValue());

            waitingResult = true;

            service.setWanConfig(deviceId, config);

            handler.sendEmptyMessageDelayed(16, 20 * 2500);

        }
    }

    /**
     * Drives the three-step log row. 0 clears it; 1 runs step 1; 2 marks step 1 done; 3 runs step
     * 2; 4 marks steps 1 and 2 done; 5 runs step 3; 6 marks all three done, shows the completed
     * text and hides the log button. Any other value changes nothing.
     */
    final void setLogState(int sequence) {
        switch (sequence) {
        case 0:
            progress1Complete.setVisibility(View.INVISIBLE);
            progress2Complete.setVisibility(View.INVISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.INVISIBLE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;
        // Unlike the other states, 1 leaves the re-request button's visibility unchanged.
        case 1:
            progress1Complete.setVisibility(View.INVISIBLE);
            progress2Complete.setVisibility(View.INVISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.VISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.VISIBLE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logHadPromptText.setVisibility(View.INVISIBLE);

            break;
        case 2:
            progress1Complete.setVisibility(View.VISIBLE);
            progress2Complete.setVisibility(View.INVISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.INVISIBLE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;
        case 3:
            progress1Complete.setVisibility(View.VISIBLE);
            progress2Complete.setVisibility(View.INVISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.VISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.VISIBLE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;
        case 4:

            progress1Complete.setVisibility(View.VISIBLE);
            progress2Complete.setVisibility(View.VISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.INVISIBLE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;
        case 5:
            progress1Complete.setVisibility(View.VISIBLE);
            progress2Complete.setVisibility(View.VISIBLE);
            progress3Complete.setVisibility(View.INVISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.VISIBLE);

            logHadPromptText.setVisibility(View.INVISIBLE);
            logCompleteText.setVisibility(View.INVISIBLE);
            logPromptText.setVisibility(View.VISIBLE);

            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;

        case 6:
            progress1Complete.setVisibility(View.VISIBLE);
            progress2Complete.setVisibility(View.VISIBLE);
            progress3Complete.setVisibility(View.VISIBLE);

            progress1Bar.setVisibility(View.INVISIBLE);
            progress2Bar.setVisibility(View.INVISIBLE);
            progress3Bar.setVisibility(View.INVISIBLE);

            logCompleteText.setVisibility(View.VISIBLE);
            logPromptText.setVisibility(View.INVISIBLE);

            logSetButton.setVisibility(View.GONE);
            logHadPromptText.setVisibility(View.INVISIBLE);

            logRegetButton.setVisibility(View.GONE);

            break;
        }
    }

    /**
     * Also asks the service to stop its status query. The fields are nulled so that startWaitTask
     * builds a new Timer and task, since scheduling a cancelled one throws IllegalStateException.
     */
    final void stopWaitTasks() {

        if (service != null) {
            service.stopStatusQuery();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Always stops first, then schedules a fresh Timer and PollTimerTask with a 5000 ms delay and
     * a 5000 ms period. The task runs on the Timer's own thread, not the UI thread.
     */
    final void startPollTask() {
        this.stopPollTask();

        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new PollTimerTask(this);
        }

        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 5000, 5000);
        }
    }

    final void stopPollTask() {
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
     * Resets pollCount, then runs a RefreshTimerTask2 at once and every 500 ms after. Shows the
     * loading dialog in its in-progress form with a cancel button. The label stored as the dialog
     * tag tells handleConnectEvent whether a wan or wifi change is pending.
     */
    private void startWaitTask(String showLabel) {
        this.stopWaitTasks();

        pollCount = 0;

        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new RefreshTimerTask2(this);
        }
        if (refreshTimer != null && refreshTask != null) {
            refreshTimer.schedule(refreshTask, 0, 500);
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(getString(R.string.text_setting));
            loadingDialog.setProgressVisibility(View.VISIBLE);
            loadingDialog.setButtonText(R.string.cancel);

            loadingDialog.setTag((Object)showLabel);
            loadingDialog.show();
        }
    }

    public void onClosed() {
    }

    /**
     * When value equals the string form of the available constant, the pending change is treated
     * as connected. The dialog tag picks the Wi-Fi or WAN path, and isRefresh false lets the
     * result dialog show. A missing dialog or tag, or any other value, does nothing.
     */
    final void handleConnectEvent(String value) {
        if (value != null && org.jivesoftware.smack.c.q.available.toString().equals(value)) {
            String tag = null;
            if (loadingDialog != null) {
                tag = (String)loadingDialog.getTag();
            }
            if (tag != null) {
                if (NetworkType2.wifi.getValue().equals(tag)) {
                    updateWifiStatus(false, PppoeStatus.Connected.getValue());
                } else if (NetworkType2.wan.getValue().equals(tag)) {
                    updateWanStatus(false, ConnectionState.Connected.getValue());
                }
            }
        }
    }

    /**
     * When busy is true, the back button and tab bar are hidden and the log button is disabled;
     * false restores all three. onBackPressed reads the same flag.
     */
    final void setBusyState(boolean busy) {
        this.busy = busy;
        if (busy) {
            this.getTitleBar().setLeftBtnShow(false);
            rgLayout.setVisibility(View.GONE);
            logSetButton.setEnabled(false);
        } else {
            rgLayout.setVisibility(View.VISIBLE);
            this.getTitleBar().showBackButton(true);
            logSetButton.setEnabled(true);
        }
    }

    /**
     * Checks run in order: both fields non-blank, SSID allowed for this account and gateway and
     * legal, SSID length, password at least 8 characters, then password valid and legal. Each
     * failure shows its own toast.
     */
    private void applyWlanSettings() {
        String ssid = wlanSsidEdit.getText().toString();
        String ssidPwd = wlanSsidPwdEdit.getText().toString();
        if (ssid.trim().equals("") || ssidPwd.trim().equals("")) {
            this.showToast(R.string.conf_ppp_null);
        } else if (!TextHelper.isSsidAllowed(getApplicationContext(), accountId, deviceId, ssid) || !TextHelper.isLegalText(ssid)) {
            this.showToast(R.string.error_ssid);
        } else if (!TextHelper.isValidSsidLength(ssid)) {
            this.showToast(R.string.error_ssid_length);
        } else if (ssidPwd.length() < 8) {
            this.showToast(R.string.input_new_passwd_short);
        } else if (!TextHelper.isValidWifiPassword(ssidPwd) || !TextHelper.isLegalText(ssidPwd)) {
            this.showToast(R.string.error_ssid_password);
        } else if (service != null) {
            // Nothing is sent while the service is not bound.
            // Without local access the change goes through a confirmation prompt (what 253) first;
            // with local access it is sent at once.
            if (!service.isLocalAccess(null, deviceId)) {
                this.showWlanChangePrompt(ssid, ssidPwd);
            } else {
                this.sendWlanJson(ssid, ssidPwd);
            }
        }
    }

    /**
     * Sends SSID and password as a JSON object string under the WirelessField keys. Any exception
     * is only printed, and the progress dialog shows only after the send call returns normally.
     */
    final void sendWlanJson(String ssid, String pwd) {
        if (service != null) {
            try {
                JSONObject json = new JSONObject();
                json.put(WirelessField.Ssid.getValue(), ssid);
                json.put(WirelessField.SsidPwd.getValue(), pwd);
                service.setWlanConfig(deviceId, json.toString());

                this.showProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores SSID and password in the message data under the WirelessField keys with what 253, for
     * the confirmation prompt. Nothing is sent from here.
     */
    private void showWlanChangePrompt(String ssid, String pwd) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(WirelessField.Ssid.getValue(), ssid);
        bundle.putString(WirelessField.SsidPwd.getValue(), pwd);
        msg.setData(bundle);
        msg.what = 253;
        this.showPromptDialog(this.getString(R.string.change_ssid), this.getString(R.string.gw_change_wlan_prompt_msg),
                this.getString(R.string.later_again), this.getString(R.string.promptly_modification), View.VISIBLE, msg);
    }
}
