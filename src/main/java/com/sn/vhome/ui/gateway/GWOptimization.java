/*
 * Runs a staged gateway optimisation screen over six steps: wifi, web, firewall, portal, cleardata
 * and channel. Each step method marks its own progress against the step before, does its check or
 * service request, and then either posts a delayed handler message or waits for a service
 * callback. Callbacks from the two dispatchers are filtered by deviceDid and turned into numbered
 * messages for GWOptimizationHandler. Steps that find a low score put an OptimizationResultItem
 * into optimizeViews, which showResult counts and slides in. cancelOptimization sets a flag that
 * every step checks, and it drops all queued messages.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.CountCallback;
import com.sn.vhome.service.callback.DiffListener;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FileListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.RecordListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.service.callback.ValueListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.function.OptimizationResultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网关优化
 */
public class GWOptimization extends TitleBarActivity implements View.OnClickListener, CountCallback, SettingsCallback,
		SwitchCallback , ItemListCallback , HistoryListener2 , AlarmListener , FileListener , ValueListener , DiffListener , RecordListener {
	String nodeId;

	/**
	 * Gateway did. Each reacting callback compares its own id against this case-insensitively
	 * before posting anything.
	 */
	String deviceDid;

	String deviceName;

	int deviceType;

	LinearLayout resultLayout;

	private ListView progressList;

	private ScrollView scrollView;

	Button cancelButton;

	Button finishButton;

	private TextView resultText, titleText;

	private EventDispatcher2 gwService = EventDispatcher2.getInstance();
	
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance(); 
	
	/**
	 * Target for step-advance ids (4091–4095), callback ids (248–255) and the delayed show/hide
	 * runnables, so removing its messages stops the whole sequence.
	 */
	Handler handler = new GWOptimizationHandler(this);

	GWOptimizationAdapter adapter;

	/**
	 * Step to suggested-fix view. Its size drives the result text. Being a HashMap, its iteration
	 * order is not the step order.
	 */
	private Map<GWOptimizationItem, OptimizationResultItem> optimizeViews;
	
	/**
	 * Must be true, with a record whose getSsidPwd score is below 100, for the wifi step to add a
	 * result.
	 */
	boolean wifiAllowed;
	
	/**
	 * clearNextDataItem disables entries only while this is true; otherwise the step is skipped.
	 */
	boolean firewallSafe;
	
	/**
	 * Gates the web result, the firewall request and WAN mode.
	 */
	boolean online;
	
	String gwMode;

	/**
	 * Scores from the intent; may stay null. Null counts as firewall-optimal and adds no wifi, web
	 * or portal result.
	 */
	private SecurityScore deviceRecord;
	
	String state;
	
	boolean optimizing = false;

	/**
	 * Set only by cancelOptimization. Each step and startOptimization return early once it is
	 * true.
	 */
	boolean cancelled = false;
	
	/**
	 * Second gate for clearing data, checked together with firewallSafe.
	 */
	boolean clearDataEnabled;
	
	/**
	 * Entries disabled head first by clearNextDataItem. Null or empty sends the step straight on.
	 */
	List<String> pendingItems;

	@Override
	public int getKey5() {
		return R.layout.activity_gw_optimization;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads from getIntent(), not the passed intent. The type defaults to 1, and gwMode,
		// deviceRecord and state stay null when their extras are absent.
		nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
		deviceDid = getIntent().getStringExtra(IntentKey.did.getKey5());
		deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
		deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
		if (getIntent().hasExtra(GwConfigKey.gwMode.getValue())) {
			gwMode = getIntent().getStringExtra(GwConfigKey.gwMode.getValue());
		}
		if (getIntent().hasExtra(IntentKey.classRecord.getKey5())) {
			deviceRecord = (SecurityScore) getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
		}
		if (getIntent().hasExtra(IntentKey.state.getKey5())) {
			state = getIntent().getStringExtra(IntentKey.state.getKey5());
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		onConnected();
		titleText = (TextView) findViewById(R.id.result_tv1);
		resultText = (TextView) findViewById(R.id.result_tv2);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);

		finishButton = (Button) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		progressList = (ListView) findViewById(R.id.progress_listview);

		// This order is what the list shows. scrollToStep divides by this count of six.
		List<GWOptimizationItem> items = new ArrayList<GWOptimizationItem>();
		items.add(GWOptimizationItem.wifi);
		items.add(GWOptimizationItem.web);
		items.add(GWOptimizationItem.firewall);
		items.add(GWOptimizationItem.portal);
		items.add(GWOptimizationItem.cleardata);
		items.add(GWOptimizationItem.channel);
		adapter = new GWOptimizationAdapter(GWOptimization.this, items);
		progressList.setAdapter(adapter);

		resultLayout = (LinearLayout) findViewById(R.id.result_lyt);
		optimizeViews = new HashMap<GWOptimizationItem, OptimizationResultItem>();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 255 drops the portal suggestion at once, without the slide-out,
		// and recounts the result text.
		switch (requestCode) {
		case 255:
			   if (resultCode == RESULT_OK) {
		            removeResultView(GWOptimizationItem.portal, false);
			   }
			   break;
		default:
			break;
		}

	}	

	private void onConnected() {
		getTitleBar().setTitle(R.string.score_optimizate, true);
		getTitleBar().setOnTitleBtnOnClickListener(new GWOptimizationLeftButtonListener(this));
	}

	@Override
	public void onBackPressed() {
		// Cancel first so no queued step runs while the activity is finishing.
		cancelOptimization();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Cancel and finish behave the same: both stop the sequence, set RESULT_OK and close.
		case R.id.cancel_btn: {
			cancelOptimization();
			finish();
			break;
		}

		case R.id.finish_btn: {
			cancelOptimization();
			finish();
			break;
		}

		default:
			break;
		}
	}

	final void cancelOptimization() {
		cancelled = true;
		// Null removes every pending message and runnable, so the delayed step chain and result
		// animations all stop.
		handler.removeCallbacksAndMessages(null);
		setResult(RESULT_OK);
	}
	
	final void startOptimization() {
		if (cancelled) {
			return;
		}

		// Wifi progress starts before the service's own optimisation is requested.
		runWifiStep();
		optimizing = true;
		titleText.setText(R.string.is_optimizing);
		if (nexusService != null) {
			nexusService.startOptimize(nodeId, deviceDid);
		}
	}	
	
	private void animateResultViews() {
		Animation render = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in);

		int index = 0;
		// Staggers each view 500 ms apart; for three suggestions the posts fall at 0, 500 and 1000
		// ms.
		for (GWOptimizationItem item : optimizeViews.keySet()) {
			OptimizationResultItem resultView = optimizeViews.get(item);
			handler.postDelayed(new GWOptimizationShowViewTask(this , resultView, render), index
					* 500L);
			index++;
		}
		
		// Queued one slot after the last view, e.g. at 1500 ms for three views, or at 0 when the
		// map is empty.
		handler.postDelayed(new GWOptimizationHideAnimTask(this) , index * 500);
	}
	
	final void showResult() {
		// A null current step with channel as the previous step marks the last step done.
		adapter.updateProgress(null , GWOptimizationItem.channel);
		// Null scrolls back to the top rather than to a step.
		scrollToStep(null);
		titleText.setText(R.string.optimize_finish);
		updateResultText();
		resultText.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		animateResultViews();
	}
	
	private void updateResultText() {
		// Uses the format string with the count, e.g. 2 remaining suggestions; an empty map shows
		// the none text.
		if (optimizeViews.size() > 0) {
			resultText.setText(String.format(getString(R.string.optimize_top_result_desc_which),optimizeViews.size()));
		} else {
			resultText.setText(R.string.optimize_top_result_desc_none);
		}
	}	

	private void scrollToStep(GWOptimizationItem item) {
		if (item != null) {
			// Multiplies before dividing so integer maths keeps precision; with a 600 px list,
			// code 2 and six items it scrolls to 200.
			scrollView.smoothScrollTo(0, progressList.getHeight() * item.getCode() / adapter.getCount());
		} else {
			scrollView.fullScroll(android.view.View.FOCUS_UP);
		}
	}

	private void addResultView(GWOptimizationItem item, OptimizationResultItem resultItem) {
		optimizeViews.put(item, resultItem);
	}

	final void removeResultView(GWOptimizationItem item, boolean delay) {
		OptimizationResultItem resultView = optimizeViews.get(item);
		// Removed before the view check, so a missing view still leaves the map and the count
		// stays correct.
		optimizeViews.remove(item);
		if (resultView != null) {
			// The delayed path slides the view out and lets GWOptimizationFadeOutListener finish
			// it. The immediate path just hides it.
			if (delay) {
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
				animation.setAnimationListener(new GWOptimizationFadeOutListener(this , resultView));
				resultView.startAnimation(animation);
			} else {
				resultView.setVisibility(View.GONE);
			}
		}
		updateResultText();
	}
	
	final void removeDataItem(String item) {
		// List.remove by value, so only the first equal entry goes.
		if (pendingItems != null) {
			pendingItems.remove(item);
		}
	}	
	
	private boolean isWanMode() {
		// True only when a mode was supplied, it equals the WAN value and the gateway is online;
		// runChannelStep uses it to decide whether to await a channel query.
		return gwMode != null && NetworkType2.wan.getValue().equals(gwMode) && online;
	}
	
	@Override
	public void onAlarmRecord(DeviceRecord record) {
		// Matches the record's name against deviceDid and passes the record type as the message
		// object.
		if (record != null && record.getName() != null && record.getName().equalsIgnoreCase(deviceDid)) {
			Message message = handler.obtainMessage(253);
			message.obj = record.getType();
			message.sendToTarget();
	    }
	}	

	@Override
	public void onAttentionChanged(String nid , AttentionMode mode) {
		if (nid != null && nid.equalsIgnoreCase(deviceDid)) {
			 Message message = handler.obtainMessage(253);
			 message.obj = mode;
			 message.sendToTarget();
	    }
	}
	
	@Override
	public void onDiffComputed(String nid , AttentionMode mode ,List<AccessEntry> plustList , List<AccessEntry> minusList) {
		if (nid != null && nid.equalsIgnoreCase(deviceDid)) {
			 Message message = handler.obtainMessage(253);
			 message.obj = mode;
			 message.sendToTarget();
	    }
	}	
	
	@Override
	public void onRecordChanged(String text, OnOffState onOffState) {
	}

	@Override
	public void onOnOff(String nid , OnOffState state) {
		if (nid != null && nid.equalsIgnoreCase(deviceDid)) {
			 handler.sendEmptyMessage(251);
	    }
	}
	
	@Override
	public void onSwitchResultBoxed(String gwNid, String deviceNid, String key, Boolean value, Boolean result) {
		// Matches on the gateway id, not the device id, and ignores the value and result.
		if (gwNid != null && gwNid.equalsIgnoreCase(deviceDid)) {
			handler.sendEmptyMessage(249);
	    }
	}	
	
	@Override
	public void onSettingsChanged(String nid , Map<String,String> settings , boolean ok) {
		// Only reacts when the settings carry a gwMode. The ok flag is ignored.
		if (settings != null && nid != null && nid.equalsIgnoreCase(deviceDid)) {
			String mode = settings.get(GwConfigKey.gwMode.getValue());
			if (mode != null) {
				Message message = handler.obtainMessage(255);
				message.obj = mode;
				message.sendToTarget();
			}
	    }
	}	

	@Override
	public void onItemsLoaded(List<DeviceKey> items , boolean sync) {
		boolean deviceExists = false;
		// Asynchronous loads are ignored. On sync the message carries whether any entry's userId
		// equals deviceDid, and false for an empty list.
		if (sync && items != null) {
			for (DeviceKey item : items) {
				if (item != null && item.userId.equalsIgnoreCase(deviceDid)) {
					deviceExists = true;
					break;
				}
			}
			Message message = handler.obtainMessage(248);
			message.obj = deviceExists;
			message.sendToTarget();			
		}		
	}
	
	@Override
	public void onCountReset(String did , int result) {
		if (did != null && did.equalsIgnoreCase(deviceDid)) {
			handler.sendEmptyMessage(250);
	    }
	}	
	
	@Override
	public void onCountResetWithTag(String did , int result , String time) {
		if (did != null && did.equalsIgnoreCase(deviceDid)) {
			handler.sendEmptyMessage(250);
	    }
	}	
	
	@Override
	public void onValueChanged(String did , String field , boolean ok) {
		if (did != null && did.equalsIgnoreCase(deviceDid)) {
			Message message = handler.obtainMessage(252);
			message.obj = field;
			message.sendToTarget();
	    }
	}	
	
	@Override
	public void onValueUpdated(String label, String unit, String text) {
	}

	@Override
	public void onGwAttentionFailed(String did , String field , String state) {
		if (did != null && did.equalsIgnoreCase(deviceDid)) {
			Message message = handler.obtainMessage(252);
			message.obj = field;
			message.sendToTarget();
	    }
	}	

	@Override
	public void initListeners() {
		// Loading runs on GWOptimizationLoadThread rather than on the calling thread.
		new GWOptimizationLoadThread(this).start();
	}

	@Override
	public void release() {
		// Unregisters from both dispatchers before clearing the handler, then empties the result
		// container.
		gwService.removeListener(this);
		deviceService.removeListener(this);
		handler.removeCallbacksAndMessages(null);
		resultLayout.removeAllViews();
	}

	@Override
	public void loadData() {
		// Registers this activity with both dispatchers; release removes it from both.
		gwService.addListener(this);
		deviceService.addListener(this);
	}
	
	@Override
	public void onCountChanged(String did , int count) {
		
	}
	
	@Override
	public void onCountChangedWithTag(String did, int count , String time) {
		
	}	
	
	@Override
	public void onDiffComputedDetail(String did , AttentionMode key ,List<AccessEntry> plustList , List<AccessEntry> minusList , String property_key) {
		
	}
	
	@Override
	public void onRecordChangedDetail(String did , OnOffState state , String property_key) {
		if (did != null && did.equalsIgnoreCase(deviceDid)) {
			handler.sendEmptyMessage(251);
		}
	}
	
	@Override
	public void onHistoryDevice(String did , Device2 devices) {
		
	}
	
	@Override
	public void onAlarmRange(String did , Long time_start , Long time_end , Date date) {
		
	}
	
	@Override
	public void onCountChangedForKey(String did , String item , int count) {
		
	}
	
	@Override
	public void onCountLabel(String did , String name , String desc) {
		
	}
	
	@Override
	public void onSwitchResult(String gwNid, String deviceNid, String key,
			boolean value, boolean result) {
		
	}

	@Override
	public void onSettingChanged(String did , String key , boolean ok) {
		
	}
	
	@Override
	public void onHistoryLoaded(String did , List<AccessEntry> items , boolean sync) {
		
		// Ignores other devices and empty or null lists.
		if (did != null && did.equalsIgnoreCase(deviceDid) && items != null && items.size()> 0) {
			List<String> gids = new ArrayList<String>();
			for (AccessEntry item : items) {
				// Collects only the macs of non-null entries with status 1.
				if (item !=null && item.mac != null && item.status == 1) {
					gids.add(item.mac);
				}
			}
			Message message = handler.obtainMessage(254);
			message.obj = gids;
			// arg1 tells the handler the source: 0 for a sync load, 1 otherwise.
			if (sync) {
				message.arg1 = 0;
			} else {
				message.arg1 = 1;
			}
			message.sendToTarget();
		}
	}	

	@Override
	public void onItemRemoved(String key) {
		
	}
	
	@Override
	public void onSettingRemoved(String key) {
		
	}
	
	@Override
	public void onHistoryRemoved(String did , String key) {
		
	}	
	
	@Override
	public void onSettingsReset() {
		
	}

	@Override
	public void onSwitchOn(String gwNid, String deviceNid) {
		
	}

	@Override
	public void onSwitchOff(String gwNid, String deviceNid) {
		
	}
	
	@Override
	public void onHistoryAdded(String did , String name , String type , String property , int code) {
		
	}
	
	@Override
	public void onAlarmCleared(String did , String state) {
		
	}
	
	@Override
	public void onAlarmAcknowledged(String did , String room) {
		
	}
	
	@Override
	public void onAlarmMuted(String did , String mode) {
		
	}	
	
	final void runClearDataStep() {
		if (cancelled) {
			return;
		}		
		// Marks cleardata current with portal as the step just finished.
		adapter.updateProgress(GWOptimizationItem.cleardata, GWOptimizationItem.portal);
		scrollToStep(GWOptimizationItem.cleardata);
		clearNextDataItem();
	}
	
	final void clearNextDataItem() {
		if (cancelled) {
			return;
		}
		// Any failed gate posts 4091 after 1.5 s, moving on without disabling anything.
		if (!clearDataEnabled || !firewallSafe || pendingItems == null || pendingItems.size() <=0) {
			handler.sendEmptyMessageDelayed(4091, 1500L);
			return;
		}
		// The head is taken, not removed. It leaves the list only on an offline code or when it
		// cannot be sent.
		String item = pendingItems.get(0);
		if (item != null && nexusService != null) {
			// Only an offline return code moves straight to the next entry. Otherwise the step
			// waits for a callback.
			if (DeviceCapabilityUtils.isOfflineCode(nexusService.setEntryEnabled(nodeId, deviceDid, item , false))) {
			    removeDataItem(item);
				clearNextDataItem();				
			}
		} else {
			 removeDataItem(item);
			 clearNextDataItem();				
		}
	}
	
	private void runWifiStep() {
		if (cancelled) {
			return;
		}
		adapter.updateProgress(GWOptimizationItem.wifi, null);
		// Posts 4095 after 1.5 s either way. The branch only decides whether a wifi suggestion is
		// added first.
		if (!wifiAllowed || deviceRecord == null || deviceRecord.getSsidPwd() >= 100) {
			handler.sendEmptyMessageDelayed(4095, 1500L);
		} else {
			OptimizationResultItem item = new OptimizationResultItem(this);
			item.setItem(R.drawable.gw_score_icon_wifi, R.string.score_wifi, R.string.optimize_result_item_pwd_desc,
					R.string.setting, new GWOptimizationSettingsClickListener(this));
			addResultView(GWOptimizationItem.wifi, item);
			handler.sendEmptyMessageDelayed(4095, 1500L);
		}
	}	

	private boolean isFirewallOptimal() {
		// Scores of 100 or more, or no record at all, mean no firewall change is needed.
		return deviceRecord == null || deviceRecord.getFirewall() >= 100;
	}
	
	final void runFirewallStep() {
		if (cancelled) {
			return;
		}
		adapter.updateProgress(GWOptimizationItem.firewall, GWOptimizationItem.web);
		scrollToStep(GWOptimizationItem.firewall);
		// Skips the request when optimal, offline or no service, advancing with 4093 after 1.5 s.
		if (isFirewallOptimal() || !online || nexusService ==null) {
			handler.sendEmptyMessageDelayed(4093, 1500L);
		} else {
			// An offline code advances at once. Any other code waits for the service's reply to
			// move on.
			if (DeviceCapabilityUtils.isOfflineCode(nexusService.setFirewall(nodeId, deviceDid, OnOffState.ON))) {
			    handler.sendEmptyMessageDelayed(4093, 1500L);
			}
		}
	}		

	final void runWebStep() {
		if (cancelled) {
			return;
		}
		adapter.updateProgress(GWOptimizationItem.web,GWOptimizationItem.wifi);
		scrollToStep(GWOptimizationItem.web);
		// Adds the web suggestion from the getSsidPwd score only when that score is below 100 and
		// the gateway is online.
		if (deviceRecord != null && deviceRecord.getSsidPwd() < 100 && online) {
			OptimizationResultItem item = new OptimizationResultItem(this);
			item.setItem(R.drawable.gw_score_icon_web, R.string.score_web, R.string.optimize_result_item_pwd_desc,
					R.string.setting, new GWOptimizationBrowserClickListener(this));
			addResultView(GWOptimizationItem.web, item);
		}
		handler.sendEmptyMessageDelayed(4094, 1500L);
	}

	final void runPortalStep() {
		if (cancelled) {
			return;
		}		
		adapter.updateProgress(GWOptimizationItem.portal,GWOptimizationItem.firewall);
		scrollToStep(GWOptimizationItem.portal);
		// A portal score below 100 adds a suggestion whose button opens the host list via
		// GWOptimizationHostListClickListener.
		if (deviceRecord != null && deviceRecord.getPortal() < 100) {
			OptimizationResultItem item = new OptimizationResultItem(this);
			item.setItem(R.drawable.gw_score_icon_portal, R.string.score_portal, R.string.optimize_result_item_portal_desc,
					R.string.turn_on, new GWOptimizationHostListClickListener(this));
			addResultView(GWOptimizationItem.portal, item);
		}
		handler.sendEmptyMessageDelayed(4092, 1500L);
	}

	/**
	 * Asks the service to optimise the channel before updating progress; outside WAN mode or
	 * without the service the result shows at once, otherwise a channel query is awaited.
	 */
	final void runChannelStep() {
		if (cancelled) {
			return;
		}
		if (nexusService != null) {
			nexusService.optimizeChannel(nodeId, deviceDid);
		}
		adapter.updateProgress(GWOptimizationItem.channel,GWOptimizationItem.cleardata);
		scrollToStep(GWOptimizationItem.channel);
		if (!isWanMode() || nexusService == null) {
			showResult();
		} else {
			nexusService.queryChannel(deviceDid);
		}
	}	
	
	
}
