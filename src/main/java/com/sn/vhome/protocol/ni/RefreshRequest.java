/*
 * Refresh request: for "refresh", IpcRequest writes nid and subdid, plus a Base64 secret when one
 * is set.
 */
package com.sn.vhome.protocol.ni;

public class RefreshRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "refresh";
	}

}
