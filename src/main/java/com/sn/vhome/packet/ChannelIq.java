/*
 * Channel extension under the ne:m-p namespace; otherwise the same as ChannelOpIq.
 */
package com.sn.vhome.packet;

public class ChannelIq extends ChannelBase {

	public ChannelIq(String channel, String member) {
		super(channel, member);
	}

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:m-p";
	}

}
