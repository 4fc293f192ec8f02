/*
 * Shows an air-conditioner control panel: it draws an AirconState onto seven-segment temperature
 * digits, mode and fan layouts and feature icons, and stores that state in a RemoteDevice record
 * through nexusService. handleIntent reads the edit mode and ids from the intent, and
 * exitOnDoubleBack looks up the views and wires the listeners. initData then picks where the state
 * comes from: the aircommand hex in add mode, RecordLoadThread when a recordId is present, or an
 * empty applyRecord otherwise. Each path ends in refreshState. Callbacks registered with
 * ListenerRegistry in loadData keep only events for this device and forward them to handler as
 * numbered messages until release unregisters them. Results go out through submitRecord (add or
 * update), syncRecord when released in view mode, or returnPickResult in pick mode.
 */
package com.sn.vhome.ui.sn.arc;

import app.aircon.core.remote.command.RemoteCommands;
import app.aircon.core.remote.command.impl.RemoteCommandsImpl;
import app.aircon.state.AirconState;
import app.aircon.state.HexCodec;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.service.callback.AlarmCallback2;
import com.sn.vhome.service.callback.DeviceSingleCallback;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.NodeCallback;
import com.sn.vhome.service.callback.UpgradeCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.sn.RCRename;
import com.sn.vhome.ui.sn.arc.buttons.ArcState;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.function.OnViewPairChangedListener;
import com.sn.vhome.widgets.function.RCImageBtn;

import java.util.ArrayList;
import java.util.List;

public class ArcInitPanel extends TitleBarActivity implements DeviceSingleCallback,NodeCallback,AlarmCallback2,UpgradeCallback,OnViewPairChangedListener{
	/**
	 * Seven segment views for the tens digit, filled in by onConnected; airNumB holds the ones
	 * digit, and refreshState draws the two digits into them.
	 */
	private ImageView[] airNumA;
	private ImageView[] airNumB;
	private LinearLayout autoWindModeLayout;
	private LinearLayout lowWindModeLayout;
	private LinearLayout midWindModeLayout;
	private LinearLayout highWindModeLayout;
	private ImageView sleepButton;
	private ImageView strongButton;
	private ImageView fheatButton;
	private ImageView clearButton;
	private ImageView lightButton;
	private TextView energySavingText;
	private ImageView autoWindImage;
	private ImageView manualWindImage;
	ImageView addHumidityButton;
	ImageView subHumidityButton;
	/**
	 * While true, release skips the background syncRecord that view mode otherwise performs.
	 */
	boolean exiting=false;
	protected EditMode mode;
	private String uiStateKey;
	private String airCommand;
	private String gcode;
	private boolean resumed = false;
	/**
	 * Set by refreshState from whether the power label equals the rc_open string; the same check
	 * enables or disables arcParentLayout.
	 */
	boolean powerOn = true;
	/**
	 * Cleared by sendCommand just before it starts a DelayedEnableThread.
	 */
	boolean sendIdle = true;
	Message message;
	private RCImageBtn powerButton;
	private RCImageBtn modeButton;
	private RCImageBtn autoFanButton;
	private RCImageBtn fanButton;
	private RCImageBtn manualFanButton;
	AirconState airState;
	RemoteCommands arcModel;
	private LinearLayout arcParentLayout;
	private TextView autoModeText ;
	private LinearLayout heatModeLayout;
	private LinearLayout coldModeLayout ;
	private LinearLayout dehumidModeLayout ;
	private LinearLayout windModeLayout;

    private PromptDialog dialog;
	
   /**
    * Starts as a two-byte array; applyRecord only reloads it from a decoded frame when it is null,
    * but it always takes it from airState after a gcode is applied.
    */
   byte[] stateBytes = new byte[2];

	protected String networkId;
	protected String deviceId;
	protected String subDeviceId;
	protected String deviceCode;
	protected String recordId;
	protected String deviceName;
	protected String deviceType;
	protected String address;
	
	protected RemoteControlType deviceTypeInfo;
	protected RemoteDevice remoteRecord;
	protected List<RemoteKey> recordList;
	protected View topWarnLayout;
	protected ImageView topWarnImage;
	
	private TitleBarImageHolder titleRightButtonHandler;
	/**
	 * Cleared when setMode switches to view.
	 */
	private boolean editing;

	@Override
	public int getLayoutId() {
		return R.layout.activity_rc_initpanel_layout;
	}

