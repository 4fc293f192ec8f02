/*
 * This deprecated variant of the message-box screen shows one conversation's records. Only
 * onMessages and onPairE act, and only for an id equal to conversationId: they post message 0 with
 * the items and count, or message 1 with the error, to SubMessageBoxHandler. The other listener
 * methods are empty. Loading starts only for conversation type 4 with a non-empty id, on an
 * AlarmLoadThread, and SubLoadMoreThread loads later pages. loadData registers with both
 * dispatchers and release unregisters from both.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sn.vhome.R;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MessageListener;
import com.sn.vhome.service.callback.RecordListener2;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.service.callback.ValueListener3;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.scrollview.PullDownListener;
import com.sn.vhome.widgets.scrollview.PullListView;
import com.sn.vhome.widgets.scrollview.PullView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SubMessageBox extends TitleBarActivity implements MessageListener,
											RecordListener2,
											ValueListener3, 
											PullDownListener {

	
	static final String TAG = MessageBox.class.getCanonicalName();

	private UiEventDispatcher serviceManager = UiEventDispatcher.getInstance();
	/**
	 * Registered together with serviceManager in loadData; both must be unregistered in release.
	 */
	private EventDispatcher messageService = EventDispatcher.getInstance();
	private Handler handler = new SubMessageBoxHandler(this);

	PullView pullListView;
	private PullListView listViewWrapper;
	private View emptyView;
	MessageBoxAdapter adapter;
	
	/**
	 * Built in exitOnDoubleBack with the application context, not the activity.
	 */
	ConversationDao database;
	List<DetailItem> messages;
	
	Dialog shareDialog;
	private Button shareWxFriButton;

	@Override
	protected void exitOnDoubleBack() {
		initListView();
		getTitleBar().setTitleText(getString(R.string.message_box), true);
		
		pullListView.setOnPullDownListener(this);
		pullListView.finishLoadingDelayed();
		listViewWrapper = pullListView.getListView();
		emptyView = findViewById(R.id.nothing);
		
		messages = new ArrayList<DetailItem>();
		adapter = new MessageBoxAdapter(this, messages, new FileMessageListener(this));
		
		listViewWrapper.setDivider(null);
		listViewWrapper.setDividerHeight(0);
		
		listViewWrapper.setAdapter(adapter);
		pullListView.setFooterState(true, 1);
		pullListView.hideFooter();
		pullListView.disablePull();
		
		// Created after the list views are set up, before the first empty check.
		database = new ConversationDao(getApplicationContext());
		
		updateEmptyView(adapter.getCount());
		initDetailDialog();
	}
	
	void updateEmptyView(int size) {
		if (size <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	private PromptDialog detailDialog;
	
	void showMessageDetail(int titleTag, DetailItem item) {
		if (detailDialog != null) {
			detailDialog.show();
			detailDialog.setTitle(titleTag);
			// Unlike MessageBox, this always shows the last path segment of item.path and ignores
			// ext.
			detailDialog.setMessage(TextHelper.getLastPathSegment(item.path));
			detailDialog.setTag(item);
		}
	}
	
	/**
	 * The share dialog is created once and reused; each call binds the file it receives to its
	 * button.
	 */
	void showShareDialog(File shareItem) {
		if (shareItem != null) {

			if (shareDialog == null) {
				View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.dialog_menu_share_list, null);

				shareWxFriButton = (Button) dialogView.findViewById(R.id.menu_share_wx_fri);

				shareDialog = DialogUtil.createViewDialog(this, dialogView);
			}

			if (shareDialog != null) {
				// A new listener replaces the old one on each call, so sharing always uses the
				// file from the latest call.
				shareWxFriButton.setOnClickListener(new ShareFileClickListener(this, shareItem));
				shareDialog.show();
			}
		}
	}
	
	private void initListView() {
		pullListView = (PullView) findViewById(R.id.message_box_list_all);
	}
	
	private void initDetailDialog() {
		detailDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		detailDialog.setListener(new SubForwardDialogListener(this));
	}

	@Override
	public int getKey5() {
		return R.layout.activity_message_box;
	}

	String conversationId;
	private int conversationType;
	
	@Override
	public void handleIntent(Intent intent) {
		Intent i = getIntent();
		conversationId = i.getStringExtra("vhome.data.conversation.id");
		// A missing extra gives -1, and initListeners then starts no load.
		conversationType = i.getIntExtra("vhome.data.type", -1);
	}

	@Override
	public void onFloatValue(String id, float value) {
		
	}

	@Override
	public void onMessageCount(String id, int count) {
		
	}

	@Override
	public void onRecordsLoaded(String id, int count, List<DetailItem> items) {
		
	}

	@Override
	public void onRecordChanged(String id, String error) {
		
	}

	@Override
	public void onMessages(String id, int count, List<DetailItem> items) {
		// Results for other conversations, or with a null id, are dropped.
		if (id != null && id.equals(conversationId)) {
			Logger.debug(TAG, "get message-box success.");
			Message m = handler.obtainMessage(0);
			m.obj = items;
			m.arg1 = count;
			m.sendToTarget();
		}
	}

	@Override
	public void onPairE(String id, String error) {
		if (id != null && id.equals(conversationId)) {
			Logger.debug(TAG, "get message-box fail.");
			Message m = handler.obtainMessage(1);
			m.obj = error;
			m.sendToTarget();
		}
	}

	@Override
	public void onTextTriple(String id, String filePath, String originalUri) {
		
	}


	@Override
	public void initListeners() {
		// Needs the service plus a non-null, non-empty conversationId. Only type 4 sets the
		// warning-notice title tag and starts the alarm load.
		if (nexusService != null 
				&& conversationId != null && !conversationId.equals("")) {
			if(conversationType==4){
				getTitleBar().setTitleTag(R.string.message_tab_warning_notice);
				if (conversationId != null) {
					new AlarmLoadThread(this).start();
				}
			}
		}
	}

	@Override
	public void onTextPair(String originalUri, String error) {
		
	}
	
	@Override
	public void release() {
		// Both dispatchers are unregistered before queued messages are cleared and bitmaps
		// recycled, so nothing new is queued afterwards.
		messageService.unregister(this);
		serviceManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		adapter.recycleBitmaps();
	}

	@Override
	public void loadData() {
		serviceManager.register(this);
		messageService.register(this);
	}
	
	@Override
	public void onLoadMore() {
		new SubLoadMoreThread(this).start();
	}

	@Override
	public void onRefresh() {
		
	}
}
