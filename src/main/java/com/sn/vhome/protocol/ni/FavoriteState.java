/*
 * Favorite flag whose getValue code, "1" or "0", IpcRequest writes as the favorite request's type
 * attribute.
 */
package com.sn.vhome.protocol.ni;

public enum FavoriteState {
	favorite("1"),none("0");
	
	private String value;
	private FavoriteState(String value)
	{
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
