/*
 * Element with no extra attributes, so toXml gives for example <configure host="h" actor="a"/>.
 */
package com.sn.vhome.packet;

public class ConfigureElement extends ElementBase {

	public ConfigureElement(String host, String actor) {
		super(host, actor);
	}

	public String getHost() {
		return host;
	}

	public String getActor() {
		return actor;
	}

	@Override
	protected String getElementName() {
		return "configure";
	}

	@Override
	protected String getExtraAttributes() {
		return null;
	}
}
