/*
 * Settings screen for one camera sub-device, identified by the jid, did and subDid taken from the
 * launching intent. exitOnDoubleBack finds and wires the views, and refreshView fills them from
 * the serialized DeviceInfo2. Package-private setters update the views and can also write values
 * back into that model. Dispatcher callbacks keep events whose ids match this device and pass
 * them, with payloads, as numbered messages to a ThirdCamSettingsHandler built with this activity.
 * Clicks open the rename or video screens, the volume dialog, or one reused PromptDialog whose tag
 * is set per action.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.ipc.ClientInfo;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.List;

/**
 * 摄像头设置
 */
@Deprecated
public class ThirdCamSettings extends TitleBarActivity implements
		View.OnClickListener, DeviceEventListener, DeviceStatusListener, MediaEventListener,
		AddDeviceListener, DetailCallback {

	/**
	 * Both dispatchers are shared singletons. loadData registers this activity with each one and
	 * release unregisters it, so the two calls must stay paired.
	 */
	private com.sn.vhome.service.callback.EventDispatcher deviceService = com.sn.vhome.service.callback.EventDispatcher
			.getInstance();
	private EventDispatcher2 notifyService = EventDispatcher2.getInstance();

	/**
	 * Display name from the intent. refreshView replaces it with the device's display text when
	 * that text is non-null, and setDeviceName overwrites it when updateModel is true.
	 */
	private String nickName;
	/**
	 * jid, did and subDid identify this device. The callbacks compare incoming ids against them: a
	 * few against jid, most against did, and nearly all against subDid.
	 */
	String jid;
	String did;
	String subDid;
	int deviceType;
	DeviceInfo2 device;

	// 控件
	private TextView nameView;
	private TextView didView;
	private TextView versionView;
	private TextView newVersionView;
	/**
	 * Channel settings read for the input volume and passed to the video dialog. When null, the
	 * volume dialog opens at the unknown level -2.
	 */
	ChannelSettings classRecord;
	private TextView videoSetValue;
	private TextView volumeSetValue;
	private LinearLayout videoSetItem; // 分辨率设置
	private LinearLayout volumeSetItem; // 音量设置
	private CheckBox onlineCheck;

	DeviceStatus state;

	/**
	 * Refresh button in the title bar; onConnected sets it spinning when the device state code is
	 * not an offline code.
	 */
	TitleBarRefreshHolder titleBar14;

	private PromptDialog confirmDialog;

	/**
	 * Every forwarding callback below posts to this handler and never touches views itself.
	 * release clears the handler's whole queue.
	 */
	private Handler handler = new ThirdCamSettingsHandler(this);

	// 音量显示
	TwoButtonDialog volumeDialog;
	/**
	 * Created in initVolumeDialog; setVolumeLevel skips it while it is still null.
	 */
	SeekBar volumeSeekBar;

	/**
	 * Looks up every view and sends clicks on the top item, avatar, version, video and volume
	 * items and both help icons to onClick. It styles the avatar by deviceType, then builds the
	 * title bar, the confirm dialog and the volume dialog.
	 */
	@Override
	protected void exitOnDoubleBack() {
		RelativeLayout topItem = (RelativeLayout) this.findViewById(R.id.ipc_top_item);
		topItem.setOnClickListener(this);

		CircleImageView avator = (CircleImageView) this.findViewById(R.id.ipc_avator);
		avator.setOnClickListener(this);
		// Icon, border colour and circle background all come from deviceType, which handleIntent
		// sets to 51 when the intent lacks a type.
		avator.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(
				deviceType, BorderStyle.bigNoBorder));
		avator.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(
				getApplicationContext(), deviceType));
		avator.setBackgroundResource(DeviceCapabilityUtils
				.getCircleBgResForType(deviceType));

		nameView = (TextView) this.findViewById(R.id.ipc_name);
		didView = (TextView) this.findViewById(R.id.ipc_did);
		onlineCheck = (CheckBox) this.findViewById(R.id.ipc_online_check);
		LinearLayout versionItem = (LinearLayout) this
				.findViewById(R.id.ipc_version_item);
		versionItem.setOnClickListener(this);
		newVersionView = (TextView) this.findViewById(R.id.ipc_version_new);
		versionView = (TextView) this.findViewById(R.id.ipc_version);
		videoSetItem = (LinearLayout) this.findViewById(R.id.ipc_video_set_item);
		videoSetItem.setOnClickListener(this);
		videoSetValue = (TextView) this.findViewById(R.id.ipc_video_set_value);
		volumeSetItem = (LinearLayout) this.findViewById(R.id.ipc_volume_set_item);
		volumeSetItem.setOnClickListener(this);
		volumeSetValue = (TextView) this.findViewById(R.id.ipc_volume_set_value);
		final ImageView videoSetHelp = (ImageView) this.findViewById(R.id.ipc_video_set_question);
		videoSetHelp.setOnClickListener(this);
		final ImageView volumeSetHelp = (ImageView) this.findViewById(R.id.ipc_volume_set_question);
		volumeSetHelp.setOnClickListener(this);
		// The dialogs are built last; show and hide calls made before this point are skipped by
		// their null checks.
		initTitleBar();
		initConfirmDialog();
		initVolumeDialog();
	}

	@Override
	public int getKey5() {
		return R.layout.activity_third_camera_settings;
	}

	/**
	 * Unregisters from both dispatchers, then removes all queued messages and posted runnables (a
	 * null token matches everything), so late events cannot reach the views. It then dismisses and
	 * nulls both dialogs, after which the show and hide methods do nothing.
	 */
	@Override
	public void release() {
		deviceService.unregister(this);
		notifyService.unregister(this);
		handler.removeCallbacksAndMessages(null);

		hideVolumeDialog();
		volumeDialog = null;

		hideConfirmDialog();
		confirmDialog = null;

	}

	/**
	 * Reads from getIntent(), not from the intent argument. A missing did or subDid shows a params
	 * error and finishes the screen. Other fields, including device, may still be null, which the
	 * click handlers guard against.
	 */
	@Override
	public void handleIntent(Intent intent) {
		jid = getIntent().getStringExtra(IntentKey.nid.getKey5());
		did = getIntent().getStringExtra(IntentKey.did.getKey5());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey5());
		nickName = getIntent().getStringExtra(IntentKey.name.getKey5());
		deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 51);
		device = (DeviceInfo2) getIntent().getSerializableExtra(
				IntentKey.classRecord.getKey5());
		if (subDid == null || did == null) {
			showToast(R.string.params_error);
			finish();
		}
	}

	@Override
	public void loadData() {
		deviceService.register(this);
		notifyService.register(this);
	}

	/**
	 * Asks for the channel list of did when nexusService is non-null, reveals the delete button,
	 * fills the views from the intent data, then checks the device state through onConnected.
	 */
	@Override
	public void initListeners() {
		if (nexusService != null) {
			nexusService.requestChannelList(did);
		}

		Button btnDelete = (Button) this.findViewById(R.id.ipc_delete_btn);
		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(this);

		refreshView();
		onConnected();
	}

	@Override
	public void onClick(View v) {
		// checkClickInterval gates repeated taps; a false result drops the click entirely.
		if (!checkClickInterval()) {
			return;
		}

		Intent intent = null;
		switch (v.getId()) {
		// The extras here use literal string keys rather than IntentKey values; renaming them
		// changes what IpcRename receives.
		case R.id.ipc_top_item:
			if (device != null) {
				intent = new Intent(ThirdCamSettings.this,
						IpcRename.class);
				intent.putExtra("vhome.data.device.did", did);
				intent.putExtra("vhome.data.device.jid", jid);
				intent.putExtra("vhome.data.device.subdid", subDid);
				intent.putExtra("vhome.data.device.nick",
						device.getDisplayText());
				startActivity(intent);
			} else {
				Logger.debug(getClassName(), "ui:ipc-settings  ipc device=null");
			}
			break;
		// Toasts the hardware version only when it is non-null and not blank after trimming;
		// otherwise the tap does nothing.
		case R.id.ipc_avator:
			if (device != null && device.getHardwareVersion() != null
					&& !(device.getHardwareVersion().trim().equals(""))) {
				showToastText(String.format(
						getString(R.string.hardware_version_how_much),
						device.getHardwareVersion()));
			}
			break;
		case R.id.ipc_delete_btn:
			onDeleteClick();
			break;
		// Only a pending update (HasNewVersionState.has) opens the confirm dialog, which shows the
		// new version's description under tag 0.
		case R.id.ipc_version_item:
			if (device != null
					&& device.getHasNewVersion() == HasNewVersionState.has) {
				String confirmMsg = device.getNewDescription();
				showConfirmDialog(
						getString(R.string.ipc_update_prompt_title),
						confirmMsg, R.string.cancel, R.string.confirm, 0,
						0);
			}
			break;
		case R.id.ipc_video_set_item:
			if (device != null) {
				intent = new Intent(ThirdCamSettings.this,
						DialogIpcSetVideo.class);
				intent.putExtra(IntentKey.nid.getKey5(), jid);
				intent.putExtra(IntentKey.did.getKey5(), did);
				intent.putExtra(IntentKey.subDid.getKey5(), subDid);
				intent.putExtra(IntentKey.type.getKey5(), deviceType);
				intent.putExtra(IntentKey.classRecord.getKey5(),
						classRecord);
				startActivity(intent);
			} else {
				Logger.debug(getClassName(), "ui:ipc-settings ipc device=null");
			}
			break;
		// The resolution and volume help prompts use tags 2 and 3, with the confirm button
		// labelled to set immediately.
		case R.id.ipc_video_set_question:
			showConfirmDialog(getString(R.string.ipc_resolution_settings),
					getString(R.string.ipc_resolution_help), R.string.cancel,
					R.string.immediately_set, 0, 2);
			break;
		// Seeds the seek bar and dialog title from the stored input volume before showing the
		// dialog. With no channel settings it uses -2, the unknown value, which setVolumeLevel
		// shows as level 3.
		case R.id.ipc_volume_set_item:
			if (classRecord != null) {
				final Integer inputVolume = classRecord.getInputVolume();
				setVolumeLevel(inputVolume);
			} else {
				setVolumeLevel(-2);
			}

			showVolumeDialog();
			break;
		case R.id.ipc_volume_set_question:
			showConfirmDialog(getString(R.string.ipc_volume_settings),
					getString(R.string.ipc_volume_help), R.string.cancel,
					R.string.immediately_set, 0, 3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMediaSettings(String nid, ChannelSettings settings) {
	}

	@Override
	public void onMediaSettingsTagged(String nid, ChannelSettings settings,
			String mid) {
	}

	public void onClientInfo(String nid, String rid, ClientInfo clientInfo) {

	}

	/**
	 * Most callbacks below drop events whose ids do not match this device and forward the rest to
	 * the handler as a numbered message, with any payload in obj or arg1. Here nid is matched
	 * against jid, not did.
	 */
	@Override
	public void onEvent(String nid, String rid) {
		if (nid != null && nid.equalsIgnoreCase(jid) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(235);
			msg.sendToTarget();
		}
	}

	/**
	 * Also matched against jid; the removed id travels in obj under code 233.
	 */
	@Override
	public void onTextThirdD(String nid, String rid, String removedDid) {
		if (nid != null && nid.equalsIgnoreCase(jid) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(233);
			msg.obj = removedDid;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextThirdE(String nid, String rid, String mID) {
		if (nid != null && nid.equalsIgnoreCase(did) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(241);
			msg.obj = mID;
			msg.sendToTarget();
		}
	}

	/**
	 * Only the stream id is checked against subDid; the channel id is ignored, and netType goes
	 * out in obj under code 254.
	 */
	@Override
	public void onDefenceFetchFailed(String channelID, String streamID, String netType) {
		if (streamID != null && streamID.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = netType;
			msg.sendToTarget();
		}
	}

	/**
	 * The channel id is compared case-sensitively with equals, unlike the case-insensitive nid
	 * checks elsewhere.
	 */
	@Override
	public void onTextThirdQ(String channelID, String streamID, String fps) {
		if (channelID != null && channelID.equals(did) && streamID != null
				&& streamID.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(222);
			msg.obj = fps;
			msg.sendToTarget();
		}
	}

	/**
	 * Unlike the other callbacks, this one delays its message by one second before the handler
	 * sees it.
	 */
	@Override
	public void onEventUpdate(String from, String nid, String rid, String error) {
		if (nid != null && nid.equalsIgnoreCase(did) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(243);
			msg.obj = error;
			handler.sendMessageDelayed(msg, 1000);
		}
	}

	/**
	 * Matches rid against did rather than subDid, and forwards only non-null lists that are not
	 * synchronised updates, as code 210.
	 */
	@Override
	public void onDeviceAdded(String nid, String rid, List<DeviceInfo2> list,
				  boolean isSynchro) {
		if (rid != null && rid.equalsIgnoreCase(did) && list != null
				&& !isSynchro) {
			Message msg = handler.obtainMessage(210);
			msg.obj = list;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDefenceState(String nid, String rid, String mid,
			DefenceMode mode, RecordState recordState) {
	}

	@Override
	public void onTextThirdC(String nid, String rid, String mid) {
	}

	@Override
	public void onTextThirdP(String nid, String rid, String mid) {
	}

	@Override
	public void onTextThirdR(String nid, String rid, String mID) {
	}

	@Override
	public void onTextThirdS(String nid, String rid, String mID) {
	}

	@Override
	public void onCodeE(String mac, String id, int result) {
	}

	@Override
	public void onTextThirdF(String nid, String rid, String mid) {
		if (nid != null && nid.equalsIgnoreCase(did) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(230);
			msg.obj = mid;
			msg.sendToTarget();
		}
	}

	public void onDeviceUpdated(String nid, String rid) {
		if (nid != null && nid.equalsIgnoreCase(did) && rid != null
				&& rid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(234);
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceStatus(String nid, String rspid,
							DeviceStatus status) {
		if (nid != null && nid.equalsIgnoreCase(did) && rspid != null
				&& rspid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(231);
			msg.obj = status;
			msg.sendToTarget();
		}
	}

	/**
	 * The volume arrives as an int and is carried in arg1 rather than obj.
	 */
	@Override
	public void onCodeD(String mac, String id, int vol) {
		if (mac != null && mac.equals(did) && id != null
				&& id.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(223);
			msg.arg1 = vol;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextThirdG(String from, String nid, String rspid) {
		if (nid != null && nid.equalsIgnoreCase(did) && rspid != null
				&& rspid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(244);
			msg.sendToTarget();
		}

	}

	/**
	 * Only rspid is checked against subDid; the mac is not compared.
	 */
	@Override
	public void onChannelSettings(String mac, String rspid,
			ChannelSettings settings) {
		if (rspid != null && rspid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(255);
			msg.obj = settings;
			msg.sendToTarget();
		}
	}

	@Override
	public void onSwitchState(String mac, String rspid, SwitchState uiModelState,
			String port) {

	}

	@Override
	public void onSwitchStateDetail(String mac, String rspid, SwitchState uiModelState,
			String port, String mID) {

	}

	@Override
	public void onVideoQuality(String mac, String id, VideoQuality videoQuality) {
		if (mac != null && mac.equals(did) && id != null
				&& id.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(221);
			msg.obj = videoQuality;
			msg.sendToTarget();
		}
	}

	/**
	 * Forwards the transfer type under code 236. Here the mac is compared case-insensitively,
	 * unlike in onVideoQuality and onCodeD.
	 */
	@Override
	public void onDetailLoaded(String mac, String id, TransferType transferType) {
		if (mac != null && mac.equalsIgnoreCase(did) && id != null
				&& id.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(236);
			msg.obj = transferType;
			msg.sendToTarget();
		}
	}

	/**
	 * Reads the sub-device state code and requests the IPC settings in one pass. If isOfflineCode
	 * rejects the code, it starts the title-bar spinner and disables the video and volume items.
	 * showTaskFailure then receives the code in either case.
	 */
	private void onConnected() {
		if (nexusService != null && subDid != null) {
			int errorCode = nexusService.getSubDeviceState(jid, did, subDid);
			nexusService.requestIpcSettings(did, subDid);
			boolean offline = DeviceCapabilityUtils.isOfflineCode(errorCode);
			if (!offline) {
				titleBar14.setRefreshing(true);
				setSettingsEnabled(false);
			}
			showTaskFailure(errorCode);
			offline = DeviceCapabilityUtils.isOfflineCode(nexusService.getSubDeviceOnlineState(jid, did,
					subDid));
			if (!offline) {
			}
		}
	}

	/**
	 * Maps the delete pre-check code. Codes 1, 2 and 4 each show a toast and stop. Code 3 opens
	 * the delete dialog with the prompt message, and any other code opens it with the plain
	 * confirm message, both under tag 1. For example, code 2 only shows the gateway-offline toast.
	 */
	private void onDeleteClick() {
		if (nexusService != null) {
			int errorCode = nexusService.checkDeleteSubDevice(jid, did, subDid);
			switch (errorCode) {
			case 1:
				showToast(R.string.network_disabled);
				break;
			case 2:
				showToast(R.string.gw_offline);
				break;
			case 4:
				showToast(R.string.ne200_offline);
				break;
			case 3:
				showConfirmDialog(getString(R.string.delete),
						getString(R.string.ipc_delete_prompt_msg),
						R.string.cancel, R.string.confirm, 0, 1);
				break;
			default:
				showConfirmDialog(getString(R.string.delete),
						getString(R.string.ipc_delete_confirm_msg),
						R.string.cancel, R.string.confirm, 0, 1);
				break;
			}
		}
	}

	private void initTitleBar() {
		getTitleBar().setTitle(R.string.ipc_ctrl, true);
		// The refresh button is added with no click listener; onConnected drives it through
		// setRefreshing.
		titleBar14 = getTitleBar().addRefreshButton((View.OnClickListener) null);
	}

	/**
	 * Switches the video and volume items together; onConnected disables both when the state code
	 * is not an offline code.
	 */
	void setSettingsEnabled(boolean enabled) {
		setVideoSetEnabled(enabled);
		setVolumeSetEnabled(enabled);
	}

	private void setVideoSetEnabled(boolean enabled) {
		videoSetItem.setEnabled(enabled);
	}

	private void setVolumeSetEnabled(boolean enabled) {
		volumeSetItem.setEnabled(enabled);
	}

	/**
	 * Reuses one PromptDialog for every prompt, overwriting title, message, button labels, button
	 * visibility and tag each time. Every call here passes 0 as visible. It does nothing before
	 * the dialog is built or after release has nulled it.
	 */
	private void showConfirmDialog(String title, String content,
			int cancelResId, int confirmResId, int visible, int tag) {
		if (confirmDialog != null) {
			confirmDialog.setMessage(content);
			confirmDialog.setTitleText(title);
			confirmDialog.setLeftButtonText(cancelResId);
			confirmDialog.setRightButtonText(confirmResId);
			confirmDialog.setButtonsVisibility(visible);
			confirmDialog.setTag(tag);
			confirmDialog.show();
		}
	}

	private void hideConfirmDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
	}

	private void initConfirmDialog() {
		// Built once and reused by showConfirmDialog; release dismisses and nulls it.
		confirmDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		confirmDialog.setListener(new ThirdCamSettingsDialogListener(this));
	}

	/**
	 * In setVersion, setDeviceName, updateOnlineState and updateNewVersion, updateModel decides
	 * whether the value is also written into device. refreshView passes false because it reads
	 * from device. A null value leaves both the view and the model unchanged.
	 */
	void setVersion(String currentVersion, boolean updateModel) {
		if (currentVersion != null) {
			if (updateModel && device != null) {
				this.device.setSoftwareVersion(currentVersion);
			}
			versionView.setText(currentVersion);
		}
	}

	void setDeviceName(String deviceName, boolean updateModel) {
		if (deviceName != null) {
			if (updateModel) {
				// nickName is updated even when device is null, so a later refreshView without a
				// device falls back to this name.
				this.nickName = deviceName;
				if (device != null) {
					this.device.setDisplayText(deviceName);
				}
			}
			nameView.setText(deviceName);
		}
	}

	void updateOnlineState(TransferType transferType,
			boolean updateModel) {
		if (transferType != null) {
			if (updateModel && device != null) {
				this.device.setTransferType(transferType);
			}
			// Indicator states: down is unchecked and unselected, update is unchecked but
			// selected, up and preview are checked, and any other type hides the checkbox.
			if (transferType == TransferType.down) {
				onlineCheck.setVisibility(View.VISIBLE);
				onlineCheck.setChecked(false);
				onlineCheck.setSelected(false);
			} else if (transferType == TransferType.update) {
				onlineCheck.setVisibility(View.VISIBLE);
				onlineCheck.setChecked(false);
				onlineCheck.setSelected(true);
			} else if (transferType == TransferType.up
					|| transferType == TransferType.preview) {
				onlineCheck.setVisibility(View.VISIBLE);
				onlineCheck.setChecked(true);
				onlineCheck.setSelected(false);
			} else {
				onlineCheck.setVisibility(View.GONE);
			}
		}
	}

	void updateNewVersion(HasNewVersionState hasNewVersion,
			boolean updateModel) {
		if (hasNewVersion != null) {
			if (updateModel && device != null) {
				this.device.setHasNewVersion(hasNewVersion);
			}
			if (hasNewVersion == HasNewVersionState.has) {
				newVersionView.setVisibility(View.VISIBLE);
			} else {
				newVersionView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only D1 and CIF have labels (high definition and general); any other quality, or null, shows
	 * unknown.
	 */
	void setResolution(VideoQuality videoQuality) {
		if (videoQuality != null) {
			if (videoQuality == VideoQuality.D1) {
				videoSetValue.setText(R.string.ipc_resolution_hd);
			}else if (videoQuality == VideoQuality.CIF){
				videoSetValue.setText(R.string.ipc_resolution_general);
			}else {
				videoSetValue.setText(R.string.unknown);
			}
		}else {
			videoSetValue.setText(R.string.unknown);
		}
	}

	// -2：音量未知
	void setVolumeText(int volumeState) {
		// Shows the device value shifted up by one and clamped to 0..5. So -2 shows unknown, -1
		// and anything below -2 show 0, 2 shows 3, and 5 or more show 5.
		String text = null;
		if (volumeState == -2) {
			text = getString(R.string.unknown);
		} else if (volumeState < -1) {
			text = String.valueOf(0);
		} else if (volumeState > 4) {
			text = String.valueOf(5);
		} else {
			text = String.valueOf(volumeState + 1);
		}
		volumeSetValue.setText(text);
	}

	/**
	 * Sets the id line to subDid and, when device exists, fills version, online state and update
	 * badge from it without writing back. The name prefers the device's display text over the
	 * intent name.
	 */
	final void refreshView() {
		didView.setText(subDid);
		if (device != null) {
			if (device.getDisplayText() != null){
				this.nickName = device.getDisplayText();
			}
			setVersion(device.getSoftwareVersion(), false);
			updateOnlineState(device.getTransferType(), false);
			updateNewVersion(device.getHasNewVersion(), false);
		}
		setDeviceName(nickName, false);
	}

	/**
	 * Converts a device volume to a level of volume plus one, clamped to 0..5, with seek bar
	 * progress of level times 20. For example, -2 and 2 both become level 3 (progress 60), while 6
	 * becomes 7, which clamps to progress 100 and title 5. A volume of -4 becomes -3 and shows 0.
	 * Views still null are skipped.
	 */
	void setVolumeLevel(int volumeState) {
		int level = volumeState == -2 ? 3 : volumeState + 1;
		if (level >= 0) {
			if (level <= 5) {
				if (volumeSeekBar != null)
					volumeSeekBar.setProgress(level * 20);
				if (volumeDialog != null)
					volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(level));
			} else {
				if (volumeSeekBar != null)
					volumeSeekBar.setProgress(100);
				if (volumeDialog != null)
					volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(5));
			}
		} else {
			if (volumeSeekBar != null)
				volumeSeekBar.setProgress(0);
			if (volumeDialog != null)
				volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(0));
		}
 	}

	/**
	 * Inflates the seek bar layout without a parent and adds it to the TwoButtonDialog;
	 * volumeSeekBar is assigned only here, so setVolumeLevel cannot move it before this runs.
	 */
	private void initVolumeDialog() {
		volumeDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
		volumeDialog.setTitle(R.string.ipc_volume_settings);
		volumeDialog
				.setDialogClickListener(new ThirdCamVolumeDialogListener(
						ThirdCamSettings.this));
		final LayoutInflater flater = LayoutInflater.from(this);
		View volumeView = flater.inflate(R.layout.view_volume_layout, null);
		volumeSeekBar = volumeView.findViewById(R.id.seek_progressbar);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener2(this));
		volumeDialog.addContentView(volumeView);
	}

	/**
	 * Show and hide both do nothing once release has nulled the dialog.
	 */
	final void showVolumeDialog() {
		if (volumeDialog != null) {
			volumeDialog.show();
		}
	}

	private void hideVolumeDialog() {
		if (volumeDialog != null) {
			volumeDialog.dismiss();
		}
	}

	/**
	 * The remaining callbacks are accepted but have no effect on this screen.
	 */
	@Override
	public void onEventCount(String did, String key, String count, String page, int type) {
	}

	@Override
	public void onAddFailed(String did, String operationId, String operation, String message) {
	}

	@Override
	public void onRecordMode(String didA, String didB, RecordMode mode) {
	}

	@Override
	public void onTextThirdT(String text, String a, String b) {
	}
}
