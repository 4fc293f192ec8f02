/*
 * Drives a screen that shows, creates or edits one channel record with its title, synopsis,
 * location, contact and bound device, and can delete or share that record. The screen starts in
 * add mode and switches to view mode when the intent carries a ChannelInfo; applyMode then sets
 * which inputs are enabled and which sections are visible. Channel and record callbacks from
 * ModelHub and EventDispatcher2 are matched against chanId and posted to the handler as numbered
 * messages. Saving checks each field, builds a fresh ChannelInfo and passes it to nexusService.
 * applyMode uses views bound in exitOnDoubleBack, so that setup must run before loadData calls
 * onRefresh.
 */
package com.sn.vhome.ui.kitchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.RecordCallback;
import com.sn.vhome.service.callback.ModelCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.RecordListCallback;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.LocationSwitchView;
import com.sn.vhome.ui.main_out.DialogChanBind;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ShareUtils;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in loadData as a listener for channel-model and record callbacks, and unregistered in
 * onDestroy.
 */
public class KitchenChanEdit extends TitleBarActivity implements View.OnClickListener, RecordCallback, ModelCallback, RecordListCallback{
	
	/**
	 * Request code for the location picker; onActivityResult reads latitude, longitude and address
	 * from its result.
	 */
	private static final int RequestLiveLocation = 0xff;
	
	/**
	 * Request code for DialogChanBind; onActivityResult branches on that dialog's result codes 254
	 * and 255.
	 */
	private static final int RequestEditImage = 0xfe;
	
	private TitleBarImageHolder editButton;
	
	private EditText titleEdit;
	
	private TextView synopsisInfo;
	private ImageView synopsisClear;
	private CheckBox synopsisCheck;
	private EditText synopsisEdit;
	
	private EditText contactEdit;
	
	private TextView locationText;
	private CheckBox locationCheck;
	private LinearLayout locationItem;
	
	private LinearLayout shareView;
	
	private Button deleteButton;
	
	private TextView bindText;
	private LinearLayout bindItem;
	
	private Handler handler;
	
	/**
	 * Holds the device picker dialog built by showDevicePicker. It is also passed to ShareUtils
	 * for group sharing and dismissed in onDestroy.
	 */
	Dialog dialog = null;
	
	ChannelInfo chanRecord;
	
	String networkId;
	String deviceId;
	String subDeviceId;
	int deviceType;
	
	private String chanId;
	
	/**
	 * Stays add unless the intent carries a record, which sets view; applyMode overwrites it on
	 * each switch.
	 */
	ChanMode mode = ChanMode.add;
	private PromptDialog deleteDialog;
	
	/**
	 * Read by the bind click and showDevicePicker, where null or empty means nothing can be
	 * offered for binding.
	 */
	List<DeviceInfo2> devices;
	
	/**
	 * The handler is built with the activity, before loadData registers any callback, so every
	 * callback below has a target to post to.
	 */
	public KitchenChanEdit(){
		handler = new KitchenChanEditHandler(this);
	}
	
	/**
	 * Asks the service to remove the channel by chanId and shows progress. Runs only after
	 * DialogChanBind returns 255, and does nothing without a service.
	 */
	private void refreshChan(){
		if(nexusService!=null){
			nexusService.removeChanById(this.chanId);
			this.showProgressDialog();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_chan_edit;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the ids from getIntent(). The device type defaults to 11 when the extra is absent.
		this.networkId = this.getIntent().getStringExtra(IntentKey.nid.getKey());

		this.deviceId = this.getIntent().getStringExtra(IntentKey.did.getKey());

		this.subDeviceId = this.getIntent().getStringExtra(IntentKey.subDid.getKey());

		this.deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey(), 11);
	}

