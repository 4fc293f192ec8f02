/*
 * Shows and edits the configuration of one switch sub-device, which is identified by the nid,
 * subNid, did and subDid intent extras. handleIntent reads the identifiers, the exitOnDoubleBack
 * override finds the views and builds the prompt dialog, and onServiceReady fills the screen and
 * asks nexusService for the sub-device's info and config. Callbacks from four dispatchers,
 * registered in addListeners and dropped in release, keep only events for this device and post
 * numbered messages to ConfOptionHandler. The package-visible fields (version, versionState, mode,
 * updateMessage) and the final update methods are what the views are redrawn from. Clicks open
 * rename or the linkage list, or confirm an upgrade or a removal.
 */
package com.sn.vhome.ui.sw;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.DeviceInfoListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.GroupDetailCallback;
import com.sn.vhome.service.callback.PushDispatcher;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.SubDeviceListener;
import com.sn.vhome.service.callback.SubDeviceStateListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.ns.SensorLinkageList;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.List;

public class SwConfOption extends TitleBarActivity implements
        View.OnClickListener,AddDeviceListener,SubDeviceListener,GroupDetailCallback,DeviceEventCallback,PushListener,QuadTextListener,DeviceInfoListener,SubDeviceStateListener{
	
	private TextView versionText,   newVersionText ,removeButton;
	private PromptDialog dialog;
	/**
	 * Set only in initDialog; it stays false when the service or did is missing then, so the
	 * remove button shows a refusal toast instead of the prompt.
	 */
	private boolean isAdmin = false;
	private String nick = null;
	String  nid = null;
	private String subNid = null;
	String did=null,subDid=null;
	private String mac=null,ip=null;
	/**
	 * Falls back to -1 when the intent carries no type extra.
	 */
	private int type = -1;
	String mode=null,version=null;
	HasNewVersionState versionState=null;
	String hubType=null,updateMessage=null;
	private CircleImageView headAvatar;
	private TextView nickText,nidText, nidConfText,modeText ;
	/**
	 * Every dispatcher callback posts here rather than touching views directly; release clears all
	 * of its pending messages.
	 */
	private Handler handler = new ConfOptionHandler(this);
	
	/**
	 * Runs from onConnected, so the admin check happens once, at view setup, and uses the service
	 * as it is at that moment.
	 */
	private void initDialog(){
		dialog = new PromptDialog(this,R.style.DefaultDialogStyle);
		dialog.setListener(new ConfOptionDialogListener(this));
        if(nexusService != null && did != null){
        	isAdmin = nexusService.isAdmin(did);
        }
	}
	
	/**
	 * Only the upgrade prompt sets both buttons and the message from updateMessage; the removal
	 * prompt changes only title and message; any other id shows the dialog as last configured. The
	 * view id goes into the dialog's tag so the two prompts can be told apart afterwards; a null
	 * dialog (before setup or after release) makes this a no-op.
	 */
	private void showConfirmDialog(int id){
		if(dialog!=null){
			switch(id){
			case R.id.sw_version_new:
				dialog.setMessage(updateMessage);
				dialog.setTitleText(getString(R.string.sw_update_prompt_title));
				dialog.setLeftButtonText(R.string.cancel);
				dialog.setRightButtonText(R.string.confirm);
				dialog.setButtonsVisibility(View.VISIBLE);
				break;
			case R.id.remove_sw:
				dialog.setTitle(R.string.remove_gw);
				dialog.setMessage(R.string.remove_sw_prompt);
				break;
			}
			dialog.setTag(id);
			dialog.show();
		}		
	}
	
	final void setNick(String mNick){
		// A null name is ignored so the label keeps its previous text.
		if(mNick != null){
			nick = mNick;
			nickText.setText(mNick);
		}
	}
	

	/**
	 * View setup is hooked here rather than in bindDeviceData, so the views exist before the
	 * service-ready data binding writes to them.
	 */
	@Override
	protected void exitOnDoubleBack() {
		onConnected(); 
	}
	/**
	 * The header layout and the linkage row are only click targets, so they are not kept in
	 * fields.
	 */
	private void onConnected() {
		headAvatar = (CircleImageView) findViewById(R.id.sw_conf_head_ava);
		nickText = (TextView) findViewById(R.id.sw_conf_head_nick);
		versionText = (TextView)findViewById(R.id.sw_version);
		((RelativeLayout)findViewById(R.id.sw_conf_head_layout)).setOnClickListener(this);
		newVersionText = (TextView)findViewById(R.id.sw_version_new);
		newVersionText.setOnClickListener(this);
		
		nidText = (TextView) findViewById(R.id.sw_conf_head_nid);
		nidConfText = (TextView) findViewById(R.id.sw_conf_nid);
		modeText = (TextView) findViewById(R.id.sw_conf_mode);
		((LinearLayout)findViewById(R.id.sw_linkage_set_view)).setOnClickListener(this);
		
		removeButton =  (TextView) findViewById(R.id.remove_sw);
		removeButton.setOnClickListener(this);
		initDialog();
		
	}
	/**
	 * Header icon, border colour and background all use type code 7 rather than the type extra.
	 * The two requests return through the callbacks below; updateVersionView here only reflects
	 * values already held (on first load both are null, so the upgrade entry is hidden).
	 */
	private void bindDeviceData(){
		getTitleBar().setTitleText(R.string.ns_conf_option_title, true);
		nidText.setText(subDid);
		headAvatar.setImageResource(
				DeviceCapabilityUtils.getDefaultIconRes(7,
						BorderStyle.bigNoBorder));
		headAvatar.setBorderColor(
				DeviceCapabilityUtils.getBorderColorForType(getApplicationContext(),7));
		headAvatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(7));
	    if(nexusService != null){
	    	nexusService.requestSubDeviceInfo(subNid, did, subDid);
	    	nexusService.requestSubDeviceConfig(subNid, subDid);
	    }
		updateVersionView();
		nickText.setText(nick);
		// A null local part leaves the nid label unchanged.
		String mNid = JidUtils.getLocalPart(subNid);
		if(mNid != null){
			nidConfText.setText(mNid);
		}
		// without a sub nid the device can only be deleted
		if(subNid ==null || subNid.trim().equals("")){
			removeButton.setText(R.string.delete);
		}else{
			removeButton.setText(R.string.remove_gw);
		}
	}
	
	
	/**
	 * A null version keeps the old text; the upgrade entry is visible only for
	 * HasNewVersionState.has, and hidden for null or any other state.
	 */
	final void updateVersionView() {
		if(version != null){
			versionText.setText(version);
		}
		if(versionState != null 
				&& versionState == HasNewVersionState.has){
			newVersionText.setVisibility(View.VISIBLE);
		}else {
			newVersionText.setVisibility(View.GONE);
		}
   }
	
	final void updateModeView() {
		if(mode != null){
			modeText.setText(mode);
		}
   }
	
	private void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onAddFailed(String nid, String did, String subDid,
			String name) {
		
		
	}

	@Override
	public void onDeviceAdded(String nid, String did,
			List<DeviceInfo2> deviceInfos, boolean isNoDevice) {
		
	}

	public void onSubDeviceDeleted(String nid, String subDid) {
		// Both nid and subDid must match (case-insensitive); message 8 carries no payload.
		if(nid != null && nid.equalsIgnoreCase(this.nid)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			handler.obtainMessage(8).sendToTarget();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_sw_conf_option;
	}
	

	@Override
	public void handleIntent(Intent intent) {
		// Values come from getIntent(), not the passed intent, so a new intent delivered later
		// would not change them.
		nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		subNid = getIntent().getStringExtra(IntentKey.subNid.getKey());
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		nick=getIntent().getStringExtra(IntentKey.nick.getKey());
		mac=getIntent().getStringExtra(IntentKey.mac.getKey());
		ip=getIntent().getStringExtra(IntentKey.ip.getKey());
		type=getIntent().getIntExtra(IntentKey.type.getKey(), -1);
	}

	@Override
	public void onDeviceItemEvent(String nid, String did, String subDid, SensorDevice sensorDevice) {
		
	}

	@Override
	public void onDeviceItemWarning(String nid, String did, String sensorId, String status) {
		
	}

	@Override
	public void onDeviceInfoLoaded(String did, String subDid, DeviceInfo2 group) {
		// Matches on did and subDid; message 1 carries the DeviceInfo2.
		if(did != null && did.equalsIgnoreCase(this.did)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			Message msg = new Message();
			msg.what =  1;
			msg.obj = group;
			handler.sendMessage(msg);
		}
	}

	/** The switch's own answer (_swDevinf: its version and whether it has a new one), taken as the detail above. */
	@Override
	public void onDeviceInfo(String did, String subDid, DeviceInfo2 info) {
		onDeviceInfoLoaded(did, subDid, info);
	}

	@Override
	public void onTextThirdD(String deviceId, String subDid, String snoText) {
		
	}

	public void onSubDeviceRenamed(String deviceId, String subDid, String snoText) {
		// The deviceId argument is compared with did; message 5 carries the new name text.
		if(deviceId != null && deviceId.equalsIgnoreCase(did)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			Message msg = new Message();
			msg.what =  5;
			msg.obj = snoText;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTextThirdE(String deviceId, String subDid, String snoText) {
	}

	@Override
	public void onTripleValue(String deviceId, String did, String subDid) {
		// Only subDid is checked here; message 3 has no payload.
		if(subDid!= null && subDid .equalsIgnoreCase(this.subDid)){
			Message msg = new Message();
			msg.what =  3;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onQuadValue(String deviceId, String did, String subDid, String snoText) {
		// Only subDid is checked; message 4 carries the text.
		if(subDid!= null && subDid .equalsIgnoreCase(this.subDid)){
			Message msg = new Message();
			msg.what =  4;
			msg.obj = snoText;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTextThirdF(String deviceId, String subDid, String snoText) {
		
	}

	/** The switch's upgrade installed (its gateway's upgrade-result notice): no new version pending. */
	@Override
	public void onDeviceStateChanged(String deviceId, String subDid) {
		if(deviceId != null && deviceId.equalsIgnoreCase(did)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			handler.sendEmptyMessage(10);
		}
	}

	@Override
	public void onTextThirdG(String deviceId, String subDid, String snoText) {
		
	}
	
	public void onConfigModeChanged(String did, String subDid, String snoText) {
		// Only subDid is checked; message 7 carries the new mode text.
		if(subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			Message msg = new Message();
			msg.obj = snoText;
			msg.what =  7;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Message 6 is shared with onDeviceItemsAdded, so a full list and added sensors take the same
	 * handling.
	 */
	@Override
	public void onDeviceItemsRemoved(String nid, String subDid, List<SensorDevice> devices) {
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = new Message();
			msg.obj = devices;
			msg.what =  6;
			handler.sendMessage(msg);
		}	
	}

	@Override
	public void onDeviceItemsAdded(String nid, String subDid,
			List<SensorDevice> sensorDevices) {
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = new Message();
			msg.obj = sensorDevices;
			msg.what =  6;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onDeviceItemStatus(String nid, String did, String sensorId, String status, SensorType sensorType) {
	}

	@Override
	public void onDeviceItemNotice(String nid, String did, String sensorId) {
	}

	@Override
	public void onDeviceItemOther(String nid, String did, String sensorId) {
	}

	@Override
	public void onSubDeviceText(String nid, String text) {
	}

	@Override
	public void onSubDevices(String nid, List<NeSubDeviceRecord> subDevices) {
	}

	@Override
	public void onPushFailed(String result, String operation, String data) {
	}

	@Override
	public void onPushReceived(String nid, String did, String sensorId, String status) {
	}

	@Override
	public void onDeviceItemError(String did, String subDid, String nid, String name) {
	}

	@Override
	public void onDeviceItemFailure(String switchMac, String did, String nid, String action) {
	}

	@Override
	public void addListeners() {
		// release unregisters the same four dispatchers.
		CallbackDispatcher.getInstance().register(this);
		EventDispatcher.getInstance().register(this);
		PushDispatcher.getInstance().register(this);
		DeviceEventDispatcher.getInstance().register(this);
	}

	@Override
	public void onServiceReady() {
		bindDeviceData();
	}

	@Override
	public void onClick(View view) {
	// Rapid repeated clicks are dropped before any branch runs.
	if (!checkClickInterval()) {
			return;
		}
			switch (view.getId()) {
			case R.id.sw_conf_head_layout:
				// The rename screen gets nid, did and subDid, but not subNid or the current nick.
				Intent intent1 = new Intent(this,SwRename.class);
				intent1.putExtra(IntentKey.nid.getKey(), nid);
				intent1.putExtra(IntentKey.did.getKey(), did);
				intent1.putExtra(IntentKey.subDid.getKey(), subDid);
				startActivity(intent1);
				break;
			case R.id.sw_version_new:
				showConfirmDialog(R.id.sw_version_new);
				break;
			case R.id.sw_linkage_set_view:
				// The sub-device ids are passed under the did and nid keys, and the linkage type
				// goes as int 254 while the type key carries the string "254".
				Intent it=new Intent(this, SensorLinkageList.class);
				it.putExtra(IntentKey.linkageType.getKey(), 254);
				it.putExtra(IntentKey.did.getKey(), subDid);
				it.putExtra(IntentKey.nid.getKey(), subNid);
				it.putExtra(IntentKey.mac.getKey(), mac);
				it.putExtra(IntentKey.type.getKey(), "254");
				startActivity(it);
				break;
			case R.id.remove_sw:
				// Only admins reach the removal prompt; isAdmin was fixed at initDialog time.
				if(isAdmin){
					showConfirmDialog(R.id.remove_sw);
				}else {
					showToast(R.string.remove_sw_prompt_fail);
				}
				break;
			}
	}

	@Override
	public void onGroupDetailResult(String nid, String subDid, String snoText) {
		// Both nid and subDid must match; message 9 carries the result text.
		if(nid != null && nid.equalsIgnoreCase(this.nid)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)){
			Message msg = handler.obtainMessage(9);
			msg.obj = snoText;
			msg.sendToTarget();
		}
	}

	public void onNameChanged(String deviceId, String subDid, String snoText) {
		// Only subDid is checked; message 0 carries the new name.
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = snoText;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void release() {
		// Unregistering first stops new callbacks from posting, then every pending message is
		// dropped; nulling the dialog turns showConfirmDialog and dismissDialog into no-ops.
		CallbackDispatcher.getInstance().unregister(this);
		EventDispatcher.getInstance().unregister(this);
		PushDispatcher.getInstance().unregister(this);
		DeviceEventDispatcher.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		dialog = null;
	}

}
