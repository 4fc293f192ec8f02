/*
 * Handles the title bar's left button in the chat screen. When the map is shown, it returns to the
 * chat layout, hides a visible map view, restores the conversation's title and clears mapShown;
 * otherwise it stops map updates.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonClickListener implements OnLeftButtonClickListener {

	final Chatting chatting;

	LeftButtonClickListener(Chatting chatting) {
		this.chatting = chatting;
	}

	@Override
	public void onLeftBtnClick(View v) {
		if(this.chatting.mapShown) {
			this.chatting.chatLayout.setVisibility(View.VISIBLE);
			if(this.chatting.mapView != null) {
				if(this.chatting.mapView.getVisibility()
						== View.VISIBLE) {
					this.chatting.sendDisplayMessage(View.GONE);
					Logger.debug(Chatting.TAG, "Baidu : Map view set gone!");
				}
			}
			this.chatting.getTitleBar().setTitleTag(this.chatting.conversationNick);
			this.chatting.mapShown = false;
    		// The title bar item is refreshed only for conversations whose id differs from
    		// nexucId.
    		if(this.chatting.conversationId != null && !this.chatting.conversationId.equals(this.chatting.nexucId)) {
				this.chatting.titleBarItem.refresh();
			}
		}else{
			this.chatting.stopMapUpdates();
		}
	}
}
