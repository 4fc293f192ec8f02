/*
 * Timer task that drains IpcMessageReceiver's queued text bodies, holding the same lock the
 * receiver uses when adding them.
 */
package com.sn.vhome.ipc;

import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.utils.Logger;

import java.util.Iterator;
import java.util.TimerTask;

class IpcPollTask extends TimerTask{

	final IpcMessageReceiver owner;
	
	IpcPollTask(IpcMessageReceiver owner){
		this.owner = owner;
	}
	
	// delivers one queued message per run
	@Override
	public void run(){
		synchronized(owner.pendingMessages){
			Iterator<String> it = owner.pendingMessages.iterator();
			if (it.hasNext()){
				String body = it.next();
				String context = null;
				String nid = null;
				// Uses the same nid:text split as direct delivery; a body with no colon or a
				// leading colon is logged with nulls and not delivered.
				int index = body.indexOf(":");
		    	if ((index != -1) && (index != 0) && (index != body.length())){
		    		nid = body.substring(0, index);
					String info = body.substring(index + 1, body.length());
					context = new String(org.jivesoftware.smack.g.a_2.a(info));
		    	}
		    	
		    	Logger.debug(IpcMessageReceiver.TAG, "IPC RCV Message Nid=" + nid + "  context=" + context);
		    	if (context != null && nid != null){
		    		// Uses the owner's target at delivery time, not the one the body arrived with.
		    		ListenerDispatcher.getInstance().notifyDeviceAdded(owner.currentTarget.callId, 
		    				owner.currentTarget.from, owner.currentTarget.to, nid, context);
		    	}
		    	
				// The body is removed even when it could not be parsed, so a malformed entry
				// cannot stall the queue.
				it.remove();
			}
		}
	}
	
}
