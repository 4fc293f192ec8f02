/*
 * My request: for "my", IpcRequest writes nid, did and subdid, each only when it is set.
 */
package com.sn.vhome.protocol.ni;

public class MyRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "my";
	}

}
