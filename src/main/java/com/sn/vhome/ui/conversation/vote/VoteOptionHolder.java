/*
 * Caches an option row's layout, edit field, number label and delete button between getView calls.
 */
package com.sn.vhome.ui.conversation.vote;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VoteOptionHolder {
	LinearLayout layout;
	EditText editText;
	TextView numberText;
	ImageView deleteButton;
}
