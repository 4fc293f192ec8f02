/*
 * Callback fired when a member's delete button is clicked in the user grid.
 */
package com.sn.vhome.ui.conversation;

import com.sn.vhome.model.HomeItem;

public interface OnUserDeleteListener {

	/**
	 * 删除成员
	 * @param user
	 */
	void onDeleteUser(HomeItem user);

}
