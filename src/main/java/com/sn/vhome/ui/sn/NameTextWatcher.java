/*
 * Calls RCKeyStudy.validateName from onTextChanged, so validation runs on every edit with the new
 * text already in place; the before and after hooks do nothing.
 */
package com.sn.vhome.ui.sn;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the key name as typed.
 */
class NameTextWatcher implements TextWatcher {
	final RCKeyStudy owner;

	NameTextWatcher(RCKeyStudy owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.validateName();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
