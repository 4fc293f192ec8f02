/*
 * Shows a settings screen for one NS device. Its identifiers, nickname, version and mode come from
 * the launching intent and fill a header and info rows, and each tapped row opens rename, QR code,
 * linkage or wireless screens, or a confirm dialog for restart or removal. Callbacks from the two
 * dispatchers are only forwarded to uiHandler, as numbered messages, when they match deviceId.
 * loadData registers the activity with both dispatchers, and release unregisters it, clears
 * pending messages and dismisses the dialog. exitOnDoubleBack binds views in onConnected before
 * refreshViews fills them.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.ChannelKind;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ListModelCallback;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.MapCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.GWQRCode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;
import com.sn.vhome.widgets.PromptDialog;

import java.util.List;
import java.util.Map;

public class NSConfOption extends TitleBarActivity implements View.OnClickListener,
		MapCallback, ListModelCallback,DisplayListener,OnLeftButtonClickListener {
	
	/**
	 * Both dispatchers are shared singletons; the addListener calls in loadData and the
	 * removeListener calls in release must stay paired.
	 */
	private CallbackDispatcher deviceManager = CallbackDispatcher.getInstance();
    private EventDispatcher5 sensorManager = EventDispatcher5.getInstance();
	/**
	 * Set only in initDialog; it stays false when nexusService or deviceId is null, which selects
	 * the normal removal prompt.
	 */
	private boolean isAdmin = false;

	private Handler uiHandler = new NSConfOptionHandler(this);
	
	private TextView removeButton;

	
	private String nickname;
	private String deviceSid;


	private String deviceMode;
    /**
     * Filled from intent extras in handleIntent; any of these may be null when the extra is
     * absent.
     */
    String deviceId;
    String deviceJid;
    String deviceType;
    DeviceProperties deviceInfo;
    String version;
    /**
     * Shows the new-version badge only when equal to the BinaryFlag.TRUE value; null or any other
     * value hides it.
     */
    String hasNew;
    
	private PromptDialog dialog;

	private ImageView avatarView;

	private TextView nickView;

	private TextView versionView;

	private TextView newBadgeView;

	private TextView headNidView;

	private TextView nidView;

	private TextView modeView;
	private DeviceDisplay deviceIcon;



	private void initDialog(){
		dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		dialog.setListener(new RemoveDialogListener(this));
		// With no service or no deviceId the admin check is skipped, so isAdmin keeps its previous
		// value.
		if(nexusService != null){
			if(deviceId != null){
				isAdmin = nexusService.isAdmin(deviceId);
			}
		}
	}
	
	/**
	 * Does nothing once release has set dialog to null; an unknown action keeps whatever title and
	 * prompt the dialog last showed.
	 */
	private void showActionDialog(int action){
		if(dialog != null){
			switch (action) {
			case R.id.remove_ns:
				dialog.setTitle(R.string.remove_gw);
				if(isAdmin){
					dialog.setPromptText(R.string.remove_ns_prompt_admin);
				}else{
					dialog.setPromptText(R.string.remove_ns_prompt_normal);
				}
				break;
			case R.id.ns_restart:
				dialog.setTitle(R.string.restart_ns);
				dialog.setPromptText(R.string.ns_restart_prompt);
				break;
			default:
				break;
			}
			// The clicked view id is stored on the dialog, so the same id that picked the texts
			// goes with it.
			dialog.setActionTag(action);
			dialog.show();
		}
	}
	
	/**
	 * Null is ignored so a missing value never blanks the view; nickView must already be bound by
	 * onConnected.
	 */
	final void setNickname(String nick){
		if(nick != null){
			this.nickname = nick;
			nickView.setText(nick);
		}
	}
	
	final void setMode(String mode){
		if(mode != null){
			deviceMode = mode;
			modeView.setText(mode);
		}
	}
	
	/**
	 * Reuses one DeviceDisplay and only changes its type, then shows the icon resource it
	 * resolves.
	 */
	final void updateIcon(String type) {
		if (deviceIcon == null) {
			deviceIcon = new DeviceDisplay(type, DeviceKind.NS);
		}else{
			deviceIcon.setType(type, DeviceKind.NS);
		}
		avatarView.setImageResource(deviceIcon.getIconRes());
	}

	
	
    // The sid argument is not used; the key is built from the stored sid.
    private String buildLinkageKey(String did, String sid) {
    	StringBuffer kb = new StringBuffer();
    	// For did "42" and a stored sid "ab" the key is the SLOT channel value followed by
    	// "$42-ab:".
    	kb.append(ChannelKind.SLOT.getValue()).append("$").append(did).append("-").append(deviceSid).append(":");
    	return kb.toString();
    }
    
    /**
     * The four option rows share the child ids ns_conf_img and ns_conf_text, so each child is
     * looked up through its row view, not the activity, or all rows would resolve to the first
     * match.
     */
    private void onConnected(){
    	
		avatarView = (ImageView)findViewById(R.id.ns_conf_head_ava);
		nickView = (TextView)findViewById(R.id.ns_conf_head_nick);
		versionView = (TextView)findViewById(R.id.ns_conf_head_ver);
		RelativeLayout headLayout = (RelativeLayout)findViewById(R.id.ns_conf_head_layout);
		headLayout.setOnClickListener(this);
		
		newBadgeView = (TextView)findViewById(R.id.ns_conf_head_new);
		newBadgeView.setOnClickListener(this);
		
		headNidView = (TextView)findViewById(R.id.ns_conf_head_nid);

		nidView = (TextView)findViewById(R.id.ns_conf_nid);
		modeView = (TextView)findViewById(R.id.ns_conf_mode);
		LinearLayout qrLayout = (LinearLayout)findViewById(R.id.ns_conf_qrcode_layout);
		qrLayout.setOnClickListener(this);

		View linkageView = findViewById(R.id.ns_linkage_set_view);		
		ImageView linkageImg = (ImageView)linkageView.findViewById(R.id.ns_conf_img);
		linkageImg.setImageResource(R.drawable.ns_conf_set_task);
		TextView linkageText = (TextView)linkageView.findViewById(R.id.ns_conf_text);
		linkageText.setText(R.string.tab_linkage);
		linkageView.setOnClickListener(this);
		
		View linkedView = findViewById(R.id.ns_linkaged_set_view);		
		ImageView linkedImg = (ImageView)linkedView.findViewById(R.id.ns_conf_img);
		linkedImg.setImageResource(R.drawable.ns_conf_set_notice);
		TextView linkedText = (TextView)linkedView.findViewById(R.id.ns_conf_text);
		linkedText.setText(R.string.passive_linkage);
		linkedView.setOnClickListener(this);

		View surfView = findViewById(R.id.ns_surf_set_view);		
		ImageView surfImg = (ImageView)surfView.findViewById(R.id.ns_conf_img);
		surfImg.setImageResource(R.drawable.ns_conf_set_wifi);
		TextView surfText = (TextView)surfView.findViewById(R.id.ns_conf_text);
		surfText.setText(R.string.ns_conf_option_set_wifi);
		surfView.setOnClickListener(this);

		View powerView = findViewById(R.id.ns_power_view);		
		ImageView powerImg = (ImageView)powerView.findViewById(R.id.ns_conf_img);
		powerImg.setImageResource(R.drawable.ns_conf_set_power);
		TextView powerText = (TextView)powerView.findViewById(R.id.ns_conf_text);
		powerText.setText(R.string.ns_conf_option_set_pow);
		powerView.setOnClickListener(this);

		TextView restartButton = (TextView)findViewById(R.id.ns_restart);
		restartButton.setOnClickListener(this);
		
		removeButton = (TextView)findViewById(R.id.remove_ns);
		removeButton.setOnClickListener(this);
		
		// Run last so the dialog and the admin flag exist before any remove or restart click
		// reaches showActionDialog.
		initDialog();
    	
    }
    
	private void refreshViews(){
		getTitleBar().setTitle(R.string.ns_conf_option_title, true);
		// Must run after onConnected, since every view used here is bound there.
		headNidView.setText(String.format(getString(R.string.device_id), deviceId));
		if(deviceInfo != null){
			deviceType = deviceInfo.getDeviceClass();
			updateIcon(deviceType);
		}
		// If either mode or version is missing, the database row replaces both, even one that came
		// from the intent.
		if(deviceMode == null || version == null){
			loadDeviceInfo();
		}
		updateVersionView();

		nickView.setText(nickname);
		if(deviceMode != null){
			modeView.setText(deviceMode);
		}
		
		// A null local part leaves the node id row unchanged.
		String localNid = JidUtils.getLocalPart(deviceJid);
		if(localNid != null){
			nidView.setText(localNid);
		}
		// A null, empty or blank jid labels the button as delete; any other jid labels it as
		// remove.
		if(deviceJid == null || deviceJid.trim().equals("")){
			removeButton.setText(R.string.delete);
		}else{
			removeButton.setText(R.string.remove_gw);
		}
		
	}
	
	private void loadDeviceInfo(){
		DeviceDataManager ddm = DeviceDataManager.getInstance(getApplicationContext());
		// deviceId is the lookup key; with no matching row, mode and version keep their current
		// values.
		Device2 d = ddm.getDeviceByKey(deviceId);
		if(d != null){
			deviceMode = d.mode;
			version = d.version;
		}
	}
	
    final void updateVersionView(){
    	if(version != null){
    		versionView.setText(String.format(getString(R.string.nexuc_version), version));
    	}
		if(hasNew != null && hasNew.equals(BinaryFlag.TRUE.getValue())){
			newBadgeView.setVisibility(View.VISIBLE);
		}else{
			newBadgeView.setVisibility(View.GONE);
		}
    }
	
	private void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	
	@Override
	public int getKey5() {
		return R.layout.activity_ns_conf_option;
	}

	@Override
	public void handleIntent(Intent baseIntent) {
		// Extras are read from getIntent(), not from the passed intent; the keys match those this
		// activity sends to NSRename and NSLocalCfgSettings.
		deviceId = getIntent().getStringExtra("vhome.data.device.did");
		deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
		deviceSid = getIntent().getStringExtra("vhome.data.device.sid");
		nickname = getIntent().getStringExtra("vhome.data.device.nick");
		deviceInfo = (DeviceProperties) getIntent().getSerializableExtra("vhome.data.class");
		version = getIntent().getStringExtra("vhome.data.device.ver");
		hasNew = getIntent().getStringExtra("vhome.data.device.hasnew");
		deviceMode = getIntent().getStringExtra("vhome.data.device.mode");
	}

	@Override
	public void onLongValue(String did, long value) {
	}

	@Override
	public void onMapKeySet(String did, String key) {
	}

	@Override
	public void onListItemLoaded(String did, String key, DeviceProperties newItem) {
		// Only the exact device id matches here, while the other callbacks compare ignoring case;
		// the item is posted as message 1.
		if(did != null && did.equals(deviceId)){
			Message msg = uiHandler.obtainMessage(1);
			msg.obj = newItem;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListItemResult(String did, String key, String domainId,
			String respCode) {
		if(did != null && did.equalsIgnoreCase(deviceId)){
			Message msg = uiHandler.obtainMessage(0);
			// The result is packed into a fresh DeviceProperties, respCode as device class and
			// domainId as device id, and posted as message 0.
			DeviceProperties dp = new DeviceProperties();
			dp.setDeviceClass(respCode);
			dp.setDeviceId(domainId);
			msg.obj = dp;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListLoaded(String did, List<DeviceProperties> dpList) {
	}

	@Override
	public void onMapLoaded(String did, Map<String, String> dataMap) {
		if(did != null && did.equalsIgnoreCase(deviceId)){
			// The whole map is passed unchanged to the handler as message 6.
			Message msg = uiHandler.obtainMessage(6);
			msg.obj = dataMap;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapKeyRemoved(String did, String key) {
	}

	@Override
	public void onListItemRemoved(String did, String key, String domainId) {
	}

	@Override
	public void initListeners() {
		if(nexusService != null){
			// Device info is requested only when the intent carried none.
			if(deviceInfo == null){
				nexusService.requestDeviceInfo(deviceId, deviceJid, deviceSid);
			}
		}
	}

	@Override
	public void onMapKeyAdded(String did, String key) {
	}

	@Override
	public void onListItemAdded(String did, String key, String domainId) {
	}

	@Override
	public void release() {
		deviceManager.removeListener(this);
		sensorManager.removeListener(this);
		// A null token removes every pending message, so callbacks queued before release are not
		// handled afterwards.
		uiHandler.removeCallbacksAndMessages(null);
		dismissDialog();
		// With dialog null, showActionDialog and dismissDialog become no-ops.
		dialog = null;
	}

	@Override
	public void loadData() {
		deviceManager.addListener(this);
		sensorManager.addListener(this);
	}

	@Override
	public void onMapKeyUpdated(String did, String key) {
	}

	@Override
	public void onListItemUpdated(String did, String pojid,
			String domainId) {
	}

	@Override
	public void onMapError(String did, String respCode) {
	}

	@Override
	public void onListItemError(String did, String respCode, String domainId) {
	}

	@Override
	protected void exitOnDoubleBack() {
		// onConnected must run first; refreshViews dereferences the views it binds.
		onConnected();
		refreshViews();
	}

	@Override
	public void onMapWarning(String did, String retCode) {
	}

	@Override
	public void onListCleared(String did, String pojid) {
	}

	@Override
	public void onDisplayChanged(String did, String category) {
        // The category, not did, is compared with deviceId; a match posts empty message 2.
        if (category != null && category.equalsIgnoreCase(deviceId)) {
            uiHandler.sendEmptyMessage(2);
        }
	}

	@Override
	public void onClick(View v) {
		// Clicks that checkClickInterval rejects are dropped before any screen or dialog opens.
		if(!checkClickInterval()){
			return;
		}
		switch(v.getId()){
		case R.id.ns_conf_head_layout:
			// 命名	
			Intent rIntent = new Intent(this, NSRename.class);
			rIntent.putExtra("vhome.data.device.did", deviceId);
			rIntent.putExtra("vhome.data.device.jid", deviceJid);
			rIntent.putExtra("vhome.data.device.sid", deviceSid);
			rIntent.putExtra("vhome.data.device.nick", nickname);
			rIntent.putExtra("vhome.data.device.type", deviceType);
			startActivity(rIntent);
			break;
		case R.id.ns_conf_qrcode_layout:
			//网关二维码
			if(deviceJid != null){
				Intent qrIntent = new Intent(this, GWQRCode.class);
				qrIntent.putExtra("vhome.data.device.jid", deviceJid);
				qrIntent.putExtra("vhome.data.device.type", 6);
				startActivity(qrIntent);
			}
			break;
		case R.id.ns_linkage_set_view:
			//联动任务
			Intent linkageIntent = new Intent(this, SensorLinkageList.class);
			// Active linkage list: linkage type 254 with the device's mac and the switch sensor
			// type.
			linkageIntent.putExtra(IntentKey.linkageType.getKey5(), 254);
			linkageIntent.putExtra(IntentKey.did.getKey5(), deviceId);
			linkageIntent.putExtra(IntentKey.nid.getKey5(), deviceJid);
			linkageIntent.putExtra(IntentKey.mac.getKey5(), deviceSid);
			linkageIntent.putExtra(IntentKey.type.getKey5(), SensorType.switchSensor.getValue());
			startActivity(linkageIntent);
			break;
		case R.id.ns_linkaged_set_view:
			//被联动
			Intent linkagedIntent = new Intent(this, SensorLinkageList.class);
			// Passive linkage list: linkage type 253, and instead of mac and type it gets the key
			// from buildLinkageKey.
			linkagedIntent.putExtra(IntentKey.linkageType.getKey5(), 253);
			linkagedIntent.putExtra(IntentKey.did.getKey5(), deviceId);
			linkagedIntent.putExtra(IntentKey.nid.getKey5(), deviceJid);
			linkagedIntent.putExtra(IntentKey.data.getKey5(), buildLinkageKey(deviceId, deviceSid));
			startActivity(linkagedIntent);
			break;
		case R.id.ns_surf_set_view:
			//无线网
			Intent surfIntent = new Intent(this, NSLocalCfgSettings.class);
			surfIntent.putExtra("vhome.data.device.did", deviceId);
			surfIntent.putExtra("vhome.data.device.jid", deviceJid);
			surfIntent.putExtra("vhome.data.device.nick", nickname);
			startActivity(surfIntent);
			break;
		case R.id.ns_restart:
			showActionDialog(R.id.ns_restart);
			break;
		case R.id.remove_ns:
			showActionDialog(R.id.remove_ns);
			break;
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The left title button just closes the screen; cleanup is left to release.
		finish();
	}

	@Override
	public void onDisplayUpdated(String did, String catagory,
			String newValue) {
		// As in onDisplayChanged, the category is matched against deviceId; the new value is
		// posted as message 3.
		if(catagory != null && catagory.equalsIgnoreCase(deviceId)){
			Message msg = uiHandler.obtainMessage(3);
			msg.obj = newValue;
			msg.sendToTarget();
		}
	}
}
