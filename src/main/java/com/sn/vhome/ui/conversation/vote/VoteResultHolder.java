/*
 * Caches a result row's icon, option label, layout, percentage text and progress bar between
 * getView calls.
 */
package com.sn.vhome.ui.conversation.vote;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class VoteResultHolder {
	ImageView icon;
	TextView optionText;
	LinearLayout layout;
	TextView radioText;
	ProgressBar progressBar;
}
