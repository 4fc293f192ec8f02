/*
 * Calls AddRC.onConnected on every edit of the watched text, from onTextChanged; the before and
 * after hooks are empty.
 */
package com.sn.vhome.ui.sn;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the remote name as typed.
 */
class RcNameWatcher implements TextWatcher {
	final AddRC owner;

	RcNameWatcher(AddRC owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.onConnected();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
