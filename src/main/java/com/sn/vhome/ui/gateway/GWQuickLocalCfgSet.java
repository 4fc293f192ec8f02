/*
 * Runs a gateway setup screen with three panels: WAN (PPPoE or DHCP, or a Wi-Fi uplink), WLAN name
 * and password, and the web admin password. Each submit method checks the form fields. It then
 * either sends the settings through nexusService or opens the shared prompt dialog, whose tag
 * carries a Message describing the pending action. WAN and Wi-Fi sends open a loading dialog and
 * start a 500 ms progress timer and a 50-second timeout message. Results come back through the
 * callback interfaces, which post numbered messages to the handler. handleWanState,
 * handleWifiState or onPresenceChanged then close the wait through finishWaiting. Call order
 * matters: findViews must run before setupTitleBar, and loadData registration is undone in
 * release.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.graphics.Paint;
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
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.service.callback.ValueCallback;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.CancelListener;
import com.sn.vhome.widgets.HorizontalLoadingDialog;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity is both its own UI listener and a receiver for the service's Wi-Fi, settings,
 * value, switch and group callbacks; it is also the cancel listener of the loading dialog.
 */
public class GWQuickLocalCfgSet extends TitleBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, WifiCallback, WifiScanCallback,
        SettingsCallback, ValueCallback, SwitchCallback, GroupListener, CancelListener {

    private View wanView;
    private View wlanView;
    private View webView;
    RadioGroup cfgRadioGroup;
    /**
     * All three hubs are singletons; loadData registers this activity with each one, and release
     * unregisters it so that callbacks stop after the screen is torn down.
     */
    private EventDispatcher2 eventDispatcher = EventDispatcher2.getInstance();
    private CallbackHub callbackHub = CallbackHub.getInstance();
    private EventDispatcher5 listenerHub = EventDispatcher5.getInstance();
    String deviceId;
    int deviceType;

    EditText pppCloneMac;
    EditText wlanSsid;

    private EditText pppAccount;
    private EditText pppPassword;
    private EditText pppSnum;
    private EditText wlanPassword;
    private EditText webPassword;
    private EditText webPasswordAgain;
    RadioGroup wanTypeRadioGroup;
    private TextView pppoeHelpView;

    EditText dhcpIp;
    EditText dhcpMask;
    EditText dhcpDns;
    EditText dhcpGateway;
    EditText dhcpResDns;
    CheckBox cloneMacCheck;
    CheckBox dhcpBridgingCheck;

    EditText wifiSsid;
    private EditText wifiPassword;
    private ImageView ssidPwdCheck;
    WifiInfo wifiInfo;
    private LinearLayout pppLayout;
    private LinearLayout pppAdvancedLayout;
    private LinearLayout wifiLayout;
    private LinearLayout dhcpLayout;

    Button applyButton;
    /**
     * Only read here, where it is passed with deviceId to TextHelper.isValidPassword during WLAN
     * SSID validation.
     */
    String gwModel;
    Map<String, String> settingsMap;
    /**
     * While this is null, opening the WLAN tab sends queryWlanConfig again each time.
     */
    Bundle pendingBundle;
    Map<String, String> configMap;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Default WAN type chosen by setupTitleBar from the device type; submitWanSettings uses it
     * only when neither the PPPoE nor the DHCP tab is checked.
     */
    private WanType wanType;
    private TitleBarImageHolder titleBarImage;
    /**
     * Reset to 0 by showWaiting before the progress task is scheduled.
     */
    int progressStep = 0;
    /**
     * Set to true right after a WAN or Wi-Fi send, and cleared by finishWaiting, onConnected and
     * setupTitleBar.
     */
    boolean waitingForResult = false;

    private PromptDialog helpDialog;
    private InputMethodManager inputMethodManager;
    HorizontalLoadingDialog loadingDialog;
    /**
     * Result of the last finishWaiting call; onConnected finishes the activity only when it is
     * true.
     */
    private boolean closeOnSuccess = false;
    /**
     * While this is null, opening the web tab sends queryWebConfig again each time.
     */
    private String webSettingsState;
    boolean firstLoad = true;

    /**
     * Every service callback below posts to this handler instead of touching views, so UI work
     * runs on the handler's thread; release clears its queue.
     */
    Handler handler = new QuickCfgHandler(this);

    @Override
    public int getKey5(){
        return R.layout.activity_gw_local_settings;
    }

    @Override
    public void loadData()
    {
        // The three registrations are what route service events into the callback methods near the
        // end of the class.
        eventDispatcher.register(this);
        callbackHub.register(this);
        listenerHub.register(this);
    }

    /**
     * 发送设置WAN口指令
     * @param settings WAN口设置值
     */
    final void sendWanConfig(Map<String, String> settings) {
        // Without a bound service nothing happens: no dialog, no timeout and no feedback to the
        // user.
        if (nexusService != null) {
            showWaiting(NetworkType2.wan.getValue());
            waitingForResult = true;
            nexusService.setWanConfig(deviceId, settings);
            // Message 16 fires after 50 seconds unless finishWaiting or onConnected removes it
            // first, so a device that never answers still ends the wait.
            handler.sendEmptyMessageDelayed(16, 50 * 1000);
        }
    }

    /**
     * 初始化视图控件并添加注册
     */
    private void findViews() {
        // Every field set here is used without null checks by setupTitleBar, onClick and the
        // submit methods, so this must run before them.
        wanView = findViewById(R.id.view_gw_wan);
        wlanView = findViewById(R.id.view_gw_wlan);
        webView = findViewById(R.id.view_gw_web);
        cfgRadioGroup = (RadioGroup) findViewById(R.id.gw_cfg_rg);
        cfgRadioGroup.setOnCheckedChangeListener(this);
        wanTypeRadioGroup = (RadioGroup)findViewById(R.id.gw_wan_connect_type_rg);

        pppAccount = (EditText) findViewById(R.id.gw_wan_ppp_account);
        pppPassword = (EditText) findViewById(R.id.gw_wan_ppp_pwd);
        wlanSsid = (EditText) findViewById(R.id.wlan_ssid);
        wlanPassword = (EditText) findViewById(R.id.wlan_ssid_pwd);
        findViewById(R.id.wlan_search_ssid).setOnClickListener(this);

        pppLayout = (LinearLayout) findViewById(R.id.gw_wan_ppp);
        applyButton = (Button) findViewById(R.id.gw_cfg_wan_set_btn);
        applyButton.setOnClickListener(this);
        findViewById(R.id.wlan_set_btn).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.wlan_pwd_show)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.gw_cfg_wan_ppp_pwd_show)).setOnCheckedChangeListener(this);

        webPassword = (EditText) findViewById(R.id.web_pwd);
        webPasswordAgain = (EditText) findViewById(R.id.web_pwd_again);
        findViewById(R.id.web_set_btn).setOnClickListener(this);
        (findViewById(R.id.gw_cfg_wan_ppp_advanced)).setOnClickListener(this);
        pppAdvancedLayout = (LinearLayout) findViewById(R.id.gw_wan_ppp_advanced_options_layout);
        pppSnum = (EditText) findViewById(R.id.gw_wan_ppp_snum);
        pppCloneMac = (EditText) findViewById(R.id.gw_wan_ppp_clone_mac);
        cloneMacCheck = (CheckBox) findViewById(R.id.gw_wan_ppp_clone_mac_check);
        pppoeHelpView = (TextView) findViewById(R.id.gw_cfg_wan_ppp_help);
        pppoeHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        pppoeHelpView.setOnClickListener(this);

        wifiLayout = (LinearLayout) findViewById(R.id.gw_wifi);
        wifiSsid = (EditText) findViewById(R.id.wifi_ssid);
        wifiPassword = (EditText) findViewById(R.id.wifi_ssid_pwd);
        ssidPwdCheck = (ImageView) findViewById(R.id.wifi_ssid_pwd_check);
        ssidPwdCheck.setOnClickListener(this);
        dhcpLayout = (LinearLayout) findViewById(R.id.gw_wan_dhcp);
        dhcpIp = (EditText) findViewById(R.id.gw_wan_dhcp_ip);
        dhcpDns = (EditText) findViewById(R.id.gw_wan_dhcp_dns);
        dhcpResDns = (EditText) findViewById(R.id.gw_wan_dhcp_res_dns);
        dhcpGateway = (EditText) findViewById(R.id.gw_wan_dhcp_gateway);
        dhcpMask = (EditText) findViewById(R.id.gw_wan_dhcp_mask);
        dhcpBridgingCheck = (CheckBox) findViewById(R.id.gw_wan_dhcp_bridging_check);
        findViewById(R.id.wifi_search).setOnClickListener(this);
    }

    /**
     * 处理开启activity的意图请求，对data进行传参解析
     */
    @Override
    public void handleIntent(Intent instance) {
        // Reads the extras from getIntent() and ignores the passed intent; the device type
        // defaults to 1 when the extra is missing.
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
    }

    private void setupTitleBar() {
        getTitleBar().setTitleAndShowBack(getString(R.string.surf_settings), true);
        titleBarImage = getTitleBar().addIconButton(R.drawable.titlebar_ic_setting, new WanSettingsClickListener(this));
        // Picks the initial WAN form. A directly managed device of the Sn or hybrid kind gets
        // DHCP, any other directly managed device gets PPPoE, and every device that is not
        // directly managed gets DHCP.
        if (DeviceCapabilityUtils.isDirectlyManagedCode(deviceType)) {
            if (DeviceCapabilityUtils.isSnTypeCode(deviceType)
                    || DeviceCapabilityUtils.isSnOrHybridCode(deviceType)) {
                dhcpLayout.setVisibility(View.VISIBLE);
                wanTypeRadioGroup.check(R.id.gw_wan_rg_tab_dhcp);
                pppoeHelpView.setVisibility(View.INVISIBLE);
                wanType = WanType.Dhcp;
            } else {
                pppLayout.setVisibility(View.VISIBLE);
                wanTypeRadioGroup.check(R.id.gw_wan_rg_tab_pppoe);
                pppoeHelpView.setVisibility(View.VISIBLE);
                wanType = WanType.Pppoe;
            }
        }
        else {
            dhcpLayout.setVisibility(View.VISIBLE);
            wanTypeRadioGroup.check(R.id.gw_wan_rg_tab_dhcp);
            pppoeHelpView.setVisibility(View.INVISIBLE);
            wanType = WanType.Dhcp;
        }
        // The loading dialog has a visible cancel button, blocks the back key, and reports its
        // button to onConnected through the cancel listener.
        loadingDialog = new HorizontalLoadingDialog(this, R.style.HorizontalLoadingDialog);
        loadingDialog.setProgressDrawableRes(R.drawable.progressbar_horizontal_style_one);
        loadingDialog.setCancelButtonVisibility(View.VISIBLE);
        loadingDialog.setCancelListener(this);
        loadingDialog.setBackMode(HorizontalLoadingDialog.BACK_BLOCKED);
        waitingForResult = false;
        // Only builds the shared prompt dialog; it is shown later by showPromptDialog.
        showHelpDialog();
    }

    /**
     * 停止进度条定时器
     */
    final void stopProgress() {
        if (nexusService != null) {
            nexusService.ab();
        }
        // Both the timer and the task are cancelled and nulled so that showWaiting builds new
        // ones; a cancelled java.util.Timer cannot schedule again.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * 启动刷新定时器，5秒后开始每5秒执行一次
     */
    final void startRefreshTimer() {
        // Stopping first and nulling both fields means the null checks below always create a fresh
        // timer and task, so repeated calls never stack two schedules.
        stopRefreshTimer();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new DeviceCheckTask(this);
        }
        if (refreshTimer != null && refreshTask != null) {
            refreshTimer.schedule(refreshTask, 5000, 5000);
        }
    }

    /**
     * 停止刷新定时任务（关闭定时器，并将任务实例清空）
     */
    final void stopRefreshTimer() {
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
     * 隐藏界面输入键盘
     * @param clickedView 点击的控件view
     */
    private void hideKeyboard(View clickedView) {
        if (inputMethodManager == null) {
            // The manager is fetched lazily on first use and cached for later calls.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(clickedView.getWindowToken(), 0);
    }

    /**
     * 根据设备在线状态更新视图控件的加载完成显示
     *
     * @param userPresence 设备在线状态
     */
    final void onPresenceChanged(String userPresence) {
        if (userPresence != null) {
            // Only the available presence is acted on; any other presence string, or null, leaves
            // the wait running.
            if (org.jivesoftware.smack.c.q.available.toString().equals(userPresence )) {
                String type = null;
                if (loadingDialog != null) {
                    // The dialog tag holds the type string that showWaiting stored, which tells
                    // whether a WAN or a Wi-Fi change was pending; with no tag nothing is
                    // reported.
                    type = (String) loadingDialog.getTag();
                }
                if (type != null) {
                    if (NetworkType2.wifi.getValue().equals(type)) {
                        handleWifiState(false, PppoeStatus.Connected.getValue());
                    } else if (NetworkType2.wan.getValue().equals(type)) {
                        handleWanState(false, ConnectionState.Connected.getValue());
                    }
                }
            }
        }
    }

    /** 弹出公共提示框成功/失败提示确认框 **/
    final void showPromptDialog(String title, String message, String cancelText, String confirm, int visibility, Object data) {
        // Reuses the one dialog built by showHelpDialog. The visibility value goes straight to
        // setButtonsVisibility (0 is View.VISIBLE, 8 is View.GONE). The data object, usually a
        // Message whose what code names the action, is stored as the tag for the dialog listener.
        if (helpDialog != null) {
            helpDialog.setRightButtonText(confirm);
            helpDialog.setLeftButtonText(cancelText);
            helpDialog.setButtonsVisibility(visibility);
            helpDialog.setTitleText(title);
            helpDialog.setMessage(message);
            helpDialog.setTag(data);
            helpDialog.show();
        }
    }

    /**
     * 设置状态
     *
     * @param isSilent 是否静默模式
     * @param state 连接状态信息
     */
    final void handleWanState(boolean isSilent, String state) {
        if (state != null) {
            // A failed WAN connection also sends setWanEnabled(false) through
            // disableWanConnection, but only when not silent.
            if (state.equals(ConnectionState.UnConnected.getValue())) {
                if (!isSilent) {
                    finishWaiting(false, getString(R.string.gw_wan_set_fail));
                    disableWanConnection();
                }
            } else if (state.equals(ConnectionState.Connectioning.getValue())) {

            } else if (state.equals(ConnectionState.Connected.getValue())) {
                if (!isSilent) {
                    finishWaiting(true, getString(R.string.gw_wan_set_success_msg));
                }
            } else if (state.equals(ConnectionState.AuthFailed.getValue())) {
                if (!isSilent) {
                    finishWaiting(false, getString(R.string.authentication_failure_message));
                }
            } else if(state.equals(ConnectionState.NetworkCableNotConn.getValue())){
                // Unlike the other branches, the unplugged-cable state ends the wait even in
                // silent mode.
                finishWaiting(false, getString(R.string.wan_network_abnormal_line));

            } else {
                if (!isSilent) {
                    finishWaiting(false, getString(R.string.gw_wan_set_fail));
                }
            }
        }
    }

    /**
     * 展示加载进度条对话框内容
     *
     * @param type 连接类型
     */
    private void showWaiting(String type) {
        stopProgress();

        // progressStep starts again from 0, and the task runs immediately and then every 500 ms
        // until stopProgress cancels it.
        progressStep = 0;
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new RefreshProgressTask(this);
        }
        if (progressTimer != null && progressTask != null) {
            progressTimer.schedule(progressTask, 0, 500);
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(getString(R.string.text_setting));
            loadingDialog.setProgressVisibility(View.VISIBLE);
            // The type is kept as the dialog tag so that onPresenceChanged can later pick the WAN
            // or Wi-Fi handler.
            loadingDialog.setTag(type);
            loadingDialog.setCancelButtonText(R.string.cancel);
            loadingDialog.show();
        }
    }

    /**
     * 根据wifi网络连接状态刷新加载进度条
     *
     * @param isSilent        是否静默模式
     * @param state 连接状态
     */
    final void handleWifiState(boolean isSilent, String state) {
        if (state != null) {
            // Disconnected and connecting states leave the wait running; only Connected,
            // AuthFailed or an unknown state end it.
            if (state.equals(PppoeStatus.DisConnected.getValue())) {

            } else if (state.equals(PppoeStatus.Connectioning.getValue())) {

            } else if (state.equals(PppoeStatus.Connected.getValue())) {
                if (!isSilent) {
                    finishWaiting(true, getString(R.string.gw_wan_set_success_msg));
                }
            } else if (state.equals(PppoeStatus.AuthFailed.getValue())) {
                if (!isSilent) {
                    finishWaiting(false, getString(R.string.authentication_failure_message));
                }
            } else if (state.equals(PppoeStatus.AuthSuccess.getValue())) {
                // 认证成功后继续等待连接结果
            } else {
                if (!isSilent) {
                    finishWaiting(false, getString(R.string.gw_wan_set_fail));
                }
            }
        }
    }

    /**
     * 设置停止加载状态信息，包括停止加载进度条定时器、刷新定时器，并设置确认按钮等展示
     *
     * @param closeOnSuccess 是否设置成功
     * @param resultMessage  结果信息
     */
    final void finishWaiting(boolean closeOnSuccess, String resultMessage) {
        // Clearing the flag, the pending timeout message 16 and both timers first means a late
        // timeout or timer tick cannot act after a result has been shown.
        waitingForResult = false;
        handler.removeMessages(16);
        stopProgress();
        stopRefreshTimer();
        if (loadingDialog != null) {
            if (closeOnSuccess) {
                // The bar is filled to 100 only on success, then hidden either way. The cancel
                // button is relabelled confirm, so pressing it goes through onConnected.
                loadingDialog.setProgress(100);
            }
            loadingDialog.setProgressVisibility(View.GONE);
            loadingDialog.setCancelButtonText(R.string.confirm);
            setResultMessage(closeOnSuccess, resultMessage);
            loadingDialog.setCancelButtonVisibility(View.VISIBLE);
        }
    }

    /** 记录结果并设置界面展示的结果信息 **/
    final void setResultMessage(boolean closeOnSuccess, String resultMessage) {
        this.closeOnSuccess = closeOnSuccess;
        if (loadingDialog != null) {
            loadingDialog.setMessage(resultMessage);
        }
    }

    /**
     * 发送WIFI设置
     *
     * @param ssid 设置ssid
     * @param pwd  设置密码
     */
    final void sendWifiConfig(String ssid, String pwd) {
        if (nexusService != null) {
            // Tagged as a wifi wait, so a later available presence is handled by handleWifiState.
            showWaiting(NetworkType2.wifi.getValue());
            waitingForResult = true;
            nexusService.setGatewayWifi(deviceId, ssid, pwd);
            handler.sendEmptyMessageDelayed(16, 50 * 1000);
        }
    }

    /**
     * 发送更改无线网络ssid和密码
     *
     * @param ssid 无线网络namessid
     * @param pwd  密码
     */
    final void sendSsidChange(String ssid, String pwd) {
        if (nexusService != null) {
            try {
                // The payload is a JSON object with the Ssid and SsidPwd field names as keys. If
                // put throws, setWlanConfig is never called and only the stack trace is printed.
                JSONObject json = new JSONObject();
                json.put(WirelessField.Ssid.getValue(), ssid);
                json.put(WirelessField.SsidPwd.getValue(), pwd);
                // Unlike the WAN and Wi-Fi sends, this uses the base progress dialog and sets no
                // timeout or waitingForResult.
                nexusService.setWlanConfig(deviceId, json.toString());
                showProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示确认更改ssid对话框
     *
     * @param ssid 无线网络namessid
     * @param pwd  密码
     */
    private void sendSsidChangeConfirm(String ssid, String pwd) {
        // The SSID and password travel in the Message bundle under the same field names used for
        // the JSON; what 253 marks this as the SSID-change confirmation.
        Message message = new Message();
        Bundle b = new Bundle();
        b.putString(WirelessField.Ssid.getValue(), ssid);
        b.putString(WirelessField.SsidPwd.getValue(), pwd);
        message.setData(b);
        message.what = 253;

        // Visibility 0 shows both buttons; if helpDialog was never built, nothing is shown and
        // nothing is sent.
        showPromptDialog(getString(R.string.change_ssid), getString(R.string.gw_change_wlan_prompt_msg),
                getString(R.string.later_again), getString(R.string.promptly_modification), 0, message);
    }

    /** 禁用WAN网 **/
    final void disableWanConnection() {
        if (nexusService != null) {
            // Called by handleWanState when a non-silent WAN attempt ends UnConnected.
            nexusService.setWanEnabled(deviceId, false);
        }
    }

    /** 创建帮助对话框 **/
    private void showHelpDialog() {
        try {
            // A failure while building the dialog is only printed, which leaves helpDialog null
            // and turns every later showPromptDialog call into a no-op.
            helpDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
            helpDialog.setTitle(R.string.help);
            helpDialog.setMessage(R.string.gw_pppoe_help);
            helpDialog.setButtonsVisibility(View.GONE);
            helpDialog.setLeftButtonText(R.string.has_known);
            helpDialog.setListener(new QuickCfgDialogListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 释放资源 **/
    @Override
    public void release() {
        // Timers are stopped and listeners removed before the handler queue is cleared, so no new
        // message arrives after the clear.
        stopProgress();
        stopRefreshTimer();
        listenerHub.unregister(this);
        eventDispatcher.unregister(this);
        callbackHub.unregister(this);

        // Passing null removes every pending message, including timeout 16, so none of them runs
        // against the dialogs nulled below.
        handler.removeCallbacksAndMessages(null);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        dismissHelpDialog();
        helpDialog = null;
    }

    /** 关闭帮助界面 **/
    private void dismissHelpDialog() {
        if (helpDialog != null) {
            helpDialog.dismiss();
        }
    }

    /** 提交wifi配置信息，进行正确性校验 **/
    private void submitWifiSettings() {
        String ssid = wifiSsid.getText().toString();
        String pwd = wifiPassword.getText().toString();
        // Checks run in order and the first failure wins. An SSID of only spaces is rejected
        // before the password is examined.
        if (ssid.trim().equals("")) {
            showToast(R.string.wifi_ssid_null);
        } else if (pwd.trim().equals("")) {
            // An empty or all-space password does not block the request: it opens a confirm prompt
            // whose tag Message (what 251) carries the SSID and password, and nothing is sent
            // here.
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString(WirelessField.Ssid.getValue(), ssid);
            b.putString(WirelessField.SsidPwd.getValue(), pwd);
            message.setData(b);
            message.what = 251;
            showPromptDialog(getString(R.string.notice), getString(R.string.prompt_msg_ssid_pwd_null),
                    getString(R.string.cancel), getString(R.string.confirm), 0, message);
        }
        else if (!TextHelper.isPrintableText(ssid)) {
            showToast(R.string.error_ssid);
        } else if (!pwd.trim().equals("") && pwd.length() < 8) {
            showToast(R.string.input_passwd_short);
        } else if (!TextHelper.isPrintableText(pwd)) {
            showToast(R.string.error_ssid_password);
        } else {
            sendWifiConfig(ssid, pwd);
        }
    }

    /** 提交wlan配置信息，进行正确性检测等 **/
    private void submitWlanSettings() {
        String ssid = wlanSsid.getText().toString();
        String pwd = wlanPassword.getText().toString();
        // Both fields are required here, unlike the Wi-Fi form, and an all-space value counts as
        // empty.
        if (ssid.trim().equals("") || pwd.trim().equals("")) {
            showToast(R.string.conf_ppp_null);
        } else if (!TextHelper.isValidPassword(getApplicationContext(), gwModel, deviceId, ssid)
                || !TextHelper.isPrintableText(ssid)) {
            showToast(R.string.error_ssid);
        } else if (!TextHelper.isWithinByteLimit(ssid)) {
            showToast(R.string.error_ssid_length);
        } else if (pwd.length() < 8) {
            showToast(R.string.input_new_passwd_short);
        } else if (!TextHelper.isValidWpaKey(pwd) || !TextHelper.isPrintableText(pwd)) {
            showToast(R.string.error_ssid_password);
        } else {
            // With local access to the device the change is sent at once; otherwise the user must
            // first confirm through the what 253 prompt.
            if (nexusService != null && nexusService.isLocalAccess(null, deviceId)) {
                sendSsidChange(ssid, pwd);
            } else {
                sendSsidChangeConfirm(ssid, pwd);
            }
        }
    }

    /** 提交web配置信息，进行web登录密码的正确性检测 **/
    private void submitWebSettings() {
        String pwd = webPassword.getText().toString();
        String pwdAgain = webPasswordAgain.getText().toString();
        // The empty check does not trim, so a password of spaces goes on to the match, length and
        // character checks.
        if (pwd.equals("")) {
            showToast(R.string.passwd_not_null_please_input);
        } else if (!pwd.equals(pwdAgain)) {
            showToast(R.string.input_two_passwd_unlikeness);
        } else if (pwd.length() > 20) {
            showToast(R.string.pwd_too_long);
        } else if (!TextHelper.isPrintableText(pwd) || !TextHelper.isPrintableAscii(pwd)) {
            showToast(R.string.input_illegal_char);
        } else if (nexusService != null) {
            showProgressDialog();
            nexusService.setWebPassword(deviceId, pwd);
        }
    }

    /** 提交wan口配置信息，进行各网络配置项正确性检测 **/
    private void submitWanSettings() {
        Map<String, String> settings = new HashMap<String, String>();
        // The checked PPPoE or DHCP tab decides which fields are read; another tab keeps the type
        // set in setupTitleBar.
        int checkedId = wanTypeRadioGroup.getCheckedRadioButtonId();
        WanType type = checkedId == R.id.gw_wan_rg_tab_pppoe ? WanType.Pppoe
                : checkedId == R.id.gw_wan_rg_tab_dhcp ? WanType.Dhcp : wanType;
        // The type goes into the map first, so each branch below only adds its own keys.
        settings.put(GwConfigKey.gwWanType.getValue(), type.getValue());
        if (type == WanType.Pppoe) {
            String account = pppAccount.getText().toString();
            String password = pppPassword.getText().toString();
            // Account and password are required, and values of only spaces count as empty; the
            // password may not contain a space at all, although the account may.
            if (account.trim().equals("") || password.trim().equals("")) {
                showToast(R.string.conf_ppp_null);
                return;
            }
            if (!TextHelper.isPrintableText(account) || !TextHelper.isPrintableText(password)) {
                showToast(R.string.conf_ppp_contain_illegal_char);
                return;
            }
            if (password.contains(" ")) {
                showToast(R.string.conf_ppp_pwd_not_contain_space);
                return;
            }
            settings.put(GwConfigKey.gwWanUsername.getValue(), account);
            settings.put(GwConfigKey.gwWanPassword.getValue(), password);
            String snum = pppSnum.getText().toString();
            if (!TextHelper.isPrintableText(snum)) {
                showToast(R.string.conf_ppp_snum_illegal);
                return;
            }
            // An empty service number is allowed, but any leading or trailing whitespace is
            // rejected; for example " 123" and "123 " fail while "123" passes.
            if (snum.matches("^\\s+.*|.*\\s+$")) {
                showToast(R.string.conf_ppp_snum_trailing_blank);
                return;
            }
            settings.put(GwConfigKey.gwWanServiceNumer.getValue(), snum);

            // The clone key is written as the True flag when the checkbox is ticked and as the
            // other flag otherwise, whatever the address field holds.
            String disableMac = BooleanFlag.Flase.getValue();
            if (cloneMacCheck.isChecked()) {
                disableMac = BooleanFlag.True.getValue();
            }
            settings.put(GwConfigKey.gwWanClone.getValue(), disableMac);
            // The address is upper-cased first, so "aabbccddeeff" is checked and sent as
            // "AABBCCDDEEFF". A ticked box with an empty field is rejected, but an empty field
            // with the box unticked is sent as an empty value.
            String cloneMac = pppCloneMac.getText().toString().toUpperCase();
            if (cloneMacCheck.isChecked() && cloneMac.length() == 0) {
                showToast(R.string.conf_ppp_smac_null);
                return;
            }
            // A non-empty address must pass isMacAddress and must not be either of the two literal
            // addresses below.
            if (cloneMac.length() > 0
                    && (!TextHelper.isMacAddress(cloneMac) || (cloneMac.equals("FFFFFFFFFFFF") || (cloneMac
                            .equals("000000000000"))))) {
                showToast(R.string.conf_ppp_smac_illegal);
                return;
            }
            settings.put(GwConfigKey.gwWanCloneAddr.getValue(), cloneMac);
        } else if (type == WanType.Dhcp) {

            // The bridging checkbox decides the NAT flag through EnabledState.ofFlag.
            settings.put(GwConfigKey.gwCompulsoryNat.getValue(),
                    EnabledState.ofFlag(dhcpBridgingCheck.isChecked()).getValue());

            // When bridging is ticked, nothing is sent here: the ready map rides as the obj of a
            // what 250 Message in the dialog tag, and the method returns.
            if (dhcpBridgingCheck.isChecked()) {
                Message message = new Message();
                message.what = 250;
                message.obj = settings;
                showPromptDialog(getString(R.string.notice), getString(R.string.prompt_wan_modify_nat),
                        getString(R.string.prompt_modify_before), getString(R.string.confirm), 0, message);
                return;
            }
        } else if (type == WanType.Static) {

        } else {
            // Reached for any WanType other than PPPoE, DHCP or Static; a null wanType would
            // already have thrown at the put above.
            showToast(R.string.unknown_error);
            return;
        }

        // Reached for a valid PPPoE form, DHCP without bridging, and Static, which sends only the
        // type key.
        sendWanConfig(settings);
    }

    /** 初始化界面视图 **/
    @Override
    protected void exitOnDoubleBack() {
        findViews();

        setupTitleBar();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the last one, as judged by checkClickInterval, are
        // dropped, which keeps double taps from sending twice.
        if (!checkClickInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.gw_cfg_wan_set_btn:
                // The apply button serves both uplink kinds: with the Wi-Fi tab checked it sends a
                // Wi-Fi configuration, and otherwise a WAN configuration.
                if (wanTypeRadioGroup.getCheckedRadioButtonId() == R.id.gw_wan_rg_tab_wifi) {
                    submitWifiSettings();
                } else {
                    submitWanSettings();
                }
                break;

            case R.id.web_set_btn:
                submitWebSettings();
                break;

            case R.id.wlan_set_btn:
                submitWlanSettings();
                break;

            case R.id.wifi_search:
                Intent searchIntent = new Intent(this, GWWifiSearch.class);
                searchIntent.putExtra(IntentKey.did.getKey5(), deviceId);
                // Request code 255 makes onActivityResult put the chosen SSID into the Wi-Fi
                // field, while 254 below fills the WLAN field.
                startActivityForResult(searchIntent, 255);
                break;

            case R.id.gw_cfg_wan_ppp_help:
                Message message1 = new Message();
                message1.what = 255;
                // Visibility 8 is View.GONE, so the help text is shown without dialog buttons; the
                // what 255 tag tells the listener it is only help.
                showPromptDialog(getString(R.string.help), getString(R.string.gw_pppoe_help),
                        getString(R.string.has_known), getString(R.string.confirm), 8, message1);
                break;

            case R.id.wlan_search_ssid:
                Intent wlanSSIDSearchIntent = new Intent(this, GWWifiSearch.class);
                wlanSSIDSearchIntent.putExtra(IntentKey.did.getKey5(), deviceId);
                startActivityForResult(wlanSSIDSearchIntent, 254);
                break;

            case R.id.gw_cfg_wan_ppp_advanced:
                // Toggles the advanced PPPoE options; from INVISIBLE it goes to GONE, not VISIBLE.
                if (pppAdvancedLayout.getVisibility() == View.GONE) {
                    pppAdvancedLayout.setVisibility(View.VISIBLE);
                } else {
                    pppAdvancedLayout.setVisibility(View.GONE);
                }
                break;
                
            case R.id.wifi_ssid_pwd_check:
                // The selected state of the icon records whether the password is currently shown;
                // the cursor is then moved to the end, because changing the input type resets the
                // selection.
                if(ssidPwdCheck.isSelected()){
                    wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ssidPwdCheck.setSelected(false);
                }else{
                    wifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ssidPwdCheck.setSelected(true);
                }
                wifiPassword.setSelection(wifiPassword.getText().length());
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling before the request or result code is checked, so
        // cancelling the search screen changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Only RESULT_OK with a non-null SSID extra changes a field; the password fields are
            // left as they are.
            case 255:
                if (resultCode == RESULT_OK) {
                    String ssid = data.getStringExtra(GwConfigKey.gwWifiSSIDName.getValue());
                    if (ssid != null) {
                        wifiSsid.setText(ssid);
                    }
                }
                break;
            case 254:
                if (resultCode == RESULT_OK) {
                    String ssid = data.getStringExtra(GwConfigKey.gwWifiSSIDName.getValue());
                    if (ssid != null) {
                        wlanSsid.setText(ssid);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.wlan_pwd_show:
                // Checked shows the password in plain text and unchecked masks it again; the
                // cursor is moved to the end because the input type change resets it.
                if (!isChecked) {
                    wlanPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    wlanPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                wlanPassword.setSelection(wlanPassword.getText().length());
                break;

            case R.id.gw_cfg_wan_ppp_pwd_show:
                if (!isChecked) {
                    pppPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pppPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                pppPassword.setSelection(pppPassword.getText().length());
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The keyboard is hidden on every tab switch so it does not stay over the newly shown
        // panel.
        hideKeyboard(group);
        switch (checkedId) {
            case R.id.gw_cfg_rb_wan:
                // The title-bar settings icon is visible only on the WAN tab.
                titleBarImage.show();
                wlanView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                wanView.setVisibility(View.VISIBLE);

                getTitleBar().setTitleTag(R.string.surf_settings);
                break;

            case R.id.gw_cfg_rb_wlan:
                titleBarImage.hide();
                wanView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                wlanView.setVisibility(View.VISIBLE);

                getTitleBar().setTitleTag(R.string.wifi_settings);

                // The WLAN configuration is fetched again on each switch to this tab for as long
                // as pendingBundle stays null.
                if (pendingBundle == null && nexusService != null) {
                    nexusService.queryWlanConfig(deviceId);
                }
                break;

            case R.id.gw_cfg_rb_web:
                titleBarImage.hide();
                getTitleBar().setTitleTag(R.string.web_settings);

                wanView.setVisibility(View.GONE);
                wlanView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // The web configuration is fetched again on each switch to this tab for as long as
                // webSettingsState stays null.
                if (webSettingsState == null && nexusService != null) {
                    nexusService.queryWebConfig(deviceId);
                }
                break;
        }
    }

    @Override
    public void onWifiConnected(WifiInfo wifiInfo) {
        // This and the other callbacks run on the service's thread, so each only wraps its data in
        // a numbered handler message and leaves the UI work to the handler.
        Message message = handler.obtainMessage(13);
        message.obj = wifiInfo;
        message.sendToTarget();
    }


    @Override
    public void onScanResults(List<ScanResult> result) { }
    @Override
    public void onWifiState(boolean connected, WifiInfo info) {
        if (connected) {
            // A connected state posts 14 with the WifiInfo, and a disconnected one posts an empty
            // 15.
            Message message = handler.obtainMessage(14);
            message.obj = info;
            message.sendToTarget();
        } else {
            handler.sendEmptyMessage(15);
        }
    }
    
    @Override
    public void onValueChanged(String deviceId, String value) {
        // Events for other devices are dropped; the id match ignores case.
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.sendEmptyMessage(10);
        }
    }
    @Override
    public void onValueRemoved(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(8);
            message.obj = value;
            message.sendToTarget();
        }
    }
    @Override
    public void onValueSet(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(9);
            message.obj = value;
            message.sendToTarget();
        }
    }
    @Override
    public void onGroupChanged(String nexusId) { }
    @Override
    public void onScanUpdated(List<ScanResult> result) { }
    @Override
    public void onValueGet(String deviceId, String setting) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(11);
            message.obj = setting;
            message.sendToTarget();
        }
    }
    @Override
    public void onSettingChanged(String deviceId, String setting, boolean isAdd) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(1);
            message.obj = setting;
            Bundle bundle = new Bundle();
            // The isAdd flag is put in the bundle under the same "isRefresh" key that
            // onSettingsChanged uses, so the handler reads both the same way.
            bundle.putBoolean("isRefresh", isAdd);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
    @Override
    public void onSettingRemoved(String deviceId) {
        // Unlike most callbacks, this is not filtered by device; the id is passed as obj for the
        // handler to check.
        Message message = handler.obtainMessage(3);
        message.obj = deviceId;
        message.sendToTarget();
    }
    @Override
    public void onSettingsChanged(String deviceId, Map<String, String> settings, boolean isRefresh) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(0);
            message.obj = settings;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRefresh", isRefresh);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
    @Override
    public void onSettingsReset() {
        // Also unfiltered: every reset posts message 2.
        handler.sendEmptyMessage(2);
    }
    @Override
    public void onSwitchResult(String deviceId, String ssid, String pwd, boolean wlanEnabled, boolean wpsLink) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwd);
            Message message = handler.obtainMessage(4);
            message.obj = bundle;
            message.sendToTarget();
        }
    }
    @Override
    public void onSwitchOn(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(5);
            message.obj = value;
            message.sendToTarget();
        }
    }
    @Override
    public void onSwitchOff(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message message = handler.obtainMessage(7);
            message.obj = value;
            message.sendToTarget();
        }
    }
    @Override
    public void onSwitchResultBoxed(String deviceId, String ssid, String pwd, Boolean wlanEnabled,
            Boolean wpsLink) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            handler.sendEmptyMessage(6);
        }
    }
    @Override
    public void onGroupAdded(List<Device2> devices) {
        // The device list is forwarded as it is and is not filtered by deviceId.
        Message message = handler.obtainMessage(17);
        message.obj = devices;
        message.sendToTarget();
    }
    @Override
    public void onGroupRemoved(List<Device2> devices) { }

    @Override
    public void startDetection() {
        if (nexusService != null) {
            // The apply button is disabled and relabelled while WAN settings and Wi-Fi info are
            // queried.
            applyButton.setEnabled(false);
            applyButton.setText(getString(R.string.detection));
            nexusService.queryWanConfig(deviceId, true);
            nexusService.requestWifiInfo();
        }

        // The check thread starts even when nexusService is null, in which case no query was sent.
        new WifiCheckThread(this).start();
    }

    /**
     * 加载对话框关闭时停止等待与定时器，设置成功则关闭界面
     **/
    @Override
    public void onConnected() {
        // Clears the same wait state as finishWaiting, so a cancel in the middle of a wait also
        // drops the timeout and both timers.
        waitingForResult = false;
        handler.removeMessages(16);
        stopRefreshTimer();
        stopProgress();

        // closeOnSuccess is true only after finishWaiting reported success, so pressing confirm on
        // a success message closes the screen, while a cancel or failure keeps it open.
        if (closeOnSuccess) {
            finish();
        }
    }
}
