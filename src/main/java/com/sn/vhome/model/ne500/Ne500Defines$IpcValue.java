package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.model.device.RecordMode;

/**
 * Each value string is taken from the matching RecordMode value, so it tracks RecordMode rather
 * than idx.
 */
public enum Ne500Defines$IpcValue {
	closeRecord(0, String.valueOf(RecordMode.None.getValue()),
			R.string.subdev_ipc_value_0), alarm(1,
			String.valueOf(RecordMode.Alarm.getValue()),
			R.string.subdev_ipc_value_1), record(2,
			String.valueOf(RecordMode.Record.getValue()),
			R.string.subdev_ipc_value_2), Arecord(3,
			String.valueOf(RecordMode.Arecord.getValue()),
			R.string.subdev_ipc_value_3), recordAndPic(4,
			String.valueOf(RecordMode.Arecordalarm.getValue()),
			R.string.subdev_ipc_value_4);

	private final int idx;
	private final String value;
	private final int nameRes;

	private Ne500Defines$IpcValue(int idx, String value, int nameRes) {
		this.idx = idx;
		this.value = value;
		this.nameRes = nameRes;
	}

	/**
	 * Exact string match on the RecordMode-derived value; no match gives null.
	 */
	public static Ne500Defines$IpcValue getIpcValue(String value) {
		Ne500Defines$IpcValue[] items = values();
		for (Ne500Defines$IpcValue item : items) {
			if (item.getValue().equals(value)) {
				return item;
			}
		}
		return null;
	}

	public int getIdx() {
		return idx;
	}

	public int getNameRes() {
		return nameRes;
	}

	public String getValue() {
		return value;
	}
}
