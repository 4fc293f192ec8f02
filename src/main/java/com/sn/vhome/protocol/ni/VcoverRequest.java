/*
 * Vcover request: IpcRequest writes nid and subdid, plus type and Base64 binval children when an
 * image is set.
 */
package com.sn.vhome.protocol.ni;

public class VcoverRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "vcover";
	}

}
