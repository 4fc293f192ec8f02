/*
 * Lets a result row report a click on its view and position to a handler.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;

interface OptionClickCallback {

	void onItemClick(View view, int position);
}
