/*
 * Activity that scans for device Wi-Fi networks of one type, shows each found SSID as a page in a
 * ViewPager, and lets the user connect the phone to the SSID on screen to begin setup. loadData
 * registers this activity with two event dispatchers, initListeners starts a scan through
 * nexusService, and the scan, connect and settings callbacks do no view work themselves; they post
 * numbered messages to handler, a ScanActivityHandler built with this activity. The Wi-Fi and LAN
 * buttons start a connection, switch to the connecting panel and record in the button tags which
 * path was taken; startSetupActivity reads those tags later to pick the next screen. release
 * unregisters both dispatchers and drops every pending handler message.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.LifecycleCallback;
import com.sn.vhome.service.callback.ScanCallback;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.ns.SwitchSettings;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NEWifiScanActivity extends TitleBarActivity implements View.OnClickListener, LifecycleCallback, SettingsCallback, ScanCallback {

    /**
     * Device type code read from the launch intent (default 2); scan results for any other type
     * are ignored, and it also selects the placeholder icon and text.
     */
    private int scanType;

    /**
     * noneView is the placeholder shown when nothing was found; contentView4 holds the pager and
     * buttons and is shown in its place.
     */
    private View noneView;
    private View contentView4;
    private ImageView noneImageView;
    /**
     * The tags of these two buttons hold a Boolean, set by setButtonFlags, naming which path
     * started the current connection.
     */
    private Button wifiSetButton;
    private Button lanSetButton;

    private View connectView;
    private ImageView connectRightImage;
    private ImageView connectProgressView;
    private View connectResultView;
    private TextView connectTextView1;
    private TextView connectTextView2;
    private Button tryButton;

    /**
     * settingScanView (pager and setup buttons) and connectView (connection progress and result)
     * are shown alternately by toggleConnectView.
     */
    private View settingScanView;

    /** ViewPager */
    private ViewPager viewPager = null;
    private TextView pageIndexText;
    private List<View> pageViews = null;
    /**
     * Kept parallel to pageViews: pager page i shows ssidList.get(i), and every click handler
     * indexes this list with the current pager item.
     */
    private List<String> ssidList = null;
    private FoundDevicePagerAdapter pagerAdapter = null;
    private ImageView pageLastView;
    private ImageView pageNextView;

    /** Wifi 设备搜索服务 */
    private WifiScanDispatcher deviceService = WifiScanDispatcher.getInstance();
    private EventDispatcher2 smartDeviceService = EventDispatcher2.getInstance();

    /** 当前准备连接的wifi名称 */
    private String selectedSsid = null;
    /**
     * Set through markScanning when a connection starts and cleared by showConnectResult.
     */
    boolean scanning = false;
    /**
     * Compared by userId in the settings callbacks; while it is null those callbacks post nothing.
     */
    DeviceKey device;

    final boolean isScanning() {
        return scanning;
    }

    /**
     * A tag that was never set reads as null and counts as unchecked.
     */
    private boolean isWifiButtonChecked() {
        Boolean map1Checked = (Boolean) wifiSetButton.getTag();
        return map1Checked != null && map1Checked;
    }

    private boolean isLanButtonChecked() {
        Boolean map2Checked = (Boolean) lanSetButton.getTag();
        return map2Checked != null && map2Checked;
    }

    /**
     * A status of zero or less shows the placeholder and hides both setup buttons and the page
     * index; a positive status only swaps the panels, so the buttons come back through setPages
     * and updateButtons.
     */
    void setContentState(int status) {
        if (status <= 0) {
            // 没找到配置网络的设备显示提示图
            noneView.setVisibility(View.VISIBLE);
            contentView4.setVisibility(View.GONE);
            pageIndexText.setVisibility(View.INVISIBLE);
            wifiSetButton.setVisibility(View.GONE);
            lanSetButton.setVisibility(View.INVISIBLE);
        } else {
            // 删除提示
            noneView.setVisibility(View.GONE);
            contentView4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes after launching, so going back does not return to this scan screen.
     */
    void startBeUserActivity(DeviceKey device) {
        Intent it = new Intent(this, NEBeUserActivity.class);
        it.putExtra(IntentKey.did.getKey5(), device.userId);
        it.putExtra(IntentKey.name.getKey5(), device.name);
        it.putExtra(IntentKey.nid.getKey5(), device.tag);
        it.putExtra(IntentKey.type.getKey5(), device.channel);
        startActivity(it);
        finish();
    }

    /**
     * Exactly one flag must be set: Wi-Fi only opens NESetWifiActivity, LAN only opens
     * NESetWanActivity, and both or neither does nothing. For example, after the LAN button calls
     * setButtonFlags(false, true), the second branch runs.
     */
    void startSetupActivity(String did, int type) {
        if (isWifiButtonChecked() && !isLanButtonChecked()) {
            Intent it = new Intent(this, NESetWifiActivity.class);
            it.putExtra(IntentKey.did.getKey5(), did);
            it.putExtra(IntentKey.type.getKey5(), type);
            it.putExtra(IntentKey.ssid.getKey5(), selectedSsid);
            startActivityForResult(it, 255);
            finish();
        } else if (isLanButtonChecked() && !isWifiButtonChecked()) {
            Intent it = new Intent(this, NESetWanActivity.class);
            it.putExtra(IntentKey.did.getKey5(), did);
            it.putExtra(IntentKey.type.getKey5(), type);
            it.putExtra(IntentKey.ssid.getKey5(), selectedSsid);
            startActivityForResult(it, 255);
            finish();
        }
    }

    /**
     * isFinish is stored on the retry button's tag; onClick later finishes the activity when it is
     * true and otherwise returns to the selection panel.
     */
    void showConnectResult(String textContent, boolean isFinish, int buttonTextResId) {
        scanning = false;
        showConnectResultText(textContent);
        tryButton.setTag(isFinish);
        tryButton.setText(buttonTextResId);
    }

    /**
     * Rebuilds one inflated page per SSID in place, because the adapter holds these same list
     * instances. With three SSIDs on page 0 the index reads "1/3" and the arrows show; with one
     * SSID or none, the arrows and index are hidden.
     */
    void setPages(List<String> deviceIds) {
        ssidList.clear();
        ssidList.addAll(deviceIds);

        pageViews.clear();
        for (int i = 0; i < ssidList.size(); i++) {
            View dotView = LayoutInflater.from(NEWifiScanActivity.this).inflate(R.layout.view_ne_wifi_page_item, null);
            pageViews.add(dotView);
        }
        pagerAdapter.updatePages(pageViews, ssidList);
        updatePageIndex(viewPager.getCurrentItem());
        updateButtons(viewPager.getCurrentItem());
        if (deviceIds.size() <= 1) {
            pageLastView.setVisibility(View.INVISIBLE);
            pageNextView.setVisibility(View.INVISIBLE);
            pageIndexText.setVisibility(View.INVISIBLE);
        } else {
            pageLastView.setVisibility(View.VISIBLE);
            pageNextView.setVisibility(View.VISIBLE);
            pageIndexText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne_wifiscan_list;
    }

    @Override
    public void onScanFinished(int type, List<ScanResult> results) {
        if (type == scanType) {
            List<String> ssids = new ArrayList<String>();
            if (results != null) {
                if (WifiHelper.getInstance(getApplicationContext()).getCurrentSsid() == null) {
                }
                for (ScanResult result : results) {
                    ssids.add(result.SSID);
                }
            }
            Message message = handler.obtainMessage(255);
            message.obj = ssids;
            message.sendToTarget();
        }
    }

    @Override
    public void parseIntent(Intent intentLaunch) {
        // Falls back to type 2 when the intent has no type extra.
        scanType = intentLaunch.getIntExtra(IntentKey.type.getKey5(), 2);
    }

    @Override
    public void onLifecycleEvent(GwUserRole event) {

    }

    @Override
    public void onScanItem(String did, DeviceKey result) {
        Logger.d(getLogTag(), "ui-WifiScanActivity onUSNsdpDeviceResult owned : " + result.port);
        Logger.d(getLogTag(), "ui-WifiScanActivity onUSNsdpDeviceResult : " + result.toQueryString());
        if (connectedWifi) {
            Message message = handler.obtainMessage(252);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onSettingChanged(String did, String value, boolean success) {
        if (success && device != null && did != null && did.equalsIgnoreCase(device.userId)) {
            handler.obtainMessage(248).sendToTarget();
        }
    }

    @Override
    public void onSettingsChanged(String did, Map<String, String> info, boolean success) {
        if (success && device != null && did != null && did.equalsIgnoreCase(device.userId)) {
            Message message = handler.obtainMessage(249);
            message.obj = info;
            message.sendToTarget();
        }
    }

    /**
     * Looks up the views, sets the placeholder and builds the pager; every other view method here
     * uses these fields, so this must run first.
     */
    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitle(R.string.settings_guide_title, true);

        noneView = findViewById(R.id.none_view);
        contentView4 = findViewById(R.id.content_view);
        noneImageView = (ImageView) findViewById(R.id.none_imageview);

        // 根据NE类型取不同的无设备图片
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), DeviceCapabilityUtils.getDefaultIconRes(scanType, BorderStyle.bigNoBorder));
        // Shows the type's default icon in grayscale as the "nothing found" picture.
        defaultBitmap = BitmapUtils.saveGrayscale(defaultBitmap, (String) null);
        noneImageView.setImageBitmap(defaultBitmap);
        noneImageView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(scanType));

        wifiSetButton = (Button) findViewById(R.id.wifi_set_btn);
        wifiSetButton.setOnClickListener(this);

        lanSetButton = (Button) findViewById(R.id.lan_set_btn);
        lanSetButton.setOnClickListener(this);

        TextView noneTextView = (TextView) findViewById(R.id.none_textview);
        // Picks the device name put into the "not found" text, e.g. types 8 and 12 share the nr200
        // name and unknown types use gwu.
        switch (scanType) {
        case -255:
            noneTextView.setText(String.format(getString(R.string.unfound_device), getString(R.string.device)));
            break;
        case 4:
            noneTextView.setText(String.format(getString(R.string.unfound_device), getString(R.string.ne200)));
            break;
        case 6:
            noneTextView.setText(String.format(getString(R.string.unfound_device), getString(R.string.ns)));
            break;
        case 8:
        case 12:
            noneTextView.setText(String.format(getString(R.string.unfound_device), getString(R.string.nr200)));
            break;
        default:
            noneTextView.setText(String.format(getString(R.string.unfound_device), getString(R.string.gwu)));
        }

        initViewPager();

        connectView = findViewById(R.id.connect_view);
        settingScanView = findViewById(R.id.setting_scan_view);
        tryButton = (Button) findViewById(R.id.try_btn);
        tryButton.setOnClickListener(this);
        connectRightImage = (ImageView) findViewById(R.id.connect_right_img);
        connectProgressView = (ImageView) findViewById(R.id.connect_progress_view);
        connectResultView = findViewById(R.id.connect_result_view);
        connectTextView1 = (TextView) findViewById(R.id.connect_textview1);
        connectTextView2 = (TextView) findViewById(R.id.connect_textview2);
    }

    @Override
    public void onSettingsReset() {

    }

    @Override
    public void onTimeout() {
        Logger.d(getLogTag(), "ui-WifiScanActivity onGWBeAdminSuccess.");
        // Posts message 251 for the handler.
        handler.obtainMessage(251).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        String ssid;
        int type;
        switch (v.getId()) {
        case R.id.page_last:
            // The index checks keep the arrows from moving past the first or last page.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
            break;
        case R.id.page_next:
            if (viewPager.getCurrentItem() < ssidList.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            break;
        case R.id.try_btn:
            // The tag is null until a result has been shown, and null counts as false, so the
            // button then reopens the selection panel.
            Boolean isFinishActivity = (Boolean) tryButton.getTag();
            if (isFinishActivity != null && isFinishActivity) {
                finish();
            } else {
                // 显示设置选择
                toggleConnectView(false);
            }
            break;
        case R.id.lan_set_btn:
            // As on the Wi-Fi button, the current page is checked against the list before
            // indexing.
            if (viewPager.getCurrentItem() >= ssidList.size()) {
                showToast(R.string.params_error);
                return;
            }
            ssid = ssidList.get(viewPager.getCurrentItem());
            // The device type is derived from the SSID's prefix.
            type = DeviceCapabilityUtils.getTypeByPrefix(ssid);
            if (nexusService != null) {
                // Message 254 is scheduled 50 seconds out; onScanStarted removes it, so it only
                // arrives if no start is reported in that time.
                handler.sendEmptyMessageDelayed(254, 50000L);
                // The returned name is kept as selectedSsid, which onConnected and
                // startSetupActivity use later.
                selectedSsid = nexusService.connectDeviceWifi(type, ssid);
                // 连接中
                showConnecting(type);
                // 设置按钮标志
                setButtonFlags(false, true);
            }
            break;
        case R.id.wifi_set_btn:

            if (viewPager.getCurrentItem() >= ssidList.size()) {
                showToast(R.string.params_error);
                return;
            }

            ssid = ssidList.get(viewPager.getCurrentItem());
            // A null SSID is rejected with the same parameter-error toast.
            if (ssid == null) {
                showToast(R.string.params_error);
                return;
            }
            type = DeviceCapabilityUtils.getTypeByPrefix(ssid);
            // Nx-type devices skip the phone's Wi-Fi connection: the SSID is passed straight to
            // SwitchSettings and this screen finishes.
            if (DeviceCapabilityUtils.isNxTypeCode(type)) {
                Intent intent = new Intent(this, SwitchSettings.class);
                intent.putExtra("vhome.data.contact.nick", ssid);
                startActivity(intent);
                finish();
            } else {
                if (nexusService != null) {
                    handler.sendEmptyMessageDelayed(254, 50000L);
                    selectedSsid = nexusService.connectDeviceWifi(type, ssid);
                    // 连接中
                    showConnecting(type);
                    // 设置按钮标志
                    setButtonFlags(true, false);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Only one of the two arguments is expected to be true; startSetupActivity does nothing
     * otherwise.
     */
    private void setButtonFlags(boolean isWifiSet, boolean isLanSet) {
        wifiSetButton.setTag(isWifiSet);
        lanSetButton.setTag(isLanSet);
    }

    private void toggleConnectView(boolean isVisible) {
        if (isVisible) {
            connectView.setVisibility(View.VISIBLE);
            settingScanView.setVisibility(View.GONE);
        } else {
            settingScanView.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);
        }
    }

    /**
     * Enters the connecting state: marks scanning, shows the device icon, and shows the connect
     * panel with the progress animation running.
     */
    private void showConnecting(int type) {
        markScanning();
        connectRightImage.setImageResource(DeviceCapabilityUtils.getNeIconRes(type));
        toggleConnectView(true);
        toggleResultView(false);
        connectTextView1.setText(R.string.setting_mobie_connecting);
        connectTextView2.setVisibility(View.VISIBLE);
    }

    private void showConnectResultText(String textContent) {
        toggleResultView(true);
        connectTextView1.setText(textContent);
        connectTextView2.setVisibility(View.INVISIBLE);
    }

    /**
     * true stops the animation and shows the result and retry button; false starts the animation
     * and hides the button with INVISIBLE, which keeps its space in the layout.
     */
    private void toggleResultView(boolean isResultVisible) {
        if (isResultVisible) {
            connectResultView.setVisibility(View.VISIBLE);
            connectProgressView.setVisibility(View.GONE);
            stopAnimation();
            tryButton.setVisibility(View.VISIBLE);
        } else {
            startAnimation();
            connectResultView.setVisibility(View.GONE);
            connectProgressView.setVisibility(View.VISIBLE);
            tryButton.setVisibility(View.INVISIBLE);
        }
    }

    void updatePageIndex(int index) {
        // One-based for display, e.g. index 1 of three SSIDs shows "2/3".
        pageIndexText.setText((index + 1) + "/" + ssidList.size());
    }

    /**
     * An index outside the list changes nothing. Sn or hybrid types and unknown types get the LAN
     * button only; Nx types get the Wi-Fi button only.
     */
    final void updateButtons(int index) {
        if (index < ssidList.size()) {
            int type = DeviceCapabilityUtils.getTypeByPrefix(ssidList.get(index));
            if (DeviceCapabilityUtils.isSnTypeCode(type) || DeviceCapabilityUtils.isSnOrHybridCode(type)) {
                wifiSetButton.setVisibility(View.GONE);
                lanSetButton.setVisibility(View.VISIBLE);
            } else if (DeviceCapabilityUtils.isNxTypeCode(type)) {
                wifiSetButton.setVisibility(View.VISIBLE);
                lanSetButton.setVisibility(View.INVISIBLE);
            } else {
                wifiSetButton.setVisibility(View.GONE);
                lanSetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLifecycleStart(String accountId) {

    }

    /**
     * Set by onScanStarted; it gates whether onScanItem forwards results.
     */
    boolean connectedWifi = false;
    /**
     * All UI work from the callbacks is funnelled through this handler by message code.
     */
    Handler handler = new ScanActivityHandler(this);

    @Override
    public void onLifecycleStop(String accountId) {
        if (nexusService != null) {
            // Stops the Wi-Fi scan when the lifecycle stops, if the service is present.
            nexusService.stopWifiScan();
        }
    }

    /**
     * Returns true when a reconnect was requested: if selectedSsid is non-blank and differs from
     * the phone's current SSID, WifiHelper is asked to join it with an empty password. For
     * example, selected "A" while on "B" calls connectWifi("A", "") and returns true; a match or a
     * blank selection returns false.
     */
    final boolean onConnected() {
        WifiHelper wifiHelper = WifiHelper.getInstance(getApplicationContext());
        String ssid = wifiHelper.getCurrentSsid();
        if (selectedSsid != null && selectedSsid.trim().length() > 0) {
            if (!selectedSsid.equals(ssid)) {// 连接的wifi名称不一致
                wifiHelper.connectWifi(selectedSsid, "");
                return true;
            }
        }
        return false;
    }

    @Override
    public void initListeners() {
        if (nexusService != null) {
            // The scan is limited to scanType and starts only if nexusService is present.
            nexusService.startWifiScan(scanType);
        }
    }

    @Override
    public void onScanStarted(String ssid) {
        connectedWifi = true;
        // The pending 50-second message 254 is removed, and message 247 is scheduled 20 seconds
        // later.
        handler.removeMessages(254);
        handler.sendEmptyMessageDelayed(247, 20000L);
        Logger.d(getLogTag(), "ui-WifiScanActivity onUSConnectWifiSuccess ssid : " + ssid);
    }

    @Override
    public void release() {
        // Unregisters from both dispatchers first so no new callbacks post messages, then clears
        // everything queued, including delayed 254 and 247.
        stopAnimation();
        deviceService.unregister(this);
        smartDeviceService.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        // Paired with release, which removes both registrations.
        deviceService.register(this);
        smartDeviceService.register(this);
    }

    @Override
    public void onSettingRemoved(String ssid) {

    }

    @Override
    public void onScanFailed(String ssid) {
        Logger.d(getLogTag(), "ui-WifiScanActivity onUSConnectWifiFailure ssid : " + ssid);
        // Posts message 253 for the handler.
        handler.obtainMessage(253).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 255 is the request code used by both launches in startSetupActivity; RESULT_OK closes
        // this screen as well.
        case 255:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 开始连接进度动画
     */
    private void startAnimation() {
        // The progress view's background must be an AnimationDrawable; any other or missing
        // background throws, and the exception is caught and printed, so the animation is simply
        // skipped.
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) connectProgressView.getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAnimation() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) connectProgressView.getBackground();
            animationDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndexText = (TextView) findViewById(R.id.page_index);
        pageViews = new ArrayList<View>();
        ssidList = new ArrayList<String>();
        // The adapter is given the same list objects that setPages later clears and refills.
        pagerAdapter = new FoundDevicePagerAdapter(this, pageViews, ssidList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        pageLastView = (ImageView) findViewById(R.id.page_last);
        pageLastView.setOnClickListener(this);
        pageNextView = (ImageView) findViewById(R.id.page_next);
        pageNextView.setOnClickListener(this);
    }

    /**
     * Paired with showConnectResult, which sets scanning back to false.
     */
    private void markScanning() {
        scanning = true;
    }
}
