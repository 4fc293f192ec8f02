/*
 * Shows one vote, chosen by the "vhome.vote.vid" and "vhome.vote.cid" extras: as an answer form
 * while it is open, or as counts once it has ended. It also carries out the owner's menu choices.
 * exitOnDoubleBack looks up the views, then builds adapters over the options, counts and voters
 * lists, and every dispatcher callback is forwarded to handler as a message. bindVote fills the
 * header and picks showOpenState or showEndedState, whose parse methods refill those shared lists
 * in place. onActivityResult turns the 240, 241 and 242 codes from DialogVoteMenu into update,
 * close or delete requests.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.ContactInfo;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.TimerStateListener;
import com.sn.vhome.service.callback.VoteEventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.scrollview.ExpendListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class VoteResult extends TitleBarActivity implements TimerStateListener {

	TitleBarImageHolder menuButton;
	
	static final String className = VoteResult.class.getCanonicalName();

	private TextView subjectText;
	private TextView descText;
	private TextView deadlineText;
	private TextView nickText;
	private ImageView avatarView;
	private TextView timeText;

	private ExpendListView optionList;
	private ExpendListView resultList;

	VoteSubmitAdapter optionAdapter;
	VoteResultAdapter resultAdapter;

	String voteId;
	private List<String> options;
	private List<Integer> counts;
	List<String> voters;

	RosterStore contactManager;

	String conversationId;
	RecordEntry vote;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	private VoteEventDispatcher voteService = VoteEventDispatcher.getInstance();

	private Handler handler = new VoteResultHandler(this);

	/**
	 * choiceMode comes from the record's state and goes to the option adapter; visibilityMode
	 * comes from its flag and goes to the result adapter.
	 */
	private int choiceMode = 0;
	int visibilityMode = 0;

	/**
	 * state is -1 until a show method sets it to stateOpen (0) or stateClosed (1).
	 */
	int state = -1;
	int stateOpen = 0;
	int stateClosed = 1;

	@Override
	public int getLayoutId() {

		return R.layout.activity_vote_result;
	}

	@Override
	public void readIntent(Intent intent) {

		conversationId = getIntent().getExtras().getString(
				"vhome.vote.cid");
		voteId = getIntent().getExtras().getString("vhome.vote.vid");
	}

	@Override
	public void onTimerUpdated(RecordEntry entry) {

		// The updated record travels as msg.obj of message 2.
		Message msg = handler.obtainMessage(2);
		msg.obj = entry;
		msg.sendToTarget();

	}

	@Override
	public void onTimerNamed(String entry) {
		Message msg = handler.obtainMessage(1);
		msg.obj = entry;
		msg.sendToTarget();
	}

	@Override
	public void onTimerScheduled(String source, int hour, int min, int weekdays) {

		// Only min is forwarded, as arg1 of message 3; source, hour and weekdays are dropped.
		Message msg = handler.obtainMessage(3);
		msg.arg1 = min;
		msg.sendToTarget();
	}

	@Override
	public void onTimerBound(String sn, RecordEntry rec) {

	}

	@Override
	public void onVoteSubmitFailed(String sn, String name) {
		// Like onTimerNamed, onVoteCloseFailed, onTimerReset and onVoteModifyFailed, this sends
		// its text as message 1.
		Message msg = handler.obtainMessage(1);
		msg.obj = name;
		msg.sendToTarget();
	}

	@Override
	public void onTimerListLoaded(List<RecordEntry> entries) {

	}

	@Override
	public void onVoteCreateFailed(String message) {

	}

	@Override
	public void onServiceReady() {

		if (nexusService != null) {
			// getVote returns a string, which is fed through onTimerReset and so reaches handler
			// as message 1.
			onTimerReset(nexusService.getVote(voteId, conversationId));
		}
	}

	@Override
	public void onVoteCloseFailed(String sn) {
		Message msg = handler.obtainMessage(1);
		msg.obj = sn;
		msg.sendToTarget();
	}

	@Override
	public void unregisterCallbacks() {
		voteService.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerCallbacks() {
		voteService.register(this);
	}

	@Override
	public void onTimerReset(String text) {
		Message msg = handler.obtainMessage(1);
		msg.obj = text;
		msg.sendToTarget();
	}

	@Override
	public void onVoteModifyFailed(String text) {
		Message msg = handler.obtainMessage(1);
		msg.obj = text;
		msg.sendToTarget();
	}

	/**
	 * Fills the header from the given vote and shows either the option list
	 * (open vote) or the result list (ended vote).
	 */
	void bindVote(RecordEntry rec) {

		vote = rec;

		subjectText.setText(rec.getPath());
		descText.setText(rec.getTag());

		// Looks up the author by the alias's local part joined with the XMPP_SERVICE_NAME
		// preference; for example, "u1" and "s" give "u1@s". preferences and contactManager come
		// from initAdapters, so that must have run.
		Device2 contact = contactManager.getContactByUid(JidUtils
				.getLocalPart(rec.getAlias())
				+ "@"
				+ preferences.getString("XMPP_SERVICE_NAME",
						""));

		String nick = "";
		// A null or empty deviceName falls back to the alias's local part.
		if (contact.deviceName != null && !contact.deviceName.equals("")) {
			nick = contact.deviceName;
		} else {
			nick = JidUtils.getLocalPart(rec.getAlias());
		}

		contact.icon = nexusService.loadAvatar(contact.nid);

		// Without an avatar bitmap, the type-0 icon and circle background are used.
		if (contact.icon != null) {
			avatarView.setImageBitmap(contact.icon);
		} else {
			avatarView.setImageResource(DeviceCapabilityUtils
					.getSmallIconRes(0));
			avatarView.setBackgroundResource(DeviceCapabilityUtils
					.getCircleBgResForType(0));
		}

		timeText.setText(DateTimeUtil.formatMessageTime(rec.getSortKey()));

		nickText.setText(nick);

		choiceMode = rec.getState();

		visibilityMode = rec.getFlag();

		// A count of 0 always shows the ended state. Otherwise level 1 shows the open state, level
		// 0 the ended one, and any other level changes neither list.
		if (rec.getCount() == 0) {
			showEndedState(rec);
		} else {
			if (rec.getLevel() == 1) {
				showOpenState(rec);
			} else if (rec.getLevel() == 0) {
				showEndedState(rec);
			}
			// Set after the show methods, so for level 0 it replaces the vote_end text from
			// showEndedState; with count 0 that text stays.
			deadlineText.setText(getString(R.string.deadline) + dateFormat
					.format(new Date(rec.getCreatedTime())));
		}
	}

	private void showOpenState(RecordEntry rec) {

		state = stateOpen;

		// An open vote gets the confirm icon, shown to every user, unlike the ended state's
		// owner-only menu.
		menuButton.setImage(R.drawable.titlebar_ic_confirm);
		menuButton.show();
		
		resultList.setVisibility(View.GONE);

		optionList.setVisibility(View.VISIBLE);

		// A null or empty items string hides the option list and leaves the adapter's data as it
		// was.
		if (rec.getItemsJson() == null || rec.getItemsJson().equals("")) {
			optionList.setVisibility(View.GONE);
		} else {
			
			options = parseOptions(rec.getItemsJson());
			optionAdapter.setData(options, choiceMode);
		}
	}

	private void showEndedState(RecordEntry rec) {
		
		deadlineText.setText(R.string.vote_end);

		state = stateClosed;

		menuButton.setImage(R.drawable.titlebar_ic_more);
		
		// The menu is shown only when the own JID local part equals the vote's alias local part.
		// It stays hidden while nexusService is null.
		String myId = null; 
		if(nexusService != null) {	
			myId = JidUtils.getLocalPart(nexusService.getAccount());
		}
		
		menuButton.hide();
		if (myId != null && myId.equals(JidUtils.getLocalPart(rec.getAlias()))) {
			menuButton.show();
		}		
		resultList.setVisibility(View.VISIBLE);

		optionList.setVisibility(View.GONE);

		if (rec.getItemsJson() == null || rec.getItemsJson().equals("")) {
			resultList.setVisibility(View.GONE);
		} else {
			// options, counts and voters are cleared and refilled in place, so the list objects
			// handed to the adapters in initAdapters stay the same.
			options = parseOptions(rec.getItemsJson());
			counts = parseCounts(rec.getRemark());
			resultAdapter.update(counts, options, visibilityMode);
			
			voters = parseVoters(rec.getExtraNote());
		}
	}

	private List<String> parseOptions(String json) {

		try {
			// Clearing first means a parse error leaves the list empty, or holding only the items
			// read before the failure. The list must already exist, so initAdapters has to run
			// first.
			options.clear();
			JSONArray ops = new JSONArray(json);

			for (int i = 0; i < ops.length(); i++) {
				options.add(ops.getString(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return options;
	}

	private List<Integer> parseCounts(String json) {
		try {
			counts.clear();
			JSONArray ops = new JSONArray(json);
			for (int i = 0; i < ops.length(); i++) {
				// A non-numeric element throws NumberFormatException, which the JSONException
				// catch does not handle.
				counts.add(Integer.valueOf(ops.getString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return counts;
	}

	private List<String> parseVoters(String json) {
		try {
			voters.clear();
			JSONArray ops = new JSONArray(json);
			for (int i = 0; i < ops.length(); i++) {
				voters.add(ops.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return voters;
	}

	private void initAdapters() {
		
		getTitleBar().setTitle(R.string.vote, true);

		// These three lists are created once here and shared with the adapters; the parse methods
		// only clear and refill them.
		options = new ArrayList<String>();
		counts = new ArrayList<Integer>();
		voters = new ArrayList<String>();

		optionAdapter = new VoteSubmitAdapter(this, options, choiceMode);
		optionList.setAdapter(optionAdapter);

		resultAdapter = new VoteResultAdapter(this, counts, options,
				visibilityMode, new PopupOptionHelper(this));
		resultList.setAdapter(resultAdapter);

		contactManager = new RosterStore(getApplicationContext());

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		preferences = PreferenceUtils
				.getPreferences("nexuc_preferences");
	}

	// Init views
	private void findViews() {
		
		// The menu button starts hidden and is shown only by the show methods called from
		// bindVote.
		menuButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new VoteResultClickListener(this));
		menuButton.hide();	
		
		subjectText = (TextView) findViewById(R.id.vote_subject);
		descText = (TextView) findViewById(R.id.vote_desc);
		nickText = (TextView) findViewById(R.id.vote_nick);
		timeText = (TextView) findViewById(R.id.vote_time);
		deadlineText = (TextView) findViewById(R.id.vote_end_time);
		avatarView = (ImageView) findViewById(R.id.vote_img);
		optionList = (ExpendListView) findViewById(R.id.vote_option_list);
		resultList = (ExpendListView) findViewById(R.id.vote_result_list);

	}

	@Override
	public void onReady() {
		handler.obtainMessage(0).sendToTarget();
	}

	@Override
	public void onVoteClosed() {

		handler.obtainMessage(5)
				.sendToTarget();
	}

	@Override
	public void onVoteDeleted() {
		handler.obtainMessage(4)
				.sendToTarget();
	}

	@Override
	protected void exitOnDoubleBack() {
		// findViews must run first, because initAdapters sets adapters on optionList and
		// resultList.
		findViews();
		initAdapters();
	}

	int screenHeight = 0;
	SharedPreferences preferences = null;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only results of request 0xFF are handled. The 240, 241 and 242 codes match the modify,
		// close and delete items of DialogVoteMenu, and a cancelled menu falls to default.
		if (requestCode == 0xFF) {
			int mark = 1;
			switch (resultCode) {
			case 240:

				// Toggles the flag: 1 becomes 0, and any other flag becomes 1. vote must already
				// have been set by bindVote.
				if (vote.getFlag() == 1) {
					mark = 0;
				} 

				RecordEntry rec = new RecordEntry(conversationId,
						vote.getPath(), vote.getTag(), vote.getItemsJson(),
						vote.getState(), mark, vote.getCreatedTime(), 0);

				if (nexusService != null) {
					int id = nexusService.updateVote(rec, voteId);
					// postDelayedError gets every code; the progress dialog only appears when
					// isOfflineCode rejects the code.
					postDelayedError(handler, id);
					if (!DeviceCapabilityUtils.isOfflineCode(id)) {

						showProgressDialog();
					}
				}

				break;
			case 242:
				if (nexusService != null) {
					int id = nexusService.deleteVote(voteId, conversationId);
					if (!DeviceCapabilityUtils.isOfflineCode(id)) {
						showProgressDialog();
					}
					postDelayedError(handler, id);
				}
				break;
			case 241:
				if (nexusService != null) {
					int id = nexusService.closeVote(voteId, conversationId);

					if (!DeviceCapabilityUtils.isOfflineCode(id)) {
						showProgressDialog();
					}
					postDelayedError(handler, id);
				}
				break;
			default:
				break;
			}
		}
	}
}
