/*
 * Shows one day of logged readings for one air-quality quantity of a sub-device on a line chart.
 * The x axis is the minute of the day, 0 to 1440, and the y axis spans a fixed range chosen per
 * quantity. Batch-log callbacks for this network and sub-device are forwarded as messages 254 and
 * 255 to the handler built around this activity. Requests go through nexusService.requestDevLog,
 * 100 records at a time, with a requestState code as the last argument; while that code is
 * non-zero the left and right buttons do nothing. exitOnDoubleBack must run before any service
 * callback, since it creates the views, colours, axes and history stack that the other methods
 * use.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.DevLogBatchListener;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.TimedEventListener;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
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

public class SensorAirQualityData extends SubDeviceActivity implements View.OnClickListener, TimedEventListener, DevLogBatchListener, DeviceEventCallback2 {

    private Handler handler = new AirQualityDataHandler(this);

    /**
     * Stack of timestamps; requestLeft reads only its top entry to choose a request time.
     */
    Stack<Long> timeHistory;
    private long startTime;
    /**
     * The time most recently passed to requestDevLog, set by each of the three request methods
     * just before its call.
     */
    long lastRequestTime;

    private View leftButton;
    private View rightButton;
    private LineChartView chartView;
    TextView dateText;
    private int temperatureColor;
    private int humidityColor;
    private int defaultColor;
    private View leftProgress;
    private View rightProgress;
    private TitleBarRefreshHolder titleRefreshHolder;

    private Axis xAxis;
    private Axis yAxis;
    /**
     * Set from the intent in handleIntent and read by setupChart, getLineColor, getValueType and
     * onServiceReady, so it must be set before any of them run.
     */
    Ne500Defines.AirQualityKey airQualityKey;
    /**
     * Fixed y range for the quantity, set by setupChart; a key the switch does not list leaves
     * both at 0.
     */
    private int minValue;
    private int maxValue;
    private Viewport viewport;
    /**
     * Must be assigned before onNoData or requestRight runs, since both call records.size().
     */
    List<DevLogRecord> records;


    /**
     * 0 means idle; requestStartNow, requestLeft and requestRight set 1, 2 and 3 and pass that
     * value with the request.
     */
    int requestState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_airquality_data;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String key = intent.getStringExtra(IntentKey.data.getKey());
        // Enum.valueOf throws IllegalArgumentException if the extra names no AirQualityKey, and
        // NullPointerException if the extra is absent.
        airQualityKey = Ne500Defines.AirQualityKey.valueOf(key);
    }

    @Override
    public void onTimed(String netId, String deviceId, long ts) {
        // Only events for this device and sub-device post message 253, which carries no payload.
        if (StringUtils.equalsIgnoreCaseNullSafe(netId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.subDeviceId)) {
            handler.sendEmptyMessage(253);
        }
    }

    @Override
    public void onTimedText(String netId, String deviceId, long ts, String text) {

    }

    @Override
    public void onBatchLog(String netId, String deviceId, long batchId, int size, String deviceCode, int type) {
        // Batch header: arg1 carries the record count, arg2 the type, obj the device code, and the
        // bundle key "time" the batch id.
        if (StringUtils.equalsNullSafe(netId, this.networkId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.subDeviceId)) {
            Bundle data = new Bundle();
            data.putLong("time", batchId);

            Message message = handler.obtainMessage(254);
            message.arg1 = size;
            message.arg2 = type;
            message.obj = deviceCode;
            message.setData(data);
            message.sendToTarget();
        }
    }

    @Override
    public void onBatchLogPage(String netId, String deviceId, long batchId, int page, List<DevLogRecord> resultList, int type) {
        if (StringUtils.equalsNullSafe(netId, this.networkId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.subDeviceId)) {
            // A null page is dropped and no message is sent.
            if (resultList != null) {
                Bundle data = new Bundle();
                data.putLong("time", batchId);

                // Reverses the service's list in place before handing it on. refreshData skips any
                // record whose minute of day is earlier than the last one it kept, so the order it
                // receives decides which points survive.
                Collections.reverse(resultList);
                Message message = handler.obtainMessage(255);
                message.obj = resultList;
                message.arg1 = page;
                message.arg2 = type;
                message.setData(data);
                message.sendToTarget();
            }
        }
    }

    @Override
    public void onBatchLogFull(String netId, String deviceId, long batchId, int size, List<DevLogRecord> data, List<DevLogRecord> sampleData, int type) {
    }

    @Override
    public void onServiceReady() {
        // Shows today's date, then requests from the current time with the title-bar spinner.
        showDate(System.currentTimeMillis());
        getTitleBar().setTitleTag(airQualityKey.getName());
        requestStartNow(true, true);
    }

    @Override
    public void onDeviceEventFired(String netId, String deviceId, String cmdType, String data, String sendData) {

    }

    @Override
    protected void exitOnDoubleBack() {//init
        super.exitOnDoubleBack();

        temperatureColor = this.getResources().getColor(R.color.sensor_value_temperature);
        humidityColor = this.getResources().getColor(R.color.sensor_value_humidity);
        defaultColor = this.getResources().getColor(R.color.blue);
        titleRefreshHolder = getTitleBar().addRefreshAction(new AirQualityDataRefreshClickListener(this));

        timeHistory = new Stack<>();

        leftButton = findViewById(R.id.time_left_btn);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.time_right_btn);
        rightButton.setOnClickListener(this);
        chartView = (LineChartView) findViewById(R.id.lineChartView);

        dateText = (TextView) findViewById(R.id.time_text);
        leftProgress = findViewById(R.id.left_progress);
        rightProgress = findViewById(R.id.right_progress);

        setupChart();
        applyChartData();

        chartView.setOnValueTouchListener(new AirQualityChartListener(this));
    }

    private void setupChart() {
        int color = getLineColor();
        int viewportYStep = 5;

        // Per-quantity ranges: e.g. humidity gives 0 to 100 with a y step of 5, and pm2_5 gives 0
        // to 500 with a step of 10.
        switch (airQualityKey) {
            case temperature:
                minValue = -40;
                maxValue = 125;
                break;
            case humidity:
                minValue = 0;
                maxValue = 100;
                break;
            case pm2_5:
                minValue = 0;
                maxValue = 500;
                viewportYStep = 10;
                break;
            case ch2o:
                minValue = 0;
                maxValue = 5;
                break;
            case co2:
                minValue = 0;
                maxValue = 65535;
                viewportYStep = 10;
                break;
            case light:
                minValue = 0;
                maxValue = 65535;
                viewportYStep = 10;
                break;
            default:
                break;
        }

        // Viewport arguments are left, top, right and bottom, so this spans minute 0 to 1440
        // across and maxValue down to minValue.
        viewport = new Viewport(0, maxValue, 1440, minValue);//最大视口
        final String suffix = airQualityKey.getUnit();

        List<AxisValue> xValues = new ArrayList<>();
        // One label per minute. formatMinute rejects only hours above 24, so every x from 0 to
        // 1440 gets a label, 1441 in all; e.g. x=90 gives "01:30" and x=1440 gives "24:00".
        for (int x = 0; x <= 1440; x++) {
            String labelX = formatMinute(x);
            if (labelX != null) {
                xValues.add(new AxisValue(x).a(labelX));
            }
        }

        xAxis = new Axis(xValues)
                .c(8)
                .d("HH:mm:ss".length() + 1)
                .a(Color.DKGRAY)
                .b(Color.DKGRAY);

        // The loop below stops one short of maxValue, so maxValue itself gets no label.
        List<AxisValue> yValues = new ArrayList<>();
        // Each label reads its own value plus the unit, from minValue up. For co2
        // and light this builds 65535 labels.
        for (int y = minValue; y < maxValue; y += 1) {
            yValues.add(new AxisValue(y).a(y + suffix));
        }

        // viewportYStep is 5 unless setupChart raised it to 10 for pm2_5, co2 or light.
        yAxis = new Axis(yValues)
                .c(8)
                .a(true)
                .d(viewportYStep)
                .a(color)
                .b(Color.DKGRAY);
    }


    private void applyChartData() {
        // Draws empty axes before any data arrives; the viewport stays fixed at the full range and
        // zoom stays off until refreshData turns it on.
        List<Line> lines = new ArrayList<>();
        LineChartData data = new LineChartData(lines);
        data.a(xAxis);
        data.b(yAxis);
        data.b(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        // Turning off viewport calculation keeps the chart from refitting its range to the empty
        // data.
        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        chartView.setZoomEnabled(false);
    }

    private int getLineColor() {
        // Only temperature and humidity get their own colours; every other key uses the blue
        // default. The colour fields are read as loaded, so they must be set first.
        int color = defaultColor;

        switch (airQualityKey) {
            case temperature:
                color = temperatureColor;
                break;
            case humidity:
                color = humidityColor;
                break;
            default:
                break;
        }
        return color;
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void onDeviceEventMissed(String netId, String deviceId, String subDevId, String data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId)) {
            Message message = handler.obtainMessage(252);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_left_btn:
                requestLeft();
                break;
            case R.id.time_right_btn:
                requestRight();
                break;
            default:
                break;
        }
    }

    final void onNoData() {
        if (records.size() > 0) {
        }
    }

    private boolean isRequesting() {
        // Only requestLeft and requestRight check this; requestStartNow sets its own state
        // whatever the current one is.
        return requestState != 0;
    }

    private void requestRight() {
        if (!isRequesting() && records.size() > 0) {
            // Requests records from one millisecond before the first record held; e.g. a first
            // timestamp of 1000 gives 999.
            long time = records.get(0).getTimestamp() - 1;
            Logger.debug(getClassName(), "requestRight : time=" + time);
            if (nexusService != null && networkId != null) {
                requestState = 3;
                // createDialog shows the right-hand spinner and hides the left one.
                createDialog();

                lastRequestTime = time;
                nexusService.requestDevLog(networkId, subDeviceId, deviceCode, getValueType(), time, 100, requestState);
            }
        }
    }

    private DevLogRecord.ValueType getValueType() {
        // A key with no case leaves the type null.
        DevLogRecord.ValueType valueType = null;
        switch (airQualityKey) {
            case temperature:
                valueType = DevLogRecord.ValueType.temperatureA;
                break;
            case humidity:
                valueType = DevLogRecord.ValueType.humidityA;
                break;
            case pm2_5:
                valueType = DevLogRecord.ValueType.pm25;
                break;
            case ch2o:
                valueType = DevLogRecord.ValueType.formaldehyde;
                break;
            case co2:
                valueType = DevLogRecord.ValueType.co2;
                break;
            case light:
                valueType = DevLogRecord.ValueType.light;
                break;
        }
        return valueType;
    }

    private void requestLeft() {
        if (!isRequesting()) {
            // An empty history means the request uses now. Days are compared as yyyyMMdd text, so
            // a top entry from yesterday at 18:00 is used as it is, while one from earlier today
            // is replaced by now.
            long now = System.currentTimeMillis();
            long time = now;
            if (timeHistory.size() > 0) {
                long lastTime = timeHistory.peek();
                //栈顶时间是今天时用当前时间，否则用栈顶时间
                if (!DateTimeUtil.formatDate(now, "yyyyMMdd").equals(DateTimeUtil.formatDate(lastTime, "yyyyMMdd"))) {
                    time = lastTime;
                }
            }
            Logger.debug(getClassName(), "requestLeft : time=" + time);
            if (nexusService != null && networkId != null) {
                requestState = 2;
                // dismissDialog makes the left spinner visible and hides the right one.
                dismissDialog();

                lastRequestTime = time;
                nexusService.requestDevLog(networkId, subDeviceId, deviceCode, getValueType(), time, 100, requestState);
            }
        }
    }

    private String formatMinute(int index) {
        // Example: index 825 gives hour 13 and minute 45, so "13:45"; index 1500 gives hour 25 and
        // returns null after a warning.
        int hour = index / 60;
        int minute = index % 60;
        String text = String.format("%02d:%02d", hour, minute);
        if (hour > 24) {
            Logger.warn(getClassName(), "非法时间点:" + text);
            text = null;
        }
        return text;
    }

    final void showDate(long time) {
        dateText.setText(DateTimeUtil.formatDate(time, "yyyy-MM-dd"));
        // The tag holds the raw milliseconds alongside the formatted day.
        dateText.setTag(time);
    }

    final void refreshData(List<DevLogRecord> records) {
        int color = getLineColor();
        // size counts every record, including any skipped below, and it sets the zoom divisor
        // later.
        int size = records.size();

        List<PointValue> values = new ArrayList<>();
        int lastNewX = 0;

        // -1 marks a bound that is not yet set.
        float minX = -1;
        float maxX = -1;
        float minY = -1;
        float maxY = -1;
        for (int i = 0; i < size; i++) {
            DevLogRecord record = records.get(i);
            float value = record.getValueInt();

            int newX = toMinuteOfDay(record.getTimestamp());//当天的分钟，从0开始
            // A record earlier in the day than the last kept one is logged and skipped, so x never
            // decreases along the line.
            if (newX < lastNewX) {
                Logger.warn(getClassName(), "refreshData:time=" + record.getTimeStampStr() + ",value=" + value + "->nx:" + newX + ",x=" + lastNewX);
                continue;
            }
            lastNewX = newX;
            // Kept x values never decrease, so the first one kept is the smallest.
            if (minX == -1) {//处理最小值
                minX = newX;
            }
            // Converts the raw integer into the quantity's units through SubDevUtil.
            float y = SubDevUtil.decodeAirQualityValue(airQualityKey, value - 0);


            if (minY == -1) {
                minY = y;
            } else {
                if (y < minY) {
                    minY = y;
                }
            }
            float x = newX;

            if (maxX == -1) {
                maxX = newX;
            } else {
                if (x > maxX) {
                    maxX = x;
                }
            }

            if (maxY == -1) {
                maxY = y;
            } else {
                if (y > maxY) {
                    maxY = y;
                }
            }

            // The minimum and maximum are tracked on the decoded value, as is the point, so the
            // zoom bounds are in decoded units.
            float yValue = y;
            values.add(new PointValue(x, yValue));
        }

        List<Line> lines = new ArrayList<>();
        Line line = new Line(values);
        line.a(color);
        line.a(ValueShape.CIRCLE);
        line.e(false);
        line.g(false);
        line.c(false);
        line.d(false);
        line.b(true);
        line.a(true);

        lines.add(line);

        LineChartData data = new LineChartData(lines);
        data.a(xAxis);
        data.b(yAxis);
        data.b(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(viewport);
        // Any unset bound falls back to the full range: 0 to 1440 across and minValue to maxValue
        // up.
        if (minX == -1) {
            minX = 0;
        }
        if (maxX == -1) {
            maxX = 1440;
        }
        if (minY == -1) {
            minY = minValue;
        }
        if (maxY == -1) {
            maxY = maxValue;
        }
        Logger.debug(getClassName(), "minX=" + minX + ",maxX=" + maxX + ",minY=" + minY + ",maxY=" + maxY);
        // With two or more points the first view covers about 1/div of the x span; e.g. 120
        // records give div 3, so points from minute 0 to 900 open on minutes 0 to 300.
        if (values.size() > 1) {
            int div = 1;
            if (size > 200) {
                div = 5;
            } else if (size > 150) {
                div = 4;
            } else if (size > 100) {
                div = 3;
            } else if (size > 50) {
                div = 2;
            }

            // The top gets 30% headroom, capped at maxValue; e.g. humidity with maxY 80 gives 104,
            // which is cut to 100. The bottom is minY divided by 1.3.
            float viewTop = (float) (maxY * 1.3);
            if (viewTop > maxValue) {
                viewTop = maxValue;
            }

            if (maxX != minX) {//不处理横坐标重叠的情况
                Viewport v = new Viewport(minX, viewTop, (maxX - minX) / div + minX, minY / 1.3f);//上面与下面取值根据yMax、yMin有关，不能用常量
                chartView.setCurrentViewport(v);
            } else {
                // When every point falls on one minute there is no width, so the full range is
                // shown.
                chartView.setCurrentViewport(viewport);
            }
        } else {
            chartView.setCurrentViewport(viewport);
        }

        // Zoom is turned on only after data is drawn, in both directions, inside the maximum
        // viewport.
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
    }

    private int toMinuteOfDay(long time) {
        // Seconds are dropped: 13:45:59 gives 13*60+45 = 825.
        Date date = new Date(time);
        int minute = DateTimeUtil.getMinuteOfHour(date);
        int hour = DateTimeUtil.getHourOfDay(date);
        return hour * 60 + minute;
    }

    final void requestStartNow(boolean showTime, boolean fromCheck) {
        // With showTime false the previous startTime is kept, so the same window is requested
        // again.
        if (showTime) {
            startTime = System.currentTimeMillis();
        }
        Logger.debug(getClassName(), "requestStartNow : time=" + startTime);
        if (nexusService != null && networkId != null) {

            requestState = 1;
            // fromCheck picks the title-bar spinner; otherwise the left spinner shows.
            if (fromCheck) {
                titleRefreshHolder.setLoadingState(true);
            } else {
                dismissDialog();
            }
            lastRequestTime = startTime;
            nexusService.requestDevLog(networkId, subDeviceId, deviceCode, getValueType(), startTime, 100, requestState);
        } else {
            // With no service or no network id, no request is made.
            onNoData();
        }
    }

    private void dismissDialog() {
        // Three spinner states: dismissDialog shows the left one, createDialog the right one, and
        // hideProgress neither. Each also turns off the title-bar spinner.
        rightProgress.setVisibility(View.INVISIBLE);
        leftProgress.setVisibility(View.VISIBLE);
        titleRefreshHolder.setLoadingState(false);
    }

    private void createDialog() {
        rightProgress.setVisibility(View.VISIBLE);
        leftProgress.setVisibility(View.INVISIBLE);
        titleRefreshHolder.setLoadingState(false);
    }

    public void hideProgress() {
        rightProgress.setVisibility(View.INVISIBLE);
        leftProgress.setVisibility(View.INVISIBLE);
        titleRefreshHolder.setLoadingState(false);
    }
}
