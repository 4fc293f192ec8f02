/*
 * Checks the name typed into RCKeyRename and, if it passes, returns it with the owner's id as an
 * OK result and closes the screen; otherwise a toast explains the rejection.
 */
package com.sn.vhome.ui.sn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.TextHelper;

class RenameConfirmClickListener implements View.OnClickListener {

	final RCKeyRename 	owner;

	RenameConfirmClickListener(
			final RCKeyRename OWNER) {
		this.owner	= OWNER;
	}

	@Override
	public void onClick(View v) { 
		final String newName = owner.renameInput.getText().toString();
		// Checks run in order and the first failure shows its toast: empty, contains a space,
		// non-printable characters, then longer than 8 characters; for example "Power Key" fails
		// on its space before its length of 9 is checked.
		if (newName.equals("")) {
			owner.showToast(R.string.input_the_new_name);
		} else if (newName.contains(" ")) {
			owner.showToast(R.string.input_new_name_hint);
		} else if (!TextHelper.isPrintableText(newName)) {
			owner.showToast(R.string.contain_illegal_char);
		} else if (newName.length() > 8) {
			owner.showToast(R.string.input_new_name_long);
		} else {
			// The result carries only the id and the new name, and the caller's onActivityResult
			// is responsible for saving it.
			Intent data = new Intent();
			data.putExtra(IntentKey.id.getKey(), owner.id);
			data.putExtra(IntentKey.name.getKey(), newName);
			owner.setResult(Activity.RESULT_OK, data);
			owner.finish();
		}
	}
}