	@Override
	protected void exitOnDoubleBack() {
		// A classRecord extra opens the screen in view mode on that record. A null record or id
		// shows params_error and returns before the title bar and views are set up.
		if (getIntent().hasExtra(IntentKey.classRecord.getKey())) {
			chanRecord = (ChannelInfo) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
			mode = ChanMode.view;
			if(chanRecord != null){
				this.chanId = chanRecord.getId();
			}
			if(this.chanId == null){
				this.showToast(R.string.params_error);
				return;
			}
		}

		getTitleBar().addTitleText(R.string.my_chan, true);
		this.editButton = getTitleBar().addRightButton(R.drawable.titlebar_ic_edit, new KitchenChanEditClickListener(this));
		getTitleBar().setOnTitleBtnOnClickListener(new KitchenChanEditLeftClickListener(this));

		titleEdit = (EditText) this.findViewById(R.id.title_edit);

		synopsisInfo = (TextView) this.findViewById(R.id.synopsis_info_txt);

		synopsisClear = (ImageView) this.findViewById(R.id.synopsis_clear_btn);
		synopsisClear.setOnClickListener(this);

		synopsisCheck = (CheckBox) this.findViewById(R.id.synopsis_check);

		this.findViewById(R.id.synopsis_item).setOnClickListener(this);

		synopsisEdit = (EditText) this.findViewById(R.id.synopsis_edit);

		contactEdit = (EditText) this.findViewById(R.id.contact_edit);

		locationText = (TextView) this.findViewById(R.id.location_text);

		locationCheck = (CheckBox) this.findViewById(R.id.location_check);
		locationItem = (LinearLayout) this.findViewById(R.id.location_item);
		locationItem.setOnClickListener(this);

		this.findViewById(R.id.share_to_wx).setOnClickListener(this);
		this.findViewById(R.id.share_to_friend).setOnClickListener(this);
		this.findViewById(R.id.share_to_nexhome).setOnClickListener(this);
		this.findViewById(R.id.share_to_alive).setOnClickListener(this);
		this.findViewById(R.id.share_to_qq).setOnClickListener(this);
		this.findViewById(R.id.share_to_qzone).setOnClickListener(this);
		shareView = (LinearLayout) this.findViewById(R.id.share_view);

		deleteButton = (Button) this.findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);

		bindItem = (LinearLayout) this.findViewById(R.id.bind_item);
		bindItem.setOnClickListener(this);
		
		bindText = (TextView) this.findViewById(R.id.bind_text);
		
