/*
 * Drives the home screen of one device, identified by the did passed in the launching intent. The
 * base activity's hooks build the views and the two-page pager (exitOnDoubleBack), register with
 * the two singleton dispatchers (loadData) and start SlotLoadThread (initListeners). Each
 * dispatcher callback checks that the did matches this page, and most also require a trace or
 * order id of "0"; the callback then posts a numbered message to NSHomePageHandler instead of
 * touching views itself. Clicks send switch, LED and delete commands through nexusService, or open
 * task, sensor, linkage, conversation and settings screens. release() undoes the registrations,
 * the countdown, pending messages and the beep player.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.ActionCallback;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ListModelCallback;
import com.sn.vhome.service.callback.MapCallback;
import com.sn.vhome.service.callback.ModelCallback2;
import com.sn.vhome.service.callback.ScanListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TimeUnit2;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：NS 设备首页
 */
public class NSHomePage extends TitleBarActivity implements View.OnClickListener, MapCallback, ModelCallback2, ListModelCallback, ActionCallback, ScanListCallback, DisplayListener {
	/** LOG TAG */
	static final String TAG = NSHomePage.class.getCanonicalName();
	/**
	 * Both dispatchers are process-wide singletons: this activity subscribes in loadData and must
	 * unsubscribe in release, or they would keep calling back into a finished page.
	 */
	private CallbackDispatcher deviceManager = CallbackDispatcher.getInstance();// 设备管理器
	private EventDispatcher5 networkManager = EventDispatcher5.getInstance();// 网络管理器
	/** handler */
	Handler handler = new NSHomePageHandler(this);
	/** device nick */
	String nick;
	/** device did */
	String did;
	/** device jid */
	String jid;
	/**
	 * The switch click compares this object's abstract text with BinaryFlag.TRUE to pick the
	 * direction of the toggle, and the settings screen receives the whole object as an extra.
	 */
	DeviceProperties deviceState;
	/**
	 * Values keyed by DeviceInfoKey strings. While this map is null, LED clicks do nothing and the
	 * settings screen gets no version or model extras.
	 */
	Map<String, String> properties;
	/**
	 * A next-task click opens an editor only when this item has both an id and a type.
	 */
	TimedItem nextTask;
	View nextTaskLayout;
	TextView nextTaskName;
	TextView nextTaskSwitch;
	LinearLayout electricityLayout;
	TextView electricityCurrentText;
	TextView electricityVoltageText;
	ImageView switchButton;
	ImageView netImage;
	ImageView ledImage;
	TitleBarRefreshHolder loadingDialog;
	/**
	 * Null unless preparePlayer succeeded while sound was enabled; playAlert skips the beep while
	 * it is null.
	 */
	private MediaPlayer beepPlayer;
	private final MediaPlayer.OnCompletionListener completionListener = new PlaybackLoopListener(this);
	private HorizontalPageView pagerView;
	private TextView noticeNumText;
	/**
	 * Recomputed on every onResume from the ringer mode, so it is true only when the ringer is in
	 * normal mode.
	 */
	private boolean soundEnabled;
	/* 是否震动 */
	private boolean vibrateEnabled;
	/**
	 * At most one timer exists at a time: onConnected cancels it and clears this field, and
	 * startCountDown replaces it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Created lazily on first use by either the notice click or getConversationId, with the
	 * application context.
	 */
	private ConversationDao conversationStore;

	@Override
	public int getLayoutId() {
		return R.layout.activity_ns_homepage;
	}

	/**
	 * Reads the extras from getIntent() rather than from the parameter. Every later did comparison
	 * relies on the did set here.
	 */
	@Override
	public void handleIntent(Intent intent) {
		did = getIntent().getStringExtra("vhome.data.device.did");
		nick = getIntent().getStringExtra("vhome.data.device.nick");
		jid = getIntent().getStringExtra("vhome.data.device.jid");

		// A null or empty did means no callback could ever match this page, so the page shows a
		// toast and closes.
		if (did == null || did.equals("")) {
			showToast(R.string.params_error);
			finish();
		}
	}

