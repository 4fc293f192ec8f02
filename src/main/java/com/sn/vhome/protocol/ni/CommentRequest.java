/*
 * Comment request: for "comment", IpcRequest writes nid and subdid, plus a Base64 comment, pid and
 * range when each is set.
 */
package com.sn.vhome.protocol.ni;

public class CommentRequest extends IpcRequest {
	
	@Override
	public String getTagName() {
		return "comment";
	}
}
