/*
 * Shows the signed-in user's profile: id, phone, nick and avatar, plus a third-party nick when the
 * login mode is not 0. Taps route to the screens that change each item. exitOnDoubleBack builds
 * the uid from the stored XMPP username and service name, finds the views and builds the password
 * dialog. onResume then fills the views from the contact record the service holds. loadData
 * registers with three hubs, and the listener callbacks only pack their data into messages for a
 * PersonalInfoHandler. release clears that handler's queue along with the registrations and the
 * dialog.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ContactEventDispatcher;
import com.sn.vhome.service.callback.DataCallback;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.ImageListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.service.callback.SyncListener;
import com.sn.vhome.service.codec.BitmapUtils;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.AvatarManager;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.MaskUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

import org.json.JSONObject;

/**
 * 个人设置->个人信息页面
 * @ClassName: PersonalInfo 
 */
public class PersonalInfo extends TitleBarActivity implements View.OnClickListener, DataCallback, ImageListener, StateListener,
													SyncListener, RemoteListener {

	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	TextView		nexucIdText;
	TextView		phoneText;
	TextView		nickText;
	TextView		thirdNickText;
	CircleImageView	avatarImage;
	/**
	 * The last avatar shown; a tap on the avatar row passes it to AvatarManager as PNG bytes.
	 */
	Bitmap		avatarBitmap;
	/**
	 * The full id in the form username@servicename; it filters image callbacks and looks up the
	 * contact record.
	 */
	String		uid;
	private String nexucId;
	private String nick;

	private SharedPreferences preferences;
	private TwoButtonDialog	editDialog;
	EditText	dialogInput;

	/**
	 * Set in onResume from the service; null before that or when the service has no record for
	 * uid.
	 */
	private Device2 contactInfo = null;

	/**
	 * Clears the previous input and stores message as the dialog's tag before showing it. Does
	 * nothing before initDialog has run or after release has nulled the dialog.
	 */
	final void showEditDialog(String message) {
		if (editDialog != null) {
			if (dialogInput != null) {
				dialogInput.setText(null);
			}
			editDialog.setTag(message);
			editDialog.show();
		}
	}

	private void initTitle() {
		getTitleBar().setTitle(R.string.personal_information, true);
	}

	/**
	 * The dialog content is an edit box with a visible prompt text and no title; a
	 * PersonalInfoDialogListener receives its button clicks.
	 */
	private void initDialog() {
		editDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);

		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
		dialogInput = (EditText)view.findViewById(R.id.dialog_edit);

		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		text.setText(R.string.change_passwd_prompt_message);
		text.setVisibility(View.VISIBLE);
		editDialog.addContentView(view);

		editDialog.setTitleVisibility(View.GONE);
		editDialog.setDialogClickListener(new PersonalInfoDialogListener(this));
	}
	
	private void dismissDialog() {
		if (editDialog != null) {
			editDialog.dismiss();
		}
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void onStateText(String text) {

	}

	@Override
	public void onActionUpdated(String notice) {
		// The notice reaches the handler 1500 ms later, under MSG_DELAYED_TEXT.
		Message msg = handler.obtainMessage(MSG_DELAYED_TEXT);
		msg.obj = notice;
		handler.sendMessageDelayed(msg, 1500L);
	}

	@Override
	public void onStatusDetail(String username, String nexucId, String name, String extra1, String extra2, String extra3) {
		// Several strings are sent, so they travel in a Bundle instead of obj. uid is put as null
		// when nexusService is null.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("nexucid", nexucId);
		bundle.putString("name", name);
		if (nexusService != null)
			bundle.putString("uid", org.jivesoftware.smack.g.t.f(nexusService.getXmppClient().getConnection().getUser()));
		else
			bundle.putString("uid", null);
		msg.setData(bundle);
		msg.what = MSG_GET_NID;
		handler.sendMessage(msg);
	}

	@Override
	public void onBitmapRemoved(String nid, Bitmap t) {
		// Removal and load events both post the bitmap under MSG_GET_IMAGE, but only for this
		// user's uid; other ids and a null id are ignored.
		if (nid != null && nid.equals(uid)) {
			Message msg = handler.obtainMessage(MSG_GET_IMAGE);
			msg.obj = t;
			msg.sendToTarget();
		}
	}

	@Override
	public void onImageLoaded(String nid, Bitmap t) {
		if (nid != null && nid.equals(uid)) {
			Message msg = handler.obtainMessage(MSG_GET_IMAGE);
			msg.obj = t;
			msg.sendToTarget();
		}
	}

	@Override
	public void onJsonData(JSONObject obj) {
		// The JSON object goes to the handler as it is, under MSG_GET_USERINFO.
		Message msg = handler.obtainMessage(MSG_GET_USERINFO);
		msg.obj = obj;
		msg.sendToTarget();
	}

	@Override
	public void onActionRemoved(String notice) {
		Message msg = handler.obtainMessage(MSG_DATA_NOTICE);
		msg.obj = notice;
		msg.sendToTarget();
	}

	@Override
	public void onStatus(String notice) {
		Message msg = handler.obtainMessage(MSG_TEXT_NOTICE);
		msg.obj = notice;
		msg.sendToTarget();
	}

	@Override
	public void onActionReset() {
	}

	@Override
	public void onDataSet(String section, String xml) {

	}

	@Override
	public void onDataRemoved(String section) {

	}

	@Override
	public void onDataChanged(String section, String el) {

	}

	@Override
	public void onAvatarSetFailed(String section, String xml) {

	}

	@Override
	public void onNickChanged(String nid, String nick) {
		// The nick is stored here at once, so a later tap on the nick row passes it to
		// PersonRename even before the handler has run. The handler receives it under code 3.
		this.nick = nick;
		handler.obtainMessage(3, nick).sendToTarget();
	}

	@Override
	public void onActionAdded(String t) {

	}

	/**
	 * Values for the handler's what field; onNickChanged sends 3 as a literal.
	 */
	private static final int MSG_GET_NID = 0;

	private static final int MSG_TEXT_NOTICE = 1;

	private static final int MSG_GET_IMAGE = 2;

	private static final int MSG_DELAYED_TEXT = 4;

	private static final int MSG_DATA_NOTICE = 5;

	private static final int MSG_GET_USERINFO = 6;
	/**
	 * Built with this activity; release removes its pending and delayed messages.
	 */
	private Handler handler = new PersonalInfoHandler(this);

	@Override
	public void initListeners() {

		LinearLayout three_part_nick = (LinearLayout) findViewById(R.id.person_third_nick_item);
		// LOGIN_MODE 0 hides the third-party nick row. Any other value shows the row with the
		// cached LAST_NICKNAME, or, when that is empty, asks the service for user info from a URL
		// built from the stored ATK, CLIENT_ID and OID. This needs preferences and thirdNickText,
		// which exitOnDoubleBack assigns.
		int loginMode = preferences.getInt("LOGIN_MODE", 0);
		if (loginMode == 0) {
			three_part_nick.setVisibility(View.GONE);
		} else {
			three_part_nick.setVisibility(View.VISIBLE);
			String userName = preferences.getString("LAST_NICKNAME", "");
			if (!userName.equals("")) {
				thirdNickText.setText(userName);
			} else {
				String clientId = preferences.getString("CLIENT_ID", "");
				final String atk = preferences.getString("ATK", "");
				final String oid = preferences.getString("OID", "");
				final String url = AuthUrls.getUserInfoUrl(atk, clientId, oid);
				// No request is made when AuthUrls returns null or the service is absent; the row
				// then keeps its layout text.
				if (url != null && nexusService != null) {
					nexusService.requestUserInfo(url);
				}
			}
		}

	}

	@Override
	public void release() {
		// Unregisters from the same three hubs that loadData registered with and drops queued
		// messages, so none reach the handler after release. Nulling the dialog makes
		// showEditDialog do nothing afterwards.
		DeviceEventHub.getInstance().unregister(this);
		ContactEventDispatcher.getInstance().unregister(this);
		CallbackHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		editDialog = null;
	}

	@Override
	public void loadData() {
		DeviceEventHub.getInstance().register(this);
		ContactEventDispatcher.getInstance().register(this);
		CallbackHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		initTitle();
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		// With neither key stored, uid becomes just "@".
		uid = preferences.getString("XMPP_USERNAME", "") + "@" + preferences.getString("XMPP_SERVICE_NAME", "");

		LinearLayout nidItem = (LinearLayout) findViewById(R.id.person_nid_item);
		nidItem.setOnClickListener(this);
		LinearLayout nickItem = (LinearLayout) findViewById(R.id.person_nick_item);
		nickItem.setOnClickListener(this);
		LinearLayout avatorItem = (LinearLayout) findViewById(R.id.person_avator_item);
		avatorItem.setOnClickListener(this);
		LinearLayout phoneItem = (LinearLayout) findViewById(R.id.person_phone_item);
		phoneItem.setOnClickListener(this);
		LinearLayout pwdItem = (LinearLayout) findViewById(R.id.person_pwd_item);
		pwdItem.setOnClickListener(this);

		nexucIdText = (TextView) findViewById(R.id.person_nid_text);
		phoneText = (TextView) findViewById(R.id.person_phone_text);
		nickText = (TextView) findViewById(R.id.person_nick_text);
		thirdNickText = (TextView) findViewById(R.id.person_third_nick_text);
		avatarImage = (CircleImageView) findViewById(R.id.person_avator_img);

		initDialog();
	}

	@Override
	public void onClick(View v) {
		// A tap is ignored whenever checkClickInterval returns false.
		if (!checkClickInterval())
			return;
		Intent it = null;
		String mobil = null;
		switch (v.getId()) {
		case R.id.person_avator_item:
			it = new Intent(this, AvatarManager.class);
			it.putExtra("vhome.data.contact.uid", uid);
			if (avatarBitmap != null) {
				it.putExtra("avatar_byte_info", BitmapUtils.toPngBytes(avatarBitmap));
			}
			startActivity(it);
			break;
		case R.id.person_phone_item:
			// The phone number is the record's key, read only when the record has a non-empty nid.
			// A non-blank number opens PhoneInfo with it; otherwise BindPhone opens.
			if (contactInfo != null && contactInfo.nid != null && !contactInfo.nid.equals(""))
				mobil = contactInfo.key;
			if (mobil != null && !mobil.trim().equals("")) {
				it = new Intent(this, PhoneInfo.class);
				it.putExtra("person_phone", mobil);
			} else {
				it = new Intent(this, BindPhone.class);
			}
			startActivity(it);
			break;
		case R.id.person_pwd_item:
			if (nexusService != null) {
				int ret = nexusService.requestChangePassword();
				// A code that isOfflineCode accepts is shown as a task failure; any other code
				// shows the progress dialog.
				if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
					showProgressDialog();
				} else {
					showTaskFailure(ret);
				}
			}
			break;
		case R.id.person_nick_item:
			it = new Intent(this, PersonRename.class);
			it.putExtra("vhome.data.contact.uid", uid);
			it.putExtra("vhome.data.contact.nexucid", nexucId);
			// nick can still be null if onResume found no deviceName and no callback has set it.
			it.putExtra("vhome.data.contact.nick", nick);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nexusService != null) {
			contactInfo = nexusService.getContactInfo(uid);
			if (contactInfo != null) {
				// A non-empty key is shown masked by MaskUtils.maskText with 4; an empty or null
				// key shows the unbound label.
				if (contactInfo.key != null && !contactInfo.key.equals(""))
					phoneText.setText(MaskUtils.maskText(contactInfo.key, 4));
				else
					phoneText.setText(R.string.unbound);
				// The id shown is the local part of the record's nid.
				nexucId = com.sn.vhome.model.message.JidUtils.getLocalPart(contactInfo.nid);
				nexucIdText.setText(nexucId);
				if (contactInfo.deviceName != null) {
					nick = contactInfo.deviceName;
					nickText.setText(contactInfo.deviceName);
				}

				// The avatar is fetched from the service only when the record has none, and the
				// result is kept on the record.
				if (nexusService != null && contactInfo.icon == null)
					contactInfo.icon = nexusService.getAvatar(contactInfo.nid);
				if (contactInfo.icon != null) {
					avatarBitmap = contactInfo.icon;
					avatarImage.setImageBitmap(contactInfo.icon);
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_info;
	}
}
