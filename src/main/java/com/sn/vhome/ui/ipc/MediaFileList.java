/*
 * Shows a device's storage use: total and free space text, remaining record time, a three-slice
 * pie of media, other and remaining space with a percentage legend, and a list of IPC sub-devices.
 * handleIntent stores the device ids, exitOnDoubleBack builds views and adapters only when the did
 * is non-empty, and initListeners requests space info and the IPC list. Service callbacks for this
 * device become handler messages (codes 0, 1, 2, 3, 8), and updatePie queues code 7 to retry while
 * slot values are negative. Registration happens in loadData; release unregisters and clears the
 * handler.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Category;
import com.sn.vhome.model.DeviceGroup;
import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.SettingListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MediaStateListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.PieChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 视频文件管理 */
public class MediaFileList extends TitleBarActivity implements
        AddDeviceListener, MediaStateListener, SettingListener {

    /**
     * Slice colours in the order media, other, remainder, matching pieItems and the values array;
     * both the chart and the legend adapter use them.
     */
    private static final int[] PIE_COLORS = { -12078555, -5869375,
            -69031, };
    private GridView pieGridView;
    private TextView totalSpaceText;
    private TextView freeSpaceText;
    private TextView remainRecordTimeText;
    private ListView ipcListView;

    /** 圆饼 */
    private PieChart pieChart;

    private PieColorAdapter pieAdapter;
    private List<DeviceGroup> pieItems;
    IpcMediaAdapter ipcListAdapter;
    List<DeviceInfo2> ipcList;
    /** 记录列表为空时的占位视图 */
    private View emptyView;

    private EventDispatcher serviceManager = EventDispatcher.getInstance();
    String deviceDid;
    String deviceJid;
    IntSlots spaceInfo;

    Handler handler = new MediaFileHandler(this);
    /** 空间数据无效时延迟重新处理的消息 */
    private static final int MSG_MEDIA_QUERY_LOOP = 7;

    private int freeSpaceToRecordTime(float f) {
        // This divides by 1.4; the free-space value is shown as the remaining
        // record time. For example, 1400 gives 1000.
        return (int) (f / 1.4f);
    }

    /**
     * The division is integer, so it truncates to tenths before becoming a float: 1 of 3 gives
     * 333/10 = 33.3%. A negative part gives an empty string, and updatePie only calls this with
     * total > 0.
     */
    private String formatPercent(int part, int total) {
        String percent = "";
        if (part >= 0) {
            percent = Float.valueOf(part * 1000 / total).floatValue() / 10
                    + "%";
        }
        return percent;
    }

    void setListVisible(int count) {
        if (count <= 0) {// 为空则显示没有视频记录视图
            emptyView.setVisibility(View.VISIBLE);
            ipcListView.setVisibility(View.GONE);
        } else {// 否则显示查询结果列表视图
            emptyView.setVisibility(View.GONE);
            ipcListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slot one is total space and slot five is free space, which also feeds the record-time text.
     * A null value fills all three with empty text, using the unit-less record-time format.
     */
    void showSpaceInfo(IntSlots intList) {
        if (intList != null) {
            totalSpaceText.setText(String.format(
                    getString(R.string.space_total),
                    FileUtils.formatSize(intList.getFirst())));
            freeSpaceText.setText(String.format(
                    getString(R.string.space_free),
                    FileUtils.formatSize(intList.getFifth())));
            remainRecordTimeText.setText(String
                    .format(getString(R.string.space_record_time),
                            freeSpaceToRecordTime(intList.getFifth())));
        } else {
            totalSpaceText.setText(String.format(
                    getString(R.string.space_total), ""));
            freeSpaceText.setText(String.format(
                    getString(R.string.space_free), ""));
            remainRecordTimeText.setText(String
                    .format(getString(R.string.space_record_time_no_unit), ""));
        }
    }

    /**
     * Converts media (slot three) and other (slot four) into angles of slot × 360 / total, keeping
     * small slices visible. Both ≥ 3 are drawn as-is. Otherwise the smaller slice gets 3°, and a
     * larger slice under 3° gets 4°. Example: total 1000, media 5, other 500: 1.8° and 180° become
     * 3°, 180° and 177°. The legend still uses raw values: 0.5%, 50.0%, 49.5%. A total of 0 or
     * less draws nothing and schedules no retry.
     */
    void updatePie(IntSlots intList) {
        /* 媒体信息，指定圆饼显示内容 */
        int first = intList.getFirst();// 總空間
        float media = 3;
        float other = 0;
        boolean cancel = false;
        if (first > 0) {
            int third = intList.getThird();
            int fourth = intList.getFourth();
            float mediaPer = 0;
            if (third >= 0) {
                mediaPer = Float.valueOf(third) * 360
                        / Float.valueOf(first);
            } else {
                cancel = true;
            }
            float other1Per = 0;
            if (fourth >= 0) {
                other1Per = Float.valueOf(fourth) * 360 / Float.valueOf(first);
            } else {
                cancel = true;
            }
            if (!cancel) {
                other = other1Per;// 其他
                if (!(mediaPer < 3) && !(other1Per < 3)) {
                    media = mediaPer;// 媒体
                } else if (mediaPer < other1Per) {
                    if (other1Per < 3) {
                        other = 3 + 1;
                    }
                } else if (mediaPer > other1Per) {
                    if (mediaPer < 3) {
                        media = 3 + 1;
                        other = 3;
                    } else {
                        media = mediaPer;
                        other = 3;
                    }
                } else {
                    other = 3;
                }
                float remainder = 360 - media - other;
                float values[] = { media, other, remainder };
                pieChart.setSlices(PIE_COLORS, values);
                pieChart.invalidate();
                // 更新圆饼描述
                String mediaPercent = formatPercent(
                        intList.getThird(),
                        intList.getFirst());
                String otherPercent = formatPercent(
                        intList.getFourth(), intList.getFirst());
                int reminder = intList.getFirst()
                        - intList.getThird()
                        - intList.getFourth();
                String remainderPercent = formatPercent(reminder,
                        intList.getFirst());
                Iterator<DeviceGroup> iterator = pieItems
                        .iterator();
                while (iterator.hasNext()) {
                    DeviceGroup next = iterator.next();
                    if (next.getKind() == Category.media) {
                        next.setDescription(mediaPercent);
                    } else if (next.getKind() == Category.other) {
                        next.setDescription(otherPercent);
                    } else if (next.getKind() == Category.Remainder) {
                        next.setDescription(remainderPercent);
                    }
                }
                pieAdapter.setData(PIE_COLORS, pieItems);
            }
        }
        // A negative slot value redraws nothing and retries after 5 s; earlier retries are removed
        // first, so only one stays queued.
        if (cancel) {
            handler.removeMessages(MSG_MEDIA_QUERY_LOOP);
            handler.sendEmptyMessageDelayed(
                    MSG_MEDIA_QUERY_LOOP, 5000);
        }
    }

    /**
     * 请求子设备的录像使用率
     */
    final void onConnected() {
        // 获取录像使用率
        if (nexusService == null) {
            return;
        }
        if (ipcList == null) {
            return;
        }
        for (DeviceInfo2 entity : ipcList) {
            nexusService.requestMediaUsage(deviceJid,
                    deviceDid, entity.getSubDid(),
                    MediaType.Video, 0);
        }
    }

    private void initViews() {
        // 初始化标题栏
        getTitleBar().setTitle(getString(R.string.media_file), true);

        pieGridView = (GridView) findViewById(R.id.media_pie_gridview);
        totalSpaceText = (TextView) findViewById(R.id.media_total_space);
        freeSpaceText = (TextView) findViewById(R.id.media_remain_space);
        remainRecordTimeText = (TextView) findViewById(R.id.media_remain_record_time);
        pieChart = (PieChart) findViewById(R.id.media_pie);
        ipcListView = (ListView) findViewById(R.id.media_ipc_list);
        emptyView = findViewById(R.id.nothing);
    }

    /**
     * Legend items are added in media, other, remainder order to line up with PIE_COLORS and
     * updatePie's values. The list adapter receives deviceJid and deviceDid, so handleIntent must
     * already have run.
     */
    private void initAdapters() {
        pieItems = new ArrayList<DeviceGroup>();
        DeviceGroup media = new DeviceGroup();
        media.setName(getString(R.string.media));
        media.setKind(Category.media);
        pieItems.add(media);
        DeviceGroup other = new DeviceGroup();
        other.setName(getString(R.string.status_other));
        other.setKind(Category.other);
        pieItems.add(other);
        DeviceGroup remainder = new DeviceGroup();
        remainder.setName(getString(R.string.remainder));
        remainder.setKind(Category.Remainder);
        pieItems.add(remainder);

        pieAdapter = new PieColorAdapter(this, PIE_COLORS, pieItems);
        pieGridView.setAdapter(pieAdapter);
        pieAdapter.setDefaultColor(Color.WHITE);

        pieChart.setBlankColor(Color.WHITE);
        pieChart.setLabelStyle(18, Color.WHITE);
        pieChart.setStartAngle(-120);
        pieChart.invalidate();

        ipcList = new ArrayList<DeviceInfo2>();
        ipcListAdapter = new IpcMediaAdapter(this, ipcList);
        ipcListAdapter.setService(nexusService, deviceJid, deviceDid);
        ipcListAdapter.setListener(new MediaItemClickListener(this));
        ipcListView.setAdapter(ipcListAdapter);

    }

    @Override
    public int getKey5() {
        return R.layout.activity_media_file_list;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the activity's own intent, not the intent argument.
        deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
        deviceDid = getIntent().getStringExtra(
                "vhome.data.device.did");
    }

    @Override
    public void onDeviceAdded(String nid, String did,
            List<DeviceInfo2> deviceList, boolean isChanged) {
        // Unlike the other callbacks, this did match ignores case; the device list travels to the
        // handler as message 0.
        if (did != null && did.equalsIgnoreCase(deviceDid)) {
            Message message = handler
                    .obtainMessage(0);
            message.obj = deviceList;
            message.sendToTarget();
        }
    }

    @Override
    public void onMediaTypeText(String nid, String did, String subDid,
            MediaType type, int result, String extra) {

    }

    @Override
    public void onIntSlots(String did, IntSlots slots) {
        if (did != null) {
            if (did.equals(deviceDid)) {
                Message message = handler
                        .obtainMessage(2);
                message.obj = slots;
                message.sendToTarget();
            }
        }

    }

    @Override
    public void onStateText(String did, String text) {
        if (did != null && did.equals(deviceDid)) {
            Message message = handler
                    .obtainMessage(3);
            message.obj = text;
            message.sendToTarget();
        }
    }

    @Override
    public void initListeners() {

        // An offline code blanks the space text at once. Every code goes to showTaskFailure, and
        // the IPC list is requested regardless of the result.
        if (nexusService != null) {
            int code = nexusService
                    .requestSpaceInfo(deviceJid,
                            deviceDid);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                showSpaceInfo(null);
            }

            showTaskFailure(code);

            nexusService.requestIpcList(deviceJid,
                    deviceDid);
        }

    }

    @Override
    public void release() {
        serviceManager.unregister(this);
        // Also removes any pending code-7 retry from updatePie.
        handler.removeCallbacksAndMessages(null);
        new MediaFileLoader(this).start();
    }

    @Override
    public void onMediaType(String nid, String did,
            String subDid, MediaType type, int extra) {
        // This, onMediaTypeListTagged and onMediaTypeList all post code 8 with the subDid and type
        // only; the file lists are not forwarded.
        if (did != null && did.equals(deviceDid)) {
            Message message = handler
                    .obtainMessage(8);
            Bundle bundle = new Bundle();
            bundle.putString("subDid", subDid);
            message.setData(bundle);
            message.obj = type;
            message.sendToTarget();
        }
    }

    @Override
    public void onMediaTypeRange(String nid, String did,
            String subDid, MediaType type, int days, int used, int total) {
        // Filters on nid against deviceJid rather than on did; the total travels in arg1 and the
        // rest in the bundle.
        if (nid != null && nid.equals(deviceJid)) {
            Message message = handler
                    .obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putInt("used", used);
            bundle.putInt("days", days);
            bundle.putString("subDid", subDid);
            bundle.putString("nid", nid);
            bundle.putString("did", did);
            message.obj = type;
            message.arg1 = total;
            message.setData(bundle);

            message.sendToTarget();
        }
    }

    @Override
    public void loadData() {
        serviceManager.register(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        // Views and adapters are built only for a non-empty did; otherwise an error toast is shown
        // and the screen finishes.
        if (deviceDid != null && !deviceDid.equals("")) {
            initViews();
            initAdapters();
        } else {
            showToast(R.string.params_error);
            finish();
        }
    }

    @Override
    public void onTextThirdD(String nid, String did, String subDid) {

    }

    @Override
    public void onMediaTypeListTagged(String nid,
            String did, String subDid, MediaType type, List<String> files,
            String tag) {
        if (did != null && did.equals(deviceDid)) {
            Message message = handler
                    .obtainMessage(8);
            Bundle bundle = new Bundle();
            bundle.putString("subDid", subDid);
            message.setData(bundle);
            message.obj = type;
            message.sendToTarget();
        }
    }

    @Override
    public void onMediaTypeList(String nid, String did,
            String subDid, MediaType type, List<String> files) {
        if (did != null && did.equals(deviceDid)) {
            Message message = handler
                    .obtainMessage(8);
            Bundle bundle = new Bundle();
            bundle.putString("subDid", subDid);
            message.setData(bundle);
            message.obj = type;
            message.sendToTarget();
        }
    }

    @Override
    public void onAddFailed(String nid, String did,
            String subDid, String extra) {

    }

    @Override
    public void onTextThirdE(String nid, String did, String subDid) {

    }

    @Override
    public void onMediaTypeIndexText(String nid, String did,
            String subDid, MediaType type, int status, String extra) {

    }

    @Override
    public void onMediaTypeListText(String nid, String did,
            String subDid, MediaType type, String url,
            List<String> urlList) {

    }

    @Override
    public void onTextThirdF(String nid, String did,
            String subDid) {

    }

    @Override
    public void onTextThirdG(String nid, String did,
            String subDid) {

    }

    @Override
    public void onDefenceState(String nid, String did, String code,
            DefenceMode mode, RecordState state) {

    }

    @Override
    public void onDeviceInfoUpdate(String nid, String did, String subDid,
            DeviceInfo3 info) {

    }

    @Override
    public void onSettingsChanged(String did, SecurityScore score) {

    }

    @Override
    public void onGwScoreFailed(String did, String text) {

    }

}
