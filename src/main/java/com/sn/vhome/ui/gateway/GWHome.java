/*
 * Shows the home screen for one gateway, keyed by the did and nid extras, and launches the screens
 * behind its menu options. Intent extras are merged with the stored Device2 record. The code then
 * builds the header views, a paged option menu chosen by deviceType and, for types passing
 * isNe433Capable, upload and download charts refreshed by a 2000 ms timer. Callbacks from the
 * three dispatchers registered in loadData are filtered by this device's id and forwarded to
 * handler as numbered messages, and release unregisters them. exitOnDoubleBack must bind the views
 * before initListeners and the setters use them.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.CountListener;
import com.sn.vhome.service.callback.DiffListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FileListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.LevelListener;
import com.sn.vhome.service.callback.MessageListener;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.ResultListener;
import com.sn.vhome.service.callback.SignalListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;
import com.sn.vhome.ui.ipc.IpcHome;
import com.sn.vhome.ui.ipc.MediaFileList;
import com.sn.vhome.ui.filepicker.FileHelper;
import com.sn.vhome.ui.ns.SensorLinkageList;
import com.sn.vhome.ui.ns.SensorList;
import com.sn.vhome.ui.sw.SwHome;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.imageview.LineChartStyle;
import com.sn.vhome.widgets.imageview.LineChartView;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.PageOptionItem;
import com.sn.vhome.widgets.scrollview.PageOptionsView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the listener interfaces so the dispatchers can call in. Callbacks with an empty body
 * ignore their event, and the rest only forward matching events to handler.
 */
@Deprecated
public class GWHome extends TitleBarActivity implements View.OnClickListener, MessageListener, ItemListCallback, SignalListener, NotifyListener, PasswordListener, HistoryListener2, ResultListener, LevelListener, AlarmListener, FileListener, CountListener, DisplayListener, DiffListener {
    /**
     * Gates the flow timer in onResume. It starts false, so onResume on its own never begins flow
     * polling.
     */
    boolean flowPollEnabled = false;
    /**
     * Formats a kilobyte value with at least one integer digit and exactly two decimals, and the
     * trailing space in the pattern is printed as a suffix. For example, 2.5 prints "2.50 " and
     * showFlow then appends the flow_unit string.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#####0.00 ");
    /**设备id*/
    private String did;
    /**设备名*/
    private String name;
    /**
     * refreshDisplay sets this to 255 when nexusService reports the device locally authorized and
     * to 0 otherwise. setLocalSettingsVisible shows the local-settings entry only for 255.
     */
    private int localType;
    /**设备类型*/
    int deviceType;
    private String version;
    /**
     * Last attention mode received. setDeviceState ignores null, and openPage passes getValue() to
     * the host and score screens only once this is set.
     */
    AttentionMode deviceState;
    /**
     * Mode text shown in modeView. It comes from the intent, is overridden by the stored device in
     * loadDeviceInfo, and is updated by setModeText.
     */
    private String mode3;
    /**新版本号*/
    String newVersion;
    /**描述*/
    String desc;
    /**会话标识*/
    private String conversationId;

    /**
     * Created lazily, with the application context, by getConversationId or by openPage the first
     * time a conversation lookup is needed.
     */
    private ConversationDao conversationManager;

    private View localSettingsView;
    private FrameLayout topView;
    private  FrameLayout lineChartContainer;
    /**
     * Upload chart points. The key is the slot position 0..19 stored as a double, and the value is
     * a toChartValue result in 5..105. appendFlowPoint keeps at most 20 entries.
     */
    private Map<Double, Double> upMap;
    private LineChartView upChart;
    /**
     * Download series. It always holds as many points as upMap, because each appendFlowPoint call
     * adds exactly one point to both maps.
     */
    private Map<Double, Double> downMap;
    private LineChartView downChart;
    private HorizontalPageView pager;
    /**
     * Pixel width per chart point, set in refreshDisplay as (screen width - 10) / 20 with integer
     * division. A 1080 px screen gives 1070 / 20 = 53.
     */
    private int pageWidth;
    /**
     * The timer and its task are both recreated by startFlowTimer, because a cancelled Timer or an
     * already scheduled TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private CircleImageView avatar;
    private TextView modeView;
    private TextView upflowView;
    private TextView downflowView;
    private TextView nameView;
    private TextView uptimeView;
    private TextView versionView;
    private TextView newVersionView;
    private TextView ipView;
    private View versionUpdateView;

    String connectState;

    /**
     * Maps each menu item to the option cell built for it by the current page layout. Items
     * missing from that layout have no entry. The map is created in setupPager and set to null in
     * release.
     */
    private Map<GwMenuItem, PageOptionItem> optionItems;

    /**
     * Read by setLocalSettingsVisible to gate the local-settings entry, and exposed through
     * isReady.
     */
    private boolean ready;

    /**
     * True between onResume and onStop. startFlowTimer does nothing while it is false, so the flow
     * timer is never started for a stopped screen.
     */
    private boolean visible = false;

    private EventDispatcher2 statusManager = com.sn.vhome.service.callback.EventDispatcher2.getInstance();
    private EventDispatcher5 eventManager = EventDispatcher5.getInstance();
    private EventDispatcher flowManager = EventDispatcher.getInstance();
    /**
     * Refresh-button holder created in setupTitleBar. onConnected switches it to refreshing on a
     * failed sync, so setupTitleBar must have run before onConnected.
     */
    TitleBarRefreshHolder titleBar5;

    /**
     * Last update code passed to setVersionState. Codes 0, 1 and 2 drive the version views, and
     * the value is forwarded to GWSettings as the hasNew extra.
     */
    private int hasNewCode = 0;

    /**
     * Contact identifier used for presence, conversation lookups, gateway sync and flow requests.
     * did is the key matched in most callbacks and in the stored device record.
     */
    String nid;

    /**
     * Receives the numbered messages that the listener callbacks post. release removes anything
     * still queued.
     */
    private Handler handler = new GWHomeHandler(this);

