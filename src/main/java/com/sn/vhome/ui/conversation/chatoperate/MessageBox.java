/*
 * This deprecated activity lists a conversation's message-box entries with load-more paging, and
 * shows a placeholder when the list is empty. Listener callbacks become handler messages: 0 for
 * loaded records, 1 for a load failure, 3 for a download failure, 4 for progress and 5 for a
 * finished download. The first load runs on a ReloadThread and later pages on a LoadMoreThread.
 * One detail prompt and one lazily built share dialog are reused across calls. release unregisters
 * the listener, drops queued messages and recycles the adapter's bitmaps.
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
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.service.callback.RecordListener2;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.service.callback.ValueListener3;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.PullDownListener;
import com.sn.vhome.widgets.scrollview.PullListView;
import com.sn.vhome.widgets.scrollview.PullView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageBox extends TitleBarActivity implements RecordListener2,
																									ValueListener3, 
																									PullDownListener {
	
	static final String TAG = MessageBox.class.getCanonicalName();

	private UiEventDispatcher serviceManager = UiEventDispatcher.getInstance();
	private Handler handler = new MessageBoxHandler(this);

	TitleBarRefreshHolder titleBar3;
	PullView pullListView;
	private PullListView listViewWrapper;
	
	private View emptyView;
	
	MessageBoxAdapter adapter;
	
	List<DetailItem> messages;
	Dialog shareDialog;
	private Button shareWxFriButton;
	
	@Override
	protected void exitOnDoubleBack() {
		initListView();
		getTitleBar().setTitleText(getString(R.string.message_box), true);
		// The refresh view gets no click listener; it only shows the spinner that initListeners
		// turns on.
		titleBar3 = getTitleBar().addRefreshView((View.OnClickListener) null);
		
		pullListView.setOnPullDownListener(this);
		pullListView.finishLoadingDelayed();
		listViewWrapper = pullListView.getListView();
		emptyView = findViewById(R.id.nothing);
		
		messages = new ArrayList<DetailItem>();
		adapter = new MessageBoxAdapter(this, messages, new MessageActionCallback(this));
		
		listViewWrapper.setDivider(null);
		listViewWrapper.setDividerHeight(0);
		
		listViewWrapper.setAdapter(adapter);
		// The footer is hidden and the pull gesture disabled; paging comes through onLoadMore.
		pullListView.setFooterState(true, 1);
		pullListView.hideFooter();
		pullListView.disablePull();
		
		// The adapter is still empty here, so the placeholder shows until data arrives.
		updateEmptyView(adapter.getCount());
		initDetailDialog();
	}
	
	void updateEmptyView(int size) {
		// Any size of zero or less counts as empty.
		if (size <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	private PromptDialog detailDialog;
	
	/**
	 * Does nothing if called before initDetailDialog. The message is the item's ext text when
	 * present, otherwise the last path segment of its path. The item is kept as the dialog's tag.
	 */
	void showMessageDetail(int titleTag, DetailItem item) {
		if (detailDialog != null) {
			detailDialog.show();
			detailDialog.setTitle(titleTag);
			if (item.ext != null) {
				detailDialog.setMessage(item.ext);
			} else {
				detailDialog.setMessage(TextHelper.getLastPathSegment(item.path));
			}
			detailDialog.setTag(item);
		}
	}
	
	/**
	 * The dialog is built once and reused; each call binds the file passed in to its button.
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
				// A new listener replaces the old one on each call, so the button acts on the
				// latest file.
				shareWxFriButton.setOnClickListener(new ShareWeChatClickListener(this, shareItem));
				shareDialog.show();
			}
		}
	}
	
	private void initListView() {
		pullListView = (PullView) findViewById(R.id.message_box_list_all);
	}
	
	private void initDetailDialog() {
		detailDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		detailDialog.setListener(new ForwardDialogListener(this));
	}

	@Override
	public int getKey5() {
		return R.layout.activity_message_box;
	}

	/**
	 * Filled in handleIntent from the activity's own intent; the intent argument is not read.
	 */
	String conversationId;
	
	@Override
	public void handleIntent(Intent intent) {
		Intent i = getIntent();
		conversationId = i.getStringExtra("vhome.data.conversation.id");
	}

	@Override
	public void onFloatValue(String id, float value) {
		Message m = handler.obtainMessage(4);
		// Progress text is the float with a percent sign added; for example, 42.5 becomes "42.5%".
		m.obj = value + "%";
		m.sendToTarget();
	}

	@Override
	public void onRecordsLoaded(String id, int count, List<DetailItem> items) {
		Logger.debug(TAG, "get message-box success.");
		Message m = handler.obtainMessage(0);
		m.obj = items;
		m.arg1 = count;
		m.sendToTarget();
	}

	@Override
	public void onRecordChanged(String id, String error) {
		Logger.debug(TAG, "get message-box fail.");
		Message m = handler.obtainMessage(1);
		m.obj = error;
		m.sendToTarget();
	}

	@Override
	public void onTextTriple(String id, String filePath, String originalUri) {
		Logger.debug(TAG, "download file success.save dir:" + filePath);
		Message m = handler.obtainMessage(5);
		m.obj = filePath;
		m.sendToTarget();
	}


	@Override
	public void initListeners() {
		// Loading starts only once nexusService is available, with the title-bar spinner turned on
		// first.
		if (nexusService != null) {
			titleBar3.setRefreshing(true);
			new ReloadThread(this).start();
		}
	}

	@Override
	public void onTextPair(String originalUri, String error) {
		Logger.debug(TAG, "download file fail." + originalUri);
		Message m = handler.obtainMessage(3);
		m.obj = error;
		m.sendToTarget();
	}
	
	@Override
	public void release() {
		serviceManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		adapter.recycleBitmaps();
	}

	@Override
	public void loadData() {
		serviceManager.register(this);
	}
	
	@Override
	public void onLoadMore() {
		new LoadMoreThread(this).start();
	}

	@Override
	public void onRefresh() {
		
	}
}
