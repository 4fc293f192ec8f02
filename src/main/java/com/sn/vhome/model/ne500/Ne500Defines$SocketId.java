package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

public enum Ne500Defines$SocketId {
	key1("10", R.string.socket_id_10), key2("11", R.string.socket_id_11);

	private final String id;
	private final int nameRes;

	private Ne500Defines$SocketId(String id, int nameRes) {
		this.id = id;
		this.nameRes = nameRes;
	}

	/**
	 * The input is trimmed before the compare, so " 10 " matches key1. A null input or any other
	 * id gives null.
	 */
	public static Ne500Defines$SocketId getSocketId(String idreg) {
		if (idreg != null) {
			if (key1.getId().equals(idreg.trim())) {
				return key1;
			} else if (key2.getId().equals(idreg.trim())) {
				return key2;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public int getNameRes() {
		return nameRes;
	}
}