		this.onConnected();
	}
	

	
	/**
	 * Builds the delete prompt once; showDeleteDialog and dismissDeleteDialog only act while it is
	 * non-null, and onDestroy clears it.
	 */
	private void onConnected(){
		deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		deleteDialog.setMessage(R.string.delete_chan_prompt_message);
		if(deleteDialog!=null){
			deleteDialog.setListener(new KitchenChanEditDialogListener(this));
		}
	}
	
	private void showDeleteDialog(){
		if(deleteDialog!=null){
			deleteDialog.show();
		}
	}
	
	private void dismissDeleteDialog(){
		if(deleteDialog!=null){
			deleteDialog.dismiss();
		}
	}

	@Override
	public void loadData() {
		// Registers with both dispatchers before the first refresh, so callbacks caused by
		// refreshAll can reach this screen.
		ModelHub.getInstance().register(this);
		EventDispatcher2.getInstance().register(this);
		onRefresh();
	}

	@Override
	public void onModelReset(String nodeId) {
	
	}

	public void onDataCleared() {
	
	}

	/**
	 * Clears the synopsis text, reapplies the current mode, and shows the bound device when the
	 * record has a resId. The device uid comes from the record's dnid and the sub-device id from
	 * the stripped resId. It then asks the service to reload everything.
	 */
	public void onRefresh() {
		synopsisInfo.setText(" ");
		applyMode(mode);
		if(chanRecord!=null && chanRecord.getResId()!=null){
			String path = TextHelper.stripFourCharPrefix(chanRecord.getResId());
			String did = chanRecord.getDnid();
			String uid = DeviceDataManager.getInstance(getApplicationContext()).getDeviceUid(did);
			this.showBoundDevice(uid, path);
		}
		if(nexusService != null){
			nexusService.refreshAll();
		}
	}
	/**
	 * View mode locks all inputs, shows delete, share and bind, and refills the form from
	 * chanRecord. Edit and add unlock the inputs and hide those three sections. They differ in the
	 * left icon (cancel or back) and the title tag, and add also pre-fills the current location.
	 */
	void applyMode(ChanMode mode){
		this.mode = mode;
		switch(mode){
		case view:
			getTitleBar().setTitleTag(R.string.my_chan);
			titleEdit.setEnabled(false);

			synopsisEdit.setEnabled(false);
			synopsisClear.setVisibility(View.GONE);

			locationCheck.setEnabled(false);
			locationItem.setEnabled(false);

			contactEdit.setEnabled(false);

			deleteButton.setVisibility(View.VISIBLE);
			shareView.setVisibility(View.VISIBLE);
			bindItem.setVisibility(View.VISIBLE);

			// The right button's icon doubles as the mode indicator: edit icon in view mode,
			// confirm icon in edit and add modes.
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			editButton.setImageRes(R.drawable.titlebar_ic_edit);
			this.fillForm(this.chanRecord);
			break;
		case edit:
			getTitleBar().setTitleTag(R.string.edit_chan);
			titleEdit.setEnabled(true);

			synopsisEdit.setEnabled(true);
			synopsisClear.setVisibility(View.VISIBLE);

			locationCheck.setEnabled(true);
			locationItem.setEnabled(true);

			contactEdit.setEnabled(true);

			deleteButton.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
			bindItem.setVisibility(View.GONE);

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			editButton.setImageRes(R.drawable.titlebar_ic_confirm);

			break;
		case add:
			getTitleBar().setTitleTag(R.string.add_chan);
			titleEdit.setEnabled(true);

			synopsisEdit.setEnabled(true);
			synopsisClear.setVisibility(View.VISIBLE);

			locationCheck.setEnabled(true);
			locationItem.setEnabled(true);

			contactEdit.setEnabled(true);

			deleteButton.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
			bindItem.setVisibility(View.GONE);

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			editButton.setImageRes(R.drawable.titlebar_ic_confirm);

			// Storing the location as the tag lets saveChan send its coordinates; a null location
			// leaves the text and tag as they were.
			WifiLocationInfo loc = LocationHelper.getInstance(this.getApplicationContext()).getLocation();
			if(loc != null){
				locationText.setTag(loc);
				locationText.setText(loc.getAddress());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a LiveStream carrying only the channel title, plus chanId and the type as a string
	 * (type 11 becomes "11"). Without a service nothing is sent and no progress dialog appears.
	 */
	final void addDevice(String networkId, String deviceId, String subDeviceId, int type){
		if(nexusService!=null){
			LiveStream device = new LiveStream();
			if(chanRecord != null){
				device.setTitle(chanRecord.getTitle());
			}
			nexusService.addDevice(networkId, deviceId, subDeviceId, this.chanId, String.valueOf(type), device);
			this.showProgressDialog();
		}
	}
	
	/**
	 * Copies only the non-null fields, so a null field leaves whatever the view already shows. The
	 * description goes through showSynopsis, so the summary line depends on the checkbox.
	 */
	void fillForm(ChannelInfo record){
		if(record!=null){
			if(record.getTitle()!=null){
				titleEdit.setText(record.getTitle());
			}
			
			if(record.getDescr()!=null){
				this.showSynopsis(record.getDescr());
			}
			
			if(record.getIsOpen()!=null){
				this.locationCheck.setChecked(record.getIsOpen());
			}
			
			if(record.getLocation()!=null){
				this.locationText.setText(record.getLocation());
			}
			
			if(record.getContact()!=null){
				this.contactEdit.setText(record.getContact());
			}
		}
	}
	
	/**
	 * Same payload as addDevice, but chanId comes first in the service call.
	 */
	final void updateDevice(String networkId, String deviceId, String subDeviceId, int type){
		if(nexusService!=null){
			LiveStream device = new LiveStream();
			if(chanRecord != null){
				device.setTitle(chanRecord.getTitle());
			}
			nexusService.updateDevice(chanId, networkId, deviceId, subDeviceId, String.valueOf(type), device);
			this.showProgressDialog();
		}
	}
	
	/**
	 * Merges the non-null fields of record into chanRecord. chanRecord must be non-null whenever
	 * record is.
	 */
	private void applyRecord(ChannelInfo record){
		if(record!=null){
			if(record.getTitle()!=null){
				chanRecord.setTitle(record.getTitle());
			}
			if(record.getDescr()!=null){
				chanRecord.setDescr(record.getDescr());
			}
			if(record.getIsOpen()!=null){
				chanRecord.setOpen(record.getIsOpen());
			}
			if(record.getLocation()!=null){
				chanRecord.setLocation(record.getLocation());
			}
			if(record.getContact()!=null){
				chanRecord.setContact(record.getContact());
			}
		}
	}
	
	/**
	 * The tag keeps the sub-device id, so the bind click and the picker know the current binding.
	 * When no matching device is found the raw id is shown instead of a display name.
	 */
	final void showBoundDevice(String uid, String subDid){
		bindItem.setTag(subDid);
		DeviceInfo2 boundDevice = DeviceDataManager.getInstance(this.getApplicationContext()).findDevice(uid, subDid);
		if(boundDevice!=null){
			bindText.setText(boundDevice.getDisplayText());
		}
		else{
			bindText.setText(subDid);
		}
	}

	/**
	 * The editor always receives the text. The summary line shows it only while synopsisCheck is
	 * checked; otherwise it shows a single space.
	 */
	private void showSynopsis(String synopsis) {
		synopsisEdit.setText(synopsis);
		if (synopsisCheck.isChecked()) {
			synopsisInfo.setText(synopsis);
		} else {
			synopsisInfo.setText(" ");
		}
	}
	
	/**
	 * A null devices list means no picker and no toast.
	 */
	private void showDevicePicker(String existingBoundSubDid){
		if(devices!=null){
			List<String> picker = new ArrayList<String>();
			List<DeviceInfo2> devicesInPick = new ArrayList<DeviceInfo2>();
			List<DeviceInfo2> devicesOffered = new ArrayList<DeviceInfo2>();
			// The picker works on a copy, so the shared devices list is never walked while it
			// changes.
			devicesInPick.addAll(devices);
			for(DeviceInfo2 device : devicesInPick){
				if(existingBoundSubDid!=null){
					// With a bound subDid, every device that is null, has no subDid, or matches it
					// ignoring case is left out of the picker. Only offered devices are passed to
					// the listener, so list positions line up with picker rows.
					if(device!=null && device.getSubDid()!=null && !device.getSubDid().equalsIgnoreCase(existingBoundSubDid)){
						picker.add(device.getDisplayText());
						devicesOffered.add(device);
					}
				}
				else if(device!=null && device.getSubDid()!=null){
					picker.add(device.getDisplayText());
					devicesOffered.add(device);
				}
			}
			// All devices were skipped, so a toast is shown instead of an empty dialog.
			if(picker.size()==0){
				this.showToastText("\u65e0\u53ef\u66f4\u6362\u7ed1\u5b9a\u8bbe\u5907");
			}
			else{
				// The listener gets devicesOffered and the current binding, so its indexes line up
				// with the picker rows.
				dialog = DialogUtil.createStringListDialog(this, "\u8bf7\u9009\u62e9\u7ed1\u5b9a\u7684\u8bbe\u5907", picker, new KitchenChanEditItemListener(this, devicesOffered, existingBoundSubDid));
				if(dialog!=null){
					dialog.show();
				}
				else{
					showToast(R.string.params_error);
				}
			}
		}
	}

	@Override
	public void onModelsLoaded(List<ChannelInfo> models) {
		
	}

	/**
	 * Each callback below posts to the handler with its own message code, so the work runs on the
	 * handler's thread. The delete and unbind callbacks ignore other channels by comparing ids
	 * case-insensitively.
	 */
	@Override
	public void onChannelDeleteFailed(String uniqueId, String token) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(this.chanId)){
			Message msg = handler.obtainMessage(250);
			msg.obj = token;
			msg.sendToTarget();
		}
	}

	@Override
	public void onChannelUnbindFailed(String uniqueId, String token) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(this.chanId)){
			Message msg = handler.obtainMessage(245);
			msg.obj = token;
			// Unbind failures are delivered after 1.5 seconds rather than at once.
			handler.sendMessageDelayed(msg, 1500);
		}
	}

	/**
	 * Unlike the id-checked callbacks, this one forwards every changed model.
	 */
	@Override
	public void onModelChanged(ChannelInfo t) {
		Message msg = handler.obtainMessage(255);
		msg.obj = t;
		handler.sendMessage(msg);
	}
	
	

	@Override
	public void onModelRemoved(String uniqueId) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(this.chanId)){
			handler.sendEmptyMessage(251);
		}
	}

	@Override
	public void onModelSet(String uniqueId, ChannelInfo record) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(this.chanId)){
			Message msg = handler.obtainMessage(253);
			msg.obj = record;
			msg.sendToTarget();
		}
	}

	/**
	 * Only the tag id is forwarded; the record itself is not attached to the message.
	 */
	@Override
	public void onModelSetTagged(String uniqueId, ChannelInfo record, String tagId) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(this.chanId)){
			Message msg = handler.obtainMessage(252);
			msg.obj = tagId;
			msg.sendToTarget();
		}
	}

	/**
	 * No id check here, so updates to any channel post message 254.
	 */
	@Override
	public void onModelUpdated(ChannelInfo record, String tagId) {
		Message msg = handler.obtainMessage(254);
		msg.obj = tagId;
		msg.sendToTarget();
	}

	/**
	 * The affected device ids travel in the message Bundle under "did" and "subDid".
	 */
	@Override
	public void onRecordFlagged(String uniqueId, String flagId, String did, String subDid, boolean result) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(chanId)){
			Message msg = handler.obtainMessage(244);
			Bundle data = new Bundle();
			data.putString("did", did);
			data.putString("subDid", subDid);
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	public void onRecordFlaggedTag(String uniqueId, String flagId, String did, String subDid, boolean result, String tagId) {
		if(uniqueId!=null && uniqueId.equalsIgnoreCase(chanId)){
			Message msg = handler.obtainMessage(243);
			msg.obj = tagId;
			// arg1 carries the result: 1 is posted at once, 0 after a 1.5-second delay.
			if(result){
				msg.arg1 = 1;
				msg.sendToTarget();
			}
			else{
				msg.arg1 = 0;
				handler.sendMessageDelayed(msg, 1500);
			}
		}
	}

	/**
	 * Matched on recordId, not uniqueId, against chanId.
	 */
	@Override
	public void onRecordFull(String nid, String did, String subDid, String recordId, String type, String tagId) {
		if(recordId!=null && recordId.equalsIgnoreCase(chanId)){
			Message msg = handler.obtainMessage(247);
			msg.obj = tagId;
			handler.sendMessageDelayed(msg, 1500);
		}
	}

	@Override
	public void onRecordUpdated(String uniqueId, String did, String subDid, String recordId, String tagId) {
		if(recordId!=null && recordId.equalsIgnoreCase(chanId)){
			Message msg = handler.obtainMessage(248);
			Bundle data = new Bundle();
			data.putString("did", did);
			data.putString("subDid", subDid);
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	public void onRecordRemoved(String nodeId) {
		if(nodeId!=null && nodeId.equalsIgnoreCase(chanId)){
			handler.sendEmptyMessage(246);
		}
	}

	/**
	 * Forwards the loaded device list unfiltered as the message object.
	 */
	@Override
	public void onRecordsLoaded(List<DeviceInfo2> devices) {
		Message msg = handler.obtainMessage(249);
		msg.obj = devices;
		msg.sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestLiveLocation) {
			switch(resultCode)
			{
			case Activity.RESULT_OK:
				// Starts from the location already held in the tag, so an extra missing from the
				// result keeps the previous value. For example, a result with only an address
				// keeps the old latitude and longitude. A null data intent leaves the text and tag
				// unchanged.
				WifiLocationInfo loc = (WifiLocationInfo) locationText.getTag();
				if (loc == null)
					loc = new WifiLocationInfo();
				if (data != null) {
					if (data.hasExtra(IntentKey.latitude.getKey())) {
						double lat = data.getDoubleExtra(IntentKey.latitude.getKey(), loc.getLatitude());
						loc.setLatitude(lat);
					}
					if (data.hasExtra(IntentKey.longtitude.getKey())) {
						double lng = data.getDoubleExtra(IntentKey.longtitude.getKey(), loc.getLongitude());
						loc.setLongitude(lng);
					}
					if (data.hasExtra(IntentKey.address.getKey())) {
						String addr = data.getStringExtra(IntentKey.address.getKey());
						loc.setAddress(addr);
					}
					// The location is shown and stored as the tag, so saveChan sends its
					// coordinates.
					locationText.setText(loc.getAddress());
					locationText.setTag(loc);
					Logger.debug("Location", "Get Location Success;" + loc.getLatitude() + ";" + loc.getLongitude() + ";" + loc.getAddress());
				}
				break;
			default:
				break;
			}
		}
		else if(requestCode == RequestEditImage){
			// 254 reopens the picker, excluding the device already bound; 255 triggers
			// refreshChan.
			switch(resultCode){
			case 254:
				this.showDevicePicker((String)bindItem.getTag());
				break;
			case 255:
				refreshChan();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks act only when checkClickInterval returns true.
		if(checkClickInterval()){
		switch(v.getId()){
		case R.id.synopsis_item:
			// Visibility follows the check state before the toggle below. In view mode the
			// record's description is then shown again, using the new check state.
			if (synopsisCheck.isChecked()) {
				synopsisEdit.setVisibility(View.VISIBLE);
				synopsisInfo.setText(" ");
			} else {
				synopsisInfo.setText(null);
				synopsisEdit.setVisibility(View.GONE);
			}
			synopsisCheck.setChecked(!synopsisCheck.isChecked());
			if (mode == ChanMode.view && this.chanRecord != null) {
				showSynopsis(this.chanRecord.getDescr());
			}
			break;
			
		case R.id.synopsis_clear_btn:
			// Passing null clears the editor and resets the summary line.
			showSynopsis(null);
			break;
			
		case R.id.location_item:
			Intent locationIntent = new Intent(this.getApplicationContext(), LocationSwitchView.class);
			// The type extra 241 is passed to the location screen as given.
			locationIntent.putExtra(IntentKey.type.getKey(), 241);
	        this.startActivityForResult(locationIntent, RequestLiveLocation);
			break;
			
		case R.id.bind_item:
			if( devices==null || devices.size()==0 ){
				this.showToastText("\u65e0\u53ef\u7ed1\u5b9a\u8bbe\u5907");
				return;
			}
			// With no current binding the picker opens directly; with one, DialogChanBind first
			// decides the next step through its result code.
			String bindSubDid = (String)bindItem.getTag();
			if(bindSubDid==null){
				showDevicePicker(null);
			}
			else{
				Intent intent = new Intent(KitchenChanEdit.this, DialogChanBind.class);
				this.startActivityForResult(intent, RequestEditImage);
			}
			break;
		case R.id.delete_btn:
			showDeleteDialog();
			break;
		case R.id.share_to_wx:
			shareChan(ShareType.WeChat, chanRecord);
			break;
		case R.id.share_to_friend:
			shareChan(ShareType.WeChatFrieds, chanRecord);
			break;
		case R.id.share_to_qq:
			shareChan(ShareType.QQ, chanRecord);
			break;
		case R.id.share_to_qzone:
			shareChan(ShareType.QZone, chanRecord);
			break;
		case R.id.share_to_nexhome:
			shareChan(ShareType.Group, chanRecord);
			break;
		case R.id.share_to_alive:
			shareChan(ShareType.LiveHall, chanRecord);
			break;
		default:
			break;
		}
		}
	}
	
	/**
	 * Does nothing for a null record. The thumbnail path comes from the service using the device
	 * uid and the stripped resId, and stays null without a service.
	 */
	public void shareChan(ShareType shareType, ChannelInfo device)
	{
		if (device != null) {
			Bitmap bitmap = null;
			
			String uid = DeviceDataManager.getInstance(getApplicationContext()).getDeviceUid(device.getDnid());
			String albumId = TextHelper.stripFourCharPrefix(device.getResId());
			
			String svgThumbPath = null;
			
			if(nexusService!=null){
				svgThumbPath = nexusService.getSharePath(uid, albumId);
			}
			
			// A bitmap is built only when ShareUtils' type check passes: the default drawable when
			// there is no thumbnail path, otherwise the cached bitmap for that path.
			if (ShareUtils.isWeChatShareType(shareType)) {
				if (svgThumbPath == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.wx_share_default_ic);
				} else {
					bitmap = BitmapUtils.getCachedBitmap(svgThumbPath);
				}
			}

			switch (shareType) {
			case WeChat:
				ShareUtils.shareToFriend(getApplicationContext(), device.getTitle(), 
					getString(R.string.live_running), device.getUrl(), bitmap);
				break;
			case WeChatFrieds:
				ShareUtils.shareToFriendCircle(getApplicationContext(), device.getTitle(),
					getString(R.string.live_running), device.getUrl(), bitmap);
				break;
			case Group:
				ShareUtils.showShareConversationDialog(dialog, this, device.getTitle(), device.getUrl(), bitmap);
				break;
			case LiveHall:
				ShareUtils.doNothing();
				break;
			case QQ:
				ShareUtils.shareTextToWeChat(this, device.getTitle(), getString(R.string.live_running), device.getTitle(), svgThumbPath);
				break;
			case QZone:
				ShareUtils.shareTextToWeChatFriends(this, device.getTitle(), getString(R.string.live_running), device.getTitle(), svgThumbPath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Unregisters first so no new callbacks arrive. Pending and delayed messages are then dropped
	 * and open dialogs dismissed, so none outlive the window.
	 */
	@Override
	protected void onDestroy() {
		ModelHub.getInstance().unregister(this);
		EventDispatcher2.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		this.dismissDeleteDialog();
		deleteDialog = null;
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Validation stops at the first failure and shows a toast. The title must be non-empty, at
	 * most 20 characters (a 21-character title shows the limit 20) and legal. The synopsis is
	 * optional but at most 500 characters and legal. The location is required only while
	 * locationCheck is checked, and whitespace alone counts as empty. The contact is optional but
	 * legal and at most 32 characters.
	 */
	final void saveChan() {
		String title = titleEdit.getText().toString();
		if (title.equals("")) {
			this.showToast(R.string.share_live_title_toast_null);
			return;
		} else if (title.length() > 20) {
			this.showToastText(String.format(getString(R.string.share_live_title_toast_length_too_long), 20));
			return;
		} else if(!TextHelper.isLegalText(title)) {
			this.showToast(R.string.share_live_title_toast_illegal);
			return;
		}

		String synopsis = synopsisEdit.getText().toString();
		if (synopsis.equals("")) {
		} else if (synopsis.length() > 500) {
			this.showToastText(String.format(getString(R.string.share_live_desc_toast_length_too_long), 500));
			return;
		} else if(!TextHelper.isLegalText(synopsis)) {
			this.showToast(R.string.share_live_desc_toast_illegal);
			return;
		}

		boolean isOpen = locationCheck.isChecked();

		String location = locationText.getText().toString();
		if (isOpen) {
			if (location.trim().equals("")) {
				this.showToast(R.string.share_live_location_toast_null);
				return;
			}
		}

		String contact = contactEdit.getText().toString();
		if (contact.equals("")) {
		} else if(!TextHelper.isLegalText(contact)) {
			this.showToast(R.string.share_live_contact_toast_illeag);
			return;
		}else if (contact != null && !"".equals(contact.trim())
				&& contact.length() > 32) {
			this.showToastText(String.format(getString(R.string.share_live_contact_toast_length_too_long), 32));
			return;
		}

		// A fresh record is built from the form; coordinates are added only when the location tag
		// holds a WifiLocationInfo.
		ChannelInfo chan = new ChannelInfo();
		chan.setContact(contact);
		chan.setDescr(synopsis);
		chan.setLocation(location);
		chan.setTitle(title);
		chan.setOpen(isOpen);
		
		WifiLocationInfo loc = (WifiLocationInfo) locationText.getTag();
		if(loc!=null){
			chan.setLati(String.valueOf(loc.getLatitude()));
			chan.setLongi(String.valueOf(loc.getLongitude()));
		}
		
		if (nexusService != null) {
			// Add mode calls addChan; edit mode calls updateChan and needs chanId.
			switch (mode) {
			case edit:
				if (chanId != null) {
					nexusService.updateChan(chanId, chan);
				} else {
					this.showToast(R.string.params_error);
				}
				break;
			case add:
				nexusService.addChan(chan);
				break;
			default:
				break;
			}
			this.showProgressDialog();
		}
	}
	
	/**
	 * Needs both a service and chanId; otherwise it shows params_error and starts no request.
	 */
	final void deleteChan(){
		if(nexusService!=null && chanId!=null){
			nexusService.removeChan(chanId);
			this.showProgressDialog();
		} else{
			this.showToast(R.string.params_error);
		}
	}
}
