/*
 * Favorite request: for "favorite", IpcRequest writes nid, subdid and the FavoriteState code, each
 * only when it is set.
 */
package com.sn.vhome.protocol.ni;

public class FavoriteRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "favorite";
	}
}
