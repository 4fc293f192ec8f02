/*
 * Forwards a tap on either button of a button message row to that item's ButtonClickCallback. The
 * tap is ignored when the item has no callback or is marked not clickable.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final ButtonMessageItem item;
	private Context context;
	private MessageItem message;

	public ButtonClickListener(ButtonMessageItem item, Context context,
			MessageItem message) {
		this.item = item;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View v) {

		// Both fields are read at tap time, so calling setClickable or setting a new callback on
		// the item changes listeners that are already attached.
		if (item.listener == null || !item.clickable) {
			return;
		}

		item.listener.onClick(v, context);
	}

}
