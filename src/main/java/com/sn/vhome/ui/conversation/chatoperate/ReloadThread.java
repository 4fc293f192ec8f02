/*
 * Reloads the box messages from their start on a background thread, then updates the
 * conversation's read state with 1.
 */
package com.sn.vhome.ui.conversation.chatoperate;

class ReloadThread extends Thread {
	final MessageBox owner;
	
	ReloadThread(MessageBox owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.nexusService.loadBoxMessages(owner.conversationId, -1);
		owner.nexusService.updateReadState(owner.conversationId, 1);
	}
}