	/**
	 * Every click handler, and the code driven by handler messages, dereferences these fields, so
	 * this must run before any of them does. The refresh button's holder is kept in loadingDialog,
	 * which initListeners uses.
	 */
	private void initMainViews() {
		getTitleBar().setTitle(nick, true);
		loadingDialog = getTitleBar().addRefreshButton(new NSHomePageClickListener(this));

		nextTaskLayout = findViewById(R.id.ns_next_task_layout);
		nextTaskLayout.setOnClickListener(this);
		nextTaskName = (TextView) findViewById(R.id.ns_next_task_name);
		nextTaskSwitch = (TextView) findViewById(R.id.ns_next_task_switch);
		electricityLayout = (LinearLayout) findViewById(R.id.ns_electricity_layout);
		electricityCurrentText = (TextView) findViewById(R.id.ns_electricity_current_text);
		electricityVoltageText = (TextView) findViewById(R.id.ns_electricity_voltage_text);
		netImage = (ImageView) findViewById(R.id.ns_net_img);
		ledImage = (ImageView) findViewById(R.id.ns_led_img);
		ledImage.setOnClickListener(this);
		findViewById(R.id.ns_next_task_delete_img).setOnClickListener(this);
		switchButton = (ImageView) findViewById(R.id.ns_switch_btn);
		switchButton.setOnClickListener(this);
		// The remaining-time views are declared further down the class, but they are bound here
		// together with the other main views.
		remainingDayLayout = (LinearLayout) findViewById(R.id.ns_next_task_remaining_time_day);
		remainingHourLayout = (LinearLayout) findViewById(R.id.ns_next_task_remaining_time_hour);
		remainingMinLayout = (LinearLayout) findViewById(R.id.ns_next_task_remaining_time_min);
		remainingDayText = (TextView) findViewById(R.id.ns_next_task_remaining_time_day_text);
		remainingHourText = (TextView) findViewById(R.id.ns_next_task_remaining_time_hour_text);
		remainingMinText = (TextView) findViewById(R.id.ns_next_task_remaining_time_min_text);
	}

	/**
	 * 初始化翻页视图
	 */
	private void initPagerViews() {
		pagerView = (HorizontalPageView) findViewById(R.id.ns_pager_view);
		// Inflated with no parent; the pager view becomes their container through addView.
		View view1 = LayoutInflater.from(this).inflate(R.layout.view_ns_home_pager_1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.view_ns_home_pager_2, null);
		pagerView.addView(view1);
		pagerView.addView(view2);

		// The adapter is built from pagerView.getViews() only after both pages have been added, so
		// both pages appear; updatePages then lays them out.
		com.sn.vhome.widgets.scrollview.ViewPagerAdapter adapter = new ViewPagerAdapter(this, pagerView.getViews());
		pagerView.setAdapter(adapter);
		pagerView.updatePages();

		// The sensor, linkage, notice and task entries sit on the first page, and the user and
		// settings entries on the second. Looking one up in the wrong view would return null.
		RelativeLayout nsSelectSensor = (RelativeLayout) view1.findViewById(R.id.ns_view_pager_select_sensor);
		RelativeLayout nsSelectSensorLinkage = (RelativeLayout) view1.findViewById(R.id.ns_view_pager_select_linkage);
		RelativeLayout nsSelectUser = (RelativeLayout) view2.findViewById(R.id.ns_view_pager_select_user);
		RelativeLayout nsSelectNotice = (RelativeLayout) view1.findViewById(R.id.ns_view_pager_select_notice);
		RelativeLayout nsSelectTask = (RelativeLayout) view1.findViewById(R.id.ns_view_pager_select_task);
		RelativeLayout nsSelectSetting = (RelativeLayout) view2.findViewById(R.id.ns_view_pager_select_settings);
		nsSelectSensor.setOnClickListener(this);
		nsSelectSensorLinkage.setOnClickListener(this);
		nsSelectUser.setOnClickListener(this);
		nsSelectNotice.setOnClickListener(this);
		nsSelectSetting.setOnClickListener(this);
		nsSelectTask.setOnClickListener(this);

		// Notice count label on the first page.
		noticeNumText = (TextView) view1.findViewById(R.id.ns_view_pager_select_notice_num);
	}

	/**
	 * Teardown order: cancel the countdown through onConnected, stop both dispatchers from calling
	 * back, drop any messages already queued so none reach views after release, then free the
	 * media player.
	 */
	@Override
	public void release() {
		onConnected();
		deviceManager.unregister(this);
		networkManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
	}

