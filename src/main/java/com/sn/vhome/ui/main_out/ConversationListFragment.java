/*
 * Shows the conversation list screen. It registers with the shared DeviceInfoHub, asks the bound
 * service to load conversations, and receives the results through DeviceInfoCallback. Every
 * callback is posted to a ConversationHandler, so views change only in handleMessage. Tapping a
 * row opens the chat screen or the @me screen according to the conversation type, and a long press
 * opens a reusable menu to stick, unstick or delete that entry. The handler relies on the list,
 * adapter and empty view that initViews creates, and release undoes the registration and drops
 * queued messages.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationAdapter;
import com.sn.vhome.ui.conversation.chatoperate.AtMeMessage;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class ConversationListFragment extends TitleBarFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeviceInfoCallback {

	private ListView conversationList;
	/**
	 * Shared hub, fetched when the fragment is constructed; initListeners registers with it and
	 * release unregisters.
	 */
	private DeviceInfoHub conversationService = DeviceInfoHub.getInstance();

	ConversationAdapter adapter;
	/**
	 * Backing list, created in initViews and given to the adapter; the handler replaces its
	 * contents rather than the reference.
	 */
	ArrayList<Notification2> conversations;

	private Dialog menuDialog;

	private Notification2 selectedConversation = null;
	private TextView titleView;
	private Button stickButton, deleteButton;

	/**
	 * Created during construction, so it dispatches on the looper of the constructing thread.
	 */
	private Handler handler = new ConversationHandler(this);
	View emptyView;
	PromptDialog clearDialog = null;

	@Override
	public void handleArguments(Bundle args) {
	}

	@Override
	protected void initViews(View contentView) {
		getTitleBar().setTitleTag(R.string.message);
		// The title-bar delete action opens the clear-all prompt through ClearAllClickListener.
		getTitleBar().setRightAction(R.drawable.titlebar_ic_delete, new ClearAllClickListener(this));

		EmoticonManager.getInstance().ensureLoaded(this.context.getApplicationContext());

		this.conversationList = ((ListView) contentView.findViewById(R.id.conversation_list));
		this.conversationList.setOnItemClickListener(this);
		this.conversationList.setOnItemLongClickListener(this);
		this.conversations = new ArrayList();
		this.adapter = new ConversationAdapter(this.context, this.conversations);
		this.conversationList.setAdapter(this.adapter);
		this.emptyView = contentView.findViewById(R.id.no_records);
	}

	@Override
	public void onDeviceValue(String uid, int unread) {
		// What 2 moves the unread change onto the handler, where updateUnreadCount finds the row
		// by id.
		Message msg = this.handler.obtainMessage(2);
		msg.obj = uid;
		msg.arg1 = unread;
		msg.sendToTarget();
	}

	@Override
	public void onDeviceInfos(ArrayList<Notification2> infos) {
		// A null list is dropped, so the rows on screen stay as they are.
		if (infos != null) {
			Message msg = this.handler.obtainMessage(0);
			msg.obj = infos;
			msg.sendToTarget();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_conversation;
	}

	@Override
	public void loadData() {
		// With no bound service nothing loads; onHiddenChanged tries again each time the fragment
		// becomes visible.
		if(nexusService != null) {
			nexusService.loadConversations();
		}
	}

	@Override
	public void initListeners() {
		this.conversationService.register(this);
	}

	@Override
	public void release() {
		this.conversationService.unregister(this);
		// Passing null removes every pending message, so no queued update reaches the views after
		// release.
		this.handler.removeCallbacksAndMessages(null);
		if (this.clearDialog != null) {
			this.clearDialog.dismiss();
			// Clearing the field makes the next clear-all tap build a new dialog.
			this.clearDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_delete: {
			if (this.nexusService != null) {
				// selectedConversation is set by showMenu before the menu is shown, so it is the
				// entry that was long-pressed last.
				this.nexusService.deleteConversation(this.selectedConversation.id);
			}
			if (this.menuDialog != null) {
				this.menuDialog.dismiss();
			}
			break;
		}

		case R.id.menu_stick: {
			if (this.nexusService != null) {
				// 1 marks a conversation that is stuck to the top
				if (this.selectedConversation.stick == 1) {
					// The request flips the current state: stick 1 asks to unstick, and any other
					// value asks to stick.
					this.nexusService.setConversationSticky(this.selectedConversation.id, false);
				} else {
					this.nexusService.setConversationSticky(this.selectedConversation.id, true);
				}
			}
			if (this.menuDialog != null) {
				this.menuDialog.dismiss();
			}
			break;
		}

		default: {
			// Any other id only closes the menu.
			if (this.menuDialog != null) {
				this.menuDialog.dismiss();
			}
		}
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && this.nexusService != null) {
			this.nexusService.loadConversations();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows of any conversateType other than 0 or 1 do nothing when tapped.
		Notification2 selected = this.conversations.get(position);
		// type 0: normal chat, type 1: @me messages
		if (selected.conversateType == 0) {
			Intent intent = new Intent(this.context, Chatting.class);
			intent.putExtra("vhome.data.conversation.id", selected.id);
			intent.putExtra("vhome.data.conversation.uid", selected.uid);
			intent.putExtra("vhome.data.conversation.nick", selected.nick);
			// The draft extra is added only when a draft exists, so Chatting finds it absent
			// rather than null.
			if (selected.draft != null) {
				intent.putExtra("vhome.data.conversation.draft", selected.draft);
			}
			startActivity(intent);
		} else if (selected.conversateType == 1) {
			Intent intent2 = new Intent(this.context, AtMeMessage.class);
			intent2.putExtra("vhome.data.conversation.id", selected.id);
			intent2.putExtra("vhome.data.conversation.uid", selected.uid);
			startActivity(intent2);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.showMenu(this.conversations.get(position));
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private void showMenu(Notification2 selected) {
		if (selected == null) {
			return;
		}
		this.selectedConversation = selected;
		// The menu view and dialog are built only once; each later call only updates the title and
		// the stick button text.
		if (this.menuDialog == null) {
			View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_menu_conversation_list, null);
			this.titleView = ((TextView) v.findViewById(R.id.menu_title));
			this.stickButton = ((Button) v.findViewById(R.id.menu_stick));
			this.deleteButton = ((Button) v.findViewById(R.id.menu_delete));

			this.stickButton.setOnClickListener(this);
			this.deleteButton.setOnClickListener(this);
			this.menuDialog = DialogUtil.createViewDialog(this.context, v);
		}
		if (selected.stick == 1) {
			this.stickButton.setText(this.context.getString(R.string.unstick));
		} else {
			this.stickButton.setText(this.context.getString(R.string.stick));
		}

		if (this.menuDialog != null) {
			if (this.titleView != null) {
				// A nickname that is null, empty or only whitespace falls back to a bold
				// placeholder name.
				if ((selected.nick != null) && (!selected.nick.trim().equals(""))) {
					this.titleView.setText(selected.nick);
				} else {
					this.titleView.setText(TextHelper.makeBoldText(getString(R.string.no_name)));
				}
			}

			this.menuDialog.show();
		}
	}

	/**
	 * Only the first entry whose id equals uid is updated, and the adapter is refreshed only on a
	 * match. An unknown uid, or a call made before initViews has created the list, changes
	 * nothing.
	 */
	final void updateUnreadCount(String uid, int unread) {
		if ((this.conversations == null) || (uid == null)) {
			return;
		}
		Iterator iterator = this.conversations.iterator();
		while (iterator.hasNext()) {
			Notification2 conversation = (Notification2) iterator.next();
			if ((conversation != null) && (uid.equals(conversation.id))) {
				conversation.unreadCount = unread;
				this.adapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
