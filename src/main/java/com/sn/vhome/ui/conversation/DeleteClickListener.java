/*
 * Forwards a click on a grid cell's delete button to the adapter's OnUserDeleteListener, passing
 * the member bound to that cell.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;

class DeleteClickListener implements View.OnClickListener {

	final UserGridAdapter adapter;
	private HomeItem user;
	
	public DeleteClickListener(UserGridAdapter adapter,HomeItem user) {
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any other view id are ignored, and so is a click while no listener is set.
		switch (v.getId()) {
		case R.id.user_del_btn:
			if (adapter.listener != null)
				adapter.listener.onDeleteUser(user);
			break;
		}
	}
}
