/*
 * Opens the picture menu activity when the title bar's more button is tapped. The chosen action
 * comes back through PictureViewFragment.onActivityResult as a result code.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class MoreMenuClickListener implements View.OnClickListener {
	final PictureViewFragment fragment;

	MoreMenuClickListener(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.fragment.context, DialogPictrueMenu.class);
		intent.putExtra(IntentKey.type.getKey5(), 1);
		// Request code 0 is never checked on return, so only the result code picks the action.
		this.fragment.startActivityForResult(intent, 0);
	}
}
