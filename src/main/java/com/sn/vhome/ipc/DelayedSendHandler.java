/*
 * Delivers the deferred item-synced notification that IpcMessageReceiver posts 300 ms after
 * reporting a room deleted while paused.
 */
package com.sn.vhome.ipc;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.chat.ConnectArgs;
import com.sn.vhome.service.callback.ListenerDispatcher;

class DelayedSendHandler extends Handler{
	
	public static final int ITEM_UP_CANCEL_MIC = 8193;
	final IpcMessageReceiver owner;
	
	DelayedSendHandler(IpcMessageReceiver owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what){
			case ITEM_UP_CANCEL_MIC:
				if ((msg.obj != null) && (msg.obj instanceof ConnectArgs)){
					ConnectArgs target = (ConnectArgs) msg.obj;
					ListenerDispatcher.getInstance().notifyItemSynced(target.callId, target.from, target.to, true);
				}
				break;
			default:
				break;
		}
		
		super.handleMessage(msg);
	}

}
