/*
 * Drives hold-to-talk voice recording from touch events on the audio button. A press marks
 * recording as active on Chatting, names the file from the current time, starts recording and
 * launches an AudioRecordTimer thread. Dragging farther than the message input's height from the
 * press point toggles a cancel state in the voice overlay. Release or cancel then either deletes
 * the file or builds and dispatches a message naming it, restores the button and stops recording.
 * The keyboardShown flag on Chatting guards each phase and is shared with the timer, which can end
 * the recording on its own.
 */
package com.sn.vhome.ui.conversation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

@SuppressWarnings("deprecation")
class AudioTouchListener implements View.OnTouchListener {

	final Chatting chatting;
	/**
	 * Timer thread of the current press, kept so that release can interrupt it.
	 */
	Thread thread;

	AudioTouchListener(Chatting chatting) {
		this.chatting = chatting;
		this.thread = null;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	@SuppressLint("ResourceAsColor")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				// A second press is ignored while a recording is still active.
				if(!this.chatting.keyboardShown) {
					this.chatting.keyboardShown = true;
					// The press Y is saved so ACTION_MOVE can measure the vertical drag from it.
					this.chatting.volumeLevel = event.getY();
					this.chatting.audioButtonText.setSelected(true);
					this.chatting.audioButtonText.setText(this.chatting.getResources().getString(R.string.chat_audio_send));
					this.chatting.voiceImage.setImageResource(R.drawable.chat_audioing);
					this.chatting.voiceText.setText(this.chatting.getResources().getString(R.string.chat_audio_up));
					this.chatting.voiceText.setBackgroundColor(this.chatting.getResources().getColor(R.color.transparent));
					// False means send on release; true means discard the file.
					this.chatting.voiceInputActive = false;
					this.chatting.voiceLayout.setVisibility(View.VISIBLE);
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat dateFormat = new SimpleDateFormat("'AUDIO'_yyyyMMdd_HHmmss");
					// Gives a name of AUDIO_ followed by date and time digits and .mp3; two
					// presses in the same second get the same name.
					this.chatting.pendingText = dateFormat.format(date) + ".mp3";
					// 启动线程，执行录音和定时操作
					try {
						this.chatting.startRecording(this.chatting.pendingText);
						this.thread = new Thread(new AudioRecordTimer(this.chatting, this.chatting.getApplicationContext()));
						thread.start();
					} catch (Exception e) {
						e.printStackTrace();
						// With the discard flag set, the coming release deletes any partial file
						// instead of sending it; keyboardShown stays true so that release is still
						// handled.
						this.chatting.voiceInputActive = true;
						this.chatting.showToast(R.string.chat_audio_failure);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				if(!this.chatting.keyboardShown) {
					break;
				}
				// Example: with a 100 px tall input, moving 120 px from the press point enters
				// cancel, and moving back to 90 px leaves it. The two checks exclude each other,
				// so each move changes at most one state.
				if(Math.abs(event.getY() - this.chatting.volumeLevel) > this.chatting.messageInput.getHeight()
						&& !chatting.voiceInputActive) {
					this.chatting.voiceImage.setImageResource(R.drawable.chat_audio_return);
					this.chatting.voiceText.setText(this.chatting.getResources().getString(R.string.chat_audio_cancle));
					this.chatting.voiceText.setBackgroundColor(chatting.getResources().getColor(R.color.delete_color_pressed));
					this.chatting.voiceInputActive = true;
				}
				if(Math.abs(event.getY() - this.chatting.volumeLevel) <= this.chatting.messageInput.getHeight()
						&& chatting.voiceInputActive) {
					this.chatting.voiceImage.setImageResource(R.drawable.chat_audioing);
					this.chatting.voiceText.setText(this.chatting.getResources().getString(R.string.chat_audio_up));
					this.chatting.voiceText.setBackgroundColor(chatting.getResources().getColor(R.color.transparent));
					this.chatting.voiceInputActive = false;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture discards the recording the same way as a cancelled release.
				if(this.chatting.keyboardShown) {
					// Forces the discard branch below; without it an interrupted gesture would
					// send the recording.
					this.chatting.voiceInputActive = true;
				}
				// fall through
			case MotionEvent.ACTION_UP:{
				// Also skips the release when the timer has already sent the recording and cleared
				// the flag, so nothing is sent twice.
				if(!this.chatting.keyboardShown) {
					break;
				}
				if(this.chatting.voiceInputActive) {
					//点击了取消按钮
					File file = new File(FileUtils.getAudioPath(this.chatting.getApplicationContext(), this.chatting.pendingText, this.chatting.conversationId));
					if(file.exists()) {
						file.delete();
					}
				}else{
			    	//发送语音文件
					String userJid = this.chatting.prefs.getString(
							"XMPP_USERNAME", "")
							+ "@"
							+ this.chatting.prefs.getString(
									"XMPP_SERVICE_NAME", "");
					// The account JID read from preferences is passed through the same helper that
					// the timer applies to its connection JID.
					userJid = org.jivesoftware.smack.g.t.f(userJid);

					SortableItem item = null;
					try {
						// Type "2" and "Groupchat" match the values that AudioRecordTimer passes
						// for its automatic send.
						item = ChatMessageManager.getInstance(
								this.chatting.getApplicationContext())
								.buildMessage(
										this.chatting.conversationId,
										null,
										userJid,
										String.valueOf(2),
										"Groupchat",
										this.chatting.pendingText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(this.chatting.messageService != null) {
						int filterResult = this.chatting.messageService.filter(item);
						if (DeviceCapabilityUtils.isKnownCodeValue(filterResult)) {
							UiEventDispatcher.getInstance().dispatchMessage(
									null, item);
						}
					}


				}
				this.chatting.audioButtonText.setSelected(false);
				this.chatting.audioButtonText.setText(this.chatting.getResources().getString(R.string.chat_audio_in));
				this.chatting.voiceLayout.setVisibility(View.GONE);
				// Cleared before the interrupt, so the timer's loop condition is already false
				// when it wakes.
				this.chatting.keyboardShown = false;
				// 停止录音
				this.chatting.stopRecording();
				// The timer stops with the recording, so a quick new press starts its own count.
				if (this.thread != null) {
					this.thread.interrupt();
				}
				break;
			}
		}
		// Every event is consumed, so the button keeps receiving the whole gesture after
		// ACTION_DOWN.
		return true;
	}
}