    /**
     * The current airState frame is stored hex-encoded in the record's ip field, and applyRecord
     * later decodes that field back into a frame. setName is called twice, and the later call with
     * deviceName is the value the record keeps.
     */
    private RemoteDevice collectRecord(){
    	RemoteDevice record = new RemoteDevice();
    	record.setName(networkId);
    	record.setDid(deviceId);
    	record.setSubDid(subDeviceId);
    	record.setAddr(address);
    	record.setName(deviceName);
    	record.setCode(deviceCode);
     	record.setIp(HexCodec.toHex(airState.getFrame()));
     	
    	// The group id text is read from the live state, so a gcode applied earlier by applyRecord
    	// or initData is saved with the record.
    	String groupId = airState.getGroupIdText();
    	record.setType(deviceType);
    	record.setGcode(groupId);
		if(recordId!=null) record.setPid(recordId);    		
    	return record;
    }
    
    /**
     * Sends the record to nexusService, choosing by mode: add creates it, while edit and view
     * update it with recordId as pid. Pick mode sends nothing. When nexusService is null, no
     * request is made and no feedback is shown.
     */
    final void submitRecord(){
		RemoteDevice record = collectRecord();
		if(record==null){
			showToast(R.string.params_error);
			return;
		}
		int reqId;
		switch(mode){
		case add:
			if(nexusService!=null){
				reqId = nexusService.addRemoteRecord(networkId, deviceId, subDeviceId,record);
				// The progress dialog appears only for an accepted request id, while
				// showTaskFailure is handed every id so it can report the failed ones.
				if(!DeviceCapabilityUtils.isFailed(reqId)){
					showProgressDialog();
				}
				showTaskFailure(reqId);
			}
			break;
		case edit:
		case view:
			if(nexusService!=null){
				if(recordId!=null) record.setPid(recordId);
				reqId = nexusService.updateRemoteRecord(networkId, deviceId, subDeviceId,record);
				if(!DeviceCapabilityUtils.isFailed(reqId)){
					showProgressDialog();
				}
				showTaskFailure(reqId);
			}
			break;
		default:
			break;
		}
    }

    final void refreshState(){
 
		// The power state is found by comparing the label with the localized rc_open string, so it
		// depends on the current language resources.
		if(getString(R.string.rc_open).equals(airState.getPower().getLabel())){
			arcParentLayout.setEnabled(true);
			powerOn = true;
		}else{
			arcParentLayout.setEnabled(false);
			powerOn = false;
		}
		setModeVisibility(airState.getMode().getValue());
		
		// The stored value is an offset from 16 degrees; for example a value of 10 gives 26, which
		// splits into tens 2 and ones 6.
		int temperature = airState.getTemperature().getValue();
		temperature+=16;
		int tens = temperature/10;
		int ones = temperature%10;
	
		// setDigitsVisibility only hides segments, so every segment must be made visible first or
		// segments left over from the last digit would stay hidden.
		showAllDigits();
		
		setDigitsVisibility(airNumA, tens);
		setDigitsVisibility(airNumB, ones);
		
		setDigitVisibility(airState.getSleep().getValue(), this.sleepButton);
		setDigitVisibility(airState.getStrong().getValue(), this.strongButton);
		setDigitVisibility(airState.getHeat().getValue(), this.fheatButton);
		setDigitVisibility(airState.getAirClean().getValue(), this.clearButton);
		setDigitVisibility(airState.getLight().getValue(), this.lightButton);
		// A sleep value of 1 shows the energy-saving text, 0 hides it, and any other value leaves
		// it as it was.
		switch(airState.getSleep().getValue()) {
		case 0:
			this.energySavingText.setVisibility(View.INVISIBLE);
			break;
		case 1:
			this.energySavingText.setVisibility(View.VISIBLE);
		default:
			break;
		}
		setWindVisibility(airState.getFanLevel().getValue());
		// Both directions are reduced modulo 5 to fit the five direction images; a raw value of 7
		// shows image 3 (index 2). A negative value leaves the image unchanged.
		setAutoDirection(airState.getAutoFanDir().getValue()%5);
		setManualDirection(airState.getManualFanDir().getValue()%5);
     }

    /**
     * A sign of 0 hides the view, 1 shows it, and any other value leaves its visibility unchanged.
     */
    private void setDigitVisibility(int sign, ImageView button) {
	switch(sign) {
    	case 0:
    		button.setVisibility(View.INVISIBLE);
    		break;
    	case 1:
    		button.setVisibility(View.VISIBLE);
    	default:
    		break;
    	}
	}
    
