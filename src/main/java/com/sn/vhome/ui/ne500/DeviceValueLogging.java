/*
 * Shows one sub-device's logged temperature and humidity as two lines on one day-long chart, with
 * x in minutes of the day and y on a shared 0 to 110 scale. exitOnDoubleBack looks up the views
 * and builds the axes, initListeners fires the first request, and the arrow buttons ask the
 * service for older or newer batches of 100 records. Service callbacks are filtered by network or
 * device id and node id, then posted to the handler as messages 252 to 255. drawRecords turns the
 * two record lists into lines and picks the starting viewport. requestState marks a request as
 * pending, and while it is nonzero the arrow taps are ignored.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.service.callback.DevLogBatchListener;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.TimedEventListener;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class DeviceValueLogging extends SubDeviceActivity implements View.OnClickListener,
        TimedEventListener, DevLogBatchListener, DeviceEventCallback2 {
    /**
     * These values go into requestState while a request is pending and are also passed as the last
     * argument of requestDeviceLog; 0 means idle.
     */
    private static final int requestStartFixed = 1;
    private static final int requestLeft = 2;
    private static final int requestRight = 3;
    /**
     * Temperatures are shifted up by 40 so that -40 sits at y 0 on the shared axis, while humidity
     * is plotted unshifted.
     */
    private static final int MIN_TEMP = -40;
    private static final int MIN_HUMI = 0;
    /**
     * Whole-day frame, x 0 to 1440 minutes and y 0 to 110, used as the maximum viewport and as the
     * fallback current viewport.
     */
    private Viewport defaultViewport;
    private final Handler handler = new ValueLoggingHandler(this);
    private LineChartView chartView;
    private Axis axisXData;
    private Axis leftAxisData;
    private Axis rightAxisData;
    private ImageView deviceIcon;
    private ImageView powerIcon;
    TextView timeText;
    TextView deviceNameText;
    private View timeLeftButton;
    private View timeRightButton;
    private View topView;
    private int humidityColor;
    private int temperatureColor;
    private View leftProgress;
    private View rightProgress;
    private TitleBarRefreshHolder loadingIndicator;
    SwipyRefreshLayout refreshLayout;
    /**
     * 0:没有请求的状态
     * 1:顶部刷新的状态
     * 2:向左（更早的记录）刷新的状态
     * 3:向右（更新的记录）刷新的状态
     */
    int requestState = 0;
    /**
     * Time sent with the latest request.
     */
    long lastRequestTime;
    /**
     * Anchor time for requestCurrentRecords. It is refreshed only when needUpdateTime is true, so
     * a later call with false repeats the same moment.
     */
    private long currentTime;
    /**
     * Read through peek by requestOlderRecords; this class only creates it, empty.
     */
    Stack<Long> timeStack;
    /**
     * requestNewerRecords reads the timestamp of element 0 of this list.
     */
    List<DevLogRecord> temperatureRecords;
    List<DevLogRecord> humidityRecords;

    /**
     * Turns a minute count into an HH:mm label: 135 gives hour 2 and minute 15, so "02:15", and
     * 1440 gives "24:00". Only an hour above 24 is rejected with a warning and null, which the
     * range 0..1440 used by initChartData cannot reach.
     */
    private String formatMinuateLabel(int minute) {
        int hour = minute / 60;
        minute = minute % 60;
        String timeString = String.format("%02d:%02d", hour, minute);
        if (hour > 24) {
            // 时间异常数据，可能是bug
            Logger.warn(getClassName(), "非法时间点:" + timeString);
            return null;
        }

        return timeString;
    }

    /**
     * Minute of the day, hour times 60 plus minute, so hour 13 and minute 45 give 825; it is the x
     * coordinate of every plotted point.
     */
    private static int toMinuteOfDay(long timestamp) {
        Date date = new Date(timestamp);
        final int minuate = DateTimeUtil.getMinuteOfHour(date);
        final int hour = DateTimeUtil.getHourOfDay(date);
        return hour * 60 + minuate;
    }

    /**
     * Builds the three axes once; temperatureColor and humidityColor must already be loaded
     * because the left and right axes take them. Both y axes share the same 110 positions but
     * label them differently: position 65 reads as -40 + 65 = 25 with the temperature unit on the
     * left, and as 65 with the humidity unit on the right.
     */
    private void initChartData() {
        defaultViewport = new Viewport(0, 110, 1440, 0);
        String lableTemp = this.getString(R.string.subdev_temperature_value);
        String lableHumi = this.getString(R.string.subdev_humidity_value);
        List<AxisValue> minuates = new ArrayList<AxisValue>();
        // One label per minute, 1441 values from 00:00 to 24:00.
        for (int i = 0; i <= 1440; i++) {
            String label = formatMinuateLabel(i);
            if (label != null) {
                minuates.add(new AxisValue(i).a(label));
            }
        }
        axisXData = new Axis(minuates).c(8).d("HH:mm:ss".length() + 1).a(Color.DKGRAY)
                .b(Color.DKGRAY);
        List<AxisValue> temperatures = new ArrayList<AxisValue>();
        List<AxisValue> humanitys = new ArrayList<AxisValue>();
        for (int i = 0; i < 110; i++) {
            // The int sum MIN_TEMP + i is computed before the string concatenation, so the label
            // is a number such as "-40" followed by the unit text.
            temperatures.add(new AxisValue(i).a(MIN_TEMP + i + lableTemp));
            humanitys.add(new AxisValue(i).a(MIN_HUMI + i + lableHumi));
        }
        leftAxisData = new Axis(temperatures).c(8).a(true).d(5).a(temperatureColor).b(Color.DKGRAY);
        rightAxisData = new Axis(humanitys).c(8).d(5).a(humidityColor).b(Color.DKGRAY);
    }

    /**
     * Shows the empty chart, with axes but no lines. It is fixed to defaultViewport because
     * automatic viewport calculation is off, and zoom stays disabled until drawRecords enables it.
     */
    private void applyChartData() {
        // Create a LineChartData with lines, axes, etc.
        List<Line> lines = new ArrayList<Line>();
        LineChartData lineChartData = new LineChartData(lines);
        lineChartData.a(axisXData);
        lineChartData.b(leftAxisData);
        lineChartData.c(rightAxisData);
        lineChartData.b(Float.NEGATIVE_INFINITY);

        // 将数据应用到graph
        chartView.setLineChartData(lineChartData);
        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(defaultViewport);
        chartView.setCurrentViewport(defaultViewport);
        chartView.setZoomEnabled(false);
    }

    private boolean isRequesting() {
        // Any nonzero requestState counts as pending; nothing in this class sets it back to 0.
        return requestState != 0;
    }

    /**
     * Right-arrow handler. It is ignored while a request is pending or while temperatureRecords is
     * empty. Otherwise it asks for 100 records at one millisecond before the first stored record's
     * timestamp, and createDialog shows the right-hand progress view.
     */
    private void requestNewerRecords() {
        if (isRequesting()) {
            // 已经在请求，直接返回
            return;
        }

        if (temperatureRecords.size() > 0) {
            long timeNow = temperatureRecords.get(0).getTimestamp() - 1;
            Logger.debug(this.getClassName(), "requestRight : time=" + timeNow);

            // Without a service or network id nothing is sent and requestState stays 0, so the tap
            // has no effect.
            if (nexusService != null && networkId != null) {
                requestState = requestRight;
                this.createDialog();
                lastRequestTime = timeNow;
                nexusService.requestDeviceLog(networkId, subDeviceId, deviceCode, timeNow,
                        100, requestState);
            }
        }
    }

    /**
     * Left-arrow handler. The time sent is the top of timeStack, or now when the stack is empty. A
     * stacked time that falls on today's date, compared as yyyyMMdd, is replaced by the current
     * time, so a stacked 08:00 today becomes now. dismissDialog shows the left-hand progress view.
     */
    private void requestOlderRecords() {
        if (isRequesting()) {
            // 已经在请求，直接返回
            return;
        }

        long currentMillis = System.currentTimeMillis();
        long timeNow = currentMillis;
        if (timeStack.size() > 0) {
            timeNow = timeStack.peek();
            String timeStampStr = DateTimeUtil.formatDate(
                    currentMillis, "yyyyMMdd");
            String stackTimeStr = DateTimeUtil.formatDate(timeNow, "yyyyMMdd");
            if (timeStampStr.equals(stackTimeStr)) {
                timeNow = currentMillis;
            }
        }
        Logger.debug(this.getClassName(), "requestLeft : time=" + timeNow);

        if (nexusService != null && networkId != null) {
            requestState = requestLeft;
            this.dismissDialog();
            lastRequestTime = timeNow;
            nexusService.requestDeviceLog(networkId, subDeviceId, deviceCode, timeNow,
                    100, requestState);
        }
    }

    final void disableRefresh() {
        if (temperatureRecords.size() > 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    private void updatePowerIcon(int power) {
        SubDevUtil.updatePowerIcon(powerIcon, power);
    }

    final void showDate(long time) {
        timeText.setText(DateTimeUtil.formatDate(time, "yyyy-MM-dd"));
        // Stores the raw milliseconds as the view's tag alongside the yyyy-MM-dd text.
        timeText.setTag(time);
    }

    /**
     * Converts both lists to points and sets the starting viewport. Each list is read in order. A
     * record whose minute of day is earlier than the last kept point of the same list is logged
     * and dropped, so x never decreases within a line; with minutes 600, 610, 605, 620 the 605
     * point is skipped. minx, maxx, miny and maxy use -1 as "not set yet" and span both lines.
     */
    final void drawRecords(List<DevLogRecord> tempValues,
                             List<DevLogRecord> humiValues) {
        int tempLen = tempValues.size();
        int humiLen = humiValues.size();
        List<PointValue> temPpoints = new ArrayList<PointValue>();
        List<PointValue> humipoints = new ArrayList<PointValue>();
        // x starts at 0 for each list, so the first record of a list is always kept.
        int x = 0;
        // 曲线显示最小点x坐标 ,y坐标
        float minx = -1;
        // 曲线显示最大点x坐标 ，y坐标
        float maxx = -1;
        float miny = -1;
        float maxy = -1;
        for (int i = 0; i < tempLen; ++i) {
            DevLogRecord record = tempValues.get(i);
            float tmpValue = record.getValueInt();
            int nx = toMinuteOfDay(record.getTimestamp());
            if (nx < x) {
                Logger.warn(this.getClassName(),
                        "tempValues:time=" + record.getTimeStampStr()
                                + ",value=" + tmpValue + "->nx:" + nx + ",x="
                                + x);
                continue;
            }
            x = nx;
            // Kept temperature x values never decrease, so the first kept point is already the
            // minimum.
            if (minx == -1) {
                minx = x;
            }
            // A reading of 25 degrees becomes y 65 on the shared axis.
            float tempdis = tmpValue - MIN_TEMP;
            if (miny == -1) {
                miny = tempdis;
            } else if (tempdis < miny) {
                miny = tempdis;
            }
            if (maxx == -1) {
                maxx = x;
            } else if (x > maxx) {
                maxx = x;
            }

            if (maxy == -1) {
                maxy = tempdis;
            } else if (tempdis > maxy) {
                maxy = tempdis;
            }

            temPpoints.add(new PointValue(x, tempdis));
        }

        // The humidity pass restarts the ordering check but keeps widening the bounds found for
        // temperature.
        x = 0;
        for (int i = 0; i < humiLen; ++i) {
            DevLogRecord record = humiValues.get(i);
            float humiValue = record.getValueInt();
            int nx = toMinuteOfDay(record.getTimestamp());
            if (nx < x) {
                Logger.warn(this.getClassName(),
                        "humiValues:time=" + record.getTimeStampStr()
                                + ",value=" + humiValue + "->nx:" + nx + ",x="
                                + x);
                continue;
            }
            x = nx;
            if (minx == -1) {
                minx = x;
            } else if (x < minx) {
                minx = x;
            }
            float humidis = humiValue - 0;
            if (miny == -1) {
                miny = humidis;
            } else if (humidis < miny) {
                miny = humidis;
            }
            if (maxx == -1) {
                maxx = x;
            } else if (x > maxx) {
                maxx = x;
            }
            if (maxy == -1) {
                maxy = humidis;
            } else if (humidis > maxy) {
                maxy = humidis;
            }
            humipoints.add(new PointValue(x, humidis));
        }
        List<Line> lines = new ArrayList<Line>();
        // 构建温度曲线
        Line tempLine = new Line(temPpoints);
        tempLine.a(temperatureColor);
        tempLine.a(ValueShape.CIRCLE);
        tempLine.e(false);
        tempLine.g(false);

        tempLine.c(false);
        tempLine.d(false);
        tempLine.b(true);
        tempLine.a(true);
        lines.add(tempLine);
        // 构建湿度曲线
        Line humidityLine = new Line(
                humipoints);
        humidityLine.a(humidityColor);
        humidityLine.a(ValueShape.CIRCLE);
        humidityLine.e(false);
        humidityLine.g(false);
        humidityLine.c(false);
        humidityLine.d(false);
        humidityLine.b(true);
        humidityLine.a(true);
        lines.add(humidityLine);

        LineChartData lineChartData = new LineChartData(lines);
        // 添加外坐标轴
        lineChartData.a(axisXData);
        lineChartData.b(leftAxisData);
        lineChartData.c(rightAxisData);
        lineChartData.b(Float.NEGATIVE_INFINITY);

        chartView.setLineChartData(lineChartData);
        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(defaultViewport);
        // With no points at all, each bound falls back to the whole-day frame.
        if (minx == -1) {
            minx = MIN_HUMI;
        }
        if (maxx == -1) {
            maxx = 1440;
        }
        if (miny == -1) {
            miny = MIN_HUMI;
        }
        if (maxy == -1) {
            maxy = 110;
        }
        Logger.debug(this.getClassName(), "minX=" + minx + ",maxX=" + maxx
                + ",minY=" + miny + ",maxY=" + maxy);
        // With fewer than two temperature points, the whole day is shown.
        if (temPpoints.size() > 1) {
            // 记录越多，初始显示的横向范围越窄
            int groudNum = 1;
            if (tempLen > 50) {
                groudNum = 2;
            }
            if (tempLen > 100) {
                groudNum = 3;
            }
            if (tempLen > 150) {
                groudNum = 4;
            }
            if (tempLen > 200) {
                groudNum = 5;
            }
            // 30% headroom above the top value, capped at the axis top of 110, so maxy 70 gives
            // 91.
            float realheight = (float) (maxy * 1.3);
            if (realheight > 110) {
                realheight = 110;
            }
            // For example, minx 480, maxx 1080 and 120 records give a width of 600 / 3 = 200, so
            // minutes 480 to 680 are shown first; with miny 39 the bottom is 39 / 1.3 = 30. A
            // single distinct x would give zero width, so the default frame is used instead.
            if (maxx != minx) {
                float widththeor = (maxx - minx) / groudNum;
                Viewport scaled = new Viewport(minx, realheight, widththeor
                        + minx, miny / 1.3f);
                chartView.setCurrentViewport(scaled);
            } else {
                chartView.setCurrentViewport(defaultViewport);
            }
        } else {
            chartView.setCurrentViewport(defaultViewport);
        }

        // Zoom is switched on only once data has been drawn.
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
    }

    /**
     * Asks for 100 records at currentTime with requestState 1. needUpdateTime first moves
     * currentTime to now, and fixed chooses the title-bar indicator over dismissDialog's left
     * progress view. Unlike the arrow handlers it does not check isRequesting, so it overwrites
     * any pending requestState.
     */
    final void requestCurrentRecords(boolean needUpdateTime, boolean fixed) {
        if (needUpdateTime) {
            currentTime = System.currentTimeMillis();
        }
        long timeNow = currentTime;
        Logger.debug(this.getClassName(), "requestStartNow : time=" + timeNow);

        if (nexusService != null && networkId != null) {
            requestState = requestStartFixed;
            if (fixed) {
                this.loadingIndicator.setLoadingState(true);
            } else {
                this.dismissDialog();
            }
            lastRequestTime = timeNow;
            nexusService.requestDeviceLog(networkId, subDeviceId, deviceCode, timeNow,
                    100, requestState);
        } else {
            // Without a service or network id, pull-to-refresh is turned off instead.
            this.disableRefresh();
        }
    }

    /**
     * dismissDialog, createDialog and hideProgress each stop the title-bar indicator. They differ
     * only in which progress view stays visible: the left one, the right one, or neither.
     */
    private void dismissDialog() {
        leftProgress.setVisibility(View.VISIBLE);
        rightProgress.setVisibility(View.INVISIBLE);
        this.loadingIndicator.setLoadingState(false);
    }

    private void createDialog() {
        leftProgress.setVisibility(View.INVISIBLE);
        rightProgress.setVisibility(View.VISIBLE);
        this.loadingIndicator.setLoadingState(false);
    }

    public void hideProgress() {
        leftProgress.setVisibility(View.INVISIBLE);
        rightProgress.setVisibility(View.INVISIBLE);
        this.loadingIndicator.setLoadingState(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_value_logging;
    }

    @Override
    public void onSelected(AppTheme oldTheme, boolean firstRun) {
        super.onSelected(oldTheme, firstRun);
        // topView is only found in exitOnDoubleBack, so it can still be null here; the background
        // comes from oldTheme.
        if (topView != null) {
            topView.setBackgroundResource(oldTheme.getColorRes());
        }
    }

    @Override
    public void onTimed(String did, String deviceNode, long timestamp) {
        // Only events for this device and node, with ids compared ignoring case, post message 253;
        // the callback itself does no UI work.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceNode,
                subDeviceId)) {
            handler.sendEmptyMessage(253);
        }
    }

    @Override
    public void onBatchLog(String networkId, String deviceNode,
                           long timeStamp, int diffDays, String type, int totalCount) {
        // Network ids must match exactly, while node ids are compared ignoring case. Message 254
        // carries diffDays in arg1, totalCount in arg2, type in obj, and the timestamp under
        // "time".
        if (StringUtils.equalsNullSafe(networkId, this.networkId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceNode,
                subDeviceId)) {
            Bundle bundle = new Bundle();
            bundle.putLong("time", timeStamp);
            Message msg = handler.obtainMessage(254);
            msg.arg1 = diffDays;
            msg.arg2 = totalCount;
            msg.obj = type;
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onBatchLogPage(String networkId, String deviceNode, long timeStamp, int pageNo, List<DevLogRecord> page, int totalPage) {
    }

    @Override
    public void onBatchLogFull(String networkId, String deviceNode,
                               long timeStamp, int diffDays, List<DevLogRecord> tempValues,
                               List<DevLogRecord> humiValues, int totalCount) {
        // Both lists must be non-null, or the batch is dropped. They are reversed in place, which
        // also changes the caller's lists, then sent as message 255 in a map under "humi" and
        // "temp", with diffDays, totalCount and the "time" timestamp as in onBatchLog.
        if (StringUtils.equalsNullSafe(networkId, this.networkId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceNode,
                subDeviceId)) {
            if (tempValues != null && humiValues != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("time", timeStamp);
                Map<String, List<DevLogRecord>> data = new HashMap<String, List<DevLogRecord>>();
                Collections.reverse(humiValues);
                Collections.reverse(tempValues);
                data.put("humi", humiValues);
                data.put("temp", tempValues);
                Message msg = handler
                        .obtainMessage(255);
                msg.obj = data;
                msg.arg1 = diffDays;
                msg.arg2 = totalCount;
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onTimedText(String did, String deviceNode, long timestamp, String text) {
    }

    @Override
    public void initListeners() {
        // Needs the views set up in exitOnDoubleBack. It shows today's date and fires the first
        // request with a fresh time and the title-bar indicator.
        this.showDate(System.currentTimeMillis());
        getTitleBar().setTitleTag(R.string.sub_device);
        deviceIcon.setImageResource(SubDev.getSubDev(deviceCode)
                .getHomeIcon());
        deviceNameText.setText(deviceName);
        this.requestCurrentRecords(true, true);
        if (this.subDeviceRecord != null) {
            this.updatePowerIcon(subDeviceRecord.getPower());
        }
    }

    @Override
    public void onDeviceEventFired(String s, String node, String s2, String s3, String s4) {

    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        temperatureColor = getResources()
                .getColor(R.color.sensor_value_temperature);
        humidityColor = getResources().getColor(R.color.sensor_value_humidity);

        loadingIndicator = getTitleBar().addRefreshButton(new ValueLoggingClickListener(this));
        getTitleBar().addRightButton(R.drawable.titlebar_ic_more, new ValueLoggingMenuClickListener(this));

        // The stack starts empty, so the first left tap uses the current time.
        timeStack = new Stack<Long>();
        topView = findViewById(R.id.top_view);
        deviceIcon = (ImageView) findViewById(R.id.top_image);
        deviceNameText = (TextView) findViewById(R.id.top_name);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        timeLeftButton = findViewById(R.id.time_left_btn);
        timeLeftButton.setOnClickListener(this);
        timeRightButton = findViewById(R.id.time_right_btn);
        timeRightButton.setOnClickListener(this);
        refreshLayout
                .setOnRefreshListener(new ValueLoggingRefreshListener(this));
        // Pull-to-refresh starts disabled.
        refreshLayout.setEnabled(false);
        temperatureRecords = new ArrayList<DevLogRecord>();
        humidityRecords = new ArrayList<DevLogRecord>();
        chartView = (LineChartView) findViewById(R.id.lineChartView);
        timeText = (TextView) findViewById(R.id.time_text);
        leftProgress = findViewById(R.id.left_progress);
        rightProgress = findViewById(R.id.right_progress);
        initChartData();
        applyChartData();
        powerIcon = (ImageView) findViewById(R.id.sensor_power_image);
        chartView.setOnValueTouchListener(new ValueChartListener(this));
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }


    @Override
    public void onDeviceEventMissed(String type, String deviceId, String subDeviceId, String content) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId,
                this.subDeviceId)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = content;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 255 with result 4095 leads to onConnected; any other result is
        // ignored.
        switch (requestCode) {
            case 255:
                if (resultCode == 4095) {
                    onConnected();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The left arrow loads older records and the right arrow loads newer ones.
        switch (v.getId()) {
            case R.id.time_left_btn:
                requestOlderRecords();
                break;
            case R.id.time_right_btn:
                requestNewerRecords();
                break;
        }
    }
}
