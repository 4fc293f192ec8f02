/*
 * Stores the date picked in the dialog on the VoteCreat activity, then refreshes its date text.
 * monthOfYear is stored as DatePicker gives it, counting from 0.
 */
package com.sn.vhome.ui.conversation.vote;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {


	final VoteCreat activity;

	DateSetListener(VoteCreat activity){
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		activity.updateDateText();
	}

};