	/**
	 * Values 0 to 4 select the matching auto-direction image; refreshState always passes a value
	 * reduced modulo 5.
	 */
	private void setAutoDirection(int x) {
	switch(x) {
    	case 0:
    		this.autoWindImage.setImageResource(R.drawable.arc_panel_auto_direction_1);
    		break;
    	case 1:
    		this.autoWindImage.setImageResource(R.drawable.arc_panel_auto_direction_2);
    		break;
    	case 2:
    		this.autoWindImage.setImageResource(R.drawable.arc_panel_auto_direction_3);
    		break;
    	case 3:
    		this.autoWindImage.setImageResource(R.drawable.arc_panel_auto_direction_4);
    		break;
    	case 4:
    		this.autoWindImage.setImageResource(R.drawable.arc_panel_auto_direction_5);
    	default:
    		break;
    	}
	}
	
	/**
	 * Same mapping as setAutoDirection, applied to the manual-direction image.
	 */
	private void setManualDirection(int x) {
		switch(x) {
    	case 0:
    		this.manualWindImage.setImageResource(R.drawable.arc_panel_manul_direction_1);
    		break;
    	case 1:
    		this.manualWindImage.setImageResource(R.drawable.arc_panel_manul_direction_2);
    		break;
    	case 2:
    		this.manualWindImage.setImageResource(R.drawable.arc_panel_manul_direction_3);
    		break;
    	case 3:
    		this.manualWindImage.setImageResource(R.drawable.arc_panel_manul_direction_4);
    		break;
    	case 4:
    		this.manualWindImage.setImageResource(R.drawable.arc_panel_manul_direction_5);
    	default:
    		break;
    	}
	}

