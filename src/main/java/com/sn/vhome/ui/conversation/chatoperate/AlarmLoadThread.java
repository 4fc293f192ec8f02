/*
 * Reloads the sub-box message list from its start on a background thread, then marks the
 * conversation's camera alarm and storage alarm messages as read.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import com.sn.vhome.model.message.MessageType;

class AlarmLoadThread extends Thread{
	final SubMessageBox owner;
	 
	AlarmLoadThread(SubMessageBox owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		// Passing -1 asks for the list from its start, not for the page after a given message.
		owner.nexusService.loadSubBoxMessages(owner.conversationId, -1);
		owner.nexusService.updateTypeReadState(owner.conversationId, MessageType.IpcAlarm
				.toString());
		owner.nexusService.updateTypeReadState(owner.conversationId, MessageType.StorageAlarm
				.toString());
	}
}
