/*
 * Shows the messages in which the user was mentioned, and opens the chat for a tapped one.
 * loadData registers this screen with UiEventDispatcher, and initListeners asks nexusService for
 * the messages. onListLoaded forwards each delivered list to AtMeHandler as message 0. release
 * undoes the registration and drops queued messages. The messages list created during view setup
 * is the one the adapter shows.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.ImageItem;
import com.sn.vhome.service.callback.ListLoadListener;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;

import java.util.ArrayList;
import java.util.List;

/**
 * 被@提到的消息
 */
public class AtMeMessage extends TitleBarActivity 
	implements AdapterView.OnItemClickListener, ListLoadListener{

	private ListView listView;
	
	MessageListAdapter adapter;
	
	List<ImageItem> messages;
	
	private UiEventDispatcher messageService = UiEventDispatcher.getInstance();
	
	private Handler handler = new AtMeHandler(this);
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_at_me_message;
	}
	
	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onListLoaded( List<ImageItem> items) {
		// Routing the list through the handler delivers it on the handler's looper thread instead
		// of the caller's.
		Message message = this.handler.obtainMessage(0);
		message.obj = items;
		message.sendToTarget();
	}


	@Override
	public void initListeners() {
		// When nexusService is null nothing is requested and the list stays empty.
		if (this.nexusService != null) {
			this.nexusService.requestAtMeMessages();
		}
	}


	@Override
	public void release() {
		this.messageService.unregister(this);
		// Passing null removes every pending message, so no list arrives after release.
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		this.messageService.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		
		this.listView = (ListView) findViewById(R.id.at_me_list);
		getTitleBar().setTitleResource(R.string.at_me, true);
		
		this.messages = new ArrayList<ImageItem>();
		
		/**
		 * 绑定至层
		 */
		this.adapter = new MessageListAdapter(this, messages);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long id) {
		final ImageItem item = (ImageItem)this.adapter.getItem(position);
		Intent intent = new Intent(AtMeMessage.this, Chatting.class);
		// The ImageItem's title, summary and localPath carry the conversation id, uid and nickname
		// handed to Chatting.
		intent.putExtra("vhome.data.conversation.id",item.title);
		intent.putExtra("vhome.data.conversation.uid", item.summary);
		intent.putExtra("vhome.data.conversation.nick",item.localPath);
		
		startActivity(intent);
		this.finish();
	}

}
