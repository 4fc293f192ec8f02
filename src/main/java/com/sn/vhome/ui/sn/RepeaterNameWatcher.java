/*
 * Checks the repeater name on every edit: the owner's add button is enabled only for printable
 * names of at most 20 characters, and otherwise the matching error is shown.
 */
package com.sn.vhome.ui.sn;

import android.text.Editable;
import android.text.TextWatcher;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;

class RepeaterNameWatcher implements TextWatcher {

	final AddIRRepeater owner;

	RepeaterNameWatcher(final AddIRRepeater OWNER) {
		this.owner = OWNER;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String name = s.toString();
		// Length is checked first, so a 25-character name shows the too-long error even if it also
		// contains illegal characters.
		if (name.length() > 20) {
			owner.addButton.setEnabled(false);
			owner.errorText.setText(R.string.input_new_name_long);
		} else {
			if (TextHelper.isPrintableText(name)) {
				// Clearing the error text removes any message left over from an earlier invalid
				// edit.
				owner.errorText.setText(null);
				owner.addButton.setEnabled(true);
			} else {
				owner.addButton.setEnabled(false);
				owner.errorText.setText(R.string.contain_illegal_char);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
