/*
 * Shows the sensors attached to the device subDid in a list with an add footer, loaded through
 * SensorListLoadThread and refreshed from the title bar. Device callbacks arrive once loadData
 * registers the screen with CallbackDispatcher. Each callback that acts first checks that its id
 * matches subDid, ignoring case, and then posts a numbered message, usually with a payload, to
 * SensorListHandler. release unregisters the screen and drops queued messages. The adapter is
 * built over the same list held in sensors, so removeSensor and updateSensor edit it in place and
 * then tell the adapter. Clicking the footer opens SensorAdd, and clicking a row hands that sensor
 * to IntentRouter.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.StatusCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

public class SensorList extends TitleBarActivity implements View.OnClickListener,StatusCallback2,DeviceEventCallback,AdapterView.OnItemClickListener {

	protected final static String TAG = SensorList.class.getCanonicalName();


	private ListView sensorListView;
	private LinearLayout addButton;
	private TextView emptyText;
	private View emptyView;
	View addButtonLayout;
	/**
	 * The adapter is built over this very list in initViews, so in-place edits here change what
	 * the rows show once the adapter is told.
	 */
	List<SensorDevice> sensors;
	SensorListAdapter sensorAdapter;
	TitleBarRefreshHolder loadingDialog;

	private CallbackDispatcher deviceManager = CallbackDispatcher.getInstance();

	/**
	 * did stays null unless the intent carries a did extra; subDid is the id the device callbacks
	 * are matched against.
	 */
	String subDid, nid, did = null;
	
	/**
	 * Replaced by the intent's type extra, with 6 kept when that extra is absent.
	 */
	private int sensorType = 6;
	boolean refreshing = false;
	Handler handler = new SensorListHandler(this);


    /**
     * A count above 0 hides the empty view; 0 or less shows it with message, e.g.
     * showEmptyState(0, text) shows text.
     */
    final void showEmptyState(int count, String message) {
		if (count > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(message);
		}
	}
    
    /**
     * Finds the first sensor whose device name equals mac, ignoring case, removes it and passes
     * the list back to the adapter. The break right after remove is required, because continuing a
     * for-each loop over a list that was just changed throws ConcurrentModificationException. When
     * nothing matches, nothing changes.
     */
    final void removeSensor(String mac) {
		for (SensorDevice tempSensor : sensors) {
			if (tempSensor != null && mac.equalsIgnoreCase(tempSensor.getDeviceName())) {
				sensors.remove(tempSensor);
				sensorAdapter.setItems(sensors);
				break;
			}
		}
	}

	/**
	 * A null pid or type leaves that field as it is. Only the first matching sensor is updated,
	 * and the adapter is refreshed only when one matched.
	 */
	final void updateSensor(String mac, String pid, String type) {
		for (SensorDevice tempSensor : sensors) {
			if (tempSensor != null && mac.equalsIgnoreCase(tempSensor.getDeviceName())) {
				if (pid != null) {
					tempSensor.setProductId(pid);
				}
				if (type != null) {
					tempSensor.setSensorTypeByName(type);
				}
				sensorAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// Whether count rows plus the footer are taller than the list itself.
	final boolean isListOverflow(int count) {
		// The first row's height stands in for every row. Example: list height 800, row 100,
		// divider 2, footer 60. A count of 7 gives 700+14+60=774, not above 800, so the result is
		// false; a count of 8 gives 876, so it is true. A count of 0 or less returns false without
		// measuring.
		if (count > 0) {
			int listH = sensorListView.getMeasuredHeight();
			View firstItem = sensorListView.getChildAt(0);
			int dividerH = sensorListView.getDividerHeight();
			int first = firstItem.getMeasuredHeight();
			int footer = addButton.getMeasuredHeight();
			return listH < (first * count + (dividerH * count) + footer);
		}
		return false;
	}

	/**
	 * Does nothing while nexusService is null. The loading state is turned on whether or not
	 * showLoading is set, and the flag itself goes to the load thread. loadingDialog is assigned
	 * in exitOnDoubleBack, so this must not run before that.
	 */
	final void requestSensors(boolean showLoading) {
		if (nexusService != null) {
			this.loadingDialog.setLoadingState(true);
			new SensorListLoadThread(this, showLoading).start();
		}
	}
	
	/**
	 * The add layout is inflated without a parent and attached as a list footer, so it scrolls
	 * after the last row and also occupies a list position after the sensors. Both this footer and
	 * add_btn_layout send their clicks to onClick.
	 */
	private void initViews() {
		sensorListView = (ListView) findViewById(R.id.sensor_list);
		View sensorAddView = LayoutInflater.from(SensorList.this).inflate(R.layout.layout_add_btn, null);
		addButton = (LinearLayout)sensorAddView.findViewById(R.id.item_add);
		addButton.setBackgroundResource(ThemeUtils.getListItemSelector());
		addButton.setOnClickListener(this);
		sensorListView.addFooterView(sensorAddView);
		sensors = new ArrayList<SensorDevice>();
		sensorAdapter = new SensorListAdapter(this, sensors);
		sensorListView.setAdapter(sensorAdapter);
		sensorListView.setOnItemClickListener(this);

		emptyView = findViewById(R.id.nothing);
		emptyText = (TextView) findViewById(R.id.nothing_text);

		addButtonLayout = findViewById(R.id.add_btn_layout);
		addButtonLayout.setOnClickListener(this);
		sensorListView.setOnScrollListener(new SensorListScrollListener(this));
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_sensor_list;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the extras from getIntent() rather than from the intent argument.
		this.subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		this.nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		if (getIntent().hasExtra(IntentKey.did.getKey())) {
			this.did = getIntent().getStringExtra(IntentKey.did.getKey());
		}
		this.sensorType = getIntent().getIntExtra(IntentKey.type.getKey(), 6);
	}

	@Override
	public void onStatusUpdate(String nid, String did, SensorType sensorType, NetworkType networkStatus) {
		// The callback's nid, not its did, is compared with subDid here, and empty message 253 is
		// posted.
		if (nid != null && nid.equalsIgnoreCase(subDid)) {
			this.handler.sendEmptyMessage(253);
		}
	}

	@Override
	public void onStatusUpdateById(String nid, String did, String mac, SensorType sensorType, NetworkType networkStatus) {

	}

	@Override
	public void onStatusRemoved(String nid, String rNid, String did) {

	}

	@Override
	public void onDeviceItemEvent(String nid, String did, String eventType, SensorDevice device) {
	}

	@Override
	public void onDeviceItemStatus(String nid, String did, String status, String type, SensorType sensorType) {
		if (did != null && did.equalsIgnoreCase(subDid)) {
			// Message 252 carries the status as obj, and a bundle holding the sensor type value
			// (only when sensorType is non-null) and, under "name", the type argument.
			Message msg = this.handler.obtainMessage(252);
			Bundle bundle = new Bundle();
			if (sensorType != null) {
				bundle.putString("type", sensorType.getValue());
			}
			bundle.putString("name", type);
			msg.setData(bundle);
			msg.obj = status;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceItemsAdded(String nid, String did, List<SensorDevice> added) {
		if (did != null && did.equalsIgnoreCase(subDid)) {
			// The added list itself goes to the handler as the obj of message 255.
			Message msg = this.handler.obtainMessage(255);
			msg.obj = added;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceItemsRemoved(String nid, String did, List<SensorDevice> removed) {
	}

	@Override
	public void onDeviceItemError(String nid, String did, String action, String info) {

	}

	@Override
	public void onDeviceItemFailure(String nid, String did, String action, String info) {

	}

	@Override
	public void onDeviceItemWarning(String nid, String did, String action, String info) {

	}

	@Override
	public void onDeviceItemNotice(String nid, String did, String action) {
		if (did != null && did.equalsIgnoreCase(subDid)) {
			// Message 251 carries the action text; onDeviceItemOther posts 254 with the json in
			// the same way.
			Message msg = this.handler.obtainMessage(251);
			msg.obj = action;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceItemOther(String nid, String did, String json) {
		if (did != null && did.equalsIgnoreCase(subDid)) {
			Message msg = this.handler.obtainMessage(254);
			msg.obj = json;
			msg.sendToTarget();
		}
	}
	
    
	@Override
	protected void exitOnDoubleBack() {
		// Sets the title and adds the refresh button, whose holder becomes loadingDialog, before
		// building the views; requestSensors and the view methods depend on these fields.
		getTitleBar().setTitleRes(R.string.sensor, true);
		loadingDialog = getTitleBar().addRefreshButton(new SensorListRefreshClickListener(this));
		initViews();
	}

	@Override
	public void initListeners() {
		requestSensors(true);
	}

	@Override
	public void release() {
		// Unregistering and clearing the handler queue together keep both new callbacks and
		// already posted messages from reaching the screen after release.
		this.deviceManager.unregister(this);
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		this.deviceManager.register(this);
	}

	@Override
	public void onClick(View v) {
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		// Both the separate add layout and the list footer open SensorAdd. subDid is passed under
		// the did key, and nid is passed as is.
		case R.id.add_btn_layout:
		case R.id.item_add:
			Intent intent = new Intent(SensorList.this, SensorAdd.class);
			intent.putExtra(IntentKey.did.getKey(), subDid);
			intent.putExtra(IntentKey.nid.getKey(), nid);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (!checkClickInterval()) {
			return;
		}
		// position includes the footer position; what getItemAt returns there depends on the adapter.
		final SensorDevice sensor = sensorAdapter.getItemAt(position);
		boolean ok = IntentRouter.openSensorOption(SensorList.this, nid, subDid, sensor);
		// A false result from IntentRouter shows a parameter error toast in place of opening the
		// option screen.
		if (!ok) {
			showToast(R.string.params_error);
		}
	}

}
