package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

public enum Ne500Defines$IpcAct {
	None("0", R.string.ipc_notice_spingarr_none), PopupRemindersAct("1",
			R.string.ipc_notice_spingarr_popup), ViewMonitoringAct("2",
			R.string.ipc_notice_spingarr_message);

	private final String key;
	private final int msgRes;

	private Ne500Defines$IpcAct(String key, int msgRes) {
		this.key = key;
		this.msgRes = msgRes;
	}

	/**
	 * Any key other than "1" or "2", including null, maps to None instead of null.
	 */
	public static Ne500Defines$IpcAct getIpcAct(String key) {
		if (PopupRemindersAct.getKey().equals(key)) {
			return PopupRemindersAct;
		} else if (ViewMonitoringAct.getKey().equals(key)) {
			return ViewMonitoringAct;
		}
		return None;
	}

	public String getKey() {
		return key;
	}

	public int getMsgRes() {
		return msgRes;
	}
}
