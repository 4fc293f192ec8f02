/*
 * Close request: IpcRequest writes no tag-specific attributes for "close", only item children.
 */
package com.sn.vhome.protocol.ni;

public class CloseRequest extends IpcRequest {
	
	@Override
	public String getTagName() {
		return "close";
	}

}
