/*
 * Applies results from the cycle template screen's message queue on the UI thread. Message 4
 * starts a refresh and asks the service for the template for nid, did and mac. Message 0 later
 * carries the returned TimePlan and fills in the seven day rows. Messages 1, 2 and 3 close the
 * progress dialog: 1 also finishes the screen, and 2 shows any text it carries.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;

class CycleTemplateHandler extends Handler {

	final CycleTemplate owner;

	CycleTemplateHandler(CycleTemplate owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The synced flag is cleared once the day rows are re-enabled, so later messages skip
			// setDaysEnabled until it is set again.
			if (owner.synced) {
				owner.setDaysEnabled(true);
				owner.synced = false;
			}
			owner.titleBarView.setFinishEnabled(false);
			owner.titleBarView.finishRefresh();
			TimePlan plan = (TimePlan) msg.obj;
			if (plan != null) {
				// Slots are numbered 1 to 7 but the arrays start at 0, so slot 3 maps to index 2.
				// A null slot, or a mode other than 0 or 1, leaves that row as it was.
				for (int i = 1; i <= 7; i++) {
					TimeSlot slot = plan.getSlot(i);
					if (slot != null) {
						if (slot.getMode() == 0) {
							owner.dayChecks[i - 1].setChecked(false);
						} else if (slot.getMode() == 1) {
							owner.dayChecks[i - 1].setChecked(true);
							owner.dayTexts[i - 1].setText(slot.getLabel());
						}
					}
				}
			}
			break;
		case 1:
			owner.dismissProgressDialog();
			owner.finish();
			break;
		case 2:
			owner.dismissProgressDialog();
			if (msg.obj != null) {
				owner.showToastText((String) msg.obj);
			}
			break;
		case 3:
			owner.dismissProgressDialog();
			break;
		case 4:
			owner.titleBarView.startRefresh();
			owner.titleBarView.setStartEnabled(false);
			if (owner.synced) {
				owner.setDaysEnabled(true);
				owner.synced = false;
			}
			owner.nexusService.requestCycleTemplate(owner.nid, owner.did, owner.mac);
			break;
		default:
			break;
		}
	}
}