    @Override
    public int getKey5() {
        return R.layout.activity_gw_homepage;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Extras are read from getIntent() rather than from the intent parameter. Missing extras
        // default to 0 for localType and 1 for deviceType.
        nid = getIntent().getStringExtra(IntentKey.nid.getKey5());
        did = getIntent().getStringExtra(IntentKey.did.getKey5());
        localType = getIntent().getIntExtra(IntentKey.localType.getKey5(), 0);
        name = getIntent().getStringExtra(IntentKey.name.getKey5());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
        version = getIntent().getStringExtra(IntentKey.version.getKey5());

        mode3 = getIntent().getStringExtra(IntentKey.mode.getKey5());

        // Every lookup on this screen needs the device id, so without it the activity finishes and
        // shows params_error. finish only requests closing, so the toast still appears.
        if (did == null) {
            finish();
            showToast(R.string.params_error);
            return;
        }
    }

    @Override
    public void initListeners() {
        // refreshDisplay writes into views, so bindViews must already have run through
        // exitOnDoubleBack.
        refreshDisplay();
        // 同步网关信息
        onConnected();

        // Asks the service for the gateway state. If the service is not bound, the request is
        // skipped without any notice.
        if (nexusService != null) {
            nexusService.requestGatewayState(did);
        }
    }



    @Override
    public void release() {
        // remove timer
        stopFlowTimer();

        // Undoes the three register calls made in loadData, so dispatcher callbacks stop arriving
        // at this activity.
        statusManager.unregister(this);
        eventManager.unregister(this);
        flowManager.unregister(this);

        // Passing a null token removes every pending message and callback, so no queued update
        // reaches the views after release.
        handler.removeCallbacksAndMessages(null);

        // From here on getOptionItem returns null, so any late setDeviceTag call returns without
        // touching a cell.
        optionItems.clear();
        optionItems = null;
    }

    @Override
    public void onClick(View v) {
        // Returns early when checkClickInterval reports false, which throttles repeated taps.
        if (!checkClickInterval()) {
            return;
        }

        switch (v.getId()) {
            // Tapping the avatar and tapping the new-version text both open the settings screen.
            case R.id.gwhome_ava:
            case R.id.gwhome_version_new:
                openPage(GwMenuItem.settings);
                break;
            case R.id.gwhome_local_settings: {
                // Local settings open GWObtainAuth with interface_type 4094 plus the device's jid
                // (nid), type, name and did extras.
                Intent intent = new Intent(GWHome.this, GWObtainAuth.class);
                intent.putExtra("interface_type", 4094);
                intent.putExtra("vhome.data.device.jid", nid);
                intent.putExtra("vhome.data.device.type", deviceType);
                intent.putExtra("vhome.data.device.name", name);
                intent.putExtra("vhome.data.device.did", did);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        // Host and camera counts are requested on every resume, so the menu tags can reflect
        // changes made on screens opened from here. The answers come back later through the
        // listener callbacks.
        requestDeviceInfo(did);
        requestIpcInfo(did);

        // visible must be set before startFlowTimer is called, because startFlowTimer refuses to
        // run while visible is false.
        visible = true;
        if (flowPollEnabled) {
            startFlowTimer();
        }
        super.onResume();
    }

    @Override
    protected void exitOnDoubleBack() {
        // The order matters. setupTitleBar creates titleBar5, bindViews finds lineChartContainer
        // and the header views, setupPager reads deviceType to choose the pages, and initFlowViews
        // adds charts into the container that bindViews located.
        setupTitleBar();
        bindViews();
        setupPager();
        initFlowViews();
    }

    @Override
    protected void onStop() {
        // Clearing visible first makes any later startFlowTimer call do nothing, and then any
        // running timer is cancelled.
        visible = false;
        stopFlowTimer();
        super.onStop();
    }

    /**
     * 流量图
     */
    private void initFlowViews() {
        // Only capable types get flow text views and charts. For other types upflowView, upChart
        // and both maps stay null, and every flow method repeats this check before touching them.
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            upflowView = (TextView) findViewById(R.id.gwhome_upflow_text);
            downflowView = (TextView) findViewById(R.id.gwhome_downflow_text);
            initUpLineChart();
            initDownLineChart();
        }
    }

    private void initUpLineChart() {
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            // The map starts empty and is passed to the chart. appendFlowPoint may replace it,
            // which is why it hands the current map back through setMap.
            upMap = new HashMap<Double, Double>();
            upChart = new LineChartView(this, upMap, 110, 10, "", "", false);
            upChart.setBackgroundColor(0);
            upChart.setMarginb(0);
            upChart.setMargint(0);
            upChart.setMstyle(LineChartStyle.scroll);
            upChart.setLineColorRes(R.color.gwhome_linechart_uplink_line_color);

            // Fills the container until the first point arrives. setChartWidth then replaces these
            // params with a width of pageWidth times the point count.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            upChart.setLayoutParams(lp);
            upChart.setPadding(5, 5, 5, 5);

            // Both charts go into the same FrameLayout, so the download chart, which is added
            // second, is drawn over the upload chart.
            lineChartContainer.addView(upChart);
        }
    }

