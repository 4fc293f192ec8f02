/*
 * Lists the votes of the conversation given by the "vhome.vote.cid" extra and opens VoteResult for
 * a tapped one. exitOnDoubleBack builds the list, its adapter over the votes list and the title
 * bar buttons. onServiceReady then calls refreshList, and results come back through
 * onTimerListLoaded and the other dispatcher callbacks, which are all forwarded to handler as
 * messages. votes is shared by the adapter and onItemClick, so list positions index straight into
 * it.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.callback.TimerStateListener;
import com.sn.vhome.service.callback.VoteEventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

public class VoteList extends TitleBarActivity implements
		AdapterView.OnItemClickListener, TimerStateListener {

	private ListView listView;
	TitleBarRefreshHolder statusView;
	private LinearLayout emptyView;
	/**
	 * A count of zero or less shows the empty view instead of the list; both views must already
	 * have been set by exitOnDoubleBack.
	 */
	void updateEmptyState(int count) {
		if (count <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	VoteListAdapter adapter;
	List<RecordEntry> votes;

	String conversationId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_vote_list;
	}

	@Override
	public void readIntent(Intent intent) {
		// Read without a key check, so a missing key leaves conversationId null, and it is passed
		// on to loadVotes and VoteResult as such.
		conversationId = getIntent().getExtras().getString(
				"vhome.vote.cid");
	}

	@Override
	public void onTimerUpdated(RecordEntry entry) {
	}

	@Override
	public void onTimerNamed(String entry) {

		// The name string rides as msg.obj of message 1.
		Message msg = handler.obtainMessage(1);
		msg.obj = entry;
		msg.sendToTarget();
	}

	@Override
	public void onTimerScheduled(String source, int hour, int min, int weekdays) {
	}

	@Override
	public void onTimerBound(String sn, RecordEntry rec) {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onVoteSubmitFailed(String sn, String name) {
	}

	@Override
	public void onTimerListLoaded(List<RecordEntry> entries) {
		// entries must be non-null; its size is only logged, and the list itself goes to handler
		// as message 0.
		LogUtils.debug(getLogTag(), "get list size:" + entries.size());
		Message msg = handler.obtainMessage(0);
		msg.obj = entries;
		msg.sendToTarget();
	}

	@Override
	public void onVoteCreateFailed(String message) {
	}

	@Override
	public void onServiceReady() {
		refreshList();
	}

	@Override
	public void onVoteCloseFailed(String sn) {
	}

	@Override
	public void unregisterCallbacks() {
		VoteEventDispatcher.getInstance().unregister(this);
		// Clears pending messages so no list update runs after the callbacks are removed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerCallbacks() {
		VoteEventDispatcher.getInstance().register(this);
	}

	@Override
	public void onTimerReset(String text) {
	}

	@Override
	public void onVoteModifyFailed(String text) {
	}

	@Override
	protected void exitOnDoubleBack() {
		listView = (ListView) findViewById(R.id.vote_list_view);
		// A fresh empty list; the adapter is built on it and onItemClick reads from it.
		votes = new ArrayList<RecordEntry>();
		adapter = new VoteListAdapter(this, votes);
		listView.setAdapter(adapter);
		getTitleBar().setTitle(R.string.vote_list_check, true);
		statusView = getTitleBar().addRefreshButton(new VoteListClickListener(this));
		getTitleBar().addImageButton(R.drawable.titlebar_ic_add, new VoteListAddListener(this));
		listView.setOnItemClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.nothing);
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onVoteClosed() {
	}

	protected void onConnected() {
		// Hands the current votes list back to the adapter.
		adapter.setItems(votes);
	}

	private Handler handler = new VoteListHandler(this);

	@Override
	public void onVoteDeleted() {
		handler.obtainMessage(2)
				.sendToTarget();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position comes from the list view and is used directly as an index into votes.
		RecordEntry rec = votes.get(position);

		String voteId = rec.getTitle();
		@SuppressWarnings("unused")
		String content = rec.getPath();

		Intent intent = new Intent(view.getContext(), VoteResult.class);
		// The record's title is sent as the vote id, under the two keys that VoteResult.readIntent
		// reads.
		intent.putExtra("vhome.vote.vid", voteId);
		intent.putExtra("vhome.vote.cid", conversationId);
		view.getContext().startActivity(intent);
	}

	/**
	 * Does nothing while nexusService is null. A code that isOfflineCode rejects turns the spinner
	 * on and waits for onTimerListLoaded. Any other code updates the empty state from the current
	 * adapter count.
	 */
	final void refreshList() {
		if (nexusService != null) {
			int id = nexusService.loadVotes(conversationId);
			// showTaskFailure gets every returned code, before the branch below.
			showTaskFailure(id);
			if (!DeviceCapabilityUtils.isOfflineCode(id)) {
				statusView.setLoadingState(true);
			} else {
				updateEmptyState(adapter.getCount());
			}
		}
	}

}
