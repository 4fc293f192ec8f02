/*
 * Turns IPC device messages, device events and send-status reports into ListenerDispatcher
 * notifications. Each payload is a set of key=value lines read by parseParams, and the key picks
 * the handler: c for text bodies, m and p for events, a and r for send results. Text bodies that
 * arrive too soon after the previous one are queued in pendingMessages and delivered one per tick
 * by IpcPollTask. Account messages during a pause are deferred through DelayedSendHandler. The
 * single instance registers with the dispatcher on creation and unregisters in onComplete.
 */
package com.sn.vhome.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.model.chat.ConnectArgs;
import com.sn.vhome.model.chat.VsipManager;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.MessageStatusListener;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.g.t;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;

public class IpcMessageReceiver implements ActionCallback, MessageStatusListener{

	static final String TAG = IpcMessageReceiver.class.getCanonicalName();
    private static IpcMessageReceiver instance = null;
    
	private Context context = null;
	private Timer pollTimer;
	private TimerTask pollTask;
	ArrayList<String> pendingMessages = new ArrayList<String>();
	/**
	 * Target of the latest text message. Queued bodies are delivered with whatever target is set
	 * when the poll task runs.
	 */
	ConnectArgs currentTarget = null;
	
	private boolean paused = false;
	final Handler handler = new DelayedSendHandler(this);
	private Long lastReceivedTime = 0L;
	
	/**
	 * Returns null for a null context without creating anything. The first non-null context is
	 * kept for the life of the instance, and later ones are ignored.
	 */
	public static IpcMessageReceiver getInstance(Context context){
		if (context == null){
			return null;
		}
		if (instance == null){
			instance = new IpcMessageReceiver(context);
		}
		return instance;
	}
	
	private IpcMessageReceiver(Context context){
		this.context = context;
		ListenerDispatcher.getInstance().register(this);
	}
	