	/**
	 * Fan levels 0 to 3 make exactly one of the auto, low, mid and high layouts visible; other
	 * values leave all four as they were.
	 */
	private void setWindVisibility(int x) {
		switch(x) {
		case 0:
			this.autoWindModeLayout.setVisibility(View.VISIBLE);
			this.lowWindModeLayout.setVisibility(View.GONE);
			this.midWindModeLayout.setVisibility(View.GONE);
			this.highWindModeLayout.setVisibility(View.GONE);
			break;
		case 1:
			this.autoWindModeLayout.setVisibility(View.GONE);
			this.lowWindModeLayout.setVisibility(View.VISIBLE);
			this.midWindModeLayout.setVisibility(View.GONE);
			this.highWindModeLayout.setVisibility(View.GONE);
			break;
		case 2:
			this.autoWindModeLayout.setVisibility(View.GONE);
			this.lowWindModeLayout.setVisibility(View.GONE);
			this.midWindModeLayout.setVisibility(View.VISIBLE);
			this.highWindModeLayout.setVisibility(View.GONE);
			break;
		case 3:
			this.autoWindModeLayout.setVisibility(View.GONE);
			this.lowWindModeLayout.setVisibility(View.GONE);
			this.midWindModeLayout.setVisibility(View.GONE);
			this.highWindModeLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses airNumA's length for both arrays, which holds because onConnected creates each with
	 * seven entries.
	 */
	private void showAllDigits() {
		int i;
		for(i = 0; i < this.airNumA.length; ++i) {
			this.airNumA[i].setVisibility(View.VISIBLE);
			this.airNumB[i].setVisibility(View.VISIBLE);
		}
		
	}
	
    /**
     * Mode values map as 0 auto text, 1 cold, 2 dehumidify, 3 wind and 4 heat; exactly one
     * indicator is shown, and other values change nothing.
     */
    private void setModeVisibility(int x) {
		switch(x) {
    	case 0:
    		this.autoModeText.setVisibility(View.VISIBLE);
    		this.heatModeLayout.setVisibility(View.INVISIBLE);
    		this.coldModeLayout.setVisibility(View.INVISIBLE);
    		this.dehumidModeLayout.setVisibility(View.INVISIBLE);
    		this.windModeLayout.setVisibility(View.INVISIBLE);
    		break;
    	case 1:
    		this.autoModeText.setVisibility(View.INVISIBLE);
    		this.heatModeLayout.setVisibility(View.INVISIBLE);
    		this.coldModeLayout.setVisibility(View.VISIBLE);
    		this.dehumidModeLayout.setVisibility(View.INVISIBLE);
    		this.windModeLayout.setVisibility(View.INVISIBLE);
    		break;
    	case 2:
    		this.autoModeText.setVisibility(View.INVISIBLE);
    		this.heatModeLayout.setVisibility(View.INVISIBLE);
    		this.coldModeLayout.setVisibility(View.INVISIBLE);
    		this.dehumidModeLayout.setVisibility(View.VISIBLE);
    		this.windModeLayout.setVisibility(View.INVISIBLE);
    		break;
    	case 3:
    		this.autoModeText.setVisibility(View.INVISIBLE);
    		this.heatModeLayout.setVisibility(View.INVISIBLE);
    		this.coldModeLayout.setVisibility(View.INVISIBLE);
    		this.dehumidModeLayout.setVisibility(View.INVISIBLE);
    		this.windModeLayout.setVisibility(View.VISIBLE);
    		break;
    	case 4:
    		this.autoModeText.setVisibility(View.INVISIBLE);
    		this.heatModeLayout.setVisibility(View.VISIBLE);
    		this.coldModeLayout.setVisibility(View.INVISIBLE);
    		this.dehumidModeLayout.setVisibility(View.INVISIBLE);
    		this.windModeLayout.setVisibility(View.INVISIBLE);
    		break;	
    	default:
    		break;
    	}
    	
		
	}

	/**
	 * Hides the segments that digit x does not use, on the assumption that all seven were made
	 * visible first; 8 hides none, and values above 9 leave all seven lit.
	 */
	private void setDigitsVisibility(ImageView[] numArray, int x) {
		int length = numArray.length;
		switch(x) {
		case 0:
			numArray[3].setVisibility(View.INVISIBLE);
			break;
		case 1:
			// For digit 1 the two arrays hide different segments, chosen by reference identity:
			// airNumB keeps indices 2 and 5 lit, while airNumA keeps 1 and 4.
			if(numArray == this.airNumB) {
				numArray[0].setVisibility(View.INVISIBLE);
				numArray[1].setVisibility(View.INVISIBLE);
				numArray[3].setVisibility(View.INVISIBLE);
				numArray[4].setVisibility(View.INVISIBLE);
				numArray[6].setVisibility(View.INVISIBLE);
				break;
			}
			numArray[0].setVisibility(View.INVISIBLE);
			numArray[2].setVisibility(View.INVISIBLE);
			numArray[3].setVisibility(View.INVISIBLE);
			numArray[5].setVisibility(View.INVISIBLE);
			numArray[6].setVisibility(View.INVISIBLE);
			break;
		case 2:
			numArray[1].setVisibility(View.INVISIBLE);
			numArray[5].setVisibility(View.INVISIBLE);
			break;
		case 3:
			numArray[1].setVisibility(View.INVISIBLE);
			numArray[4].setVisibility(View.INVISIBLE);
			break;
		case 4:
			numArray[0].setVisibility(View.INVISIBLE);
			numArray[4].setVisibility(View.INVISIBLE);
			numArray[6].setVisibility(View.INVISIBLE);
			break;
		case 5:
			numArray[2].setVisibility(View.INVISIBLE);
			numArray[4].setVisibility(View.INVISIBLE);
			break;
		case 6:
			numArray[2].setVisibility(View.INVISIBLE);
			break;
		case 7:
			numArray[1].setVisibility(View.INVISIBLE);
			numArray[3].setVisibility(View.INVISIBLE);
			numArray[4].setVisibility(View.INVISIBLE);
			numArray[6].setVisibility(View.INVISIBLE);
			break;
		case 8:
			break;
		case 9:
			numArray[4].setVisibility(View.INVISIBLE);
			numArray[6].setVisibility(View.INVISIBLE);
		default:
			break;
		}

	}

	/**
	 * Marks the sender busy and starts DelayedEnableThread before the request is sent, so the busy
	 * state is set even if the send fails. The phone vibrates only when nexusService accepts the
	 * command.
	 */
	final void sendCommand(int keyCode, String command) {
		if(nexusService!=null){
			Logger.debug(getLogTag(), "sendCmd: " + command);
			sendIdle = false;
			new DelayedEnableThread(this).start();
			if(!DeviceCapabilityUtils.isFailed(nexusService.sendRemoteCommand(networkId, deviceId, subDeviceId, address, recordId, keyCode, command))){
				vibrateOnView();
			}
		}
	}

	final void applyRecord(RemoteDevice record) {
		// The intent's gcode is applied before any stored frame is loaded, and stateBytes is taken
		// from airState right after it.
		if(gcode!=null){
			airState.setGroupIdText(gcode);
			stateBytes = airState.getStateBytes();
		}
		if(record!=null){
			String command = record.getIp();
			if(command!=null){
				byte[] frame = HexCodec.toBytes(command);
				airState.loadFrame(frame);
				// stateBytes is filled from the frame only when nothing set it before, so an
				// earlier gcode-based value is kept.
				if(stateBytes==null){
					stateBytes = airState.getStateBytes();
				}
			}
		}
		// Runs even when record is null, so the panel always shows either the loaded state or the
		// fresh default state.
		refreshState();
	}

	/**
	 * The command saved for a picked key is the current frame as hex with an "mk:" prefix.
	 */
	final void returnPickResult(int keyCode, String keyName) {
		RemoteKey key = new RemoteKey();
		String command = "mk:" + HexCodec.toHex(airState.getFrame());
		key.setKeyCode(keyCode);
		key.setKeyName(keyName);
		key.setCommand(command);
		Intent intent = new Intent();
		intent.putExtra(IntentKey.classRecord.getKey(), key);
		// The key goes back under IntentKey.classRecord with RESULT_OK, and the activity closes
		// right after.
		setResult(RESULT_OK, intent);
		finish();
	}
	
    @Override
    public void handleIntent(Intent intent){
    	// The UI-state extra is compared with EditMode names; a missing or unknown value falls
    	// back to view mode.
    	uiStateKey = intent.getStringExtra("INTENT_UISTATE_KEY");
    	remoteRecord = (RemoteDevice)intent.getSerializableExtra(IntentKey.remoterecord.toString());
     	if(EditMode.add.toString().equals(uiStateKey)){
     		mode = EditMode.add; 
    	}else if(EditMode.edit.toString().equals(uiStateKey)){
    		mode = EditMode.edit;
        }else if(EditMode.pick.toString().equals(uiStateKey)){
     		mode = EditMode.pick; 
    	}else{
    		mode = EditMode.view;
    	}
    		
    	networkId = intent.getStringExtra(IntentKey.nid.getKey());
    	deviceId = intent.getStringExtra(IntentKey.did.getKey());
    	subDeviceId = intent.getStringExtra(IntentKey.subDid.getKey());
    	deviceCode = intent.getStringExtra(IntentKey.code.getKey());
    	recordId = intent.getStringExtra(IntentKey.id.getKey());
    	deviceName = intent.getStringExtra(IntentKey.name.getKey());
    	deviceType = intent.getStringExtra(IntentKey.type.getKey());
    	address = intent.getStringExtra(IntentKey.address.getKey());
    	// The type info is resolved from the same type string that collectRecord later saves.
    	deviceTypeInfo = RemoteControlType.fromCode(deviceType);
    	gcode = intent.getStringExtra(IntentKey.gcode.getKey());    	
    	airCommand = intent.getStringExtra(IntentKey.aircommand.getKey());    	
    }
    
    @Override
    public void onPairChanged(View v,View vp){
       clickListener.onClick(v);
    }
    
	/**
	 * Sets the title-bar icons and the warning banner for each mode: add and edit show the banner,
	 * view and pick hide it. Pick leaves the right button image unchanged. titleRightButtonHandler
	 * stays null until exitOnDoubleBack creates it, which is why it is checked.
	 */
	protected void setMode(EditMode mode){
		this.mode = mode;
		switch(mode){
		case add:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			if(titleRightButtonHandler!=null)
			titleRightButtonHandler.setImage(R.drawable.titlebar_ic_confirm);
			showWarning();
			break;
		case view:
			this.editing = false;
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			if(titleRightButtonHandler!=null)
			titleRightButtonHandler.setImage(R.drawable.titlebar_ic_more);
			hideWarning();
			break;
		case edit:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			if(titleRightButtonHandler!=null)
			titleRightButtonHandler.setImage(R.drawable.titlebar_ic_confirm);
			showWarning();
			break;
		case pick:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			hideWarning();
			break;
		default:
			break;
		}
		
	}
	
    @Override
	public void onDeviceSingleChanged(String nid,String did, String subDid,
			RemoteDevice record) {
		// Only events for this device and sub-device are forwarded; the record goes to handler as
		// message 4091.
		if (StringUtils.isEqual(did, deviceId)&&StringUtils.isEqual(subDid,subDeviceId)) {
			Message message = handler.obtainMessage(4091);
			message.obj = record;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceSingleNamed(String nid,String did, String subDid, RemoteDevice record ,String failReason) {
		// Matches on device and sub-device, and passes failReason to handler as message 4090.
		if (StringUtils.isEqual(did, deviceId)&&StringUtils.isEqual(subDid,subDeviceId)) {
			Message message = this.getHandler().obtainMessage(4090);
			message.obj = failReason;
			message.sendToTarget();
		}
	}

    @Override
	public void onUpgradeStarted(String nid, String did, String subDid,
			String gid, int progress, String failReason) {
		// Upgrade events must also match recordId through StringUtils.matches on gid before
		// message 4085 is sent.
		if (StringUtils.isEqual(did, deviceId) && StringUtils.isEqual(subDid,subDeviceId) && StringUtils.matches(gid, recordId)) {
			Message message = this.getHandler().obtainMessage(4085);
			message.obj = failReason;
			message.sendToTarget();
		}
	}

	@Override
	public void onUpgradeNamed(String nid, String did, String subDid, String gid,
			int status, String sstatus,String failReason) {
		// Same filter as onUpgradeStarted; forwards failReason as message 4084.
		if (StringUtils.isEqual(did, deviceId) && StringUtils.isEqual(subDid,subDeviceId) && StringUtils.matches(gid, recordId)) {
			Message message = this.getHandler().obtainMessage(4084);
			message.obj = failReason;
			message.sendToTarget();
		}		
	}

	@Override
	public void onNodeChanged(String nid, String did, String subDid,String gid,
			String failReason) {
		// Filters on device and sub-device only, not gid, and forwards failReason as message 4088.
		if (StringUtils.isEqual(did, deviceId)&&StringUtils.isEqual(subDid,subDeviceId)) {
			Message message = this.getHandler().obtainMessage(4088);
			message.obj = failReason;
			message.sendToTarget();
		}
	}

	@Override
	public void onNodeRemoved(String nid, String did, String subDid,String removedId) {
		// Unlike the other callbacks, this one ignores subDid and matches the removed id against
		// recordId; the removed id is sent as message 4089.
		if (StringUtils.isEqual(did, deviceId) && StringUtils.matches(removedId, recordId)) {
			Message message = handler.obtainMessage(4089);
			message.obj = removedId;
			message.sendToTarget();
		}		
	}

	@Override
	public void onAlarmGrouped(String nid, String did, String subDid,String gid,
			String failReason) {
		// Requires device, sub-device and gid matches, then forwards failReason as message 4087.
		if (StringUtils.isEqual(did, deviceId)&&StringUtils.isEqual(subDid,subDeviceId)&&StringUtils.matches(gid, recordId)){
			Message message = this.getHandler().obtainMessage(4087);
			message.obj = failReason;
			message.sendToTarget();
		}
	}

	@Override
	public void onAlarmCreated(String oid, String extra1, String extra2,String extras,String time,String extra3) {
	}

	@Override
	public void initData() {
		// setMode runs first so the title bar and banner match the mode before any state is
		// loaded.
		setMode(mode);
		getTitleBar().setTitleTag(deviceName);
		airState = AirconState.newInstance();
		// Add mode needs the aircommand hex from the intent. Without it the screen reports a
		// parameter error and closes; with it, the group id is taken from the decoded state.
		if(mode==EditMode.add){
			if(airCommand!=null){
				byte[] frame = HexCodec.toBytes(airCommand);
				airState.loadFrame(frame);
				stateBytes = airState.getStateBytes();
				gcode = airState.getGroupIdText();
				refreshState();
			}else{
				showToast(R.string.params_error);
				finish();
			}
		}else if(recordId!=null){
			// With a recordId, the stored record is loaded on a background thread instead of
			// drawing the state here.
			new RecordLoadThread(this).start();
		}else{
			applyRecord((RemoteDevice) null);
		}
	}

    @Override
	public void release() {
		// Unregisters and drops every queued handler message, so callbacks that arrive late do
		// nothing after release.
		ListenerRegistry.getInstance().unregister(this);
		getHandler().removeCallbacksAndMessages(null);
		dismissDialog();
		dialog = null;
		// View mode saves the current state on release unless exiting is set; the other modes save
		// only through submitRecord.
		if(!exiting&&mode==EditMode.view){
			syncRecord();
		}
	}

	@Override
	public void loadData() {
		// Registers for device callbacks before the base class loads its data, so events raised
		// during that load can be received.
		ListenerRegistry.getInstance().register(this);
		super.loadData();
	}

    /**
     * Builds the record on the calling thread, then saves it on a separate RecordSaveThread.
     */
    private void syncRecord(){
    	final RemoteDevice record = collectRecord();
    	if(record!=null){
    		Thread t = new RecordSaveThread (this,record);
    		t.start();
    	}
    }
    
    private void dismissDialog(){
    	if(dialog!=null){
    		dialog.dismiss();
    	}
    }
    
    /**
     * 创建提示框
     */
    private void createDialog() {
        dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        
        // Button results from the dialog go to ArcInitPanelDialogCallback, which can read the
        // prompt code that showPrompt stores as the dialog tag.
        dialog.setListener(new ArcInitPanelDialogCallback(this));        
	}
    
    private Handler getHandler(){
    	return handler;
    }
    
    /**
     * Vibrates for 200 ms, but only while the activity is resumed and in view mode.
     */
    private void vibrateOnView() {
    	if(resumed&&mode==EditMode.view){
    		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
    	}
	}
	
	
   private ControlButtonClickListener clickListener;

	/**
	 * Looks up the seven segment views of both temperature digits.
	 */
	private void onConnected() {
		// Both arrays have exactly seven entries, which showAllDigits and setDigitsVisibility
		// depend on; this must run before the first refreshState.
		this.airNumA = new ImageView[7];
		this.airNumB = new ImageView[7];
		this.airNumA[0] = (ImageView)findViewById(R.id.air_numa_1);
		this.airNumA[1] = (ImageView)findViewById(R.id.air_numa_2);
		this.airNumA[2] = (ImageView)findViewById(R.id.air_numa_3);
		this.airNumA[3] = (ImageView)findViewById(R.id.air_numa_4);
		this.airNumA[4] = (ImageView)findViewById(R.id.air_numa_5);
		this.airNumA[5] = (ImageView)findViewById(R.id.air_numa_6);
		this.airNumA[6] = (ImageView)findViewById(R.id.air_numa_7);
		this.airNumB[0] = (ImageView)findViewById(R.id.air_numb_1);
		this.airNumB[1] = (ImageView)findViewById(R.id.air_numb_2);
		this.airNumB[2] = (ImageView)findViewById(R.id.air_numb_3);
		this.airNumB[3] = (ImageView)findViewById(R.id.air_numb_4);
		this.airNumB[4] = (ImageView)findViewById(R.id.air_numb_5);
		this.airNumB[5] = (ImageView)findViewById(R.id.air_numb_6);
		this.airNumB[6] = (ImageView)findViewById(R.id.air_numb_7);
	}
	
    /**
     * Code 254 shows the delete prompt with deviceName, and 255 shows the edit-back prompt; other
     * codes reuse the previous message. Nothing happens while dialog is null, such as after
     * release.
     */
    protected void showPrompt(int result){
		if(dialog!=null){
			switch(result){
			case 254:
				dialog.setMessage(String.format(getString(R.string.delete_prompt),deviceName));
				break;
			case 255:
				dialog.setMessageRes(R.string.edit_back_prompt);
				break;
			default:
				break;
			}		
			dialog.setTag(Integer.valueOf(result));
			dialog.show();
		}
    }        
    
    protected void showWarning(){
    	topWarnLayout.setVisibility(View.VISIBLE);
    	startWarnAnimation();
    }
    
    private void startWarnAnimation() {
    	// Assumes the warning image's background is an AnimationDrawable. Errors from start are
    	// ignored, and the animation is reset to its first frame.
    	final AnimationDrawable ad = (AnimationDrawable) topWarnImage.getBackground();
    	if(ad!=null){
    		try{
    			ad.start();
    		}catch(Exception e){}
    		
    		ad.selectDrawable(0);
    	}
    	
	}
    
    protected void hideWarning(){
    	stopWarnAnimation();
    	topWarnLayout.setVisibility(View.GONE);
    }    
    
    private void stopWarnAnimation() {
    	// Stops the animation, ignoring any error, and resets it to the first frame so the next
    	// start begins cleanly.
    	final AnimationDrawable ad = (AnimationDrawable) topWarnImage.getBackground();
    	if(ad!=null){
    		try{
    			ad.stop();
    		}catch(Exception e){}
    		ad.selectDrawable(0);
    	}		
	}

	/**
	 * Created when the activity is built, so callbacks can post to it as soon as they are
	 * registered.
	 */
	Handler handler = new ArcInitPanelHandler(this);

	@Override
	protected void exitOnDoubleBack() {
        // Performs the panel's view setup: the dialog is created first, and clickListener exists
        // before any listener refers to it.
        createDialog();
        if(mode==EditMode.edit){
        	// Writes a static field on ArcState, so the value persists beyond this activity
        	// instance.
        	ArcState.selectedIndex = 1;
        }
		clickListener = new ControlButtonClickListener(this);
		recordList = new ArrayList<RemoteKey>();
        topWarnLayout = findViewById(R.id.top_warn_lyt);
        topWarnImage = (ImageView)findViewById(R.id.top_warn_image);
        this.powerButton = (RCImageBtn)this.findViewById(R.id.air_power);
        this.powerButton.setOnImageBtnListener(this);
        this.modeButton = (RCImageBtn)this.findViewById(R.id.air_mode);
        this.modeButton.setOnImageBtnListener(this);
        this.autoFanButton = (RCImageBtn)this.findViewById(R.id.air_auto_fan);
        this.autoFanButton.setOnImageBtnListener(this);
        this.fanButton = (RCImageBtn)this.findViewById(R.id.air_fan);
        this.fanButton.setOnImageBtnListener(this);
        this.manualFanButton = (RCImageBtn)this.findViewById(R.id.air_manual_fan);
        this.manualFanButton.setOnImageBtnListener(this);
        this.addHumidityButton = ((ImageView)this.findViewById(R.id.btn_add_h));
        this.addHumidityButton.setOnClickListener(this.clickListener);
        this.subHumidityButton = ((ImageView)this.findViewById(R.id.btn_sub_h));
        this.subHumidityButton.setOnClickListener(this.clickListener);
        // Every control button is enabled and marked selected at startup, whatever the later
        // state.
        powerButton.setEnabled(true);
        modeButton.setEnabled(true);
        autoFanButton.setEnabled(true);
        fanButton.setEnabled(true);
        manualFanButton.setEnabled(true);
        addHumidityButton.setEnabled(true);
        subHumidityButton.setEnabled(true);

        powerButton.setSelected(true);
        modeButton.setSelected(true);
        autoFanButton.setSelected(true);
        fanButton.setSelected(true);
        manualFanButton.setSelected(true);
        addHumidityButton.setSelected(true);
        subHumidityButton.setSelected(true);

        this.arcModel = new RemoteCommandsImpl();
        this.arcParentLayout =(LinearLayout) this.findViewById(R.id.arc_parent);
		this.autoModeText = ((TextView)this.findViewById(R.id.air_mode_auto));
		this.heatModeLayout = ((LinearLayout)this.findViewById(R.id.air_heat));
		this.coldModeLayout = ((LinearLayout)this.findViewById(R.id.air_cold));
		this.dehumidModeLayout = ((LinearLayout)this.findViewById(R.id.air_dehumidification));
		this.windModeLayout = ((LinearLayout)this.findViewById(R.id.air_wind));
		// The digit views must exist before initData's refreshState touches them.
		onConnected();       
		this.autoWindModeLayout = (LinearLayout)this.findViewById(R.id.air_wind_mode_auto);
		this.lowWindModeLayout = (LinearLayout)this.findViewById(R.id.air_wind_mode_low);
		this.midWindModeLayout = (LinearLayout)this.findViewById(R.id.air_wind_mode_mid);
		this.highWindModeLayout = (LinearLayout)this.findViewById(R.id.air_wind_mode_high);
		this.sleepButton = ((ImageView)this.findViewById(R.id.air_sleep));
		this.strongButton = ((ImageView)this.findViewById(R.id.air_strong));
		this.fheatButton = ((ImageView)this.findViewById(R.id.air_fheat));
		this.clearButton = ((ImageView)this.findViewById(R.id.air_clear));
		this.lightButton = ((ImageView)this.findViewById(R.id.air_light));
		this.energySavingText = ((TextView)this.findViewById(R.id.air_savingenergy));
		this.autoWindImage = ((ImageView)this.findViewById(R.id.air_auto_wind));
		this.manualWindImage = ((ImageView)this.findViewById(R.id.air_manul_wind));
		// The right title button is created with the confirm icon; setMode swaps the icon later
		// depending on mode.
		titleRightButtonHandler = this.getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm,
				new ArcInitPanelClickListener(this));
		getTitleBar().setOnTitleBtnOnClickListener(new ArcInitPanelLeftButtonListener(this));		
	}	

    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// For request 252, result 254 opens the rename screen for this record, and 255 opens the
    	// delete prompt.
    	if(requestCode==252){
    		switch(resultCode){
    		case 254:
				Intent intent = new Intent(this, RCRename.class);
				intent.putExtra(IntentKey.nid.getKey(), networkId);
				intent.putExtra(IntentKey.did.getKey(), deviceId);
				intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
				intent.putExtra(IntentKey.name.getKey(), deviceName);
				intent.putExtra(IntentKey.id.getKey(), recordId);
				startActivity(intent);
    			break;
    		case 255:
    			showPrompt(254);
    			break;
    		default:
    			break;
    		}
    	}
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing resumed stops vibration feedback while the activity is in the background.
		resumed=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
	}
	  
    
}
