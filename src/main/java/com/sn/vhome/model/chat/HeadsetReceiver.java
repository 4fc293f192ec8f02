/*
 * Receives headset plug broadcasts and updates the manager's speakerDisabled flag from the
 * intent's "state" extra.
 */
package com.sn.vhome.model.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sn.vhome.utils.Logger;

public class HeadsetReceiver extends BroadcastReceiver
{
	final VsipManager manager;

	public HeadsetReceiver(VsipManager vsipManager)
	{
		this.manager = vsipManager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.hasExtra("state")) {
			// State 0 re-enables the speaker and runs the unplug task on a new thread; state 1
			// disables the speaker and, during playback, posts a message that turns it off. Other
			// values, and intents without the extra, are ignored.
			if (intent.getIntExtra("state", 0) == 0)
			{
				Logger.debug(VsipManager.TAG, "IPC headset State change : not connected");
				this.manager.speakerDisabled = false;
				new Thread(new HeadsetUnplugTask(this)).start();
			}
			else
			{
                int state = intent.getIntExtra("state", 0);
				if (state == 1)
				{
					Logger.debug(VsipManager.TAG, "IPC headset State change : connected");
					this.manager.speakerDisabled = true;
					if (this.manager.playing)
					{
                        Message msg = this.manager.handler.obtainMessage(24585);
						msg.obj = Boolean.valueOf(false);
						this.manager.handler.sendMessage(msg);
					}
				}	
			}
		}
	}
}
