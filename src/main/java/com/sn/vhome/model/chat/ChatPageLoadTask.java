/*
 * Fixes the manager, peer and offset at construction and, when run, calls manager.loadChatPage
 * with them on the running thread.
 */
package com.sn.vhome.model.chat;

/**
 * Loads one page of a conversation off the calling thread.
 */
class ChatPageLoadTask implements Runnable {
	final ChatMessageManager manager;
	final String peer;
	final int offset;

	ChatPageLoadTask(ChatMessageManager manager, String peer, int offset) {
		this.manager = manager;
		this.peer = peer;
		this.offset = offset;
	}

	@Override
	public void run() {
		manager.loadChatPage(peer, offset);
	}
}
