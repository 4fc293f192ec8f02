/*
 * Counts down a voice recording on a background thread, looping once per second while the
 * keyboardShown flag on Chatting stays set. In the last ten seconds it posts a remaining-time text
 * to Chatting's handler with what 7. At sixty seconds it builds a message naming the recorded
 * file, passes it through the message service's filter, posts what 15, stops recording and clears
 * the flag. It shares keyboardShown, pendingText and the handler with AudioTouchListener, which
 * starts this timer on press and interrupts it on release.
 */
package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import org.json.JSONException;

/**
 * 语音定时线程，60秒之后自动取消录音并发出 消息
 */
class AudioRecordTimer implements Runnable {

	final Chatting chatting;
	/**
	 * Whole seconds slept so far; the remaining time is always 60 minus this.
	 */
	int secondsElapsed;
	String timeLeftFormat;
	String timeLeftText;
	Context context;

    public AudioRecordTimer(Chatting chatting, Context context) {
		this.chatting = chatting;
		this.secondsElapsed = 0;
		this.timeLeftFormat = null;
		this.timeLeftText = null;
		this.context = context;
		timeLeftFormat = this.context.getResources().getString(R.string.audio_time_left);
	}

	/**
	 * 等待用户释放按钮
	 */
	@Override
	public void run() {
		while (chatting.keyboardShown) {
			// Reached after sixty one-second sleeps; the recording is then sent as if the button
			// had been released.
			if((60 - secondsElapsed) == 0) {
	    		String jidForUi = org.jivesoftware.smack.g.t.f(XmppManager.getInstance(
						chatting.getApplicationContext())
						.getConnection().getJid());
		    	SortableItem item = null;
		    	try {
		    		item = ChatMessageManager.getInstance(
							chatting.getApplicationContext()).buildMessage(
									chatting.conversationId,
									null,
									jidForUi,
									String.valueOf(2),
									MessageType.Groupchat.name(),
									chatting.pendingText);
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    	}
				if(chatting.messageService != null) {
					// The item is still passed here when buildMessage threw and left it null; the
					// dispatcher is told only when isKnownCodeValue accepts the filter's result.
					int filterResult = chatting.messageService.filter(item);
					if (DeviceCapabilityUtils.isKnownCodeValue(filterResult)) {
						UiEventDispatcher.getInstance().dispatchMessage(null, item);
					}
				}

				chatting.handler.obtainMessage(15).sendToTarget();
				chatting.stopRecording();
				// Clearing the flag means a later release sees no recording in progress and skips
				// its own send.
				chatting.keyboardShown = false;
				break;
			}
		    // Example: after 50 seconds, 10 remain and nothing is posted; from 51 to 59 seconds,
		    // the texts for 9 down to 1 are posted.
		    if((60 - secondsElapsed) < 10) {
		    	timeLeftText = String.format(timeLeftFormat, (60 - secondsElapsed) + "");
		    	Message message = chatting.handler.obtainMessage(7);
		    	message.obj = timeLeftText;
		    	message.sendToTarget();
		    }
			try {
				Thread.sleep(1000);
				secondsElapsed += 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt from AudioTouchListener on release lands here and ends the loop
				// without sending.
				break;
			}
		}
	}
}