	// parses "key=value" lines into a map
	private HashMap<String, String> parseParams(String content){
		HashMap<String, String> hash = new HashMap<String, String>();
    	
    	if ((content == null) || (content.trim().length() == 0)){
    		return hash;
    	}
    	
    	String[] parseStr = content.split("[\\r\\n]+");
    	for (String str : parseStr) {		
			try {
				int index = str.indexOf("=");
		    	if ((index != -1) && (index != 0) && (index != str.length())){
		    		String key = str.substring(0, index);
					String value = str.substring(index + 1, str.length());
					hash.put(key, value);
		    	} else if (index == str.length()){
		    		String key = str.substring(0, index);
					hash.put(key, "");
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    	return hash;
	}
	
	private void handleAccountMessage(ConnectArgs target, String content){
		if ((content == null) || (target == null))
			return;
		
		String localJid = t.c(getLocalJid());
		if ((localJid == null) || ("".equals(localJid.trim())))
			return;
		
		if (localJid.equalsIgnoreCase(content)){ // content names the local account
			// With the megaphone on, a message naming the local account does nothing. While
			// paused, the room is reported deleted at once and notifyItemSynced(true) follows 300
			// ms later; otherwise VsipManager cancels the mic directly.
			if (!VsipManager.getInstance(context).isMegaphoneOn()){
				if (isPaused()){
					Message msg = handler.obtainMessage(DelayedSendHandler.ITEM_UP_CANCEL_MIC);
					msg.obj = target;
					handler.sendMessageDelayed(msg, 300);
					ListenerDispatcher.getInstance().notifyRoomDeleted(target.callId, target.from, target.to);
				} else{
					VsipManager.getInstance(context).cancelMic(target.callId, target.from, target.to, true);
				}
			}
		} else{
			handler.removeMessages(DelayedSendHandler.ITEM_UP_CANCEL_MIC);
			
			if ("".equals(content.trim())){ // blank account
				ListenerDispatcher.getInstance().notifyRoomAdded(target.callId, target.from, target.to, null, null);
			} else{ // another account
				// An id such as 1001 with service name svc becomes 1001@svc for the roster lookup.
				// Without a stored nickname, the user string plus the id is shown.
				String uid = content + "@" + PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_SERVICE_NAME", "");
				String nickname = new RosterStore(context).getNickByUid(uid);
				if(nickname == null || nickname.equals("")){
					nickname = context.getString(R.string.user) + content;
				}
				ListenerDispatcher.getInstance().notifyRoomAdded(target.callId, target.from, target.to, content, nickname);
			}
		}
	}
	
	/**
	 * Status 200 for another account reports the room moved and synced(false), while 200 for the
	 * local account reports nothing. Any other status reports the room added with no account for
	 * the local JID, or a cancel-mic failure text otherwise.
	 */
	private void handleSendResult(ConnectArgs target, String content, int status){
		String localJid = t.c(getLocalJid());
		if ((localJid == null) || (target == null))
			return;
		
		if (status == 200){
			if (!localJid.equalsIgnoreCase(content)){ 
				ListenerDispatcher.getInstance().notifyRoomMoved(target.callId, target.from, target.to);
				ListenerDispatcher.getInstance().notifyItemSynced(target.callId, target.from, target.to, false);
			}
		} else{
			if (localJid.equalsIgnoreCase(content)){ 
				ListenerDispatcher.getInstance().notifyRoomAdded(target.callId, target.from, target.to, null, null);
			} else{				
				ListenerDispatcher.getInstance().notifyRoomUpdated(target.callId, target.from, target.to, context.getString(R.string.vsip_cancel_mic_failure));
			}
		}
	}
	
	private void handleRevokeMessage(ConnectArgs target, String content){
		if ((content != null) && (target != null)){
			ListenerDispatcher.getInstance().notifySceneUpdated(target.callId, target.from, target.to, content);
		}
	}
	
	private void handleMediaSpeedResult(ConnectArgs target, String content, int status){
		if ((content == null) || (target == null))
			return;
		
		String handle = null, handleType = null, region = null;
		long mediaSpeed = 0, videoSpeed = 0;
		
		try {
			if (content != null){
		    	// Expects exactly five slash-separated parts, the first ignored:
		    	// "/h1/cam/north/-20*" gives handle h1, type cam, region north and mediaSpeed -20.
		    	// Any other count leaves these null and both speeds 0, yet the result is still
		    	// reported.
		    	String[] parseStr = content.split("/");
		    	if (parseStr.length == 5){
		    		handle = parseStr[1];
		    		handleType = parseStr[2];
		    		region = parseStr[3];
		    		
		    		// the last part is a signed number; a trailing '*' selects the first speed value
		    		String networkSpeed = parseStr[4].trim();
		    		if (networkSpeed.endsWith("*")){
		    			mediaSpeed = Long.valueOf(networkSpeed.substring(1, networkSpeed.length() - 1));
		    			if (networkSpeed.startsWith("-"))
		    				mediaSpeed = mediaSpeed * (-1);
		    		} else{
		    			videoSpeed = Long.valueOf(networkSpeed.substring(1, networkSpeed.length()));
		    			if (networkSpeed.startsWith("-"))
		    				videoSpeed = videoSpeed * (-1);
		    		}
		    	}
			}
			
			if (status == 200)
				ListenerDispatcher.getInstance().notifySceneAdded(target.callId, handle, target.to, handleType, region, mediaSpeed, videoSpeed);
			else
				ListenerDispatcher.getInstance().notifySceneRemoved(target.callId, target.from, target.to, context.getString(R.string.vsip_media_speed_failure));
		} catch (Exception e) {
			e.printStackTrace();
			ListenerDispatcher.getInstance().notifySceneRemoved(target.callId, target.from, target.to, context.getString(R.string.vsip_media_speed_failure));
		}
	}
	
	/**
	 * Returns null when the manager has no username; otherwise it returns
	 * username@XMPP_SERVICE_NAME, with an empty service name if none is stored.
	 */
	private String getLocalJid(){
		String localJid = XmppManager.getInstance(context).getXmppUsername();
		if ((localJid == null) || ("".equals(localJid))){
			return null;
		}
		
		localJid += "@" + PreferenceUtils.getPreferences("nexuc_preferences").
				getString("XMPP_SERVICE_NAME", "");
		
		return localJid;
	}
	
	/**
	 * A cancelled TimerTask cannot be scheduled again, so both the timer and the task are
	 * recreated. The task runs at once and then every 450 ms, even with an empty queue, until
	 * clearPending stops it.
	 */
	private void startPolling(){
		stopPolling();    	
    	if (pollTimer == null){
    		pollTimer = new Timer();
    	}
    	if (pollTask == null){
    		pollTask = new IpcPollTask(this);
    	}
    	if ((pollTimer != null) && (pollTask != null)){
    		pollTimer.schedule(pollTask, 0, 250 + 200);
    	}
	}
	
	private void stopPolling(){
		if (pollTimer != null){
    		pollTimer.cancel();
    		pollTimer = null;
    	}
    	if (pollTask != null){
    		pollTask.cancel();
    		pollTask = null;
    	}
	}
	
	public void clearPending(){
		synchronized(pendingMessages){
			pendingMessages.clear();
		}
		stopPolling();
	}
	
	public void onTargetReady(ConnectArgs target) {
		
	}

	@Override
	public void onDeviceMessage(ConnectArgs target, String messageType,
			String content) {
		String localJid = t.c(getLocalJid());
		if ((target == null) || (messageType == null) || (content == null)
				|| (localJid == null))
			return;
		
		if (messageType.equalsIgnoreCase("text/simple")){
			this.currentTarget = target;
			HashMap<String, String> hash = parseParams(content);
			if (hash.containsKey("c")){
				String body = hash.get("c");
				if (body != null){
					synchronized(lastReceivedTime){
						long curTime = System.currentTimeMillis();
						
						// messages arriving close together are queued and delivered by the poll task
						if ((pollTimer != null) && (pollTask != null)){
							synchronized(pendingMessages){
								pendingMessages.add(body);
							}
						} else{
							// For example, if the last body came at 1000 ms, one at 1600 ms is
							// past 1000+450 and is delivered now, while one at 1300 ms starts
							// polling and is queued.
							if (lastReceivedTime + 250 + 200 < curTime){
								String context = null;
								String nid = null;
								// body is "<nid>:<encoded text>"
								int index = body.indexOf(":");
						    	if ((index != -1) && (index != 0) && (index != body.length())){
						    		nid = body.substring(0, index);
									String info = body.substring(index + 1, body.length());
									context = new String(org.jivesoftware.smack.g.a_2.a(info));
						    	}
						    	Logger.debug(TAG, "IPC RCV Message Nid=" + nid + "  context=" + context);
						    	if (context != null && nid != null){
						    		ListenerDispatcher.getInstance().notifyDeviceAdded(target.callId, target.from, target.to, nid, context);
						    	}
							} else{
								startPolling();
								synchronized(pendingMessages){
									pendingMessages.add(body);
								}
							}
						}
						
						lastReceivedTime = curTime;
					}
				}
			}
		}
	}

	@Override
	public void onDeviceEvent(ConnectArgs target, String eventType,
			String content) {
		// If both m and p are present, only m is handled.
		if ((eventType != null) && (content != null) && (eventType.equalsIgnoreCase("text/simple"))){
			HashMap<String, String> hash = parseParams(content);
			if (hash.containsKey("m")){
				handleAccountMessage(target, hash.get("m"));
			} else if (hash.containsKey("p")){
				handleRevokeMessage(target, hash.get("p"));
			}
		}
	}

	@Override
	public void onComplete() {
		ListenerDispatcher.getInstance().unregister(this);
	}

	@Override
	public void onMessageStatus(ConnectArgs target,
			VsipMessageStatusEventArgs args) {
		if (target == null)
			return;
		
		switch (args.getEventType()){
			case INFO_SEND:
				HashMap<String, String> hash = parseParams(args.getContent());
				// a takes precedence over r. MESSAGE_SEND below reads a c body in the same
				// nid:text form as incoming messages; status 200 reports the device removed, and
				// anything else reports a send-failure text.
				if (hash.containsKey("a")){
					handleSendResult(target, hash.get("a"), args.getStatus());
				} else if (hash.containsKey("r")){
					handleMediaSpeedResult(target, hash.get("r"), args.getStatus());
				}
				break;
			case MESSAGE_SEND:
				String context = null;
				String nid = null;
				HashMap<String, String> paramsMap = parseParams(args.getContent());
				String body = paramsMap.get("c");
				if (body != null){
					int index = body.indexOf(":");
			    	if ((index != -1) && (index != 0) && (index != body.length())){
			    		nid = body.substring(0, index);
						String info = body.substring(index + 1, body.length());
						context = new String(org.jivesoftware.smack.g.a_2.a(info));
			    	}
			    	Logger.debug(TAG, "IPC RCV Message Nid=" + nid + "  context=" + context);
			    	if (context != null && nid != null){
			    		if (args.getStatus() == 200){
			    			ListenerDispatcher.getInstance().notifyDeviceRemoved(target.callId, target.from, target.to, context);
			    		} else{
			    			ListenerDispatcher.getInstance().notifyDeviceUpdated(target.callId, target.from, target.to, this.context.getString(R.string.vsip_danmu_send_failure));
			    		}
			    	}
				}
				break;
			default:
				break;
		}
	}
	
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	public boolean isPaused(){
		return paused;
	}
	
	/**
	 * Leaves the paused state and drops any deferred ITEM_UP_CANCEL_MIC message so it cannot fire
	 * afterwards.
	 */
	public void release(){
		setPaused(false);
		handler.removeMessages(DelayedSendHandler.ITEM_UP_CANCEL_MIC);
	}

}
