/*
 * Routes messages for GWClearBehavior by code, with isClearing deciding which ones apply: 249 and
 * 251 act only while clearing, and 255, 252 and 253 act only while not clearing.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.AccessEntry;

import java.util.List;

/**
 * @description 消息Handler
 */
class ClearBehaviorHandler extends Handler {

	final GWClearBehavior behavior;

	ClearBehaviorHandler(GWClearBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Counts the finished step, then lets finishClearData complete the clearing.
		case 249:
			if (behavior.isClearing) {
				behavior.updateFinishedCount();
				behavior.finishClearData();
			}
			break;
		case 251:
			if (behavior.isClearing) {
				final String mac = (String) msg.obj;
				// Only a MAC that is still selected is counted, so a repeated message for the same
				// MAC counts once.
				if (null != mac && behavior.listAdapter.isSelected(mac)) {
					behavior.listAdapter.deselect(mac);
					behavior.updateFinishedCount();
					behavior.clearAttentionItems();
				}
			}
			break;
		case 255:
			if (!behavior.isClearing) {
				final List<AccessEntry> msgObj = (List<AccessEntry>) msg.obj;
				// items and the adapter both take msgObj; setDevices reselects every device, and
				// the cancel-attention check is then synced to that selection.
				behavior.items.clear();
				behavior.items.addAll(msgObj);
				behavior.listAdapter.setDevices(msgObj);
				behavior.syncCancelAttentionCheck();
				behavior.updateCancelAttentionState(true, true);
			}
			break;
		// 无清除条目
		case 252:
			if (!behavior.isClearing) {
				behavior.updateCancelAttentionState(true, false);
				behavior.updateClearDataState(true, false);
				behavior.showTagState(false, -1);
			}
			break;
		// 需要清除的计数
		case 253:
			if (!behavior.isClearing) {
				// arg1 is the number of items to clear; ClearBehaviorUpdateTask sends 1 here after
				// a 2000 ms delay.
				final int count = msg.arg1;
				behavior.clearDataCount = count;
				behavior.clearDataCheckbox.setChecked(true);
				behavior.updateClearDataState(true, true);
				behavior.showTagState(true, behavior.clearDataCount);
			}
			break;
		}
	}
}
