/*
 * Edits the user's own nickname. The current nick, uid and nexucid arrive as intent extras, and a
 * PersonRenameClickListener handles the confirm button in the title bar. Results come back through
 * onNickChanged and onStateText, which only post messages to a PersonRenameHandler built with this
 * activity. loadData registers with ContactEventDispatcher; release unregisters and drops any
 * pending messages.
 */
package com.sn.vhome.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.ContactEventDispatcher;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.ui.base.TitleBarActivity;

/**
 * 修改个人昵称
 * @ClassName: PersonRename 
 */
@SuppressLint("HandlerLeak")
public class PersonRename extends TitleBarActivity implements StateListener {

	/**
	 * Package-private, unlike promptText, so other classes in this package can read it.
	 */
	EditText	nameInput;
	private TextView promptText;

	/**
	 * Each stays null if the starting intent lacks that extra.
	 */
	String	contactUid	= null;
	String	contactNexucId	= null;
	private String originalNick;

	@Override
	protected void exitOnDoubleBack() {

		getTitleBar().setTitle(R.string.change_setting_personInfo_nick, true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new PersonRenameClickListener(this));
		nameInput = (EditText)findViewById(R.id.gw_rename_input);
		promptText = (TextView)findViewById(R.id.prompt_message);
		contactUid = getIntent().getStringExtra("vhome.data.contact.uid");
		contactNexucId = getIntent().getStringExtra("vhome.data.contact.nexucid");
		originalNick = getIntent().getStringExtra("vhome.data.contact.nick");
		nameInput.setText(originalNick);
		nameInput.requestFocus();
		// Puts the cursor after the last character, so typing adds to the existing nick.
		nameInput.setSelection(nameInput.getText().length());
		promptText.setText(getString(R.string.warn_input_new_name));

	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void loadData() {
		ContactEventDispatcher.getInstance().register(this);
	}

	@Override
	public void release() {
		ContactEventDispatcher.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_person_rename;
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onNickChanged(String nid, String nick) {
		// The new nick is passed as msg.obj with MSG_SUCCESS (0); errors send MSG_ERROR (1) with
		// the reason.
		Message msg = handler.obtainMessage(MSG_SUCCESS);
		msg.obj = nick;
		msg.sendToTarget();
	}

	@Override
	public void onStateText(String t) {
		handler.obtainMessage(MSG_ERROR, t).sendToTarget();
	}

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;

	/**
	 * A field initializer runs when the activity is constructed, so the handler exists before any
	 * callback can post to it.
	 */
	private Handler handler = new PersonRenameHandler(this);
}
