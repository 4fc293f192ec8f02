/*
 * Screen that shows the log history of one sub-device below its icon, name and power state. For
 * alarm-type sub-devices loadLogs asks the service for up to 100 records. The batch, page, timing
 * and missed-event callbacks are filtered by ids and forwarded to uiHandler as messages. records
 * is the list DeviceLogAdapter displays; refreshList shows it or an empty view and trims it once
 * it grows past 800 entries.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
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
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.MoreListView;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceTreeLogging extends SubDeviceActivity implements
		TimedEventListener, DevLogBatchListener, DeviceEventCallback2 {

	/**
	 * Set to 1 by loadLogs and passed to queryDevLogs as its last argument.
	 */
	int requestMode = 0;

	TitleBarRefreshHolder refreshHolder;
	SwipyRefreshLayout refreshLayout;
	private View topView;
	private ImageView topImage;
	TextView topName;
	MoreListView listView;
	private View emptyView;
	List<DevLogRecord> records;
	DeviceLogAdapter logAdapter;
	private ImageView powerImage;

	private Handler uiHandler = new TreeLoggingHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_tree_logging;
	}

	@Override
	public void onSelected(AppTheme theme, boolean fromUser) {
		super.onSelected(theme, fromUser);
		// The null check covers a theme applied before exitOnDoubleBack has bound topView.
		if (topView != null) {
			topView.setBackgroundResource(theme.getColorRes());
		}
	}

	@Override
	public void onTimed(String did, String subId, long timestamp) {
		// Matches both the parent device id and the sub-device id, ignoring case.
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
				&& StringUtils.equalsIgnoreCaseNullSafe(subId, subDeviceId)) {
			uiHandler.sendEmptyMessage(253);
		}
	}

	@Override
	public void onBatchLog(String nid, String did, long timestamp, int count,
			String msg, int result) {
		// nid must equal networkId exactly, while did is compared with subDeviceId ignoring case;
		// the result code travels in arg2.
		if (StringUtils.equalsNullSafe(nid, networkId)
				&& StringUtils.equalsIgnoreCaseNullSafe(did, subDeviceId)) {
			Message out = uiHandler.obtainMessage(254);
			out.obj = msg;
			out.arg2 = result;
			out.sendToTarget();
		}
	}

	@Override
	public void onBatchLogPage(String nid, String did, long timestamp, int page,
			List<DevLogRecord> data, int ver) {
		if (StringUtils.equalsNullSafe(nid, networkId)
				&& StringUtils.equalsIgnoreCaseNullSafe(did, subDeviceId)) {
			Message out = uiHandler.obtainMessage(255);
			out.obj = data;
			// arg1 carries the page number and arg2 the version, alongside the record list in obj.
			out.arg1 = page;
			out.arg2 = ver;
			out.sendToTarget();
		}
	}

	@Override
	public void onBatchLogFull(String nid, String did, long timestamp,
			int count, List<DevLogRecord> left, List<DevLogRecord> right,
			int ver) {

	}

	@Override
	public void onTimedText(String nid, String did, long timestamp,
			String msg) {

	}

	@Override
	public void initListeners() {
		getTitleBar().setTitleTag(R.string.sub_device);
		// The icon comes from the SubDev entry for deviceCode; then logs load, and the power icon
		// updates only when a sub-device record exists.
		topImage.setImageResource(SubDev.getSubDev(deviceCode)
				.getHomeIcon());
		topName.setText(deviceName);
		loadLogs();
		if (subDeviceRecord != null) {
			updatePowerIcon(subDeviceRecord.getPower());
		}
	}

	void refreshList() {
		if (logAdapter.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// Past 800 entries the first 100 are dropped: with 850 records, indexes 100 to 849
			// stay and 750 remain.
			if (logAdapter.getCount() > 800) {
				// 复制一份，避免清空原列表后子列表失效
				List<DevLogRecord> list = new ArrayList<DevLogRecord>(records
						.subList(100, logAdapter.getCount()));
				records.clear();
				records.addAll(list);
				logAdapter.setItems(records);
			}
			// Pull-to-refresh is enabled only while there are records to show.
			refreshLayout.setEnabled(true);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setEnabled(false);
		}
	}

	private void updatePowerIcon(int lowPower) {
		// Every sub-device except DI shows a power icon; for DI the icon is hidden.
		if (hasPowerIcon()) {
			SubDevUtil.updatePowerIcon(this.powerImage, lowPower);
		} else {
			this.powerImage.setVisibility(View.GONE);
		}
	}

	private boolean isAlarmSubDev() {
		// Only these seven codes have logs fetched from the service; the rest go straight to
		// refreshList.
		return SubDev.Smoke.getCode().equals(this.deviceCode)
				|| SubDev.GasAlarm.getCode().equals(this.deviceCode)
				|| SubDev.Infrared.getCode().equals(this.deviceCode)
				|| SubDev.Magnetometer.getCode().equals(this.deviceCode)
				|| SubDev.Flooding.getCode().equals(this.deviceCode)
				|| SubDev.EmergencyBtn.getCode().equals(this.deviceCode)
				|| SubDev.DI.getCode().equals(this.deviceCode);
	}

	private boolean hasPowerIcon() {
		return !SubDev.DI.getCode().equals(this.deviceCode);
	}

	final void loadLogs() {
		if (nexusService != null && networkId != null && isAlarmSubDev()) {
			refreshHolder.setLoadingState(true);
			requestMode = 1;
			// Asks for up to 100 records counted from the current time, with requestMode 1.
			nexusService.queryDevLogs(networkId, subDeviceId, deviceCode,
					System.currentTimeMillis(), 100, requestMode);
			// The footer stays hidden while this first request is outstanding.
			this.listView.hideFooter();
		} else {
			refreshList();
		}
	}

	@Override
	public void onDeviceEventFired(String did, String ch, String type,
			String value, String timestamp) {

	}

	@Override
	public void onDeviceEventMissed(String nid, String did, String ch,
			String rc) {
		// Here ch is matched against subDeviceId, and the rc value travels in obj.
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
				&& StringUtils.equalsIgnoreCaseNullSafe(ch, subDeviceId)) {
			Message m = uiHandler.obtainMessage(252);
			m.obj = rc;
			m.sendToTarget();
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		// Base setup runs first, then the title bar gets refresh and more buttons; initListeners
		// and refreshList use the views bound here.
		super.exitOnDoubleBack();
		refreshHolder = getTitleBar().addRefreshButton(new TreeLoggingClickListener(this));
		getTitleBar().addRightButton(R.drawable.titlebar_ic_more,
				new TreeLoggingMenuClickListener(this));
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new TreeLoggingRefreshListener(this));
		topView = findViewById(R.id.top_view);
		topImage = (ImageView) findViewById(R.id.top_image);
		topName = (TextView) findViewById(R.id.top_name);
		listView = (MoreListView) findViewById(R.id.listView);
		emptyView = findViewById(R.id.nothing);
		TextView text = (TextView) findViewById(R.id.nothing_text);
		text.setText(R.string.none_record);
		listView.setOnMoreListener(new TreeLoggingScrollListener(this));
		// records is shared with logAdapter, so refreshList edits it in place and sets it on the
		// adapter again.
		records = new ArrayList<DevLogRecord>();
		logAdapter = new DeviceLogAdapter(this, records);
		listView.onLoadFinished();
		listView.setAdapter(logAdapter);
		listView.hideFooter();
		powerImage = (ImageView) findViewById(R.id.sensor_power_image);
	}

	@Override
	protected Handler getMessageHandler() {
		// Supplies uiHandler when SubDeviceActivity asks for its message handler.
		return uiHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0xff:
			// Only result 0xfff for request 0xff calls onConnected; other results are ignored.
			if (resultCode == 0xfff) {
				onConnected();
			}
			break;
		}
	}
}
