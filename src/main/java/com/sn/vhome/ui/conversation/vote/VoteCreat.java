/*
 * Builds the form for creating a vote in the conversation named by the "vhome.vote.cid" extra.
 * exitOnDoubleBack looks up the views first, and then onConnected fills the title bar, the option
 * list adapter and tomorrow's date, so the views must exist before that setup runs. The date is
 * kept in year, month and day, changed through a DatePickerDialog reached by way of dateHandler,
 * and printed by formatDate. Service callbacks arrive through VoteEventDispatcher and are only
 * forwarded to handler as messages.
 */
package com.sn.vhome.ui.conversation.vote;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.callback.TimerStateListener;
import com.sn.vhome.service.callback.VoteEventDispatcher;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.widgets.scrollview.ExpendListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("deprecation")
public class VoteCreat extends TitleBarActivity implements View.OnClickListener,
		TimerStateListener {

	private ExpendListView optionList;
	private VoteOptionAdapter optionAdapter;

	EditText subjectEdit;
	EditText descEdit;

	CheckBox multipleCheck;
	CheckBox shareCheck;

	/**
	 * Hold the picked date with month zero-based, as Calendar returns it; formatDate adds 1 when
	 * printing.
	 */
	int year;
	int month;
	int day;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	TextView dateText;

	String conversationId;

	private List<String> options = new ArrayList<String>();

	/**
	 * Receives a copy of the adapter's edited options each time collectOptions succeeds.
	 */
	List<String> selectedOptions = new ArrayList<String>();

	private VoteEventDispatcher voteService = VoteEventDispatcher.getInstance();

	private Handler handler = new VoteCreatHandler(this);

	@Override
	public int getLayoutId() {

		return R.layout.activity_vote_new;
	}

	@Override
	public void readIntent(Intent intent) {

		// conversationId stays null when the extra is missing.
		if (getIntent().getExtras().containsKey("vhome.vote.cid")) {
			conversationId = getIntent().getExtras().getString(
					"vhome.vote.cid");
		}
	}

	@Override
	public void onTimerUpdated(RecordEntry entry) {

	}

	@Override
	public void onTimerNamed(String entry) {
	}

	@Override
	public void onTimerScheduled(String source, int hour, int min, int weekdays) {
	}

	@Override
	public void onTimerBound(String sn, RecordEntry rec) {
		// Only signals message 2; the bound record is not passed on.
		handler.obtainMessage(2).sendToTarget();

	}

	@Override
	public void onVoteSubmitFailed(String sn, String name) {
	}

	@Override
	public void onTimerListLoaded(List<RecordEntry> entries) {
	}

	@Override
	public void onVoteCreateFailed(String message) {
		// The failure text travels as msg.obj of message 3.
		Message msg = handler.obtainMessage(3);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void onServiceReady() {
	}

	@Override
	public void onVoteCloseFailed(String sn) {
	}

	@Override
	public void unregisterCallbacks() {
		voteService.unregister(this);
		// Drops queued messages so none reach the handler after the activity stops listening.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerCallbacks() {
		voteService.register(this);
	}

	@Override
	public void onTimerReset(String sn) {

	}

	@Override
	public void onVoteModifyFailed(String message) {

	}

	@Override
	protected void exitOnDoubleBack() {
		// findViews must run first, because onConnected hands optionList to the adapter and sets
		// the adapter on it.
		findViews();
		onConnected();
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onVoteClosed() {
	}

	@Override
	public void onVoteDeleted() {
	}

	/**
	 * Compares every pair once with equals, so the check is case-sensitive. For example,
	 * ["a","b","a"] returns true at i=0, j=2, and an empty or one-item list returns false.
	 */
	boolean hasDuplicateOptions(List<String> list) {

		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).equals(list.get(j))) {
					return true;
				}
			}
		}
		return false;
	}

	// Sets up the title bar, two empty options and a default date of tomorrow
	private void onConnected() {
		getTitleBar().setTitle(getResources().getString(R.string.new_vote_title), true);
		getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new CreateClickListener(this));
		nexusService = ((VhomeApplication) getApplication()).getNexucService();

		// Two blank entries start the form with two option rows.
		options.add("");
		options.add("");

		optionAdapter = new VoteOptionAdapter(this, options, optionList);
		optionList.setAdapter(optionAdapter);

		Calendar calendar = Calendar.getInstance();
		// Calendar rolls the month and year over, so on the last day of a month this yields the
		// first day of the next.
		calendar.add(Calendar.DATE, +1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
	}

	// Init views
	private void findViews() {
		subjectEdit = (EditText) findViewById(R.id.vote_edit_subject);
		descEdit = (EditText) findViewById(R.id.vote_edit_desc);

		multipleCheck = (CheckBox) findViewById(R.id.multiple_vote_choose);

		shareCheck = (CheckBox) findViewById(R.id.share_vote_choose);

		dateText = (TextView) findViewById(R.id.date_edit);

		((LinearLayout) findViewById(R.id.date_vote_layout))
				.setOnClickListener(this);

		((Button) findViewById(R.id.vote_add)).setOnClickListener(this);

		optionList = (ExpendListView) findViewById(R.id.vote_option_list);

	}

	final boolean collectOptions() {

		// On an invalid option, selectedOptions keeps its earlier contents.
		if (optionAdapter.hasInvalidOption()) {
			return false;
		}

		selectedOptions.clear();
		selectedOptions.addAll(optionAdapter.getEditedOptions());

		return true;
	}

	final void updateDateText() {
		dateText.setText(formatDate());
	}

	final String formatDate() {

		// Pads month and day to two digits; for example, month 8 and day 3 give year + "-09-03".
		return year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				+ "-" + (day < 10 ? "0" + day : day);
	}

	// Click listener
	@Override
	public void onClick(View v) {
		if (checkNetworkAndNotify()) {
			switch (v.getId()) {
			case R.id.vote_add:
				// A false return from addOption only shows the option_has_empty toast.
				if (!optionAdapter.addOption()) {
					showToast(R.string.option_has_empty);
				}
				break;
			case R.id.date_vote_layout:
				Message msg = new Message();
				msg.what = 0;
				// Date picking is handed to dateHandler as message 0.
				dateHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	Handler dateHandler = new VoteCreatDialogHandler(this);

	private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(
			this);

	/**
	 * Dialog id 1 builds the date picker seeded with the stored date; any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, dateListener, year, month, day);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Android reuses a dialog made by onCreateDialog, so each showing resets it to the stored
		// date rather than the last one displayed.
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		}
	}

}
