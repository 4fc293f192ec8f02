/*
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.sn.vhome.ui.discover;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the comment are left and keeps send enabled only while there is
 * text within the danmu length limit.
 */
class ShareIpcTextWatcher implements TextWatcher {
	final ShareIpcPlayer player;

	ShareIpcTextWatcher(ShareIpcPlayer shareIpcPlayer) {
		this.player = shareIpcPlayer;
	}

	public void afterTextChanged(Editable s) {
		int length = s.length();
		// Can go negative: with a limit of 30 and 33 characters typed, the count shows -3.
		player.setCommentCount(player.danmuMaxLength - length);
		// An empty field and an over-long one both disable sending, while exactly 30 characters of
		// a 30 limit still allows it.
		player.setCommentSendEnabled(length > 0 && length <= player.danmuMaxLength);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
