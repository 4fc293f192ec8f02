/*
 * Search request: for "search", IpcRequest writes the filter and range attributes.
 */
package com.sn.vhome.protocol.ni;

public class SearchRequest extends IpcRequest {

	@Override
	public String getTagName() {
		return "search";
	}
}
