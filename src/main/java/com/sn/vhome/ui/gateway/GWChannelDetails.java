/*
 * Shows a gateway's Wi-Fi channel scan in a collapsible list and lets the user pick a channel or
 * run an optimisation. exitOnDoubleBack builds the views. initListeners asks for the gateway mode
 * when the intent did not carry it, then starts a channel scan. loadData registers with
 * ChannelEventDispatcher. Dispatcher callbacks are filtered by did and turned into handler
 * messages 249 to 255, which go to ChannelDetailsHandler. The package-private fields and final
 * methods are accessible to that handler and the listener classes, each of which receives this
 * activity.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ChannelEventDispatcher;
import com.sn.vhome.service.callback.CountCallback;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.ScanMapCallback;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 网关信道信息
 * 
 */
public class GWChannelDetails extends TitleBarActivity implements View.OnClickListener, CountCallback, SettingsCallback, ItemListCallback, ScanMapCallback {
	String did;
	private String nid;
	private String deviceName;
	private int deviceType;
	int channel;
	//是否可进行信道优化
	boolean optimizable;
	//网关网络模式
	String gwMode;
	//动画
	private Animation showAnim;
	private Animation hideAnim;
	
	//信道选择UI
	TitleBarRefreshHolder refreshHolder;
	ListView listView;
	ChannelListAdapter channelAdapter;
	View expandLayout;
	private CheckBox expandCheck;
	private Button optimizeButton;

	//选择对话框
	private PromptDialog pickerDialog;
	
	//订阅管理类
	ChannelEventDispatcher channelManager = ChannelEventDispatcher.getInstance();
	
	private Handler handler = new ChannelDetailsHandler(this);
	
	/**
	 * The dialog gets its listener once here; the chosen channel travels as the dialog's tag, set
	 * in showChannelDialog.
	 */
	private void createDialog(){
		pickerDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		pickerDialog.setListener(new ChannelSelectDialogListener(this));
	}
	
	/**
	 * Only starts the hide animation and unchecks the box; the list is not set to GONE here.
	 */
	private void collapseList(){
		listView.startAnimation(hideAnim);
		expandCheck.setChecked(false);
	}
	
	/**
	 * The list is made visible before the show animation starts so that the animation is drawn.
	 */
	private void expandList(){
		listView.setVisibility(View.VISIBLE);
		listView.startAnimation(showAnim);
		expandCheck.setChecked(true);
	}
	
	/**
	 * The argument selects the prompt: negative means optimise, 0 means automatic selection, and
	 * positive means that channel. For -1 or 0 the tag is the adapter's current channel; for 6 the
	 * message includes "6" and the tag is 6. Nothing is shown once release has set the dialog to
	 * null.
	 */
	final void showChannelDialog(int channel){
		if(pickerDialog != null){
			int realChannel = channel > 0 ? channel : channelAdapter.getCurrentChannel();
			if(channel < 0){
				pickerDialog.setMessage(R.string.channel_smart_optimize_prompt_message);
			}else if(channel == 0){
				pickerDialog.setMessage(R.string.channel_smart_select_prompt_message);
			}else{
				pickerDialog.setMessage(String.format(getString(R.string.channel_own_pick_prompt_message), realChannel + ""));
			}
			pickerDialog.setTag(realChannel);
			pickerDialog.show();
		}
	}
	
	/**
	 * Requires a bound nexusService. The refresh spinner starts only when the scan request did not
	 * return an offline code, while syncChannelState is called in either case.
	 */
	final void onConnected() {
		int result = nexusService.requestChannelScan(nid, did);
		showTaskFailure(result);
		if(!DeviceCapabilityUtils.isOfflineCode(result)){
			refreshHolder.setLoadingState(true);
		}
		nexusService.syncChannelState();
	}
	
