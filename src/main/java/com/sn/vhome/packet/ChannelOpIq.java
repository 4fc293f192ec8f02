/*
 * Channel extension under the ne:m-op namespace; otherwise the same as ChannelIq.
 */
package com.sn.vhome.packet;

public class ChannelOpIq extends ChannelBase {

	public ChannelOpIq(String channel, String member) {
		super(channel, member);
	}

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:m-op";
	}
}
