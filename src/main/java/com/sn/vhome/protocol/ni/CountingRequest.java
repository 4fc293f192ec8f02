/*
 * Counting request: for "counting", IpcRequest writes the nid, subdid and action attributes.
 */
package com.sn.vhome.protocol.ni;

public class CountingRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "counting";
	}

}
