/*
 * Fetches the next page of sub-box messages on a background thread, passing the last listed item's
 * rank as the cursor.
 */
package com.sn.vhome.ui.conversation.chatoperate;

class SubLoadMoreThread extends Thread{
	final SubMessageBox owner;
	
	SubLoadMoreThread(SubMessageBox owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		if (null != owner.nexusService) {
			int msgId = owner.adapter.getLastMessageId();
			owner.nexusService.loadSubBoxMessages(owner.conversationId, msgId);
		}
	}
}
