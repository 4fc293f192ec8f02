/*
 * Holds a blacklist element whose numeric state text is turned into a BlacklistMode;
 * ElementBase.toXml writes it as a self-closing blacklist tag with host and actor only.
 */
package com.sn.vhome.packet;

import com.sn.vhome.gateway.BlacklistMode;

public class BlacklistElement extends ElementBase {
	private BlacklistMode state;

	public BlacklistElement(String host, String actor) {
		super(host, actor);
	}

	public String getHost() {
		return host;
	}

	/**
	 * Codes 0, 1 and 2 map to normal, black and timerest; null, other integers such as 3, and
	 * non-numeric text like "x" leave the previous state as it was.
	 */
	public void setState(String state) {
		if (state != null) {
			try {
				int stateVal = Integer.valueOf(state);
				switch (stateVal) {
				case 0:
					this.state = BlacklistMode.normal;
					break;
				case 1:
					this.state = BlacklistMode.black;
					break;
				case 2:
					this.state = BlacklistMode.timerest;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getActor() {
		return actor;
	}

	public BlacklistMode getState() {
		return state;
	}

	@Override
	protected String getElementName() {
		return "blacklist";
	}

	@Override
	protected String getExtraAttributes() {
		return null;
	}
}