    private void initDownLineChart() {
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            // Same setup as initUpLineChart but with the downlink colour and a separate map, so
            // the two series are tracked independently.
            downMap = new HashMap<Double, Double>();
            downChart = new LineChartView(this, downMap, 110, 10, "", "", false);
            downChart.setBackgroundColor(0);
            downChart.setMarginb(0);
            downChart.setMargint(0);
            downChart.setLineColorRes(R.color.gwhome_linechart_downlink_line_color);
            downChart.setMstyle(LineChartStyle.scroll);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            downChart.setLayoutParams(lp);
            downChart.setPadding(5, 5, 5, 5);

            lineChartContainer.addView(downChart);
        }
    }

    private void refreshDisplay() {
        ready = false;
        if (nexusService != null) {
            ready = nexusService.isDeviceReady(did);
        }
        ready = true;

        if (nexusService != null) {
            // Presence is looked up by nid. setDeviceIcon compares this string with the available
            // presence, and a null value gives the offline look.
            connectState = nexusService.getPresence(nid);
            // Replaces the localType extra with the service's answer: 255 when locally authorized,
            // 0 otherwise.
            localType = nexusService.isLocalAuthorized(did) ? 255 : 0;
        }

        // Worked example: a 1080 px screen gives (1080 - 10) / 20 = 53 px per chart point, so a
        // full 20-point chart is 1060 px wide.
        pageWidth = (DisplayUtils.getScreenWidth(this) - 10) / 20;

        // Runs before the setters so that stored values take precedence over the intent extras.
        loadDeviceInfo();

        // Each setter below ignores null, so a missing value leaves the view's current content in
        // place.
        setDeviceIcon(deviceType);
        setNameText(name);
        setModeText(mode3);
        setVersionText(version, false);
        setLocalSettingsVisible(localType);
    }

    private void loadDeviceInfo() {
        DeviceDataManager deviceManager = DeviceDataManager.getInstance(this.getApplicationContext());
        // The stored record is looked up by did. If none exists, all values from the intent stay
        // unchanged.
        Device2 device = deviceManager.getDeviceByKey(did);
        if (device != null) {
            if (device.deviceName != null) {
                name = device.deviceName;
            }
            // deviceType is replaced whenever a record exists, while name, mode and version are
            // replaced only by non-null stored values.
            deviceType = device.deviceType;
            if (device.mode != null) {
                mode3 = device.mode;
            }
            if (device.version != null) {
                version = device.version;
            }
            if (device.deviceName != null) {
                name = device.deviceName;
            }
        }
    }

    /**
     * 请求设备流量信息
     */
    final void requestFlow() {
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            if (nexusService != null) {
                Logger.verbose(getClassName(), "ui:gwhome  request get flow");
                // Flow statistics are requested for the nid and did pair. When the service is not
                // bound, no request is made.
                nexusService.requestFlowStats(nid, did);
            }
        }
    }

    /**
     * 开始计时器
     */
    final void startFlowTimer() {
        // Runs only for flow-capable types while the screen is visible.
        if (DeviceCapabilityUtils.isNe433Capable(deviceType) && visible) {
            // Stopping first cancels both objects and sets them to null, so fresh ones are created
            // below. Timer.schedule throws IllegalStateException for a cancelled timer or for a
            // task that was already scheduled.
            stopFlowTimer();

            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new RefreshTimerTask(this);
            }

            if (timer != null && timerTask != null) {
                // The task runs immediately and then every 2000 ms on the Timer's own background
                // thread.
                timer.schedule(timerTask, 0, 2000);
            }
        }
    }

    /**
     * 停止计时器
     */
    private void stopFlowTimer() {
        // Mirrors the check in startFlowTimer, which only ever creates a timer for capable types.
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * Maps a flow value onto the chart's vertical scale. Values are clamped to 0..1024, then
     * divided by 10.24 and shifted by 5, giving a range of 5..105.
     */
    private double toChartValue(double value) {
        if (value > 1024) {
            value = 1024;
        } else if (value < 0) {
            value = 0f;
        }
        // Worked examples: 512 gives 55; 2048 is clamped to 1024 and gives 105; -3 becomes 0 and
        // gives 5.
        return (value - 0f) / 10.24 + 5;
    }

    /**
     * 根据枚举值获取 PageOptionItem
     */
    private PageOptionItem getOptionItem(GwMenuItem item) {
        // A null item, or a map already cleared by release, yields null. Callers must tolerate a
        // missing cell.
        if (item == null || optionItems == null) {
            return null;
        }
        return optionItems.get(item);
    }

    /**
     * 显示流量
     */
    private void appendFlowPoint(double flow, double flowDown) {
        // Does nothing for non-capable types, whose maps and charts were never created.
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            // 上传
            // 清除第一个元素，其他元素key值-1
            if (upMap.size() >= 20) {
                // With 20 points, the oldest point (key 0) is dropped and every other key moves
                // down by one, so keys 0..19 become 0..18. The new point then lands at key 19 and
                // the size stays 20. This relies on the keys always being the contiguous positions
                // 0..size-1.
                Map<Double, Double> tmp = new HashMap<Double, Double>();
                for (Double key : upMap.keySet()) {
                    if (!key.equals(0.0)) {
                        tmp.put(key - 1, upMap.get(key));
                    }
                }
                upMap.clear();
                // upMap now refers to a different map object, which is why setMap hands it back to
                // the chart.
                upMap = tmp;
            }

            // 将值放到指字
            double newv = toChartValue(flow);
            // The new point uses the current size as its key. With 5 points present, it goes at
            // key 5.
            upMap.put((double) upMap.size(), newv);
            upChart.setMap(upMap);
            // 设置图形宽度
            setChartWidth(upMap.size());
            // postInvalidate requests a redraw and may be called from a thread other than the UI
            // thread.
            upChart.postInvalidate();

            // 下载
            if (downMap.size() >= 20) {
                // Same trim as the upload series. Both maps hold equal sizes, so the width that
                // setChartWidth computes from upMap also fits downChart.
                Map<Double, Double> tmp = new HashMap<Double, Double>();
                for (Double key : downMap.keySet()) {
                    if (!key.equals(0.0)) {
                        tmp.put(key - 1, downMap.get(key));
                    }
                }
                downMap.clear();
                downMap = tmp;
            }
            double newDownv = toChartValue(flowDown);
            downMap.put((double) downMap.size(), newDownv);
            downChart.setMap(downMap);
            downChart.postInvalidate();
        }
    }

    /**
     * The type is stored even when the entry stays hidden.
     */
    final void setLocalSettingsVisible(int type) {
        this.localType = type;
        // The entry is shown only when ready is true and the type is 255. Even then it stays
        // hidden for deviceType 62.
        if (ready && localType == 255) {
            if (deviceType == 62) {
                localSettingsView.setVisibility(View.GONE);
            } else {
                localSettingsView.setVisibility(View.VISIBLE);
            }
        } else {
            localSettingsView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置固件版本信息
     */
    final void setVersionState(int code, String version, String desc) {
        // The values are stored before the switch, so GWSettings receives the latest version data
        // even for a code with no case below.
        this.hasNewCode = code;
        this.newVersion = version;
        this.desc = desc;

        // Code 1 shows newVersionView, code 2 shows versionUpdateView, and code 0 hides both. Any
        // other code leaves visibility as it was.
        switch (code) {
            case 0:
                newVersionView.setVisibility(View.GONE);
                versionUpdateView.setVisibility(View.GONE);
                break;
            case 1:
                versionUpdateView.setVisibility(View.GONE);
                newVersionView.setVisibility(View.VISIBLE);
                break;
            case 2:
                newVersionView.setVisibility(View.GONE);
                versionUpdateView.setVisibility(View.VISIBLE);
                break;
        }
    }

    final void showFlow(long upload, long which) {
        if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            // Both counts are divided by 1024 before display. For example, upload 3072 shows "↑
            // 3.00 " followed by flow_unit, and adds the chart value 3 / 10.24 + 5 ≈ 5.29.
            double kflow = (double) upload / 1024;
            double flowDown = (double) which / 1024;
            upflowView.setText("↑ " + decimalFormat.format(kflow) + getString(R.string.flow_unit));
            downflowView.setText("↓ " + decimalFormat.format(flowDown) + getString(R.string.flow_unit));
            appendFlowPoint(kflow, flowDown);
        }
    }

    private void setChartWidth(int size) {
        // The width is pageWidth times the point count, e.g. 53 × 20 = 1060 px. pageWidth is set
        // in refreshDisplay, so that must run before the first point arrives. The same params
        // object is applied to both charts.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pageWidth * size, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
        upChart.setLayoutParams(lp);
        downChart.setLayoutParams(lp);
    }

    final void setDeviceState(AttentionMode deviceState) {
        // A null mode is ignored, so the last known mode is kept.
        if (deviceState != null) {
            this.deviceState = deviceState;
        }
    }

    final void setNameText(String name) {
        if (name != null) {
            // The field is kept in step with the displayed text, so screens opened later receive
            // the name that is shown.
            this.name = name;
            nameView.setText(name);
        }
    }

    final void setUptimeText(String time) {
        // The view is made visible on the first non-null value. A later null neither clears nor
        // hides it.
        if (time != null) {
            uptimeView.setText(time);
            uptimeView.setVisibility(View.VISIBLE);
        }
    }

    final void setIpText(String wanip) {
        // Same rule as setUptimeText: a non-null address shows the view, and null changes nothing.
        if (wanip != null) {
            ipView.setVisibility(View.VISIBLE);
            ipView.setText(wanip);
        }
    }

    final void setModeText(String mode) {
        if (mode != null) {
            mode3 = mode;
            modeView.setText(mode);
        }
    }

    final void setVersionText(String version, boolean updateSelf) {
        if (version != null) {
            // refreshDisplay passes false, so it only displays the version. A true caller also
            // stores the version for later use.
            if (updateSelf) {
                this.version = version;
            }
            versionView.setText(version);
        }
    }

    /**
     * 同步网关，未成功时标题栏显示刷新状态
     */
    final void onConnected() {
        if (nexusService != null) {
            // syncGateway returns a status code. Any non-success code turns on the title-bar
            // refresh indicator, and showTaskFailure receives the code in every case.
            int code = nexusService.syncGateway(nid, did);
            if (!DeviceCapabilityUtils.isSuccessCode(code)) {
                titleBar5.setRefreshing(true);
            }
            showTaskFailure(code);
        }
    }

    /**
     * Only host, alert, ipc, sw and sensor get labels here. Other items, and items with no cell in
     * the current layout, are left untouched.
     */
    final void setDeviceTag(GwMenuItem item, int number) {
        if (item == null)
            return;
        PageOptionItem optionItem = getOptionItem(item);
        if (optionItem == null)
            return;
        if (item.equals(GwMenuItem.host)) {
            // A positive count is appended in parentheses, e.g. 3 hosts gives the
            // internet_equipment text followed by "(3)". Zero or a negative count restores the
            // plain label.
            if (number > 0) {
                optionItem.setTagText(getString(R.string.internet_equipment) + "(" + number + ")");
            } else {
                optionItem.setTagText(R.string.internet_equipment);
            }
        } else if (item.equals(GwMenuItem.alert)) {
            if (number > 0) {
                optionItem.setTagText(getString(R.string.alert_message) + "(" + number + ")");
            } else {
                optionItem.setTagText(R.string.alert_message);
            }
        } else if (item.equals(GwMenuItem.ipc)) {
            if (number > 0) {
                optionItem.setTagText(getString(R.string.ipc) + "(" + number + ")");
            } else {
                optionItem.setTagText(R.string.ipc);
            }
        } else if (item.equals(GwMenuItem.sw)) {
            if (number > 0) {
                optionItem.setTagText(getString(R.string.sw) + "(" + number + ")");
            } else {
                optionItem.setTagText(R.string.sw);
            }
        } else if (item.equals(GwMenuItem.sensor)) {
            if (number > 0) {
                optionItem.setTagText(getString(R.string.sensor) + "(" + number + ")");
            } else {
                optionItem.setTagText(R.string.sensor);
            }
        }

    }

    /**
     * 请求对话
     */
    private void requestConversation(String jid) {
        if (jid == null) {
            return;
        }
        // The conversation id is looked up for this jid. An unread count is requested only when an
        // id exists and the service is bound, otherwise the alert tag drops back to its plain
        // label.
        String id = getConversationId(jid);

        // 请求未读消息数
        if (id != null && nexusService != null) {
            nexusService.requestUnreadCount(id);
        } else {
            setDeviceTag(GwMenuItem.alert, 0);
        }
    }

    /**
     * 设备信息
     */
    final void requestDeviceInfo(String jid) {
        // deviceType 4 skips the host-count request entirely, leaving the host tag as it is.
        if (deviceType != 4) {
            if (jid == null) {
                return;
            }
            if (nexusService != null) {
                nexusService.requestHostCount(jid);
            } else {
                // Without a bound service, the host tag is reset to its plain label instead of
                // waiting for a count.
                setDeviceTag(GwMenuItem.host, 0);
            }
        }
    }

    /**
     * 请求网关ipc信息
     */
    private void requestIpcInfo(String jid) {
        if (jid == null) {
            return;
        }
        if (nexusService != null) {
            // The camera count is requested from the service. When the service is unavailable, the
            // ipc tag is reset to its plain label.
            nexusService.requestIpcCount(jid);
        } else {
            setDeviceTag(GwMenuItem.ipc, 0);
        }
    }

    /**
     * 当前对话id
     */
    private String getConversationId(String jid) {
        // The first non-null id is cached. While the lookup returns null it is repeated on every
        // call, and once an id is cached the jid argument no longer affects the result.
        if (this.conversationId == null) {
            if (this.conversationManager == null) {
                this.conversationManager = new ConversationDao(this.getApplicationContext());
            }
            this.conversationId = this.conversationManager.getIdByUid(jid);
        }
        return this.conversationId;
    }

    final boolean isReady() {
        return ready;
    }

    /**
     * Static wrapper that gives other classes in the package access to the private openPage for a
     * given screen instance.
     */
    static void openPage(GWHome home, GwMenuItem item) {
        home.openPage(item);
    }

    final void onMenuItemClicked(GwMenuItem item) {
        openPage(item);
    }

    /**
     * Each menu item starts its own screen with the extras that screen reads. A null item does
     * nothing.
     */
    private void openPage(GwMenuItem item) {
        if (item == null) {
            return;
        }

        if (GwMenuItem.alert.equals(item)) {
            // Alert, user and media options need a non-empty nid. Without one, only the
            // roster_abnormal_prompt toast is shown.
            if (nid != null && !nid.equals("")) {
                Intent intent = new Intent(this, Chatting.class);

                String id = getConversationId(nid);
                if (id == null) {
                    // When no stored conversation exists, the id is derived from nid by
                    // JidUtils.toVhomeJid.
                    id = JidUtils.toVhomeJid(nid);
                }
                intent.putExtra("vhome.data.conversation.id", id);
                intent.putExtra("vhome.data.conversation.uid", nid);
                intent.putExtra("vhome.data.conversation.nick", name);

                // 检查是否有草稿
                if (this.conversationManager == null) {
                    this.conversationManager = new ConversationDao(this.getApplicationContext());
                }
                // A stored draft is attached only when the conversation exists and has one, so
                // Chatting can restore unsent text.
                if (id != null) {
                    Notification2 conversation = this.conversationManager.getConversation(id);
                    if (conversation != null && conversation.draft != null) {
                        intent.putExtra("vhome.data.conversation.draft", conversation.draft);
                    }
                }

                startActivity(intent);
            } else {
                showToast(R.string.roster_abnormal_prompt);
            }
        } else if (GwMenuItem.host.equals(item)) {
            Intent intent = new Intent(this, HostList.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            // The state extra is added only after an attention mode has been received.
            if (deviceState != null) {
                intent.putExtra(IntentKey.state.getKey5(), deviceState.getValue());
            }
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            startActivity(intent);
        } else if (GwMenuItem.ipc.equals(item)) {
            Intent intent = new Intent(this, IpcHome.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            startActivity(intent);
        } else if (GwMenuItem.score.equals(item)) {
            Intent intent = new Intent(this, GWScore.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            if (deviceState != null) {
                intent.putExtra(IntentKey.state.getKey5(), deviceState.getValue());
            }
            startActivity(intent);
        } else if (GwMenuItem.settings.equals(item)) {
            Intent intent = new Intent(this, GWSettings.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            // GWSettings receives the update code, new version and description last passed to
            // setVersionState.
            intent.putExtra(IntentKey.hasNew.getKey5(), hasNewCode);
            intent.putExtra(IntentKey.newVersion.getKey5(), newVersion);
            intent.putExtra(IntentKey.desc.getKey5(), desc);
            startActivity(intent);
        } else if (GwMenuItem.user.equals(item)) {
            if (nid != null && !nid.equals("")) {
                Intent intent = new Intent(this, ConversationDeviceInfo.class);
                intent.putExtra(IntentKey.nick.getKey5(), name);
                intent.putExtra(IntentKey.nid.getKey5(), nid);
                String id = getConversationId(nid);
                // id may be null here when no conversation is stored for nid.
                intent.putExtra(IntentKey.conversationId.getKey5(), id);
                intent.putExtra(IntentKey.mode.getKey5(), 1);
                intent.putExtra(IntentKey.did.getKey5(), did);

                startActivity(intent);
            } else {
                showToast(R.string.roster_abnormal_prompt);
            }
        } else if (GwMenuItem.sw.equals(item)) {
            Intent intent = new Intent(this, SwHome.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            startActivity(intent);
        } else if (GwMenuItem.media.equals(item)) {
            if (nid != null && !nid.equals("")) {
                Intent intent = new Intent(this, MediaFileList.class);
                intent.putExtra("vhome.data.device.jid", nid);
                intent.putExtra("vhome.data.device.did", did);
                startActivity(intent);
            } else {
                showToast(R.string.roster_abnormal_prompt);
            }
        } else if (GwMenuItem.sensor.equals(item)) {
            Intent intent = new Intent(this, SensorList.class);
            intent.putExtra(IntentKey.nick.getKey5(), name);
            // SensorList receives the device id under the subDid key rather than under did.
            intent.putExtra(IntentKey.subDid.getKey5(), did);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            startActivity(intent);
        } else if (GwMenuItem.linkage.equals(item)) {
            Intent intent = new Intent(this, SensorLinkageList.class);
            // SensorLinkageList is opened with linkageType 255 together with did and nid.
            intent.putExtra(IntentKey.linkageType.getKey5(), 255);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            startActivity(intent);
        } else if (GwMenuItem.helper.equals(item)) {
            Intent intent = new Intent(this, FileHelper.class);
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.name.getKey5(), name);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            startActivity(intent);
        }
    }

    /**
     * Layout for deviceType 61: a single page whose only cells are the camera and settings
     * options. setDeviceTag therefore ignores host, alert, sw and sensor for this type.
     */
    private void addIpcSettingsPage() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_setting, R.string.gw_settings);

        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.settings, optionsView1.getOptionItem(1));

        optionsView1.setOnOptionItemClickListener(new GwIpcSettingsListener(this));

        pager.addView(optionsView1);
    }

    /**
     * Layout for deviceType 62: a four-option page (camera, media, alert, user) followed by a
     * one-option settings page. Each page gets its own click listener constructed with this
     * activity.
     */
    private void addMiniPages() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_media, R.string.media_file);
        optionsView1.setOptionItem(2, R.drawable.gwhome_icon_alert, R.string.alert_message);
        optionsView1.setOptionItem(3, R.drawable.gwhome_icon_user, R.string.user_manage);

        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.media, optionsView1.getOptionItem(1));
        optionItems.put(GwMenuItem.alert, optionsView1.getOptionItem(2));
        optionItems.put(GwMenuItem.user, optionsView1.getOptionItem(3));

        optionsView1.setOnOptionItemClickListener(new GwBottomMenuListener(this));

        pager.addView(optionsView1);

        PageOptionsView optionsView2 = new PageOptionsView(this);
        optionsView2.setOptionNum(1);
        optionsView2.setBackgroundResource(R.color.white);
        optionsView2.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView2.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView2.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView2.setOptionItem(0, R.drawable.gwhome_icon_setting, R.string.gw_settings);

        optionItems.put(GwMenuItem.settings, optionsView2.getOptionItem(0));

        optionsView2.setOnOptionItemClickListener(new GwSettingsMenuListener(this));

        pager.addView(optionsView2);
    }


    /**
     * Fallback layout for any deviceType not matched in setupPager. It has two pages with host,
     * camera, media and score on the first, and alert, user and settings on the second.
     */
    private void addDefaultPages() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_host, R.string.internet_equipment);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(2, R.drawable.gwhome_icon_media, R.string.media_file);
        optionsView1.setOptionItem(3, R.drawable.gwhome_icon_score, R.string.a_key_score);

        optionItems.put(GwMenuItem.host, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(1));
        optionItems.put(GwMenuItem.media, optionsView1.getOptionItem(2));
        optionItems.put(GwMenuItem.score, optionsView1.getOptionItem(3));
        optionsView1.setOnOptionItemClickListener(new GwHostMenuListener(this));

        pager.addView(optionsView1);

        PageOptionsView optionsView2 = new PageOptionsView(this);
        optionsView2.setOptionNum(3);
        optionsView2.setBackgroundResource(R.color.white);
        optionsView2.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView2.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView2.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView2.setOptionItem(0, R.drawable.gwhome_icon_alert, R.string.alert_message);
        optionsView2.setOptionItem(1, R.drawable.gwhome_icon_user, R.string.user_manage);
        optionsView2.setOptionItem(2, R.drawable.gwhome_icon_setting, R.string.gw_settings);

        optionItems.put(GwMenuItem.alert, optionsView2.getOptionItem(0));
        optionItems.put(GwMenuItem.user, optionsView2.getOptionItem(1));
        optionItems.put(GwMenuItem.settings, optionsView2.getOptionItem(2));

        optionsView2.setOnOptionItemClickListener(new GwAlertMenuListener(this));

        pager.addView(optionsView2);
    }

    /**
     * Layout for deviceType 3, the only layout with an sw cell, so the sw count tag can appear
     * only for this type.
     */
    private void addAlertPages() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_host, R.string.internet_equipment);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(2, R.drawable.gwhome_icon_media, R.string.media_file);
        optionsView1.setOptionItem(3, R.drawable.gwhome_icon_alert, R.string.alert_message);

        optionItems.put(GwMenuItem.host, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(1));
        optionItems.put(GwMenuItem.media, optionsView1.getOptionItem(2));
        optionItems.put(GwMenuItem.alert, optionsView1.getOptionItem(3));

        optionsView1.setOnOptionItemClickListener(new GwHostIpcMenuListener(this));

        pager.addView(optionsView1);

        PageOptionsView optionsView2 = new PageOptionsView(this);
        optionsView2.setOptionNum(4);
        optionsView2.setBackgroundResource(R.color.white);
        optionsView2.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView2.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView2.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView2.setOptionItem(0, R.drawable.gwhome_icon_score, R.string.a_key_score);
        optionsView2.setOptionItem(1, R.drawable.gwhome_icon_sw, R.string.sw);
        optionsView2.setOptionItem(2, R.drawable.gwhome_icon_user, R.string.user_manage);
        optionsView2.setOptionItem(3, R.drawable.gwhome_icon_setting, R.string.gw_settings);

        optionItems.put(GwMenuItem.score, optionsView2.getOptionItem(0));
        optionItems.put(GwMenuItem.sw, optionsView2.getOptionItem(1));
        optionItems.put(GwMenuItem.user, optionsView2.getOptionItem(2));
        optionItems.put(GwMenuItem.settings, optionsView2.getOptionItem(3));

        optionsView2.setOnOptionItemClickListener(new GwScoreMenuListener(this));

        pager.addView(optionsView2);
    }

    /**
     * Layout for deviceType 4. It has host, camera, media and score on the first page, and alert,
     * user, settings and file helper on the second.
     */
    private void addScorePages() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_host, R.string.internet_equipment);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(2, R.drawable.gwhome_icon_media, R.string.media_file);
        optionsView1.setOptionItem(3, R.drawable.gwhome_icon_score, R.string.a_key_score);

        optionItems.put(GwMenuItem.host, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(1));
        optionItems.put(GwMenuItem.media, optionsView1.getOptionItem(2));
        optionItems.put(GwMenuItem.score, optionsView1.getOptionItem(3));

        optionsView1.setOnOptionItemClickListener(new GWHomeCategoryListener(this));

        pager.addView(optionsView1);

        PageOptionsView optionsView2 = new PageOptionsView(this);
        optionsView2.setOptionNum(4);
        optionsView2.setBackgroundResource(R.color.white);
        optionsView2.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView2.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView2.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView2.setOptionItem(0, R.drawable.gwhome_icon_alert, R.string.alert_message);
        optionsView2.setOptionItem(1, R.drawable.gwhome_icon_user, R.string.user_manage);
        optionsView2.setOptionItem(2, R.drawable.gwhome_icon_setting, R.string.gw_settings);
        optionsView2.setOptionItem(3, R.drawable.gwhome_icon_file, R.string.file_helper);

        optionItems.put(GwMenuItem.alert, optionsView2.getOptionItem(0));
        optionItems.put(GwMenuItem.user, optionsView2.getOptionItem(1));
        optionItems.put(GwMenuItem.settings, optionsView2.getOptionItem(2));
        optionItems.put(GwMenuItem.helper, optionsView2.getOptionItem(3));

        optionsView2.setOnOptionItemClickListener(new GWHomeToolListener(this));

        pager.addView(optionsView2);
    }

    /**
     * Layout for deviceType 5 across three pages. It is the only layout with sensor and linkage
     * cells, so the sensor count tag appears only here.
     */
    private void addSensorPages() {
        PageOptionsView optionsView1 = new PageOptionsView(this);
        optionsView1.setOptionNum(4);
        optionsView1.setBackgroundResource(R.color.white);
        optionsView1.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView1.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView1.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView1.setOptionItem(0, R.drawable.gwhome_icon_host, R.string.internet_equipment);
        optionsView1.setOptionItem(1, R.drawable.gwhome_icon_ipc, R.string.ipc);
        optionsView1.setOptionItem(2, R.drawable.gwhome_icon_sensor, R.string.sensor);
        optionsView1.setOptionItem(3, R.drawable.gwhome_icon_linkage, R.string.tab_linkage);

        optionItems.put(GwMenuItem.host, optionsView1.getOptionItem(0));
        optionItems.put(GwMenuItem.ipc, optionsView1.getOptionItem(1));
        optionItems.put(GwMenuItem.sensor, optionsView1.getOptionItem(2));
        optionItems.put(GwMenuItem.linkage, optionsView1.getOptionItem(3));

        optionsView1.setOnOptionItemClickListener(new GWHomeDeviceListener(this));

        pager.addView(optionsView1);

        PageOptionsView optionsView2 = new PageOptionsView(this);
        optionsView2.setOptionNum(4);
        optionsView2.setBackgroundResource(R.color.white);
        optionsView2.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView2.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView2.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView2.setOptionItem(0, R.drawable.gwhome_icon_media, R.string.media_file);
        optionsView2.setOptionItem(1, R.drawable.gwhome_icon_score, R.string.a_key_score);
        optionsView2.setOptionItem(2, R.drawable.gwhome_icon_alert, R.string.alert_message);
        optionsView2.setOptionItem(3, R.drawable.gwhome_icon_file, R.string.file_helper);

        optionItems.put(GwMenuItem.media, optionsView2.getOptionItem(0));
        optionItems.put(GwMenuItem.score, optionsView2.getOptionItem(1));
        optionItems.put(GwMenuItem.alert, optionsView2.getOptionItem(2));
        optionItems.put(GwMenuItem.helper, optionsView2.getOptionItem(3));

        optionsView2.setOnOptionItemClickListener(new GwTopMenuListener(this));

        pager.addView(optionsView2);

        PageOptionsView optionsView3 = new PageOptionsView(this);
        optionsView3.setOptionNum(2);
        optionsView3.setBackgroundResource(R.color.white);
        optionsView3.setOptionsBackgroundResource(ThemeUtils.getListItemSelectorGray());
        optionsView3.setOptionTextColor(getResources().getColor(R.color.gwhome_page_text_color));
        optionsView3.setLineBackgroundResource(R.color.gwhome_page_line_bg);
        optionsView3.setOptionItem(0, R.drawable.gwhome_icon_user, R.string.user_manage);
        optionsView3.setOptionItem(1, R.drawable.gwhome_icon_setting, R.string.gw_settings);

        optionItems.put(GwMenuItem.user, optionsView3.getOptionItem(0));
        optionItems.put(GwMenuItem.settings, optionsView3.getOptionItem(1));

        optionsView3.setOnOptionItemClickListener(new GwUserMenuListener(this));

        pager.addView(optionsView3);
    }

    /**
     * 根据在线状态设置设备图标
     *
     * @param type
     */
    final void setDeviceIcon(int type) {
        // The type is stored as well, so later layout and visibility checks use it.
        deviceType = type;

        // The device counts as online only when connectState equals the string form of the
        // available presence type. A null connectState counts as offline.
        boolean bonline = org.jivesoftware.smack.c.q.available.toString().equals(connectState);
        int resource = DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.bigNoBorder);
        if (!bonline) {
            // When offline, the icon resource is decoded and shown as a grayscale copy instead of
            // the coloured resource.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
            Bitmap gray = BitmapUtils.saveGrayscale(bitmap, null);
            avatar.setImageBitmap(gray);
        } else {
            avatar.setImageResource(resource);
        }
        // The border colour depends on both the device type and the online state.
        int color = DeviceCapabilityUtils.getBorderColor(
                getApplicationContext(), type, bonline);
        avatar.setBorderColor(color);

        avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
    }

    private void setupPager() {
        // A fresh map is created before any page is added, so the add methods can register their
        // cells in it.
        optionItems = new HashMap<GwMenuItem, PageOptionItem>();

        pager = (HorizontalPageView) findViewById(R.id.gwhome_pager_view);
        // The raw deviceType picks the page layout: 3, 4, 5, 61 and 62 each have their own
        // builder, and every other value gets the default pages.
        if (3 == deviceType) {
            addAlertPages();
        } else if (4 == deviceType) {
            addScorePages();
        } else if (5 == deviceType) {
            addSensorPages();
        } else if (61 == deviceType) {
            addIpcSettingsPage();
        } else if (62 == deviceType) {
            addMiniPages();
        } else {
            addDefaultPages();
        }

        // The adapter wraps whatever views the chosen builder added to the pager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, pager.getViews());
        pager.setAdapter(adapter);
        pager.updatePages();
    }

    private void setupTitleBar() {
        // The title format string is filled with the label for this device type.
        String gwName = String.format(
                getString(R.string.gwhome_title),
                getString(DeviceCapabilityUtils.getTypeLabelRes(deviceType, true)));
        getTitleBar().setTitle(gwName, true);
        // titleBar5 is assigned here, and onConnected depends on it.
        titleBar5 = getTitleBar().addRefreshButton(new GwRefreshClickListener(this));
    }

    private void bindViews() {
        topView = (FrameLayout) findViewById(R.id.gwhome_topview);
        lineChartContainer = (FrameLayout) findViewById(R.id.gwhome_line_chart_container);

        // When the default width is positive, the header becomes square and the chart area gets a
        // quarter of that height, e.g. 800 gives a header of 800 and a chart area of 200. A
        // non-positive width leaves the layout heights unchanged.
        int defaultWidth = DialogSizes.getDefaultWidth(this);
        if (defaultWidth > 0) {
            topView.getLayoutParams().height = defaultWidth;
            lineChartContainer.getLayoutParams().height = defaultWidth / 4;
        }

        avatar = (CircleImageView) findViewById(R.id.gwhome_ava);
        avatar.setOnClickListener(this);

        localSettingsView = findViewById(R.id.gwhome_local_settings);
        localSettingsView.setOnClickListener(this);

        modeView = (TextView) findViewById(R.id.gwhome_mode);
        nameView = (TextView) findViewById(R.id.gwhome_name);
        uptimeView = (TextView) findViewById(R.id.gwhome_uptime);
        ipView = (TextView) findViewById(R.id.gwhome_ip);
        versionView = (TextView) findViewById(R.id.gwhome_version);
        newVersionView = (TextView) findViewById(R.id.gwhome_version_new);
        versionUpdateView = findViewById(R.id.gwhome_version_update);
        // newVersionView and the avatar both route to settings through onClick, while
        // versionUpdateView gets no click listener.
        newVersionView.setOnClickListener(this);
    }

    @Override
    public void onAlarmRecord(DeviceRecord obj) {
        // The record's name is matched against did, ignoring case, and the record is posted to
        // handler as message 255.
        if (obj != null && obj.getName() != null && obj.getName().equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    @Override
    public void onMessageCount(String id, int count) {
        // The id is compared with the cached conversationId, which stays null until
        // getConversationId finds one. equalsIgnoreCase(null) returns false, so counts are ignored
        // until then.
        if (id != null && id.equalsIgnoreCase(conversationId)) {
            Message msg = handler.obtainMessage(248);
            msg.arg1 = count;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAttentionChanged(String did, AttentionMode type) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // The attention mode is posted as message 240, with the mode as obj.
            Message msg = handler.obtainMessage(240);
            msg.obj = type;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDiffComputed(String did, AttentionMode type, List<AccessEntry> allows, List<AccessEntry> denys) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // Only the mode is forwarded, as message 245. The allow and deny lists are dropped.
            Message msg = handler.obtainMessage(245);
            msg.obj = type;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDiffComputedDetail(String did, AttentionMode type, List<AccessEntry> allows, List<AccessEntry> denys, String desc) {

    }

    @Override
    public void onHistoryDevice(String did, Device2 device) {

    }

    @Override
    public void onAlarmRange(String did, Long upload, Long which, Date time) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            Message msg = handler.obtainMessage(242);
            // Message 242 is sent whenever did matches, but the flow and flowDown data are
            // attached only when both values are non-null. The handler may therefore get this
            // message with empty data.
            if (upload != null && which != null) {
                Bundle data = new Bundle();
                data.putLong("flow", upload);
                data.putLong("flowDown", which);
                msg.setData(data);
            }
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryLoaded(String proId, List<AccessEntry> accessList, boolean result) {
    }

    @Override
    public void onItemsLoaded(List<DeviceKey> devices, boolean result) {
        if (result && devices != null) {
            int deviceNum = 0;
            for (DeviceKey item : devices) {
                // arg1 becomes 255 when any DeviceKey's userId matches did, ignoring case, and 0
                // otherwise. The message is sent only when result is true and the list is
                // non-null.
                if (item != null && item.userId.equalsIgnoreCase(did)) {
                    deviceNum = 255;
                    break;
                }
            }

            Message msg = handler.obtainMessage(252);
            msg.arg1 = deviceNum;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCountChanged(String did, int number) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // Count updates for this device are forwarded as message 247, with the number in arg1.
            Message msg = handler.obtainMessage(247);
            msg.arg1 = number;
            msg.sendToTarget();
        }
    }

    @Override
    public void onMessages(String did, int num, List<DetailItem> items) {
    }

    @Override
    public void onPairE(String proId, String pwdss) {

    }

    @Override
    public void onDisplayUpdated(String service, String device, String password) {
        if (device != null && device.equalsIgnoreCase(did)) {
            // Here the match is on the device argument, and an empty message 241 is sent with no
            // payload.
            handler.sendEmptyMessage(241);
        }
    }

    @Override
    public void onHistoryAdded(String service, String device, String key, String value, int type) {

    }

    @Override
    public void onLevelChanged(String did, int type) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // Level changes for this device are forwarded as message 249, with the level in arg1.
            Message msg = handler.obtainMessage(249);
            msg.arg1 = type;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSignalChanged(String alias, String did, int range) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // Only the alias is forwarded, as message 239. The range argument is dropped.
            Message msg = handler.obtainMessage(239);
            msg.obj = alias;
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryRemoved(String did, String name) {

    }

    @Override
    public void onAlarmAcknowledged(String did, String status) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // The acknowledgement status is posted as message 250, with the status as obj.
            Message msg = handler.obtainMessage(250);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onItemRemoved(String did) {
    }

    @Override
    public void onAlarmCleared(String proId, String pwd1) {

    }

    @Override
    public void onNotified(String proId, String status) {
        // Unlike the other callbacks, this one matches proId against nid, and it uses
        // case-sensitive equals.
        if (proId != null && proId.equals(nid)) {
            Message msg = handler.obtainMessage(243);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPasswordChanged(String did, String attr) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // The changed attribute is posted as message 253, with the attribute as obj.
            Message msg = handler.obtainMessage(253);
            msg.obj = attr;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPasswordReset(String result, String error) {
    }

    @Override
    public void onAlarmMuted(String did, String attr) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // The attribute is posted as message 254, with the attribute as obj.
            Message msg = handler.obtainMessage(254);
            msg.obj = attr;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDisplayChanged(String service, String did) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // A display change for this device sends an empty message 251.
            handler.sendEmptyMessage(251);
        }
    }

    @Override
    public void onResult(String did, String name, String param) {

    }

    @Override
    public void loadData() {
        // Registers with the three dispatchers whose callbacks this class implements. release
        // undoes each of these registrations.
        eventManager.register(this);
        statusManager.register(this);
        flowManager.register(this);
    }

}
