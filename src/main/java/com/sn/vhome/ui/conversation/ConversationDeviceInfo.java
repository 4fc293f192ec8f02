/*
 * Settings screen for one device conversation. It shows the device's avatar, nickname and ID, a
 * grid of the device's users, and sound and pin switches read from the stored conversation.
 * initListeners starts DeviceInfoSyncThread when the service is bound, and user lists arrive
 * through onHomeItems. That callback and the other listener methods post numbered messages to the
 * handler instead of changing views themselves. The grid can enter a delete mode, and confirming a
 * removal in the prompt dialog reaches onRightClick. adminState records, from the first user list,
 * whether the local user is the device's admin.
 */
package com.sn.vhome.ui.conversation;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.NameListener;
import com.sn.vhome.service.callback.AvatarListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.RoomListener3;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.chatoperate.MessageBox;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.PromptListener;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.ExpendGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationDeviceInfo extends TitleBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RoomListener3, PasswordListener, NameListener, AvatarListener, PromptListener {

	static final String TAG = ConversationDeviceInfo.class.getCanonicalName();

	/**
	 * Optional device id from the intent. onPasswordChanged accepts events that match either this
	 * id or deviceJid.
	 */
	String did;

	String nick;

	String conversationId;

	private CircleImageView avatarView;

	private Bitmap avatarBitmap;

	private String deviceId;

	String deviceJid;

	TextView nicknameView;

	private TextView idView;

	GridView usersGrid;

	List<HomeItem> affiliations = new ArrayList<HomeItem>();

	private EventDispatcher5 eventManager = EventDispatcher5.getInstance();

	private Button sendMessageButton;

	private LinearLayout messageBoxLayout;

	private LinearLayout clearHistoryLayout;

	UserGridAdapter usersAdapter;

	private SharedPreferences prefs = null;

	private HomeItem placeholderUser = null;

	/**
	 * -1 means not yet known, 1 means the local user is admin, and 0 means another user is.
	 * release resets it to -1 so the next list works it out again.
	 */
	int adminState = -1;

	PromptDialog loadingDialog;

	HomeItem targetUser;

	private LinearLayout rotterSetLayout;

	private CheckBox soundCheckBox;

	private CheckBox stickCheckBox;

	/**
	 * Launch mode from the intent, defaulting to 1. Mode 0 makes the send-message button close
	 * this screen instead of opening a chat.
	 */
	private int mode2 = -1;

	/**
	 * Message codes posted to it: 0 is a user list, 1 is a name from onPasswordReset, 2 is an
	 * empty or null list, 4 is changed data, 5 is a removed user, and 6 is a failed removal with
	 * the admin in obj.
	 */
	private Handler handler = new DeviceInfoHandler(this);

	private void applyAvatarStyle(int deviceType) {
		int deviceIconResource = DeviceCapabilityUtils.getDefaultIconRes(deviceType, BorderStyle.smallNoBorder);
		avatarView.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(getApplicationContext(), deviceType));
		avatarView.setImageResource(deviceIconResource);
		avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(deviceType));
	}


	/**
	 * Lazily creates one shared grid item whose subtitle is the ui_sub_symbol marker. onItemClick
	 * treats it as the delete-mode toggle rather than as a real user.
	 */
	final HomeItem getPlaceholderUser() {
		if (placeholderUser == null) {
			placeholderUser = new HomeItem();
			placeholderUser.subtitle = "ui_sub_symbol";// delete-mode toggle item
			placeholderUser.summary = "";
		}
		return placeholderUser;
	}


	@Override
	public int getKey5() {
		return R.layout.activity_conversation_device_info;
	}


	@Override
	public void onRightClick(Dialog dialog, Object data) {
		dialog.dismiss();
		if (nexusService != null) {
			if (this.targetUser != null) {
				int code = nexusService.removeUser(this.deviceJid, targetUser.id);
				if (!DeviceCapabilityUtils.isOfflineCode(code)) {
					this.showProgressDialog();
				}
				showTaskFailure(code);
			}
		}
	}


	@Override
	public void onCheckedChanged(Dialog dialog, boolean data) {
	}

	@Override
	public void handleIntent(Intent intent) {
		nick = getIntent().getStringExtra(IntentKey.nick.getKey5());
		conversationId = getIntent().getStringExtra(IntentKey.conversationId.getKey5());
		deviceJid = getIntent().getStringExtra(IntentKey.nid.getKey5());
		mode2 = getIntent().getIntExtra(IntentKey.mode.getKey5(), 1);
		if (getIntent().hasExtra(IntentKey.did.getKey5())) {
			did = getIntent().getStringExtra(IntentKey.did.getKey5());
		}
		Logger.debug(TAG, "ui intent>cid:" + conversationId + ";uid:" + deviceJid + ";nick" + nick);
	}


	@Override
	public void onAvatarLoaded(String from, Bitmap bitmap) {
	}

	@Override
	public void onPasswordReset(String jid, String newName) {
		// Code 1 carries newName. Unlike the other callbacks, this one does not filter by sender.
		Message msg = handler.obtainMessage(1);
		msg.obj = newName;
		msg.sendToTarget();
	}


	@Override
	public void onUserRemoveFailed(String from, String admin, String oldAdmin) {
		if (from != null && from.equals(this.deviceJid)) {
			Message msg = handler.obtainMessage(6);
			msg.obj = admin;
			msg.sendToTarget();
		}
	}

	@Override
	public void onHomeItems(String room, List<HomeItem> users) {
		Logger.debug(TAG, "get affiliation records:" + (users == null ? "null" : users.size()) + ";jid:"
				+ room);
		// A null or empty list posts code 2 instead of code 0.
		if (users != null && users.size() > 0) {
			// The admin search runs only while adminState is -1, so later lists keep the first
			// result. If no entry has role 1, the state stays -1 and the next list is searched
			// again.
			if (adminState == -1) {
				// 查找管理员
				HomeItem admin = null;
				Iterator<HomeItem> iterator = users.iterator();
				String role = null;
				while (iterator.hasNext()) {
					admin = iterator.next();
					role = admin.subtitle;
					
					
					// 判断角色是否为管理员。subTitle属性用来保存角色信息。
					Logger.debug(TAG, "id:" + admin.id + ";role:" + role);
					// The loop stops at the first entry with role 1. That entry counts as the
					// local user when JidUtils.getLocalPart gives the same value for its id and
					// for the stored XMPP_USERNAME.
					if (role.equals("1")) {
						String localJid = prefs.getString("XMPP_USERNAME", "");
						Logger.debug(TAG, "admin jid:" + admin.id + ";user:" + localJid);
						if (admin.id != null
								&& JidUtils.getLocalPart(admin.id).equals(JidUtils.getLocalPart(localJid))) {
							adminState = 1;
						} else {
							adminState = 0;
						}
						break;
					}

				}
			}

			Message msg = handler.obtainMessage(0);
			msg.obj = users;
			msg.sendToTarget();
		} else {
			handler.sendEmptyMessage(2);
		}
	}


	@Override
	public void onLeftClick(Dialog dialog, Object data) {
		dialog.dismiss();
	}


	@Override
	public void onUserRemoved(String from, String jid) {
		if (from != null && from.equals(this.deviceJid)) {
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void initListeners() {
		if (nexusService != null) {
			DeviceInfoSyncThread syncThread = new DeviceInfoSyncThread(this);
			syncThread.start();
		}
	}


	@Override
	public void onCancel(Dialog dialog, Object data) {

	}

	@Override
	public void release() {
		eventManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		adminState = -1;
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	@Override
	public void loadData() {
		eventManager.register(this);
	}

	@Override
	public void onPasswordChanged(String did, String data) {
		// DeviceDataManager maps did to a device address, so an event that names the device either
		// way is recognised.
		String nid = DeviceDataManager.getInstance(app).getDeviceAddress(did);
		// Only events for this device that carry non-null data post message 4.
		if (((nid != null && nid.equals(this.deviceJid)) || (did != null && did.equals(this.did))) && data != null) {
			Message msg = handler.obtainMessage(4);
			msg.obj = data;
			msg.sendToTarget();
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleAndShowBack(this.getString(R.string.conversation_info_setting), true);
		// The contact is looked up by deviceJid. Its icon is replaced by the service's avatar when
		// the service is bound, and its deviceType chooses the small borderless icon, the border
		// colour and the circle background.
		Device2 contact = new RosterStore(getApplicationContext()).getContactByUid(deviceJid);
		// The displayed ID is the JID local part of deviceJid.
		deviceId = JidUtils.getLocalPart(deviceJid);
		if (nexusService != null) {
			contact.icon = nexusService.getAvatar(deviceJid);
		}
		avatarBitmap = contact.icon;
		avatarView = (CircleImageView) findViewById(R.id.conversation_device_info_avatar);
		applyAvatarStyle(contact.deviceType);
		nicknameView = (TextView) findViewById(R.id.conversation_device_info_nickname);
		nicknameView.setText(nick);

		idView = (TextView) findViewById(R.id.conversation_device_info_id);
		idView.setText(this.getString(R.string.prefs_device_id) + ": " + deviceId);

		usersGrid = (ExpendGridView) findViewById(R.id.conversation_device_info_users);
		usersAdapter = new UserGridAdapter(this, affiliations);
		usersGrid.setAdapter(usersAdapter);
		usersGrid.setOnItemClickListener(this);
		usersAdapter.setListener(new DeviceUserCallback(this));

		messageBoxLayout = (LinearLayout) findViewById(R.id.conversation_device_info_message_box);
		clearHistoryLayout = (LinearLayout) findViewById(R.id.conversation_device_info_clear_history);
		rotterSetLayout = (LinearLayout) findViewById(R.id.conversation_device_info_rotter_set);

		soundCheckBox = (CheckBox) findViewById(R.id.conversation_device_info_sound_checkbox);
		stickCheckBox = (CheckBox) findViewById(R.id.conversation_device_info_stick_checkbox);

		sendMessageButton = (Button) findViewById(R.id.conversation_device_info_send_message);
		messageBoxLayout.setOnClickListener(this);
		clearHistoryLayout.setOnClickListener(this);
		rotterSetLayout.setOnClickListener(this);
		sendMessageButton.setOnClickListener(this);
		soundCheckBox.setOnCheckedChangeListener(new DeviceInfoCheckListener(this));
		stickCheckBox.setOnCheckedChangeListener(new DeviceInfoCheckListener(this));
		// onHomeItems reads prefs for the local user name, so this must be assigned before any
		// user list is handled.
		prefs = PreferenceUtils.getPreferences("nexuc_preferences");
		loadingDialog = new PromptDialog(this,R.style.DefaultDialogStyle);
		loadingDialog.setListener(this);
		ConversationDao dao = new ConversationDao(getApplicationContext());
		Notification2 conversation = null;
		// Without a conversation id or a stored row, both switches start unchecked. Otherwise
		// notify == 1 and stick == 1 turn them on.
		if(this.conversationId!=null){
			conversation = dao.getConversation(conversationId);
		}

		if (conversation != null && conversation.notify == 1) {
			soundCheckBox.setChecked(true);
		} else {
			soundCheckBox.setChecked(false);
		}

		if (conversation != null && conversation.stick == 1) {
			stickCheckBox.setChecked(true);
		} else {
			stickCheckBox.setChecked(false);
		}

		EmoticonManager.getInstance().ensureLoaded(app);
	}

	@Override
	public void onNamePair(String from, String role) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conversation_device_info_message_box:
			Intent messagetIntent = new Intent(this, MessageBox.class);
			messagetIntent.putExtra("vhome.data.conversation.id", conversationId);
			startActivity(messagetIntent);
			break;
		case R.id.conversation_device_info_clear_history:
			Intent intent = new Intent(this,DialogClearHistory.class);
			intent.putExtra("vhome.data.conversation.id", conversationId);
			startActivity(intent);
			break;
		case R.id.conversation_device_info_send_message:
			// Mode 0 finishes this screen. Any other mode opens a chat keyed by
			// JidUtils.toVhomeJid(deviceJid), with deviceJid as the uid.
			if (mode2 == 0) {
				this.finish();
				break;
			}
			Intent chattingIntent = new Intent(this, Chatting.class);
			chattingIntent.putExtra("vhome.data.conversation.id", JidUtils.toVhomeJid(deviceJid));
			chattingIntent.putExtra("vhome.data.conversation.uid", deviceJid);
			chattingIntent.putExtra("vhome.data.conversation.nick", nick);
			startActivity(chattingIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeItem user = (HomeItem) usersAdapter.getItem(position);
		// The marker item toggles delete mode. While delete mode is on, taps on real users are
		// ignored here; otherwise they open that user's profile by id.
		if (user.subtitle.equals("ui_sub_symbol")) {
			this.usersAdapter.setDeleteMode(!usersAdapter.isDeleteMode());
		} else if (!usersAdapter.isDeleteMode()) {
			Intent personInfoIntent = new Intent(this,PersonInfo.class);
			personInfoIntent.putExtra("vhome.data.contact.uid", user.id);
			startActivity(personInfoIntent);
		}

	}

}