	private void initAnimations(){
		showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_top_in);
		showAnim.setAnimationListener(new ShowAnimationListener(this));
		hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_top_out);
		hideAnim.setAnimationListener(new HideAnimationListener(this));
	}
	
	/**
	 * Optimisation needs all three conditions: a known mode, that mode equal to the wan value, and
	 * the service's optimizable flag.
	 */
	final boolean canOptimize(){
		return gwMode != null && NetworkType2.wan.getValue().equals(gwMode) && optimizable;
	}
	
	final void updateOptimizeButton(){
		optimizeButton.setEnabled(canOptimize());
	}
	
	private void dismissDialog(){
		if(pickerDialog != null){
			pickerDialog.dismiss();
		}
	}
	
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_channel_details;
	}

	@Override
	public void handleIntent(Intent intent) {
		this.nid  = getIntent().getStringExtra(IntentKey.nid.getKey());
		this.did = getIntent().getStringExtra(IntentKey.did.getKey());
		// Defaults to 1 when the caller passes no type.
		this.deviceType = getIntent().getIntExtra(IntentKey.type.getKey(), 1);
		this.deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
		// A mode passed here skips the settings request in initListeners.
		if(getIntent().hasExtra(GwConfigKey.gwMode.getValue())){
			gwMode = getIntent().getStringExtra(GwConfigKey.gwMode.getValue());
		}
	}
	
	/**
	 * onCountChanged and onCountReset both post 254 with the int in arg1; their tagged variants
	 * post 253 with the string.
	 */
	@Override
	public void onCountChanged(String mac, int year) {
		if((mac != null) && mac.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(254);
			msg.arg1 = year;
			msg.sendToTarget();
		}
		
	}

	@Override
	public void onCountChangedWithTag(String mac, int month, String oldDate) {
		if((mac != null) && mac.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(253);
			msg.obj = oldDate;
			msg.sendToTarget();
		}
	}

	/**
	 * These two callbacks match did against devType, not mac.
	 */
	@Override
	public void onCountChangedForKey(String mac, String devType, int score) {
		if((devType != null) && devType.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(252);
			msg.arg1 = score;
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onCountLabel(String mac, String devType, String label) {
		if((devType != null) && devType.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(251);
			msg.obj = label;
			msg.sendToTarget();
		}		
	}
	
	@Override
	public void onSettingChanged(String mac, String key, boolean valueSet) {
	}

	@Override
	public void onSettingRemoved(String mac) {
	}

	@Override
	public void onSettingsChanged(String mac, Map<String, String> mapString,
			boolean isSucc) {
		//监听网络模式变化
		if(mapString != null && mac != null && mac.equalsIgnoreCase(did)){
			String mode = mapString.get(GwConfigKey.gwMode.getValue());
			if(mode != null){
				Message msg = handler.obtainMessage(249);
				msg.obj = mode;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void onSettingsReset() {
	}

	@Override
	public void onItemsLoaded(List<DeviceKey> bindings, boolean nextPage) {
		
		// Runs only when nextPage is true and the list is non-null. Message 250 carries whether
		// any binding's userId equals did, ignoring case.
		if (nextPage && bindings != null) {
			boolean isAuth = false;
			Iterator<DeviceKey> bindingsItr = bindings.iterator();
			while (bindingsItr.hasNext()) {
				DeviceKey binding = bindingsItr.next();
				if (binding != null && binding.userId.equalsIgnoreCase(did)) {
					isAuth = true;
					break;
				}
			}
			Message msg = handler.obtainMessage(250);
			msg.obj = isAuth;
			msg.sendToTarget();
		}
	}

	@Override
	public void onItemRemoved(String itemId) {
	}

	@Override
	public void onCountReset(String mac, int channel) {
		if((mac != null) && mac.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(254);
			msg.arg1 = channel;
			msg.sendToTarget();
		}
		
	}

	@Override
	public void onCountResetWithTag(String mac, int month, String oldDay) {
		if((mac != null) && mac.equalsIgnoreCase(did)){
			Message msg = handler.obtainMessage(253);
			msg.obj = oldDay;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Not filtered by did: the whole map and the channel are forwarded as message 255.
	 */
	@Override
	public void onScanMapResult(Map<Integer, List<ScanResult>> map, int channel) {
		Message msg = handler.obtainMessage(255);
		msg.arg1 = channel;
		msg.obj = map;
		msg.sendToTarget();
	}
	
	@Override
	public void initListeners() {
		// Without a bound service, neither request is made and no scan starts.
		if(nexusService != null){
			if(gwMode == null){
				nexusService.requestGwSettings(this.nid, this.did);
			}
			onConnected();
		}
	}

	/**
	 * Callbacks and queued messages are stopped first, then the adapter's bitmaps and the dialogs
	 * are freed.
	 */
	@Override
	public void release() {
		channelManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		channelAdapter.releaseBitmaps();
		dismissDialog();
		pickerDialog = null;
		dismissProgressDialog();
	}

	@Override
	public void loadData() {
		channelManager.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.score_channel_tag, true);
		refreshHolder = getTitleBar().addRefreshButton(new ChannelDetailsClickListener(this));
		listView = (ListView) findViewById(R.id.listview);
		channelAdapter = new ChannelListAdapter(this);
		listView.setAdapter(channelAdapter);
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		expandLayout = findViewById(R.id.channel_expand_check_lyt);
		expandLayout.setOnClickListener(this);
		expandCheck = (CheckBox) findViewById(R.id.channel_check_expand);
		optimizeButton = (Button) findViewById(R.id.optimizate_btn);
		optimizeButton.setOnClickListener(this);
		
		// optimizable keeps its false default when no service is bound, so the button starts
		// disabled.
		if(nexusService != null){
			optimizable = nexusService.canOptimizeChannel(did);
		}

		updateOptimizeButton();
		expandCheck.setChecked(false);
		// The list starts collapsed, and expandCheck mirrors that state.
		listView.setVisibility(View.GONE);
		
		createDialog();
		initAnimations();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (checkClickInterval()) {
			switch (id) {
			case R.id.channel_expand_check_lyt://channel展示列表开合
				// The toggle layout is disabled before animating, and this method does not
				// re-enable it.
				expandLayout.setEnabled(false);
				if (listView.getVisibility() == View.VISIBLE) {
					collapseList();
				} else {
					expandList();
				}
				break;
				
			// -1 asks showChannelDialog for the optimise prompt.
			case R.id.optimizate_btn://优化channel分配
				showChannelDialog(-1);
				break;

			default:
				break;
			}
		}

	}
}
