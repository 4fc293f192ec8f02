/*
 * Runs a scan of one device's behavior data, then lets the user cancel attention on listed entries
 * and clear the stored data. exitOnDoubleBack binds the views, loadData registers this activity
 * with EventDispatcher5, and initListeners starts ClearBehaviorLoadThread. Service callbacks whose
 * ids match deviceId pass their results to handler as coded messages, some delayed by 2000 ms. The
 * optimize button's tag records whether the last scan succeeded, and onClick uses it to choose
 * between clearing, finishing and rescanning. Clearing runs cancel attention first, unless
 * clearType is 4, and each step ends by sliding its panel out with an animation listener.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ConnectListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.ValueListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The history, connect and value callbacks do no view work themselves; they hand their data to
 * handler as messages.
 */
public class GWClearBehavior extends TitleBarActivity implements View.OnClickListener, HistoryListener2,
		ConnectListener, ValueListener {
	TextView statusText;
	private TextView resultText;
	private View scanProgress;
	private View cancelAttentionView;
	private CheckBox cancelAttentionCheck;
	private TextView cancelAttentionText;
	private View cancelAttentionProgress;
	private CheckBox cancelAttentionCheckbox;
	private ListView cancelAttentionList;
	private View cancelAttentionDivider;

	View clearDataView;
	private TextView clearDataText;
	private View clearDataProgress;
	CheckBox clearDataCheckbox;

	Button optimizeButton;

	DeviceListAdapter listAdapter;
	List<AccessEntry> items;
	/**
	 * When this is 0 and the last scan succeeded, the optimize button finishes the activity
	 * instead of clearing. It also decides whether the clear data checkbox is shown after a scan.
	 */
	int clearDataCount;

	String deviceId;
	private String deviceName;
	private String nodeId;
	private int clearType;

	/**
	 * finishedCount goes up by one per successful cancel or clear. isClearing is set by
	 * startClearing and makes the next button press finish the activity.
	 */
	boolean scanFinished;
	boolean cleared;
	private int finishedCount = 0;
	boolean isClearing = false;

	private EventDispatcher5 deviceManager = EventDispatcher5.getInstance();
	/**
	 * Receives the codes 249, 251, 252, 253 and 255 posted by the callbacks in this class.
	 */
	Handler handler = new ClearBehaviorHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_clear_behavior;
	}

	@Override
	public void handleIntent(Intent intent) {
		// The extras are read from getIntent() rather than from the intent parameter. clearType
		// falls back to 1 when the extra is missing.
		deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
		deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
		nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
		clearType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
	}

	@Override
	public void onConnected(String nodeId) {
		if (nodeId != null && nodeId.equalsIgnoreCase(deviceId)) {
			// The 2000 ms delay matches the delay used by onHistoryRemoved and onHistoryLoaded.
			handler.sendEmptyMessageDelayed(249, 2000);
		}
	}

	@Override
	public void onHistoryDevice(String deviceId, Device2 device) {

	}

	@Override
	public void onHistoryRemoved(String nodeId, String deviceId) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)) {
			handler.sendEmptyMessageDelayed(249, 2000);
		}
	}

	@Override
	public void onHistoryLoaded(String nodeId, List<AccessEntry> items, boolean needClear) {
		// Only a finished load for this device is used. Each non-null entry gets its remark from
		// queryInfo on its mac, and only entries with type 1 go into tagItems. For example, 5
		// entries of which 2 have type 1 give message 255 holding a list of 2, and message 253
		// with arg1 = 5. Null entries are skipped but still counted in arg1.
		if (!needClear && (nodeId != null && nodeId.equalsIgnoreCase(deviceId))) {
			List<AccessEntry> tagItems = new ArrayList<AccessEntry>();
			for (AccessEntry item : items) {
				if (item != null) {
					if (nexusService != null) {
						item.remark = nexusService.queryInfo(item.mac);
					}
					if (item.type == 1) {
						tagItems.add(item);
					}
				}
			}
			Message message = handler.obtainMessage(255);
			message.obj = tagItems;
			handler.sendMessageDelayed(message, 2000);
			Message message3 = handler.obtainMessage(253);
			message3.arg1 = items.size();
			handler.sendMessageDelayed(message3, 2000);
		}
	}

	@Override
	public void onHistoryAdded(String nodeId, String deviceId, String eventId, String body, int status) {

	}

	@Override
	public void onValueChanged(String nodeId, String deviceId, boolean isRemoved) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)) {
			Message message = handler.obtainMessage(251);
			message.obj = deviceId;
			message.sendToTarget();
		}
	}

	@Override
	public void initListeners() {
		// The thread is given the activity itself.
		new ClearBehaviorLoadThread(this).start();
	}

	@Override
	public void release() {
		deviceManager.unregister(this);
		// Dropping every queued message keeps the 2000 ms delayed messages from arriving after
		// release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		deviceManager.register(this);
	}

	@Override
	public void onConnectFailed(String nodeId, String eventId) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)) {
			Message message = handler.obtainMessage(252);
			message.obj = eventId;
			message.sendToTarget();
		}
	}

	@Override
	public void onValueUpdated(String label, String unit, String text) {
	}

	@Override
	public void onGwAttentionFailed(String did, String nid, String extra) {
		// Unlike the other callbacks, this one matches on did rather than nodeId. It forwards nid
		// as the message object under the same code, 251, that onValueChanged uses.
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message message = handler.obtainMessage(251);
			message.obj = nid;
			message.sendToTarget();
		}
	}

	private boolean isCancelAttentionChecked() {
		// A checkbox counts only while it is visible, so a check left on a box that
		// updateCancelAttentionState has hidden does not start a step.
		return cancelAttentionCheckbox.getVisibility() == View.VISIBLE && cancelAttentionCheckbox.isChecked();
	}

	private boolean isClearDataChecked() {
		return clearDataCheckbox.getVisibility() == View.VISIBLE && clearDataCheckbox.isChecked();
	}

	final void updateFinishedCount() {
		finishedCount++;
		// After two successful steps, for example, the format string receives 2.
		resultText.setText(String.format(getString(R.string.clear_behavior_finish_whick), finishedCount));
	}

	private void startClearing() {
		// Collapses the entry list, locks both checkboxes and the panel, and hides the button.
		// Once isClearing is set, any later press of that button finishes the activity. A
		// clearType of 4 skips the cancel attention step and goes straight to clearing data.
		this.isClearing = true;
		setCancelAttentionChecked(false);
		cancelAttentionCheckbox.setEnabled(false);
		clearDataCheckbox.setEnabled(false);
		cancelAttentionView.setEnabled(false);
		optimizeButton.setVisibility(View.GONE);
		statusText.setText(R.string.clear_behavior_top_isclearing);
		resultText.setVisibility(View.VISIBLE);
		resultText.setText(null);
		if (this.clearType == 4) {
			this.clearDataItems();
		} else {
			startCancelAttention();
		}
	}

	private void startCancelAttention() {
		listAdapter.getSelectedIds();
		// If cancel attention is not chosen, the panel still slides out, so both paths continue
		// through the same animation listener.
		if (isCancelAttentionChecked()) {
			updateCancelAttentionState(false, false);
			clearAttentionItems();
		} else {
			hideCancelAttentionPanel();
		}
	}

	// Cancels the selected entries one after another, then slides the panel out
	final void clearAttentionItems() {
		if (nexusService == null || listAdapter == null || listAdapter.getSelectedCount() <= 0) {
			hideCancelAttentionPanel();
			return;
		}
		
		// Always the first selected id is taken, and deselect shrinks the selection before the
		// recursive call. With 3 entries selected, 3 successful cancels add 3 to finishedCount,
		// and the fourth call finds no selection and hides the panel. The recursion goes as deep
		// as the selection is long.
		String itemId = listAdapter.getSelectedIds().get(0);
		if (DeviceCapabilityUtils.isSuccess(nexusService.cancelAttention(nodeId, deviceId, itemId, false))) {
			listAdapter.deselect(itemId);
			updateFinishedCount();
			clearAttentionItems();
		}
	}
	
	private void hideCancelAttentionPanel() {
		// A view animation does not change visibility, which is why hideCancelAttentionViews sets
		// the panel and its divider to GONE separately.
		Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
		slideOut.setAnimationListener(new ClearBehaviorAnimationListener(this));
		cancelAttentionView.startAnimation(slideOut);
	}

	final void hideCancelAttentionViews() {
		cancelAttentionView.setVisibility(View.GONE);
		cancelAttentionDivider.setVisibility(View.GONE);
	}

	final void clearDataItems() {
		// One successful clearBehaviorData counts as one finished step. If the box is unchecked or
		// hidden, or the service is not bound, the method moves straight on to finishClearData.
		if (isClearDataChecked()) {
			updateClearDataState(false, false);
			if (nexusService != null) {
				if (DeviceCapabilityUtils.isSuccess(nexusService.clearBehaviorData(nodeId, deviceId))) {
					updateFinishedCount();
					finishClearData();
				}
			} else {
				finishClearData();
			}
		} else {
			finishClearData();
		}
	}

	final void finishClearData() {
		// clearDataItems calls this method in the branch where nexusService is null, so the
		// service is only told to end clearing when it is bound.
		if (nexusService != null) {
			nexusService.endClearBehavior(nodeId, deviceId);
		}
		// The clear data panel slides out the same way the cancel attention panel does, but with
		// ClearButtonAnimationListener.
		Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
		slideOut.setAnimationListener(new ClearButtonAnimationListener(this));
		clearDataView.startAnimation(slideOut);
	}

	/**
	 * For a successful scan, count decides the button text: "start clear" when there are entries,
	 * "finish" when there are none. A failed scan gets "rescan". The tag stores success for
	 * onClick, so showTagState(false, -1) from refreshScanState makes the next press rescan.
	 */
	final void showTagState(boolean success, int count) {
		if (success) {
			if (count > 0) {
				statusText.setText(R.string.clear_behavior_top_has_tag);
				optimizeButton.setText(R.string.clear_behavior_btn_start_clear);
			} else {
				statusText.setText(R.string.clear_behavior_top_none_tag);
				optimizeButton.setText(R.string.finish);
			}
			scanProgress.setVisibility(View.GONE);
		} else {
			statusText.setText(R.string.fail_scan);
			scanProgress.setVisibility(View.GONE);
			optimizeButton.setText(R.string.rescan);
		}
		optimizeButton.setTag(success);
		onConnected();
	}

	/**
	 * With finished false, the panel shows only its progress and everything else is hidden. With
	 * finished true and a non-empty adapter, the check and checkbox come back and the panel is
	 * enabled again. With an empty adapter, the controls stay hidden, and the "none" text appears
	 * only when success is true.
	 */
	final void updateCancelAttentionState(boolean finished, boolean success) {
		if (finished) {
			cancelAttentionProgress.setVisibility(View.GONE);
			if (listAdapter.getCount() > 0) {
				cancelAttentionCheck.setChecked(false);
				cancelAttentionCheck.setVisibility(View.VISIBLE);
				cancelAttentionView.setEnabled(true);
				cancelAttentionText.setText(null);
				cancelAttentionCheckbox.setVisibility(View.VISIBLE);
			} else {
				cancelAttentionCheckbox.setVisibility(View.GONE);
				cancelAttentionCheck.setVisibility(View.GONE);
				cancelAttentionView.setEnabled(false);
				if (success) {
					cancelAttentionText.setText(R.string.clear_behavior_item_none);
				} else {
					cancelAttentionText.setText(null);
				}
			}
		} else {
			cancelAttentionProgress.setVisibility(View.VISIBLE);
			cancelAttentionView.setEnabled(false);
			cancelAttentionCheck.setVisibility(View.GONE);
			cancelAttentionList.setVisibility(View.GONE);
			cancelAttentionCheckbox.setVisibility(View.GONE);
			cancelAttentionText.setText(null);
		}
	}

	/**
	 * Same pattern as updateCancelAttentionState, but driven by clearDataCount instead of the
	 * adapter's count. The "none" text shows only after a successful scan that found nothing.
	 */
	final void updateClearDataState(boolean finished, boolean success) {
		if (finished) {
			clearDataProgress.setVisibility(View.GONE);
			if (success) {
				if (clearDataCount > 0) {
					clearDataCheckbox.setVisibility(View.VISIBLE);
					clearDataText.setText(null);
				} else {
					clearDataCheckbox.setVisibility(View.GONE);
					this.clearDataText.setText(R.string.clear_behavior_item_none);
				}
			} else {
				clearDataCheckbox.setVisibility(View.GONE);
				clearDataText.setText(null);
			}
		} else {
			clearDataCheckbox.setVisibility(View.GONE);
			clearDataProgress.setVisibility(View.VISIBLE);
			clearDataText.setText(null);
		}
	}

	private void setCancelAttentionChecked(boolean checked) {
		cancelAttentionCheck.setChecked(checked);
		if (checked) {
			cancelAttentionList.setVisibility(View.VISIBLE);
		} else {
			cancelAttentionList.setVisibility(View.GONE);
		}
	}

	final void onConnected() {
		// The scale-in animation runs only when the button is shown again, not on every call.
		if (optimizeButton.getVisibility() != View.VISIBLE) {
			optimizeButton.setVisibility(View.VISIBLE);
			optimizeButton.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_bottom_in));
		}
	}

	final void showScanning() {
		statusText.setText(R.string.scanning);
		resultText.setVisibility(View.GONE);
		scanProgress.setVisibility(View.VISIBLE);
		optimizeButton.setVisibility(View.GONE);
	}

	final void refreshScanState() {
		// Nothing happens while the service is unbound, so the screen keeps its current state.
		if (nexusService != null) {
			// A queued scan shows the panels' progress state; a scan that could not be sent shows a
			// failed scan with a rescan button. Either way the code is passed to showTaskFailure.
			int errorState = nexusService.scanBehavior(nodeId, deviceId);
			if (DeviceCapabilityUtils.isSuccess(errorState)) {
				showScanning();
				updateCancelAttentionState(false, false);
				updateClearDataState(false, false);
			} else {
				updateCancelAttentionState(true, false);
				updateClearDataState(true, false);
				showTagState(false, -1);
			}
			showTaskFailure(errorState);
		}
	}

	private void setTitleBarTag() {
		this.getTitleBar().setTitle(R.string.score_clear_tag, true);
	}

	final void syncCancelAttentionCheck() {
		// The checkbox tracks whether at least one entry is selected, not whether all of them are.
		if (listAdapter.getSelectedCount() > 0) {
			cancelAttentionCheckbox.setChecked(true);
		} else {
			cancelAttentionCheckbox.setChecked(false);
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		setTitleBarTag();
		statusText = (TextView) findViewById(R.id.result_tv1);
		resultText = (TextView) findViewById(R.id.result_tv2);
		scanProgress = findViewById(R.id.result_pb);

		cancelAttentionView = findViewById(R.id.clear_item_cancel_attention);
		cancelAttentionView.setOnClickListener(this);
		cancelAttentionView.setEnabled(false);
		cancelAttentionCheck = (CheckBox) findViewById(R.id.clear_item_cancel_attention_check);
		cancelAttentionText = (TextView) findViewById(R.id.clear_item_cancel_attention_tv);
		cancelAttentionProgress = findViewById(R.id.clear_item_cancel_attention_pb);
		cancelAttentionCheckbox = (CheckBox) findViewById(R.id.clear_item_cancel_attention_checkbox);
		cancelAttentionList = (ListView) findViewById(R.id.clear_item_cancel_attention_listview);
		cancelAttentionDivider = findViewById(R.id.clear_item_cancel_attention_divide);

		clearDataView = findViewById(R.id.clear_item_clear_data);
		clearDataText = (TextView) findViewById(R.id.clear_item_clear_data_tv);
		clearDataProgress = findViewById(R.id.clear_item_clear_data_pb);
		clearDataCheckbox = (CheckBox) findViewById(R.id.clear_item_clear_data_checkbox);

		items = new ArrayList<AccessEntry>();
		listAdapter = new DeviceListAdapter(this, items);
		listAdapter.setSelectListener(new DeviceClickListener(this));
		cancelAttentionList.setAdapter(listAdapter);
		cancelAttentionCheckbox.setOnClickListener(this);

		optimizeButton = (Button) findViewById(R.id.clear_optimizate_btn);
		optimizeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the checkbox skip checkClickInterval, and its new checked state selects or
		// clears every entry in the adapter.
		if (v.getId() == R.id.clear_item_cancel_attention_checkbox) {
			if (cancelAttentionCheckbox.isChecked()) {
				listAdapter.selectAll();
			} else {
				listAdapter.clearSelection();
			}
		} else {
			if (!checkClickInterval()) {
				return;
			}
			switch (v.getId()) {
			case R.id.clear_item_cancel_attention:
				// The list can only be expanded while cancelAttentionCheck is visible, which
				// happens only after a finished scan that found entries.
				if (cancelAttentionCheck.getVisibility() == View.VISIBLE) {
					if (!cancelAttentionCheck.isChecked()) {
						setCancelAttentionChecked(true);
					} else {
						setCancelAttentionChecked(false);
					}
				}
				break;
			case R.id.clear_optimizate_btn:
				if (isClearing) {
					finish();
					return;
				}

				Boolean tag = (Boolean) optimizeButton.getTag();
				// A null tag, from before any scan result, is treated as a success. When there is
				// data to clear, at least one option must be chosen, or a toast is shown and
				// nothing starts. A false tag rescans instead.
				if (tag == null || tag) {
					if (clearDataCount > 0) {
						if (!isCancelAttentionChecked() && !isClearDataChecked()) {
							showToast(R.string.clear_behavior_toast_select);
							return;
						}
						startClearing();
					} else {
						finish();
					}
				} else {
					refreshScanState();
				}
				break;
			}
		}
	}
}
