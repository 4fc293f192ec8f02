/*
 * Message list screen. It registers with DeviceInfoHub, whose callbacks post either a whole new
 * list (MSG_RELOAD) or one conversation's unread count (MSG_UNREAD) to the handler, and the
 * handler side updates conversations and its adapter. Tapping a row opens the conversation
 * according to its type. A long press opens a reusable menu to stick, unstick or delete it through
 * the bound service. onResume asks the service to refresh the conversations each time the screen
 * comes back.
 */
package com.sn.vhome.ui.conversation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.chatoperate.AtMeMessage;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class Conversation extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeviceInfoCallback {

	private DeviceInfoHub conversationManager = DeviceInfoHub.getInstance();

	/**
	 * Backing list shared with the adapter. It is created in exitOnDoubleBack, and the list
	 * callbacks index into it.
	 */
	ArrayList<Notification2> conversations;

	ConversationAdapter adapter;

	View emptyView;

	String conversationId;

	public final static int MSG_RELOAD = 0;
	public final static int MSG_UNREAD = 2;
	private ListView listView;

	private Dialog menuDialog;

	private TextView menuTitle;

	private Button stickButton;

	private Button deleteButton;

	/**
	 * Set by showConversationMenu so the menu buttons know which row was long-pressed. The buttons
	 * can only be reached after it has been set.
	 */
	private Notification2 selectedConversation = null;
	
	PromptDialog loadingDialog = null;

	@Override
	public int getKey5() {
		return R.layout.activity_conversation;
	}

	private Handler handler = new ConversationHandler(this);

	@Override
	public void handleIntent(Intent intent) {
		conversationId = intent.getStringExtra(IntentKey.conversationId.getKey5());
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		conversationManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		if(this.loadingDialog!=null){
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	@Override
	public void loadData() {
		conversationManager.register(this);
	}
	
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleResAndShowBack(R.string.message, true);
		getTitleBar().addIconButton(R.drawable.titlebar_ic_delete, new ClearAllClickListener(this));
		EmoticonManager.getInstance().ensureLoaded(getApplicationContext());

		listView = (ListView) findViewById(R.id.conversation_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		conversations = new ArrayList<Notification2>();
		adapter = new ConversationAdapter(this, conversations);
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.no_records);
	}

	private void showConversationMenu(Notification2 conversation) {
		if (conversation != null) {
			this.selectedConversation = conversation;
			// The dialog and its buttons are built once and reused. Only the title and the stick
			// label change on each call.
			if (menuDialog == null) {
				// 一个自定义的布局，作为显示的内容
				View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_menu_conversation_list, null);
				menuTitle = (TextView) contentView.findViewById(R.id.menu_title);
				stickButton = (Button) contentView.findViewById(R.id.menu_stick);
				deleteButton = (Button) contentView.findViewById(R.id.menu_delete);

				stickButton.setOnClickListener(this);

				deleteButton.setOnClickListener(this);

				menuDialog = DialogUtil.createViewDialog(Conversation.this, contentView);
			}
			// stick == 1 means the conversation is already stuck, so the button offers to unstick
			// it. Any other value offers to stick it.
			if (conversation.stick == 1) {
				stickButton.setText(getApplicationContext().getString(R.string.unstick));
			} else {
				stickButton.setText(getApplicationContext().getString(R.string.stick));
			}
			if (menuDialog != null) {
				if (menuTitle != null) {
					// A null or blank nickname shows the bold no-name text instead of an empty
					// title.
					if (conversation.nick == null || conversation.nick.trim().equals("")) {
						menuTitle.setText(TextHelper.makeBoldText(getString(R.string.no_name)));
					} else {
						menuTitle.setText(conversation.nick);
					}
				}
				menuDialog.show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_stick:
			if (nexusService != null) {
				// Toggles the state: a stuck conversation (stick == 1) is set to false, and
				// anything else to true. The menu closes whether or not the service is bound.
				if (selectedConversation.stick == 1) {
					nexusService.setStick(selectedConversation.id, false);
				} else {
					nexusService.setStick(selectedConversation.id, true);
				}
			}
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
			break;
		case R.id.menu_delete:
			if (nexusService != null) {
				nexusService.deleteConversation(selectedConversation.id);
			}
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
			break;
		default:
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.openConversation(position);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Notification2 item = conversations.get(position);
		showConversationMenu(item);
		// Returning true consumes the long press, so Android does not also deliver a tap to
		// onItemClick.
		return true;
	}

	void openConversation(int position) {
		Notification2 conversation = conversations.get(position);
		// Type 0 opens the chat with id, uid, nick and any saved draft. Type 1 opens the at-me
		// message screen with id and uid only. Any other type does nothing.
		if (conversation.conversateType == 0) {
			Intent intent = new Intent(Conversation.this, Chatting.class);
			intent.putExtra("vhome.data.conversation.id",conversation.id);
			intent.putExtra("vhome.data.conversation.uid", conversation.uid);
			intent.putExtra("vhome.data.conversation.nick", conversation.nick);

			if (conversation.draft != null) {
				intent.putExtra("vhome.data.conversation.draft", conversation.draft);
			}
			startActivity(intent);
		} else if (conversation.conversateType == 1) {
			Intent intent = new Intent(Conversation.this, AtMeMessage.class);
			intent.putExtra("vhome.data.conversation.id",conversation.id);
			intent.putExtra("vhome.data.conversation.uid", conversation.uid);
			startActivity(intent);
		}
	}

	/**
	 * Linear search by conversation id. Only the first match is updated, and then the adapter is
	 * told to redraw. A null id or list, or no match, changes nothing.
	 */
	final void setUnreadCount(String conversation, int unRead) {
		if (conversations != null && conversation != null) {
			Iterator<Notification2> iter = conversations.iterator();
			Notification2 item;
			while (iter.hasNext()) {
				item = iter.next();
				if (item != null && conversation.equals(item.id)) {
					item.unreadCount = unRead;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void onDeviceValue(String jid, int value) {
		// The jid goes in obj and the unread count in arg1, so the handler receives both in one
		// message.
		Message msg = handler.obtainMessage(MSG_UNREAD);
		msg.obj = jid;
		msg.arg1 = value;
		msg.sendToTarget();
	}

	@Override
	public void onDeviceInfos(ArrayList<Notification2> infos) {
		// A null list posts nothing, so the rows already shown stay in place.
		if (infos != null) {
			Message msg = handler.obtainMessage(MSG_RELOAD);
			msg.obj = infos;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onResume() {
		// The refresh is skipped when the service is not bound. Fresh results come back through
		// onDeviceInfos.
		if (nexusService != null) {
			nexusService.refreshConversations();
		}
		super.onResume();
	}

}
