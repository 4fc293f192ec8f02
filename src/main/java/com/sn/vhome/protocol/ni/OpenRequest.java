/*
 * Open request: IpcRequest writes no tag-specific attributes for "open", only item children.
 */
package com.sn.vhome.protocol.ni;

public class OpenRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "open";
	}
}
