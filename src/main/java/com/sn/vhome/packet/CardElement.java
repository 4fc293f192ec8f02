/*
 * Card element that carries nick and dt attributes as well as host and actor, all written by
 * ElementBase.toXml.
 */
package com.sn.vhome.packet;

public class CardElement extends ElementBase {
	private String nick;
	private String dt;

	public CardElement(String host, String actor, String nick, String dt) {
		super(host, actor);
		this.nick = nick;
		this.dt = dt;
	}

	public String getHost() {
		return host;
	}

	public String getNick() {
		return this.nick;
	}

	public String getDt() {
		return this.dt;
	}

	public String getActor() {
		return actor;
	}

	@Override
	protected String getElementName() {
		return "card";
	}

	/**
	 * Each attribute is added only when non-null and is escaped, so nick "A&B" with dt null gives
	 * ' nick="A&amp;B"'; with both null the empty result adds nothing between host and actor.
	 */
	@Override
	protected String getExtraAttributes() {
		StringBuilder str = new StringBuilder();
		if (nick != null) {
			str.append(" nick=\"").append(escapeXml(nick)).append("\"");
		}

		if (dt != null) {
			str.append(" dt=\"").append(escapeXml(dt)).append("\"");
		}

		return str.toString();
	}

	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