	/**
	 * Starts loading only when nexusService is available. It needs loadingDialog, which
	 * initMainViews sets; if this ran first, loadingDialog would still be null.
	 */
	@Override
	public void initListeners() {
		if (nexusService != null) {
			loadingDialog.setLoadingState(true);
			new SlotLoadThread(this).start();
		}
	}

	/**
	 * Builds both view groups in this order, then hides the next-task row until there is a task to
	 * show.
	 */
	@Override
	protected void exitOnDoubleBack() {
		initMainViews();
		initPagerViews();
		nextTaskLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void loadData() {
		// From here on, dispatcher callbacks can arrive and post messages to handler.
		deviceManager.register(this);
		networkManager.register(this);
	}

	/**
	 * Plays the beep only if sound was enabled at the last resume and the player was prepared,
	 * then vibrates for 200 ms when vibrateEnabled is set.
	 */
	final void playAlert() {
		if (soundEnabled && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	@Override
	public void onDisplayUpdated(String cid, String jid, String did) {
	}

	@Override
	public void onMapKeyUpdated(String did, String key) {
	}

	/**
	 * All the filtering callbacks follow this pattern: ignore events for other devices (matched
	 * case-insensitively, so a null did never matches) and pass the payload to handler in msg.obj
	 * under a message code the handler switches on.
	 */
	@Override
	public void onMapKeySet(String did, String key) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(3);
			msg.obj = key;
			msg.sendToTarget();
		}
	}

	@Override
	public void onLongValue(String did, long state) {
	}

	@Override
	public void onModelLoaded(String did, String orderId, TimedItem value) {
		// Accepts only slot "0" of this device; for example, an orderId of "1" is dropped.
		if (did != null && orderId != null && did.equalsIgnoreCase(this.did) && orderId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(6);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListItemLoaded(String did, String orderId, DeviceProperties value) {
		if (did != null && orderId != null && did.equalsIgnoreCase(this.did) && orderId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(4);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	/**
	 * Here the order id is compared against the device did, not against "0", and an empty or null
	 * list posts nothing. Message 0 carries no payload.
	 */
	@Override
	public void onScanListUpdated(String orderId, List<ScanResult> value) {
		if (orderId != null && orderId.equalsIgnoreCase(this.did) && value != null && value.size() > 0) {
			Message msg = handler.obtainMessage(0);
			msg.sendToTarget();
		}
	}

	@Override
	public void onModelResult(String did, String traceId, String value) {
		if (did != null && traceId != null && did.equalsIgnoreCase(this.did) && traceId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(7);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	/**
	 * Packs the two strings into a fresh DeviceProperties (value as the device class, id as the
	 * device id) so that one msg.obj can carry both.
	 */
	@Override
	public void onListItemResult(String did, String traceId, String id, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && traceId != null && traceId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(15);
			DeviceProperties info = new DeviceProperties();
			info.setDeviceClass(value);
			info.setDeviceId(id);
			msg.obj = info;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListLoaded(String orderId, List<DeviceProperties> value) {
	}

	@Override
	public void onMapLoaded(String did, Map<String, String> map) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(2);
			msg.obj = map;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapKeyRemoved(String did, String key) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(16);
			msg.obj = key;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapKeyAdded(String did, String value) {

	}

	@Override
	public void onListItemRemoved(String did, String key, String value) {
		// The key is compared against "0", so only removals on slot "0" of this device reach the
		// handler.
		if (did != null && did.equalsIgnoreCase(this.did) && key != null && key.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(5);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListItemAdded(String did, String traceId, String value) {

	}

	@Override
	public void onListItemError(String did, String traceId, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && traceId != null && traceId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(9);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapError(String did, String value) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(13);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onMapWarning(String did, String value) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(14);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onActionStarted(String did, String traceId, String actionName) {

	}

	@Override
	public void onListCleared(String did, String traceId) {

	}

	@Override
	public void onActionProgress(String did, String traceId, String actionName) {

	}

	/**
	 * Completion without a result still notifies the handler, as an empty message 10.
	 */
	@Override
	public void onActionDone(String did, String traceId) {
		if (did != null && did.equalsIgnoreCase(this.did) && traceId != null && traceId.equalsIgnoreCase("0")) {
			handler.obtainMessage(10).sendToTarget();
		}
	}

	@Override
	public void onActionDoneWithResult(String did, String traceId, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && traceId != null && traceId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(11);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	@Override
	public void onListItemUpdated(String did, String traceId, String value) {
		if (did != null && traceId != null && did.equalsIgnoreCase(this.did) && traceId.equalsIgnoreCase("0")) {
			Message msg = handler.obtainMessage(8);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

	/**
	 * 取消倒计时
	 */
	public void onConnected() {
		Logger.debug(TAG, "ui:cancel count down timer");
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Posts message 17 with no payload and no trace id check.
	 */
	@Override
	public void onDisplayChanged(String traceId, String did) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			handler.sendEmptyMessage(17);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that fail checkClickInterval are dropped before any command is sent or screen
		// opened.
		if (!checkClickInterval()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.ns_switch_btn:// 开关
				Logger.debug(TAG, "ui operate:click switch");
				if (nexusService != null) {
					// The default is to turn on: with no known state, or any text other than
					// BinaryFlag.TRUE, the command is on; only a current TRUE sends off.
					boolean isOpen = true;
					String str = null;
					if (deviceState != null) {
						str = deviceState.getAbstractText();
					}
					if (str != null && str.equals(BinaryFlag.TRUE.getValue())) {
						isOpen = false;
					}
					int result = nexusService.setSwitchStatus(did, jid, "0", isOpen);
					// The button is disabled only when the command was not refused with an offline
					// code. showTaskFailure still receives every result code.
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						switchButton.setEnabled(false);
					}
					showTaskFailure(result);
				}

				break;
			case R.id.ns_next_task_layout:// 下一个任务
				Logger.debug(TAG, "ui operate:click next task");
				// With no task, or no id or type, the click does nothing. A type that is neither
				// HHMMObj nor TimeObj also falls through without opening anything.
				if (nextTask == null || nextTask.getId() == null || nextTask.getType() == null) {
					break;
				} else {
					if (nextTask.getType().equals(TimeMode.HHMMObj.getValue())) {// 星期任务
						intent = new Intent(this, NSDayTask.class);
						intent.putExtra("vhome.data.device.did", did);
						intent.putExtra("vhome.data.device.jid", jid);
						intent.putExtra("vhome.data.device.sid", "0");
						intent.putExtra("vhome.data.task.name", nextTask.getName());
						intent.putExtra("vhome.data.task.tid", nextTask.getId());
						// NSDayTask and NSTimerTask receive the same extras, including these mode
						// and state numbers; only the target class differs.
						intent.putExtra("task_mode", 4081);
						intent.putExtra("task_state", 1);
						startActivity(intent);
					} else if (nextTask.getType().equals(TimeMode.TimeObj.getValue())) {// 一次性任务
						intent = new Intent(this, NSTimerTask.class);
						intent.putExtra("vhome.data.device.did", did);
						intent.putExtra("vhome.data.device.jid", jid);
						intent.putExtra("vhome.data.device.sid", "0");
						intent.putExtra("vhome.data.task.name", nextTask.getName());
						intent.putExtra("vhome.data.task.tid", nextTask.getId());
						intent.putExtra("task_mode", 4081);
						intent.putExtra("task_state", 1);
						startActivity(intent);
					}
				}
				break;
			case R.id.ns_next_task_delete_img:// 删除下一个任务
				Logger.debug(TAG, "ui operate:click delete next task");
				if (nexusService != null) {
					// A progress dialog appears only when the delete request is not rejected with
					// an offline code, the same check the switch uses.
					int result = nexusService.deleteNextTask(did, jid, "0");
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						showProgressDialog();
					}
					showTaskFailure(result);
				}
				break;
			case R.id.ns_led_img:// LED
				Logger.debug(TAG, "ui operate:click led");
				// LED state comes from the swLEDStatus property: TRUE sends off, while a missing
				// or different value sends on.
				if (nexusService != null && properties != null) {
					String val = properties.get(DeviceInfoKey.swLEDStatus.getValue());
					boolean isOn = true;// 默认开
					if (val != null && val.equals(BinaryFlag.TRUE.getValue())) {
						isOn = false;
					}
					int result = nexusService.setLedStatus(did, jid, isOn);
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						showProgressDialog();
					}
					showTaskFailure(result);
				}
				break;
			case R.id.ns_view_pager_select_sensor:
				// The device did goes under the subDid key and the jid under nid, unlike the task
				// screens, which use the vhome.data.device keys.
				Intent sensors = new Intent(this, SensorList.class);
				sensors.putExtra(IntentKey.nick.getKey(), nick);
				sensors.putExtra(IntentKey.subDid.getKey(), did);
				sensors.putExtra(IntentKey.nid.getKey(), jid);
				startActivity(sensors);
				break;
			case R.id.ns_view_pager_select_linkage:
				Intent linkage = new Intent(this, SensorLinkageList.class);
				// Linkage list is opened with type 255 for this device.
				linkage.putExtra(IntentKey.linkageType.getKey(), 255);
				linkage.putExtra(IntentKey.did.getKey(), did);
				linkage.putExtra(IntentKey.nid.getKey(), jid);
				startActivity(linkage);
				break;
			case R.id.ns_view_pager_select_user:
				// Without a jid there is no conversation to open, so the page shows a toast and
				// returns.
				if (jid == null) {
					showToast(R.string.ns_conf_option_set_message_no_connection);
					return;
				}
				String conversationId = getConversationId(jid);
				Intent users = new Intent(this, ConversationDeviceInfo.class);
				users.putExtra(IntentKey.nick.getKey(), nick);
				users.putExtra(IntentKey.nid.getKey(), jid);
				users.putExtra(IntentKey.conversationId.getKey(), conversationId);
				users.putExtra(IntentKey.mode.getKey(), 1);
				startActivity(users);
				break;
			case R.id.ns_view_pager_select_notice:
				if (jid == null) {
					showToast(R.string.ns_conf_option_set_message_no_connection);
					return;
				}
				intent = new Intent(this, Chatting.class);
				// If no stored conversation exists for this jid, the id is derived from the jid
				// with JidUtils, so Chatting always gets a non-null id.
				conversationId = getConversationId(jid);
				if (conversationId == null) {
					conversationId = JidUtils.toVhomeJid(jid);
				}
				intent.putExtra("vhome.data.conversation.id", conversationId);
				intent.putExtra("vhome.data.conversation.uid", jid);
				intent.putExtra("vhome.data.conversation.nick", nick);
				// A saved draft is added only when a stored conversation record with a non-null
				// draft exists.
				if (conversationStore == null) {
					conversationStore = new ConversationDao(getApplicationContext());
				}
				if (conversationId != null) {
					Notification2 conversation = conversationStore.getConversation(conversationId);
					if (conversation != null && conversation.draft != null) {
						intent.putExtra("vhome.data.conversation.draft", conversation.draft);
					}
				}
				startActivity(intent);
				break;
			case R.id.ns_view_pager_select_settings:// 设置
				Logger.debug(TAG, "ui operate:click ns conf options set");
				intent = new Intent(this, NSConfOption.class);
				intent.putExtra("vhome.data.device.did", did);
				intent.putExtra("vhome.data.device.jid", jid);
				intent.putExtra("vhome.data.device.sid", "0");
				intent.putExtra("vhome.data.device.nick", nick);
				// The current device state object is passed as-is; it may be null before the first
				// status arrives.
				intent.putExtra("vhome.data.class", deviceState);
				// Version, update flag and model are read from properties only once they have
				// loaded; before that these extras are absent.
				if (properties != null) {
					intent.putExtra("vhome.data.device.ver", properties.get(DeviceInfoKey.swSoftwareVersion.getValue()));
					intent.putExtra("vhome.data.device.hasnew", properties.get(DeviceInfoKey.swHasNewVersion.getValue()));
					intent.putExtra("vhome.data.device.mode", properties.get(DeviceInfoKey.swDeviceTypeName.getValue()));
				}
				startActivity(intent);
				break;
			case R.id.ns_view_pager_select_task:
				Logger.debug(TAG, "ui operate:click add task");
				intent = new Intent(this, NSTaskList.class);
				intent.putExtra("vhome.data.device.did", did);
				intent.putExtra("vhome.data.device.jid", jid);
				intent.putExtra("vhome.data.device.sid", "0");
				intent.putExtra("vhome.data.device.nick", nick);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests fresh device status on each resume, so the page catches up on changes made
		// while it was hidden.
		if (nexusService != null) {
			nexusService.queryDeviceStatus(did);
		}
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// For example, silent or vibrate ringer mode gives soundEnabled false, so preparePlayer
		// creates nothing and playAlert stays silent.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		} else {
			soundEnabled = true;
		}
		preparePlayer();
		// Reset on every resume; playAlert vibrates only while this is true.
		vibrateEnabled = false;
	}

	/**
	 * Countdown display views, bound in initMainViews and written by updateRemainingTime.
	 */
	private TextView remainingDayText;
	private TextView remainingHourText;
	private TextView remainingMinText;
	private LinearLayout remainingDayLayout;
	private LinearLayout remainingHourLayout;
	private LinearLayout remainingMinLayout;

	/**
	 * Runs on each resume but builds the player only once, and only while sound is enabled. A
	 * player from an earlier resume is kept even if sound is later turned off.
	 */
	private void preparePlayer() {
		if (soundEnabled && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(completionListener);

			// Reads the beep from a raw resource through its file descriptor, offset and length,
			// so no copy of the file is needed.
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at one tenth of full volume on the music stream, which the volume keys
				// also control while this activity is in front.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, the player reference is dropped, and playAlert skips the sound
				// from then on.
				beepPlayer = null;
			}
		}
	}

	/**
	 * Splits the duration with DateTimeUtil.splitDuration and shows days, hours and minutes. The
	 * map must hold the day, hour and minute labels, because each value is unboxed into a long.
	 */
	final void updateRemainingTime(long time) {
		Map<String, Long> times = DateTimeUtil.splitDuration(time);
		if (times != null) {
			long day = times.get(TimeUnit2.day.getLabel());
			long hour = times.get(TimeUnit2.hour.getLabel());
			long min = times.get(TimeUnit2.min.getLabel());
			// Days of zero or less show "0". For example, day=2, hour=5, min=7 shows "2", "05",
			// "07".
			if (day <= 0) {
				remainingDayText.setText(String.valueOf(0));
			} else {
				remainingDayText.setText(String.valueOf(day));
			}
			// Hours fall back to "00" only when days are also not positive; with days above zero
			// the raw hour value is shown.
			if (day <= 0 && hour <= 0) {
				remainingHourText.setText(String.format("%02d", 0));
			} else {
				remainingHourText.setText(String.format("%02d", hour));
			}
			remainingMinLayout.setVisibility(View.VISIBLE);
			// Minutes are always made visible and formatted as given, with no clamping.
			remainingMinText.setText(String.format("%02d", min));
			Logger.debug(TAG, "ui: runningTask set Text.<" + day + ":" + hour + ":" + min + ":"
					+ times.get(TimeUnit2.second.getLabel()));
		} else {
			// A null split result shows zeros in all three fields.
			remainingDayText.setText(String.valueOf(0));
			remainingHourText.setText(String.format("%02d", 0));
			remainingMinText.setText(String.format("%02d", 0));
			Logger.debug(TAG, "ui: runningTask set Text." + String.valueOf(times));
		}

	}

	/**
	 * onConnected cancels and clears any running timer first, so the null check then passes and a
	 * new PageCountdownTimer starts with the given total and tick interval.
	 */
	final void startCountDown(long time, long countDownInterval) {
		onConnected();
		if (countDownTimer == null) {
			Logger.debug(TAG, "ui:start count down timer( " + time + " , " + countDownInterval + " )");
			countDownTimer = new PageCountdownTimer(this, time, countDownInterval);
			countDownTimer.start();
		}
	}

	/**
	 * The argument only gates the null check; the lookup uses the jid field, which both callers
	 * pass in. Returns null for a null jid, or when the store has no matching conversation.
	 */
	private String getConversationId(String jid) {
		if (jid == null) {
			return null;
		}
		if (conversationStore == null) {
			conversationStore = new ConversationDao(getApplicationContext());
		}
		// 按当前设备 jid 查询会话 id
		return conversationStore.getIdByUid(this.jid);
	}

}
